/*
 * Fragment with two document links and an agree button. Once its view exists, each link opens a
 * bundled HTML page in WebViewActivity, and the button passes acceptance to a MainActivity host.
 * Child views are found through a map keyed by boxed view id. The map is filled on first lookup
 * and emptied in onDestroyView, so each view lifetime starts with fresh lookups.
 */
package com.syrovio.networkchecker.presentation.main.agreements;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.presentation.main.MainActivity;
import com.syrovio.networkchecker.presentation.main.webview.WebViewActivity;

import java.util.HashMap;

public final class AgreementsFragment extends Fragment {
    /**
     * Static holder used to create the fragment; its private constructor means this is the only
     * instance.
     */
    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_agreements, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((AppCompatTextView) findCachedView(R.id.tvTerms)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Context context = AgreementsFragment.this.getContext();
                // getContext is null while the fragment is detached, so a click then is ignored
                // instead of starting the activity.
                if (context != null) {
                    WebViewActivity.Companion.start(context, "file:///android_asset/terms-of-use.html");
                }
            }
        });

        ((AppCompatTextView) findCachedView(R.id.tvPrivacyPolicy)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                Context context = AgreementsFragment.this.getContext();
                if (context != null) {
                    WebViewActivity.Companion.start(context, "file:///android_asset/privacy-policy.html");
                }
            }
        });

        ((AppCompatButton) findCachedView(R.id.btnAgree)).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View it) {
                FragmentActivity activity = AgreementsFragment.this.getActivity();
                // Only a MainActivity host can accept the agreements. With any other host, or none,
                // the click does nothing.
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).acceptAgreements();
                }
            }
        });
    }

    private HashMap viewCache;

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * On a miss it searches the root view and stores whatever it finds, even null. If the fragment
     * has no view yet it returns null and caches nothing, so a later call retries.
     */
    public View findCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Emptying the cache here stops a recreated view from getting references into the
        // destroyed one.
        clearViewCache();
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Each call builds a fresh fragment with no arguments.
         */
        public final AgreementsFragment newInstance() {
            return new AgreementsFragment();
        }

    }

}
