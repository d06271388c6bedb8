package com.syrovio.networkchecker.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * designed_main, sw600dp variant: the same bound views as the default one.
 */
public class DesignedMainBindingSw600dpImpl extends DesignedMainBindingImpl {

    public DesignedMainBindingSw600dpImpl(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
