package com.syrovio.networkchecker.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.presentation.main.agreements.AgreementsFragment;
import com.syrovio.networkchecker.presentation.main.webview.WebViewActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * No returning-user set-up is used here, so MainActivity starts as on a first launch.
 */
@RunWith(RobolectricTestRunner.class)
public class AgreementsTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        StandIns.wifiOnLoopback(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandIns.close();
    }

    @Test
    public void firstStartShowsAgreementsAndAgreeIsRemembered() throws Exception {
        // Built directly so that this first activity can be destroyed before the second start.
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = first.get();
        String tag = AgreementsFragment.class.getSimpleName();
        // The container that holds the agreements fragment is visible while they are pending.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragmentContainer).getVisibility());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(tag));

        // The terms link starts WebViewActivity; the test then launches that intent to see which
        // asset it loads.
        activity.findViewById(R.id.tvTerms).performClick();
        Intent terms = shadowOf(activity).getNextStartedActivity();
        WebViewActivity page = StandIns.launch(WebViewActivity.class, terms);
        assertEquals("file:///android_asset/terms-of-use.html", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        activity.findViewById(R.id.tvPrivacyPolicy).performClick();
        // The privacy link is checked only through the path extra of its intent, without launching
        // the page.
        assertEquals("file:///android_asset/privacy-policy.html", shadowOf(activity).getNextStartedActivity().getStringExtra("path"));

        activity.findViewById(R.id.btnAgree).performClick();
        // The fragment is removed through the looper, so the test waits until the tag finds
        // nothing.
        StandIns.await(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) == null);
        assertEquals(View.GONE, activity.findViewById(R.id.fragmentContainer).getVisibility());
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(tag));
        // The first activity is ended before the second launch, so the second can only learn of
        // the agreement from what was saved.
        first.pause().stop().destroy();

        MainActivity next = StandIns.launch(MainActivity.class);
        assertEquals(View.GONE, next.findViewById(R.id.fragmentContainer).getVisibility());
        assertNull(next.getSupportFragmentManager().findFragmentByTag(tag));
    }
}
