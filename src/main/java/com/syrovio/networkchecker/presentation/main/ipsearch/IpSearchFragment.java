/*
 * Lets the user type an IPv4-shaped address, looks up network details for it through netRepo on an
 * IO thread, and shows the non-empty fields as a labelled list plus a location card that opens a
 * map. Views are reached through findCachedView, which remembers each findViewById result per id
 * in viewCache until onDestroyView clears it. That method also disposes the running lookup. Each
 * search control disables itself on tap, and search enables both again after a rejected input, a
 * result or an error. networkModel keeps the last result for the location card's click handler.
 */
package com.syrovio.networkchecker.presentation.main.ipsearch;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.base.BaseNetworkFragment;
import com.syrovio.networkchecker.domain.models.NetworkModel;
import com.syrovio.networkchecker.domain.services.NetworkProvider;
import com.syrovio.networkchecker.presentation.animations.ViewAnimations;
import com.syrovio.networkchecker.presentation.main.ipinfo.InfoItem;
import com.syrovio.networkchecker.presentation.main.ipinfo.IpInfoAdapter;
import com.syrovio.networkchecker.utils.AppUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public final class IpSearchFragment extends BaseNetworkFragment {

    /**
     * Set by IpSearchFragmentInjector during the component injection in initViews. It is null
     * until then.
     */
    public NetworkProvider netRepo;
    private final Pattern ipPattern = Pattern.compile(
            "^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$");
    /**
     * Created once with the fragment, so it outlives each view hierarchy; onViewCreated attaches
     * it to every newly created list.
     */
    private final IpInfoAdapter adapter = new IpInfoAdapter();
    /**
     * Last non-null lookup result. While it is null, tapping the location card does nothing beyond
     * hiding the keyboard.
     */
    private NetworkModel networkModel;
    /**
     * Created lazily in findCachedView. An id whose lookup found nothing is stored as null, so it
     * is searched again on the next call.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * The running lookup, disposed with the view.
     */
    private Disposable search;

    public IpSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Passing false leaves attaching the view to container to the fragment machinery.
        return inflater.inflate(R.layout.fragment_ip_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((RecyclerView) findCachedView(R.id.rvIpInfoList)).setLayoutManager(new LinearLayoutManager(this.getContext()));
        ((RecyclerView) findCachedView(R.id.rvIpInfoList)).setAdapter(adapter);
        ((AppCompatButton) findCachedView(R.id.btnSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each search control disables itself before searching so repeated taps can't
                // start overlapping lookups. search enables them again.
                AppUtils.INSTANCE.hideKeyboard(it);
                ((AppCompatButton) findCachedView(R.id.btnSearch)).setEnabled(false);
                search();
            }
        });
        ((AppCompatTextView) findCachedView(R.id.tvSearch)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AppUtils.INSTANCE.hideKeyboard(it);
                ((AppCompatTextView) findCachedView(R.id.tvSearch)).setEnabled(false);
                search();
            }
        });
        ((CardView) findCachedView(R.id.cvLocation)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                AppUtils.INSTANCE.hideKeyboard(it);
                // The map opens only when a result exists and its formatted coordinates are
                // non-empty.
                if (IpSearchFragment.this.networkModel != null) {
                    if (!TextUtils.isEmpty(networkModel != null ? networkModel.formatCoordinates() : null)) {
                        // With C as the formatCoordinates text, the URI is geo:C?q=C(Ip Location).
                        // This asks a map app to centre on C and drop a pin labelled "Ip
                        // Location".
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(new StringBuilder().append("geo:")
                                .append(networkModel != null ? networkModel.formatCoordinates() : null).append("?q=").append(networkModel != null
                                        ? networkModel.formatCoordinates() : null).append("(Ip Location)").toString()));
                        // resolveActivity returns null when no installed activity handles the geo
                        // intent. Starting such an intent would throw ActivityNotFoundException.
                        if (intent.resolveActivity(getActivity() != null ? getActivity().getPackageManager() : null) != null) {
                            startActivity(intent);
                        } else {
                            // No app handles geo: URIs, fall back to the maps web page
                            Intent mapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.google.com.ua/maps/place/"
                                    + (networkModel != null ? networkModel.formatCoordinates() : null)));
                            startActivity(mapsIntent);
                        }

                    }
                }
            }
        });
    }

    private final void search() {
        // Validates the raw field text without trimming, so surrounding spaces make an otherwise
        // valid address fail.
        if (!this.ipPattern.matcher(((EditText) findCachedView(R.id.etIpSearch)).getText().toString()).matches()) {
            // A rejected input shakes the search card. Both controls are then re-enabled, because
            // the click handler disabled one of them.
            ViewAnimations.instance.shake((CardView) findCachedView(R.id.cvSearch));
            ((AppCompatButton) findCachedView(R.id.btnSearch)).setEnabled(true);
            ((AppCompatTextView) findCachedView(R.id.tvSearch)).setEnabled(true);
        } else {
            // Needs netRepo, which initViews fills in. After an error both controls are enabled
            // again, and the error goes to the stack-trace handler.
            search = this.netRepo.fetchNetworkFor(((EditText) findCachedView(R.id.etIpSearch)).getText().toString())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnError(throwable -> {
                        ((AppCompatButton) findCachedView(R.id.btnSearch)).setEnabled(true);
                        ((AppCompatTextView) findCachedView(R.id.tvSearch)).setEnabled(true);
                    })
                    .subscribe(new Consumer<NetworkModel>() {
                        @Override
                        public final void accept(NetworkModel it) {
                            // A null result leaves the previous results and networkModel in place,
                            // but the controls are still re-enabled below.
                            if (it != null) {
                                // Stored so that the location card's click can build its map
                                // intent from this result.
                                networkModel = it;
                                IpSearchFragment.this.displayResults();
                                ((AppCompatTextView) findCachedView(R.id.tvSearchIp))
                                        .setText(((EditText) findCachedView(R.id.etIpSearch)).getText().toString());
                                // Replaces the list contents with rows built from this result
                                // only, so rows from earlier searches do not remain.
                                adapter.setItems(buildInfoItems(it));
                            }

                            ((AppCompatButton) findCachedView(R.id.btnSearch)).setEnabled(true);
                            ((AppCompatTextView) findCachedView(R.id.tvSearch)).setEnabled(true);
                        }
                    }, new FunctionConsumer(PrintStackTraceFunction.INSTANCE));
        }

    }

    /**
     * Hides the large search button and shows the compact text control along with the result
     * views. After the first result, every later search therefore starts from tvSearch. Repeated
     * calls just set the same visibilities again.
     */
    private final void displayResults() {
        ((AppCompatButton) findCachedView(R.id.btnSearch)).setVisibility(View.GONE);
        ((AppCompatTextView) findCachedView(R.id.tvSearch)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) findCachedView(R.id.tvSearchResultTitle)).setVisibility(View.VISIBLE);
        ((AppCompatTextView) findCachedView(R.id.tvSearchIp)).setVisibility(View.VISIBLE);
        ((CardView) findCachedView(R.id.cvLocation)).setVisibility(View.VISIBLE);
        ((RecyclerView) findCachedView(R.id.rvIpInfoList)).setVisibility(View.VISIBLE);
    }

    /**
     * Builds rows in a fixed order and skips every field whose string is empty. For example, a
     * model with only country and city set yields two rows: Country, then City. Each getter must
     * return a non-null string, because length() is called on it.
     */
    private final List<InfoItem> buildInfoItems(NetworkModel model) {
        List<InfoItem> list = new ArrayList<>();
        if (model.getDns1().length() != 0) {
            list.add(new InfoItem("DNS 1", model.getDns1()));
        }

        if (model.getDns2().length() != 0) {
            list.add(new InfoItem("DNS 2", model.getDns2()));
        }

        if (model.getGateway().length() != 0) {
            list.add(new InfoItem("Gateway", model.getGateway()));
        }

        if (model.getCountry().length() != 0) {
            list.add(new InfoItem("Country", model.getCountry()));
        }

        if (model.getRegion().length() != 0) {
            list.add(new InfoItem("Region", model.getRegion()));
        }

        if (model.getCity().length() != 0) {
            list.add(new InfoItem("City", model.getCity()));
        }

        if (model.getLocation().length() != 0) {
            list.add(new InfoItem("Location", model.getLocation()));
        }

        if (model.getZip().length() != 0) {
            list.add(new InfoItem("ZIP Code", model.getZip()));
        }

        if (model.getTimeZone().length() != 0) {
            list.add(new InfoItem("Time Zone", model.getTimeZone()));
        }

        if (model.getHostName().length() != 0) {
            list.add(new InfoItem("Host Name", model.getHostName()));
        }

        if (model.getOrganization().length() != 0) {
            list.add(new InfoItem("Organization", model.getOrganization()));
        }

        if (model.getAsNumber().length() != 0) {
            list.add(new InfoItem("AS Number", model.getAsNumber()));
        }

        if (model.getMac().length() != 0) {
            list.add(new InfoItem("MAC", model.getMac()));
        }

        return list;
    }

    @Override
    public void initViews() {
        // Injection fills netRepo, which search dereferences. So this must run before the first
        // search.
        this.getComponent().inject(this);
    }

    @Override
    public void clearViewCache() {
        // The cache may never have been created if no view was looked up.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * On the first call for an id, this searches the current root view and stores the result.
     * Later calls return the stored view without searching the hierarchy again.
     */
    @Override
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = this.viewCache.get(id);
        if (view == null) {
            // getView is null before onCreateView returns or after the view is destroyed.
            view = this.getView();
            if (view == null) {
                // Returns null without caching anything, so a later call with a live view still
                // searches the hierarchy. Callers cast and use the result directly.
                return null;
            }

            view = view.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        if (search != null) {
            // Disposing stops the subscriber from touching views of a layout that is being torn
            // down.
            search.dispose();
        }
        super.onDestroyView();
        // Dropping cached views after super.onDestroyView() makes the next lookup search the current root
        // instead of returning old views.
        this.clearViewCache();
    }


}
