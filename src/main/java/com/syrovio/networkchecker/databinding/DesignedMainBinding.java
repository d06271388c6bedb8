package com.syrovio.networkchecker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.syrovio.networkchecker.NetworkEntity;

/**
 * Binding of layout designed_main: the external IP, local IP and connection type of a
 * NetworkEntity. The Impl classes fill it for each layout variant.
 */
public abstract class DesignedMainBinding extends ViewDataBinding {

    public final TextView externalIp;
    public final TextView localIp;
    public final TextView connectionType;
    protected NetworkEntity mNetwork;

    protected DesignedMainBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                  TextView externalIp, TextView localIp, TextView connectionType) {
        super(bindingComponent, root, localFieldCount);
        this.externalIp = externalIp;
        this.localIp = localIp;
        this.connectionType = connectionType;
    }

    public abstract void setNetwork(NetworkEntity network);

    public NetworkEntity getNetwork() {
        return mNetwork;
    }
}
