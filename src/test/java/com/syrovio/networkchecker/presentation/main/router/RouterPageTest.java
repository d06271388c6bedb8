/*
 * Robolectric tests of the router tab, page 3, which loads the gateway in a WebView. Robolectric's
 * WebView loads nothing, so the first test calls the WebViewClient callbacks itself. It checks the
 * login form, the lost-router form and back navigation. The second test takes an activity through
 * pause, stop and restart, and checks that a posted GatewayReadyEvent still reaches the page.
 */
package com.syrovio.networkchecker.presentation.main.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.domain.models.events.GatewayReadyEvent;
import com.syrovio.networkchecker.presentation.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Robolectric's WebView loads nothing: the page is followed through its client's callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class RouterPageTest {
    private MainActivity activity;
    private View page;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        StandIns.returningUserOnLoopback(RuntimeEnvironment.getApplication());
        activity = StandIns.launch(MainActivity.class);
        activity.onClick(activity.findViewById(R.id.btnBottomRouter));
        page = ((RouterFragment) StandIns.page(activity, 3)).getView();
        web = page.findViewById(R.id.wvRouterPage);
    }

    @After
    public void tearDown() {
        StandIns.close();
    }

    /**
     * Records what proceed receives instead of answering a server, so the test sees whether the
     * page answered and with what; user stays null until proceed is called.
     */
    private static final class Handler extends HttpAuthHandler {
        String user;
        String password;

        @Override
        public void proceed(String username, String password) {
            this.user = username;
            this.password = password;
        }
    }

    @Test
    public void opensTheGatewayAndAnswersItsLoginWithTheForm() throws Exception {
        assertTrue(StandIns.await(() -> ("http://" + StandIns.GATEWAY).equals(shadowOf(web).getLastLoadedUrl())));
        WebViewClient client = shadowOf(web).getWebViewClient();

        Handler handler = new Handler();
        client.onReceivedHttpAuthRequest(web, handler, StandIns.GATEWAY, "router");
        // An auth request shows the inline credentials form with its title and cancel button
        // hidden.
        assertEquals(View.VISIBLE, page.findViewById(R.id.credentialsContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tvDialogTitle).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btnCancel).getVisibility());
        ((EditText) page.findViewById(R.id.etUsernameInput)).setText("admin");
        // With the password still empty, OK must not call proceed.
        page.findViewById(R.id.btnOk).performClick();
        assertNull(handler.user);
        ((EditText) page.findViewById(R.id.etPasswordInput)).setText("s3cret");
        page.findViewById(R.id.btnOk).performClick();
        assertEquals("admin", handler.user);
        assertEquals("s3cret", handler.password);
        assertEquals(View.GONE, page.findViewById(R.id.credentialsContainer).getVisibility());

        // A load error for the gateway URL shows the lost-router form, and the address typed there
        // is loaded as entered.
        client.onReceivedError(web, -2, "unreachable", "http://" + StandIns.GATEWAY);
        assertEquals(View.VISIBLE, page.findViewById(R.id.lostRouterContainer).getVisibility());
        ((EditText) page.findViewById(R.id.etRouterAddressInput)).setText("http://127.0.0.1:8080/");
        page.findViewById(R.id.btnGo).performClick();
        assertEquals("http://127.0.0.1:8080/", shadowOf(web).getLastLoadedUrl());
        client.onPageStarted(web, "http://127.0.0.1:8080/", null);
        // The form hides only after onPageStarted reports the new load.
        assertEquals(View.GONE, page.findViewById(R.id.lostRouterContainer).getVisibility());

        // Back steps through the page history before it leaves.
        shadowOf(web).setCanGoBack(true);
        // With canGoBack true, back must call goBack once and leave the activity open.
        activity.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backFromTheBackgroundThePageStillFollowsTheGateway() throws Exception {
        // Built here, not through StandIns.launch, so the test can drive pause, stop, restart,
        // start and resume before posting the event.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.pause().stop().restart().start().resume();
        EventBus.getDefault().post(new GatewayReadyEvent("127.0.0.9"));
        WebView shown = ((RouterFragment) StandIns.page(controller.get(), 3)).getView().findViewById(R.id.wvRouterPage);
        assertEquals("http://127.0.0.9", shadowOf(shown).getLastLoadedUrl());
        // Ends the activity this test built itself.
        controller.pause().stop().destroy();
    }
}
