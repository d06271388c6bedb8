/*
 * Data binding class for the info fragment layout: it maps the layout's views into fields, holds
 * one NetworkModel variable and writes four text values and one visibility from it. A long
 * dirty-flag mask, guarded by synchronizing on this, records pending work; setters set bits and
 * request a rebind, and executeBindings takes and clears the mask before reading the model. Null
 * model values show as a dash, and an empty signal strength hides the info container.
 */
package com.syrovio.networkchecker.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.domain.models.NetworkModel;

public class FragmentInfoBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Maps view ids to bindings-array slots 6 to 9; these views are exposed as fields but no
        // expression writes to them.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.linearLayout, 6);
        sViewsWithIds.put(R.id.llPeersCont, 7);
        sViewsWithIds.put(R.id.tvPeersCount, 8);
        sViewsWithIds.put(R.id.rvIpInfoList, 9);
    }

    public final LinearLayout linearLayout;
    public final LinearLayout llPeersCont;
    public final RecyclerView rvIpInfoList;
    public final TextView tvInfoOne;
    public final TextView tvInfoTwo;
    public final TextView tvPeersCount;
    private final LinearLayout llInfoContainer;
    private final TextView tvInfoThree;
    private final TextView tvInfoFour;
    private final ConstraintLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x2.
     */
    private long mDirtyFlags = -1;
    private NetworkModel networkModel;

    public FragmentInfoBinding(DataBindingComponent bindingComponent, View view) {
        super(bindingComponent, view, 0);
        // 10 is the total slot count: slots 0 to 5 hold the root and the bound views, and 6 to 9
        // the id-only views listed above.
        final Object[] bindings = mapBindings(bindingComponent, view, 10, sIncludes, sViewsWithIds);
        this.linearLayout = (LinearLayout) bindings[6];
        this.llPeersCont = (LinearLayout) bindings[7];
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tag each bound view carried for mapping.
        this.rootLayout.setTag(null);
        this.llInfoContainer = (LinearLayout) bindings[3];
        this.llInfoContainer.setTag(null);
        this.tvInfoThree = (TextView) bindings[4];
        this.tvInfoThree.setTag(null);
        this.tvInfoFour = (TextView) bindings[5];
        this.tvInfoFour.setTag(null);
        this.rvIpInfoList = (RecyclerView) bindings[9];
        this.tvInfoOne = (TextView) bindings[1];
        this.tvInfoOne.setTag(null);
        this.tvInfoTwo = (TextView) bindings[2];
        this.tvInfoTwo.setTag(null);
        this.tvPeersCount = (TextView) bindings[8];
        // Stores this binding on the root view, and invalidateAll then schedules the first full
        // bind.
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR leaves only the invalidate-all bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, including right after construction.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    public void setNetworkModel(NetworkModel NetworkModel) {
        this.networkModel = NetworkModel;
        synchronized (this) {
            // Bit 0x1 marks the model as changed; the field itself is written outside the lock.
            mDirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable accepts for the model.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Id 1 is the network model; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId == 1) {
            setNetworkModel((NetworkModel) variable);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear happen under one lock, so changes that arrive during the bind set
            // fresh bits for a later pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String networkModelLocalIp = null;
        String networkModelSignalStrength = null;
        NetworkModel NetworkModel = this.networkModel;
        boolean networkModelExternalIpNull = false;
        boolean networkModelLocalIpNull = false;
        String networkModelExternalIp = null;
        String networkModelConnectionType = null;
        boolean networkModelSignalStrengthEmpty = false;
        int networkModelSignalStrengthEmptyVISIBLEGONE = 0;
        boolean networkModelSignalStrengthNull = false;
        boolean networkModelConnectionTypeNull = false;

        // Either bit 0x1 (model set) or 0x2 (invalidate all) triggers a full refresh; with neither
        // set, no view is touched.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves all four strings null, so every text becomes a dash and the
            // container stays visible, because emptiness stays false.
            if (NetworkModel != null) {
                // read networkModel.localIp
                networkModelLocalIp = NetworkModel.getLocalIp();
                // read networkModel.externalIp
                networkModelExternalIp = NetworkModel.getExternalIp();
                // read networkModel.signalStrength
                networkModelSignalStrength = NetworkModel.getSignalStrength();
                // read networkModel.connectionType
                networkModelConnectionType = NetworkModel.getConnectionType();
            }


            // read networkModel.localIp == null
            networkModelLocalIpNull = (networkModelLocalIp) == (null);
            // read networkModel.externalIp == null
            networkModelExternalIpNull = (networkModelExternalIp) == (null);
            // read networkModel.signalStrength == null
            networkModelSignalStrengthNull = (networkModelSignalStrength) == (null);
            // read networkModel.connectionType == null
            networkModelConnectionTypeNull = (networkModelConnectionType) == (null);
            // Each null or empty check also records the branch it took in the local mask copy; the
            // view writes below test only bits 0x1 and 0x2.
            if ((dirtyFlags & 0x3L) != 0) {
                if (networkModelLocalIpNull) {
                    dirtyFlags |= 0x200L;
                } else {
                    dirtyFlags |= 0x100L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (networkModelExternalIpNull) {
                    dirtyFlags |= 0x80L;
                } else {
                    dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (networkModelSignalStrengthNull) {
                    dirtyFlags |= 0x800L;
                } else {
                    dirtyFlags |= 0x400L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (networkModelConnectionTypeNull) {
                    dirtyFlags |= 0x20L;
                } else {
                    dirtyFlags |= 0x10L;
                }
            }


            // read networkModel.signalStrength.empty()
            if (networkModelSignalStrength != null) {
                // isEmpty runs only on a non-null value, so a null signal strength counts as not
                // empty.
                networkModelSignalStrengthEmpty = networkModelSignalStrength.isEmpty();
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (networkModelSignalStrengthEmpty) {
                    dirtyFlags |= 0x8L;
                } else {
                    dirtyFlags |= 0x4L;
                }
            }


            // read networkModel.signalStrength.empty() ? View.GONE : View.VISIBLE
            networkModelSignalStrengthEmptyVISIBLEGONE = ((networkModelSignalStrengthEmpty) ? (View.GONE) : (View.VISIBLE));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // read networkModel.localIp == null ? "-" : networkModel.localIp
            networkModelLocalIp = ((networkModelLocalIpNull) ? ("-") : (networkModelLocalIp));
            // read networkModel.externalIp == null ? "-" : networkModel.externalIp
            networkModelExternalIp = ((networkModelExternalIpNull) ? ("-") : (networkModelExternalIp));
            // read networkModel.signalStrength == null ? "-" : networkModel.signalStrength
            networkModelSignalStrength = ((networkModelSignalStrengthNull) ? ("-") : (networkModelSignalStrength));
            // read networkModel.connectionType == null ? "-" : networkModel.connectionType
            networkModelConnectionType = ((networkModelConnectionTypeNull) ? ("-") : (networkModelConnectionType));
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {

            // tvInfoOne gets the external IP, tvInfoTwo the local IP, tvInfoThree the signal
            // strength and tvInfoFour the connection type.
            this.llInfoContainer.setVisibility(networkModelSignalStrengthEmptyVISIBLEGONE);
            TextViewBindingAdapter.setText(this.tvInfoThree, networkModelSignalStrength);
            TextViewBindingAdapter.setText(this.tvInfoFour, networkModelConnectionType);
            TextViewBindingAdapter.setText(this.tvInfoOne, networkModelExternalIp);
            TextViewBindingAdapter.setText(this.tvInfoTwo, networkModelLocalIp);
        }
    }

    public static FragmentInfoBinding bind(View view, DataBindingComponent component) {
        // The root must carry the fragment_info layout tag; any other tag, including null, throws.
        if (!"layout/fragment_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentInfoBinding(component, view);
    }

}
