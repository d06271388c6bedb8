/*
 * Binds one InfoItem to the ipinfo_item row: the static inflate and bind methods build an instance
 * around the inflated RelativeLayout, the constructor picks the two text views and the divider out
 * of the view tree, and executeBindings copies the item's name and data into the texts.
 * invalidateAll and setItem only raise bits in mDirtyFlags under the object's lock and request a
 * rebind. executeBindings later takes and clears those bits in one locked step, so the views
 * change in that later pass. A null item, name or data each shows as an em dash.
 */
package com.syrovio.networkchecker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.presentation.main.ipinfo.InfoItem;

/**
 * Holds the views of ipinfo_item and shows one InfoItem's name and data. In mDirtyFlags, bit 1
 * marks a new item and bit 2 a full rebind; any non-zero value means work is pending.
 */
@SuppressWarnings("unchecked")
public class IpinfoItemBinding extends ViewDataBinding {

    /**
     * Null because this layout includes no other layouts; it is passed straight to mapBindings.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Puts the divider in slot 3 of the bindings array so mapBindings finds it by view id;
        // slots 0 to 2 are the views it finds by binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_divider, 3);
    }

    public final ImageView actionDivider;
    public final TextView fText;
    private long mDirtyFlags;
    /**
     * Last value passed to setItem; null is allowed and shows as em dashes.
     */
    private InfoItem mItem;
    private final RelativeLayout mboundView0;
    public final TextView text;
    public IpinfoItemBinding(DataBindingComponent bindingComponent, View root) {
        // The final 0 tells the base class that no fields are observed, which matches
        // onFieldChange always returning false.
        super(bindingComponent, root, 0);
        this.mDirtyFlags = -1;
        // Walks root once and returns 4 views indexed by slot; each cast below throws
        // ClassCastException if the layout has another view type at that slot.
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.actionDivider = (ImageView) bindings[3];
        this.fText = (TextView) bindings[2];
        // Clears the tag mapBindings used to find this view; actionDivider is found by id, so its
        // tag is left as it is.
        this.fText.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clearing the root's tag means a second bind call on this same view throws, because bind
        // checks for that tag.
        this.mboundView0.setTag(null);
        this.text = (TextView) bindings[1];
        this.text.setTag(null);
        setRootTag(root);
        // The first pass runs with no item set, so both texts start as an em dash.
        invalidateAll();
    }
    public static IpinfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static IpinfoItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (IpinfoItemBinding)DataBindingUtil.<IpinfoItemBinding>inflate(inflater, R.layout.ipinfo_item, root, attachToRoot, bindingComponent);
    }
    public static IpinfoItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static IpinfoItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        return bind(inflater.inflate(R.layout.ipinfo_item, null, false), bindingComponent);
    }
    public static IpinfoItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static IpinfoItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root inflated from ipinfo_item; any other view, or a root this class
        // already bound, throws.
        if (!"layout/ipinfo_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new IpinfoItemBinding(bindingComponent, view);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which also drops bit 1; that is harmless because
                // executeBindings treats both bits alike through mask 3.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }
    /**
     * Only variable id 1 is accepted and forwarded to setItem; a non-InfoItem value under that id
     * throws ClassCastException, and any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 1 :
                setItem((InfoItem) variable);
                return true;
        }
        return false;
    }

    public void setItem(InfoItem item) {
        this.mItem = item;
        synchronized(this) {
            // ORs in bit 1 so a pending full rebind is kept; several setItem calls before the pass
            // collapse into one bind of the latest item.
            mDirtyFlags |= 1;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    public InfoItem getItem() {
        return mItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes inside the item do not trigger a rebind; only setItem
        // or invalidateAll does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Takes and clears the flags in one locked step; a setItem arriving after this sets a
            // fresh bit and leads to another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        boolean textJavaLangObjectNull = false;
        java.lang.String textJavaLangStringName = null;
        java.lang.String fTextJavaLangStringData = null;
        boolean fTextJavaLangStringDataJavaLangObjectNull = false;
        java.lang.String textDataBindingGetItemResultName = null;
        boolean textJavaLangStringNameJavaLangObjectNull = false;
        // Read once so both getters in this pass come from the same item, even if setItem runs
        // meanwhile.
        InfoItem item = mItem;
        java.lang.String dataBindingGetItemResultData = null;

        // Mask 3 covers bit 1 and bit 2, so a new item and a full rebind take the same path.
        // Example: right after construction the flags are 2, 2 & 3 is 2, the item is null, and
        // both texts become an em dash.
        if ((dirtyFlags & 3) != 0) {



                // With a null item both getters are skipped, leaving name and data null for the
                // fallbacks below.
                if (item != null) {
                    // read item.Name
                    textJavaLangStringName = item.getName();
                    // read item.Data
                    dataBindingGetItemResultData = item.getData();
                }


                // read (item.Name) == (null)
                textJavaLangObjectNull = (textJavaLangStringName) == (null);
                // read (item.Data) == (null)
                fTextJavaLangStringDataJavaLangObjectNull = (dataBindingGetItemResultData) == (null);
            if((dirtyFlags & 3) != 0) {
                if(textJavaLangObjectNull) {
                        dirtyFlags |= 32;
                }
                else {
                        dirtyFlags |= 16;
                }
            }
            if((dirtyFlags & 3) != 0) {
                if(fTextJavaLangStringDataJavaLangObjectNull) {
                        dirtyFlags |= 8;
                }
                else {
                        dirtyFlags |= 4;
                }
            }


                // read (item.Name) == (null) ? "—" : item.Name
                textDataBindingGetItemResultName = ((textJavaLangObjectNull) ? ("—") : (textJavaLangStringName));
                // read (item.Data) == (null) ? "—" : item.Data
                fTextJavaLangStringData = ((fTextJavaLangStringDataJavaLangObjectNull) ? ("—") : (dataBindingGetItemResultData));
        }
        // With no bit of mask 3 set the views keep their previous text.
        if ((dirtyFlags & 3) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.fText, fTextJavaLangStringData);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.text, textDataBindingGetItemResultName);
        }
    }
}
