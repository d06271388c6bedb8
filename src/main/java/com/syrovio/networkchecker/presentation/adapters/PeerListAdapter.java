/*
 * Lists known peers in a RecyclerView, one row each with name, MAC, IP, icon and an edit button.
 * The list starts empty and is replaced wholesale by setPeers, which rebinds every row. Binding
 * fills the text fields from a PeerModel and loads the icon drawable through IconResolver from the
 * peer's icon id. It also wires the edit button to report the row's position and peer to whatever
 * OnPeerClickListener is set when the click happens.
 */
package com.syrovio.networkchecker.presentation.adapters;

import android.content.Context;
import android.support.v7.widget.AppCompatImageButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.data.internal.models.PeerModel;
import com.syrovio.networkchecker.presentation.animations.IconResolver;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PeerListAdapter extends RecyclerView.Adapter {
    /**
     * Stays empty until setPeers is called, so getItemCount reports 0 and no rows bind.
     */
    private List<PeerModel> peers = CollectionsKt.emptyList();
    private PeerListAdapter.OnPeerClickListener listener;

    /**
     * Keeps the given list reference itself, not a copy, so the caller's later edits show only
     * after another notify. A null argument throws at once, and notifyDataSetChanged rebinds every
     * row.
     */
    public final void setPeers(List<PeerModel> value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        this.peers = value;
        this.notifyDataSetChanged();
    }

    /**
     * May be null, in which case edit clicks are ignored.
     */
    public final void setListener(PeerListAdapter.OnPeerClickListener listener) {
        this.listener = listener;
    }

    public final PeerListAdapter.OnPeerClickListener getListener() {
        return this.listener;
    }

    @Override
    public int getItemCount() {
        return this.peers.size();
    }

    public PeerViewHolder createPeerViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkParameterIsNotNull(parent, "parent");
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.peer_item, parent, false);
        Intrinsics.checkExpressionValueIsNotNull(itemView, "LayoutInflater.from(pare…peer_item, parent, false)");
        return new PeerListAdapter.PeerViewHolder(itemView);
    }

    public void bindPeerViewHolder(PeerViewHolder holder, final int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // RecyclerView supplies positions from 0 to size - 1, so the lookup stays inside the
        // current list.
        final PeerModel peer = this.peers.get(position);
        holder.getNameView().setText(peer.getName());
        holder.getMacView().setText(peer.getMac());
        holder.getIpView().setText(peer.getIp());
        ImageView iconView = holder.getIconView();
        IconResolver resolver = IconResolver.instance;
        Context context = holder.getIconView().getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "holder.icon.context");
        iconView.setImageResource(resolver.getIconResourceId(context, peer.getIconId()));
        // The listener is read when the button is clicked, not at bind time, so one set after
        // binding still gets clicks and setting it to null silences them.
        holder.getEditButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                PeerListAdapter.OnPeerClickListener clickListener = PeerListAdapter.this.getListener();
                if (clickListener != null) {
                    // Position and peer are captured at bind time. Because setPeers forces a full
                    // rebind, they are refreshed whenever the list is replaced.
                    clickListener.onEditClick(position, peer);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createPeerViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PeerViewHolder.
        this.bindPeerViewHolder((PeerListAdapter.PeerViewHolder) holder, position);
    }

    public interface OnPeerClickListener {
        /**
         * Receives the adapter position and the PeerModel shown in that row when its edit button
         * is tapped.
         */
        void onEditClick(int position, PeerModel peer);
    }

    public final class PeerViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameView;
        private final TextView macView;
        private final TextView ipView;
        private final ImageView iconView;
        private final AppCompatImageButton editButton;

        public final TextView getNameView() {
            return this.nameView;
        }

        public final TextView getMacView() {
            return this.macView;
        }

        public final TextView getIpView() {
            return this.ipView;
        }

        public final ImageView getIconView() {
            return this.iconView;
        }

        public final AppCompatImageButton getEditButton() {
            return this.editButton;
        }

        public PeerViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkParameterIsNotNull(itemView, "itemView");

            // Finds the five child views once per holder so binding skips repeated lookups. Each
            // lookup throws if the layout lacks that id, and each cast assumes the matching widget
            // type.
            View view = itemView.findViewById(R.id.tvPeerName);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvPeerName)");
            this.nameView = (TextView) view;
            view = itemView.findViewById(R.id.tvPeerMac);

            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvPeerMac)");
            this.macView = (TextView) view;
            view = itemView.findViewById(R.id.tvPeerIp);

            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.tvPeerIp)");
            this.ipView = (TextView) view;
            view = itemView.findViewById(R.id.ivPeerIcon);

            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.ivPeerIcon)");
            this.iconView = (ImageView) view;
            view = itemView.findViewById(R.id.btnEditPeer);
            Intrinsics.checkExpressionValueIsNotNull(view, "itemView.findViewById(R.id.btnEditPeer)");
            this.editButton = (AppCompatImageButton) view;
        }
    }
}
