package com.syrovio.networkchecker.presentation.main.peers;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.base.BaseNetworkFragment;
import com.syrovio.networkchecker.data.internal.models.PeerModel;
import com.syrovio.networkchecker.presentation.adapters.PeerListAdapter;
import com.syrovio.networkchecker.presentation.main.peers.dialog.PeerActionDialog;
import com.syrovio.networkchecker.presentation.main.peers.dialog.PeerActionDialog.PeerActionListener;

import java.util.HashMap;
import java.util.List;

/**
 * Lists the peers on the network and lets the user rename a peer or change its icon through a
 * dialog.
 */
public final class PeersFragment extends BaseNetworkFragment implements PeerListAdapter.OnPeerClickListener,
        PeersView {

    private final PeerListAdapter adapter = new PeerListAdapter();

    public PeersPresenter mPresenter;

    // views already looked up by id, cleared when the view is destroyed
    private HashMap<Integer, View> viewCache;

    public PeersFragment() {

    }


    @Override
    public void initViews() {
        getComponent().inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_layout_peers, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The adapter and layout manager are set up before the presenter is attached and started,
        // so any peers it pushes already have a list to land in.
        adapter.setListener(this);
        ((RecyclerView) findCachedViewById(R.id.rvPeersList)).setLayoutManager(new LinearLayoutManager(getContext()));
        ((RecyclerView) findCachedViewById(R.id.rvPeersList)).setAdapter(adapter);
        mPresenter.attachView(this);
        mPresenter.start();
    }

    public final PeersPresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void showPeers(final List<PeerModel> peers) {
        adapter.setPeers(peers);
    }

    @Override
    public void onEditClick(final int position, final PeerModel peer) {
        new PeerActionDialog(getContext(), peer, new PeerActionListener() {
            @Override
            public void onNameEntered(String name) {
                // The peer is changed in place, saved, and only its own row is refreshed.
                peer.setName(name);
                mPresenter.savePeer(peer);
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onIconSelected(int iconId) {
                peer.setIconId(iconId);
                mPresenter.savePeer(peer);
                adapter.notifyItemChanged(position);
            }
        }).show();
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Each id is looked up once and then cached. A null result is cached too, so it stays null
     * until the cache is cleared. When getView() has no root, null is returned and nothing is stored.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The presenter's scans and registration end with the view; onViewCreated starts them again.
        mPresenter.onDestroy();
        super.onDestroyView();
        // The cache is dropped after super.onDestroyView(), so later lookups search the current root instead
        // of returning views from an old one.
        clearViewCache();
    }
}
