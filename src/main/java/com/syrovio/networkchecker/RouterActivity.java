/*
 * Shows the router's web admin page in a WebView, treating the router as the subnet address with
 * .1 appended. The WebViewClient spins the refresh icon while a page loads and answers HTTP
 * authentication challenges from that host alone with fixed credentials. Back steps through the
 * WebView history before leaving the activity.
 */
package com.syrovio.networkchecker;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.pddstudio.networkutils.NetworkUtils;

public class RouterActivity extends AppCompatActivity {

    private static final String TAG = RouterActivity.class.getSimpleName();
    private WebView routerView;
    private NetworkUtils networkUtils;
    private ImageView refreshButton;
    private Animation rotateAnimations;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_router);
        networkUtils = NetworkUtils.get();
        rotateAnimations = AnimationUtils.loadAnimation(this, R.anim.rotate);
        refreshButton = (ImageView) findViewById(R.id.refresh_button);
        routerView = (WebView) findViewById(R.id.router_web_view);

        routerView.getSettings().setJavaScriptEnabled(true);
        // A 1 percent initial scale, combined with a wide viewport and built-in zoom, opens the
        // page zoomed out to its full width and lets the user zoom in.
        routerView.setInitialScale(1);
        routerView.getSettings().setBuiltInZoomControls(true);
        routerView.getSettings().setUseWideViewPort(true);
        // A subnet address a.b.c gives a.b.c.1. The same value is used both for the auth check and
        // for the loaded URL.
        final String routerHost = networkUtils.getSubNetAddress() + ".1";
        routerView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                refreshButton.startAnimation(rotateAnimations);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                refreshButton.clearAnimation();
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                // Credentials are supplied only when the challenge comes from routerHost.
                // Challenges from any other host get the default WebViewClient handling.
                if (routerHost.equals(host))
                    handler.proceed("admin", "admin");
                else
                    super.onReceivedHttpAuthRequest(view, handler, host, realm);
            }
        });
        Log.d(TAG, networkUtils.getSubNetAddress());
        routerView.loadUrl("http://" + routerHost + "/");
    }

    /**
     * Back and refresh share this handler, which dispatches on view id. Refresh reloads the
     * current page, and the reload restarts the spinner through onPageStarted.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.back_button)
            onBackPressed();
        if (v.getId() == R.id.refresh_button)
            routerView.reload();
    }

    @Override
    public void onBackPressed() {
        if (routerView.canGoBack())
            routerView.goBack();
        else
            super.onBackPressed();
    }
}
