/*
 * Shows the network gateway's web page in an embedded WebView, where the user can browse it, sign
 * in when the page asks for HTTP authentication, or type another address. A GatewayReadyEvent from
 * EventBus sets routerAddress and loads that page. The WebViewClient keeps links to that host
 * inside the view and sends other links to an outside activity. A failed load shows a lost-router
 * panel, and the next page start hides it again. Views come from a per-fragment id cache, which
 * onDestroyView clears after unregistering from EventBus.
 */
package com.syrovio.networkchecker.presentation.main.router;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.base.BaseNetworkFragment;
import com.syrovio.networkchecker.domain.models.events.GatewayReadyEvent;
import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent;
import com.syrovio.networkchecker.presentation.animations.ViewAnimations;
import com.syrovio.networkchecker.presentation.main.NetworkStateListener;
import com.syrovio.networkchecker.utils.AppUtils;
import com.syrovio.networkchecker.utils.NetworkInfoHelper;

import java.util.HashMap;
import java.util.Objects;

import javax.inject.Inject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class RouterFragment extends BaseNetworkFragment implements NetworkStateListener {

    /**
     * Set either by getComponent().inject(this) in initViews or by RouterFragmentInjector;
     * onViewCreated dereferences it, so it must be set before then.
     */
    @Inject
    public NetworkInfoHelper mNetworkHelper;
    /**
     * Maps view ids to views found under getView(); it is created on first use and cleared in
     * onDestroyView, so a recreated view never gets views from the old hierarchy.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Host taken from the last GatewayReadyEvent; shouldOverrideUrlLoading compares link hosts
     * against it.
     */
    private String routerAddress = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_router_layout, container, false);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        WebView wvRouterPage = (WebView) findCachedViewById(R.id.wvRouterPage);
        wvRouterPage.getSettings().setJavaScriptEnabled(true);
        // Wide viewport plus overview mode fit pages laid out for desktop screens; pinch zoom
        // stays on while the on-screen zoom buttons are hidden.
        wvRouterPage.getSettings().setLoadWithOverviewMode(true);
        wvRouterPage.getSettings().setUseWideViewPort(true);
        wvRouterPage.getSettings().setBuiltInZoomControls(true);
        wvRouterPage.getSettings().setDisplayZoomControls(false);
        wvRouterPage.setVerticalScrollBarEnabled(false);
        wvRouterPage.setHorizontalScrollBarEnabled(false);
        wvRouterPage.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                if (Objects.equals(uri.getHost(), routerAddress)) {
                    return false;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // The handler is kept by the OK button listener and answered only when the user
                // confirms the credentials.
                if (handler != null)
                    promptCredentials(handler);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Hiding the panel when a load starts clears an earlier error once a retry begins.
                LinearLayout lostRouterContainer = (LinearLayout) findCachedViewById(R.id.lostRouterContainer);
                if (lostRouterContainer != null) {
                    lostRouterContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This overload fires for any failed request of the page: only the main document's
                // failure means the router is lost.
                LinearLayout lostRouterContainer = (LinearLayout) findCachedViewById(R.id.lostRouterContainer);
                if (lostRouterContainer != null && request.isForMainFrame()) {
                    lostRouterContainer.setVisibility(View.VISIBLE);
                }
            }

            // The older overload gets no request, so it cannot tell the main document from other
            // resources; any error here shows the panel.
            @SuppressWarnings("deprecation")
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LinearLayout lostRouterContainer = (LinearLayout) findCachedViewById(R.id.lostRouterContainer);
                if (lostRouterContainer != null) {
                    lostRouterContainer.setVisibility(View.VISIBLE);
                }
            }
        });
        ((AppCompatTextView) findCachedViewById(R.id.btnGo)).setOnClickListener(view1 -> {
            AppUtils.INSTANCE.hideKeyboard(view1);
            AppCompatEditText etRouterAddressInput = (AppCompatEditText) findCachedViewById(R.id.etRouterAddressInput);
            ((WebView) findCachedViewById(R.id.wvRouterPage))
                    .loadUrl(String.valueOf(etRouterAddressInput.getText()));
        });
        // Shows the no-Wi-Fi state at once when Wi-Fi is already off, instead of waiting for a
        // network event.
        if (!mNetworkHelper.isWifiEnabled()) {
            onNetworkDisconnected();
        }
        // Unregistered in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onGatewayReady(GatewayReadyEvent event) {
        routerAddress = event.getGateway();
        ((WebView) findCachedViewById(R.id.wvRouterPage)).loadUrl("http://" + routerAddress);
    }

    /**
     * Hides the title and Cancel, so the panel only closes through OK with both fields filled.
     * Each call sets the listeners again, so OK always answers the latest handler.
     */
    private void promptCredentials(HttpAuthHandler handler) {
        findCachedViewById(R.id.credentialsContainer).setVisibility(View.VISIBLE);
        ((AppCompatTextView) findCachedViewById(R.id.tvDialogTitle)).setVisibility(View.GONE);
        ((AppCompatButton) findCachedViewById(R.id.btnCancel)).setVisibility(View.GONE);
        ((TextInputEditText) findCachedViewById(R.id.etPasswordInput)).setOnEditorActionListener((textView, actionId, keyEvent) -> {
            //Special case when user press "Enter" on virtual keyboard.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                ((AppCompatButton) findCachedViewById(R.id.btnOk)).performClick();
                // Returning true consumes the Done action, so the keyboard's default handling does
                // not also run.
                return true;
            }
            return false;
        });
        ((AppCompatButton) findCachedViewById(R.id.btnOk)).setOnClickListener(view -> {
            TextInputLayout tilUsernameCont = (TextInputLayout) findCachedViewById(R.id.tilUsernameCont);
            TextInputLayout tilPasswordCont = (TextInputLayout) findCachedViewById(R.id.tilPasswordCont);
            if (checkRequiredFields(tilUsernameCont, tilPasswordCont)) {
                TextInputEditText etUsernameInput = (TextInputEditText) findCachedViewById(R.id.etUsernameInput);
                TextInputEditText etPasswordInput = (TextInputEditText) findCachedViewById(R.id.etPasswordInput);
                // Runs only when both fields have text; otherwise the empty fields shake and the
                // panel stays open.
                handler.proceed(String.valueOf(etUsernameInput.getText()),
                        String.valueOf(etPasswordInput.getText()));
                AppUtils.INSTANCE.hideKeyboard(view);
                findCachedViewById(R.id.credentialsContainer).setVisibility(View.GONE);
            }
        });
    }

    /**
     * Checks every layout instead of stopping at the first empty one, so each empty field shakes;
     * returns true only when none was empty.
     */
    private boolean checkRequiredFields(TextInputLayout... layouts) {
        // shake every empty required field
        boolean allFieldsFilled = true;
        for (TextInputLayout input : layouts) {
            EditText editText = input.getEditText();
            // A layout with no EditText gives String.valueOf(null), which is "null" and not empty,
            // so it counts as filled.
            if (String.valueOf(editText != null ? editText.getText() : null).isEmpty()) {
                ViewAnimations.instance.shake(input);
                allFieldsFilled = false;
            }
        }
        return allFieldsFilled;
    }

    @Override
    public void onNetworkConnected() {
        hideNoWifiView();
    }

    @Override
    public void onNetworkDisconnected() {
        showNoWifiView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNetworkStateChanged(NetworkActivityEvent state) {
        // Hands the event to NetworkStateDispatcher, with this fragment as the listener.
        NetworkStateListener.NetworkStateDispatcher.dispatch(this, state);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true only when the WebView had history to step back through.
        boolean consumeBackPressed = false;
        WebView wvRouterPage = (WebView) findCachedViewById(R.id.wvRouterPage);
        if (wvRouterPage != null && wvRouterPage.canGoBack()) {
            ((WebView) findCachedViewById(R.id.wvRouterPage)).goBack();
            consumeBackPressed = true;
        }

        return consumeBackPressed;
    }

    @Override
    public void initViews() {
        // Injects mNetworkHelper through the component.
        getComponent().inject(this);
    }

    public void clearFindViewByIdCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    // Looks a view up by id once and keeps it for later calls.
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        // A null lookup result is also stored, and a later call finds null again and repeats the
        // search.
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, this returns null without caching,
            // which is why callers such as onPageStarted check for null.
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
        // Unregistering first stops event handlers from reaching views that are being torn down;
        // the cache is cleared afterwards so the next view hierarchy is looked up fresh.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
        clearFindViewByIdCache();
    }
}
