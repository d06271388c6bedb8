/*
 * Immutable name-and-value pair; IpInfoAdapter shows the name in the first text view and the data
 * in the second.
 */
package com.syrovio.networkchecker.presentation.main.ipinfo;

public final class InfoItem {

    private final String name;
    private final String data;

    public InfoItem(String name, String data) {
        this.name = name;
        this.data = data;
    }

    public final String getName() {
        return name;
    }

    public final String getData() {
        return data;
    }
}
