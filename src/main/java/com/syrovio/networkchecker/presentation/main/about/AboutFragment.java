/*
 * Fragment that inflates a static layout and looks up its child views through a cache keyed by
 * view id, which lives until onDestroyView clears it. initViews, required by the base class, does
 * nothing here.
 */
package com.syrovio.networkchecker.presentation.main.about;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.base.BaseNetworkFragment;

import java.util.HashMap;

public final class AboutFragment extends BaseNetworkFragment {
    private HashMap viewCache;

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container,
                                   Bundle savedInstanceState){
        return inflater.inflate(R.layout.fragment_about_layout, container, false);
    }

    @Override
    public void initViews() {
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Returns the cached view for the id, else searches the fragment's root view and caches the
     * result. Before the root exists it returns null without caching. A null search result is
     * stored but reads as a miss, so it is searched again next time.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(id);
                viewCache.put(id, view);
            }
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing after the view is destroyed keeps views from the old layout from being returned
        // once a new view is created.
        clearFindViewByIdCache();
    }
}
