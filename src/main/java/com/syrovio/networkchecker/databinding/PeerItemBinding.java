/*
 * Binds one PeerEntity to the peer_item row: the static inflate and bind methods build an instance
 * around the inflated LinearLayout, the constructor picks three text views and an image out of the
 * view tree, and executeBindings fills the vendor, MAC and IP texts. setPeerEntity and
 * invalidateAll only set bits in mDirtyFlags under the object's lock and request a rebind.
 * executeBindings takes and clears those bits, so the views change in that later pass. In
 * mDirtyFlags bit 1 marks a new entity and bit 2 a full rebind. A null vendor shows as Unknown,
 * and the MAC and IP are shown with a Mac: or Ip: prefix.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrovio.networkchecker.PeerEntity;
import com.syrovio.networkchecker.R;

@SuppressWarnings("unchecked")
public class PeerItemBinding extends ViewDataBinding {

    /**
     * Null because peer_item includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Gives the image slot 4, which mapBindings finds by view id; slots 0 to 3 are views it
        // finds by binding tags.
        sViewsWithIds.put(R.id.peer_image, 4);
    }

    private long mDirtyFlags;
    /**
     * Last value passed to setPeerEntity; null is allowed and is read once per pass in
     * executeBindings.
     */
    private PeerEntity mPeerEntity;
    private final LinearLayout mboundView0;
    public final ImageView peerImage;
    public final TextView peerIp;
    public final TextView peerMac;
    public final TextView peerVendor;
    public PeerItemBinding(DataBindingComponent bindingComponent, View root) {
        // The final 0 means no observable fields are tracked, matching onFieldChange always
        // returning false.
        super(bindingComponent, root, 0);
        // Starts with every bit set so hasPendingBindings is true before invalidateAll narrows the
        // flags to 2 below.
        this.mDirtyFlags = -1;
        // Returns 5 views indexed by slot; each cast below throws ClassCastException if the layout
        // has another view type at that slot.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root's tag means a second bind call on this same view throws, because bind
        // checks for that tag.
        this.mboundView0.setTag(null);
        // Found by id, so its tag is kept; nothing in this class ever writes to the image.
        this.peerImage = (ImageView) bindings[4];
        this.peerIp = (TextView) bindings[3];
        // Clears the tag mapBindings used to locate this view.
        this.peerIp.setTag(null);
        this.peerMac = (TextView) bindings[2];
        this.peerMac.setTag(null);
        this.peerVendor = (TextView) bindings[1];
        this.peerVendor.setTag(null);
        setRootTag(root);
        // The first pass runs with a null entity, which gives the texts Unknown, Mac: null and Ip:
        // null.
        invalidateAll();
    }
    public static PeerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    public static PeerItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (PeerItemBinding)DataBindingUtil.<PeerItemBinding>inflate(inflater, R.layout.peer_item, root, attachToRoot, bindingComponent);
    }
    public static PeerItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    public static PeerItemBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the root tag in bind, so a peer_item root
        // without the expected tag fails here.
        return bind(inflater.inflate(R.layout.peer_item, null, false), bindingComponent);
    }
    public static PeerItemBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    public static PeerItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only a root inflated from peer_item; any other view, or a root this class
        // already bound, throws.
        if (!"layout/peer_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new PeerItemBinding(bindingComponent, view);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs; bit 2 alone still passes the mask 3 check in
                // executeBindings.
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
     * Only variable id 3 is accepted and forwarded to setPeerEntity; a value of another type under
     * that id throws ClassCastException, and any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 3 :
                setPeerEntity((com.syrovio.networkchecker.PeerEntity) variable);
                return true;
        }
        return false;
    }

    public void setPeerEntity(PeerEntity peerEntity) {
        this.mPeerEntity = peerEntity;
        synchronized(this) {
            // ORs in bit 1 so a pending full rebind is kept; repeated calls before the pass bind
            // only the latest entity.
            mDirtyFlags |= 1;
        }
        // Notifies callbacks registered on the base class for id 3 before the rebind is requested.
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public PeerEntity getPeerEntity() {
        return mPeerEntity;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so changes inside the entity do not trigger a rebind; only
        // setPeerEntity or invalidateAll does.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock, so a setPeerEntity landing mid-pass sets a new
            // bit and leads to another pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        java.lang.String peerEntityGetMac = null;
        java.lang.String stringFormatIp = null;
        // Read once so every getter in this pass comes from the same entity, even if the field
        // changes meanwhile.
        com.syrovio.networkchecker.PeerEntity peerEntity = mPeerEntity;
        java.lang.String peerEntityGetIp = null;
        boolean peerEntityGetVendorJavaLangObjectNull = false;
        java.lang.String peerEntityGetVendorPeerUnknownPeerEntityGetVendor = null;
        java.lang.String peerMacStringFormatMacPeerEntityGetMacPeerUnknownStringFormatMac = null;
        java.lang.String stringFormatMac = null;
        java.lang.String peerIpStringFormatIpPeerEntityGetIpPeerUnknownStringFormatIp = null;
        boolean peerEntityGetMacJavaLangObjectNull = false;
        boolean peerEntityGetIpJavaLangObjectNull = false;
        java.lang.String peerEntityGetVendor = null;

        // Either bit 1 or bit 2 makes all three texts get recomputed and written.
        if ((dirtyFlags & 3) != 0) {



                // With a null entity all three getters are skipped and their values stay null.
                if (peerEntity != null) {
                    // read peerEntity.getVendor()
                    peerEntityGetVendor = peerEntity.getVendor();
                    // read peerEntity.getMac()
                    peerEntityGetMac = peerEntity.getMac();
                    // read peerEntity.getIp()
                    peerEntityGetIp = peerEntity.getIp();
                }


                // read peerEntity.getVendor() == null
                peerEntityGetVendorJavaLangObjectNull = (peerEntityGetVendor) == (null);
                // read "Mac: " + peerEntity.getMac()
                stringFormatMac = "Mac: " + peerEntityGetMac;
                // read "Ip: " + peerEntity.getIp()
                stringFormatIp = "Ip: " + peerEntityGetIp;
            if((dirtyFlags & 3) != 0) {
                if(peerEntityGetVendorJavaLangObjectNull) {
                        dirtyFlags |= 128;
                }
                else {
                        dirtyFlags |= 64;
                }
            }

                // read ("Mac: " + peerEntity.getMac()) == null
                peerEntityGetMacJavaLangObjectNull = (stringFormatMac) == (null);
                // read ("Ip: " + peerEntity.getIp()) == null
                peerEntityGetIpJavaLangObjectNull = (stringFormatIp) == (null);
            // String concatenation never yields null, so these checks and the IP check below take
            // the else branch; a null MAC or IP, or a null entity, therefore shows as Mac: null or
            // Ip: null, not Unknown.
            if((dirtyFlags & 3) != 0) {
                if(peerEntityGetMacJavaLangObjectNull) {
                        dirtyFlags |= 32;
                }
                else {
                        dirtyFlags |= 16;
                }
            }
            if((dirtyFlags & 3) != 0) {
                if(peerEntityGetIpJavaLangObjectNull) {
                        dirtyFlags |= 8;
                }
                else {
                        dirtyFlags |= 4;
                }
            }


                // read peerEntity.getVendor() == null ? "Unknown" : peerEntity.getVendor()
                peerEntityGetVendorPeerUnknownPeerEntityGetVendor = ((peerEntityGetVendorJavaLangObjectNull) ? ("Unknown") : (peerEntityGetVendor));
                // read ("Mac: " + peerEntity.getMac()) == null ? "Unknown" : "Mac: " + peerEntity.getMac()
                peerMacStringFormatMacPeerEntityGetMacPeerUnknownStringFormatMac = ((peerEntityGetMacJavaLangObjectNull) ? ("Unknown") : (stringFormatMac));
                // read ("Ip: " + peerEntity.getIp()) == null ? "Unknown" : "Ip: " + peerEntity.getIp()
                peerIpStringFormatIpPeerEntityGetIpPeerUnknownStringFormatIp = ((peerEntityGetIpJavaLangObjectNull) ? ("Unknown") : (stringFormatIp));
        }
        // Writes all three texts together. Example: an entity with a null vendor, MAC m and IP i
        // shows Unknown, Mac: m and Ip: i.
        if ((dirtyFlags & 3) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.peerIp, peerIpStringFormatIpPeerEntityGetIpPeerUnknownStringFormatIp);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.peerMac, peerMacStringFormatMacPeerEntityGetMacPeerUnknownStringFormatMac);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.peerVendor, peerEntityGetVendorPeerUnknownPeerEntityGetVendor);
        }
    }
}
