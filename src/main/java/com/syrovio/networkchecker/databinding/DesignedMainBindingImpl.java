/*
 * Binds three strings of a NetworkEntity into the default designed_main views. Setters mark dirty
 * bits and request a rebind, and executeBindings later copies the values into the text views.
 */
package com.syrovio.networkchecker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.adapters.TextViewBindingAdapter;
import android.view.View;
import android.widget.TextView;

import com.syrovio.networkchecker.NetworkEntity;

/**
 * designed_main, default variant: slot 0 is the root, slots 1 to 3 the bound text views. In
 * mDirtyFlags bit 1 marks a new network and bit 2 a full rebind.
 */
public class DesignedMainBindingImpl extends DesignedMainBinding {

    /**
     * Starts with every bit set until the constructor's invalidateAll narrows it to the
     * full-rebind bit.
     */
    private long mDirtyFlags = -1;

    public DesignedMainBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Four slots are mapped from the root, matching the indexes read in the private
        // constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, null));
    }

    private DesignedMainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        ((View) bindings[0]).setTag(null);
        this.externalIp.setTag(null);
        this.localIp.setTag(null);
        this.connectionType.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Id 2 is the network; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 2) {
            setNetwork((NetworkEntity) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setNetwork(NetworkEntity network) {
        this.mNetwork = network;
        synchronized (this) {
            mDirtyFlags |= 1;
        }
        // Property id 2 is the same id that setVariable accepts.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Flags are read and reset under the lock, so a setNetwork that lands during this pass
            // sets a bit for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 3 covers both bits, so a new network (1) or a full rebind (2) redraws all three
        // fields; a null network writes null text to each.
        if ((dirtyFlags & 3) != 0) {
            NetworkEntity network = mNetwork;
            TextViewBindingAdapter.setText(externalIp, network != null ? network.getExternalIp() : null);
            TextViewBindingAdapter.setText(localIp, network != null ? network.getLocalIp() : null);
            TextViewBindingAdapter.setText(connectionType, network != null ? network.getConnectionType() : null);
        }
    }
}
