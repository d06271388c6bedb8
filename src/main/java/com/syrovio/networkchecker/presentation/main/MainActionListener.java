/*
 * A single no-argument callback that an implementer runs when its action fires.
 */
package com.syrovio.networkchecker.presentation.main;

public interface MainActionListener {
    void onAction();
}
