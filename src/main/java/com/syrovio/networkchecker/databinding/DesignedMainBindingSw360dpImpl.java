package com.syrovio.networkchecker.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * designed_main, sw360dp variant: the same bound views as the default one.
 */
public class DesignedMainBindingSw360dpImpl extends DesignedMainBindingImpl {

    public DesignedMainBindingSw360dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
