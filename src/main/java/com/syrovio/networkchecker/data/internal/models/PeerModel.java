/*
 * Value object for one known network peer, identified by an immutable MAC, with a mutable name, IP
 * and icon id. It is the row type PeerDaoImpl reads and writes in PEERS. The constructor and the
 * string setters reject null, and equals, hashCode and toString cover all four fields.
 */
package com.syrovio.networkchecker.data.internal.models;

import kotlin.jvm.internal.Intrinsics;

public final class PeerModel {

    private final String mac;

    private String name;

    private String ip;

    private int iconId;

    public PeerModel(String mac, String name, String ip, int iconId) {
        Intrinsics.checkParameterIsNotNull(mac, "mac");
        Intrinsics.checkParameterIsNotNull(name, "name");
        Intrinsics.checkParameterIsNotNull(ip, "ip");

        this.mac = mac;
        this.name = name;
        this.ip = ip;
        this.iconId = iconId;
    }

    public final String getMac() {
        return mac;
    }

    public final void setName(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");

        this.name = str;
    }

    public final String getName() {
        return this.name;
    }

    public final void setIp(String str) {
        Intrinsics.checkParameterIsNotNull(str, "<set-?>");

        this.ip = str;
    }

    public final String getIp() {
        return this.ip;
    }

    public final void setIconId(int i) {
        this.iconId = i;
    }

    public final int getIconId() {
        return this.iconId;
    }

    public boolean equals(Object other) {
        boolean flag = false;
        if (this == other) {
            flag = true;
            return flag;
        }
        if (!(other instanceof PeerModel)) {
            return flag;
        }

        PeerModel peerModel = (PeerModel)other;
        // Equal only when all four fields match; any string mismatch returns false before iconId
        // is compared.
        if (!Intrinsics.areEqual((Object) this.mac, (Object) peerModel.mac) ||
                !Intrinsics.areEqual((Object) this.name, (Object) peerModel.name) ||
                !Intrinsics.areEqual((Object) this.ip, (Object) peerModel.ip)) {
            return flag;
        }

        int i = this.iconId;
        return i == peerModel.iconId;
    }

    public int hashCode() {
        String str = this.mac;
        // Accumulates as ((mac*31 + name)*31 + ip)*31 + iconId, using the same four fields as
        // equals so equal peers hash alike; int overflow simply wraps.
        int hash = (str != null ? str.hashCode() : 0) * 31;
        str = this.name;
        hash = (hash + (str != null ? str.hashCode() : 0)) * 31;
        str = this.ip;
        hash = (hash + (str != null ? str.hashCode() : 0)) * 31;
        return hash + this.iconId;
    }

    public String toString() {
        return "PeerModel(mac=" + this.mac + ", name=" + this.name + ", ip=" + this.ip + ", iconId=" + this.iconId + ")";
    }
}
