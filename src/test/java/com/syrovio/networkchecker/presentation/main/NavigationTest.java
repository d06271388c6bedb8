/*
 * Checks MainActivity's navigation for a returning user. The bottom buttons, the drawer items and
 * pager swipes select pages and keep the bottom selection in step. Back closes an open drawer, and
 * a notification action opens the FTP page. A no-network stub follows connectivity broadcasts, and
 * the drawer links to the store and hides the theme selector. The pager and the bottom bar share
 * the current page; the drawer closes after an item is chosen.
 */
package com.syrovio.networkchecker.presentation.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class NavigationTest {
    private MainActivity activity;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        StandIns.returningUserOnLoopback(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        StandIns.close();
    }

    private void launch() {
        activity = StandIns.launch(MainActivity.class);
        pager = activity.findViewById(R.id.vpContainer);
    }

    /**
     * Calls the activity's onClick directly with the view, not performClick, so the activity's own
     * handler runs.
     */
    private void click(int id) {
        activity.onClick(activity.findViewById(id));
    }

    @Test
    public void bottomButtonsDrawerItemsAndSwipesSelectThePages() throws Exception {
        launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawerLayout);
        assertTrue(activity.findViewById(R.id.btnBottomInfo).isSelected());

        click(R.id.btnBottomPeers);
        // Peers is page 1 and Router page 3 (checked below), counting from 0.
        assertEquals(1, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.btnBottomPeers).isSelected());
        assertFalse(activity.findViewById(R.id.btnBottomInfo).isSelected());

        // Passing false opens the drawer at once, without animation.
        drawer.openDrawer(GravityCompat.START, false);
        click(R.id.tvRouter);
        assertEquals(3, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.btnBottomRouter).isSelected());
        // Choosing a drawer item starts closing the drawer; settled plays it out.
        assertFalse(settled(drawer));

        click(R.id.tvAboutApp);
        // About App is page 6 and has no bottom button, so Router stays selected.
        assertEquals(6, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.btnBottomRouter).isSelected());

        // A change made on the pager alone still moves the bottom selection.
        pager.setCurrentItem(2);
        assertTrue(activity.findViewById(R.id.btnBottomSpeedTest).isSelected());
        assertFalse(activity.findViewById(R.id.btnBottomRouter).isSelected());

        drawer.openDrawer(GravityCompat.START, false);
        // Back with the drawer open only closes it; the activity does not finish.
        activity.onBackPressed();
        assertFalse(settled(drawer));
        assertFalse(activity.isFinishing());
    }

    /** Plays the frames that move the drawer (Robolectric draws none); whether it is open then. */
    private static boolean settled(DrawerLayout drawer) throws InterruptedException {
        // At most 100 steps, each one computeScroll and about 16 ms of looper time, so a drawer
        // that never closes cannot hang the test.
        for (int i = 0; i < 100 && drawer.isDrawerOpen(GravityCompat.START); i++) {
            drawer.computeScroll();
            StandIns.await(() -> true, 16);
        }
        return drawer.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void theFtpNotificationOpensTheFtpPage() {
        // MainActivity reads this action from its start intent and opens page 4.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).setAction("com.syrovio.networkcheckerftp.action");
        activity = StandIns.launch(MainActivity.class, intent);
        assertEquals(4, ((ViewPager) activity.findViewById(R.id.vpContainer)).getCurrentItem());
        assertTrue(activity.findViewById(R.id.btnBottomFtpServer).isSelected());
    }

    @Test
    public void theNoNetworkStubFollowsConnectivityBroadcasts() throws Exception {
        launch();
        View stub = activity.findViewById(R.id.clNoNetworkStub);
        assertEquals(View.GONE, stub.getVisibility());
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // With no active network, the broadcast makes MainActivity show the stub.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        StandIns.await(() -> stub.getVisibility() == View.VISIBLE, 2000);
        assertEquals(View.VISIBLE, stub.getVisibility());

        // Puts back a connected Wi-Fi network, so the next broadcast hides the stub again.
        StandIns.wifiOnLoopback(activity);
        activity.sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        StandIns.await(() -> stub.getVisibility() == View.GONE, 2000);
        assertEquals(View.GONE, stub.getVisibility());
    }

    @Test
    public void drawerOpensTheStorePagesAndHidesThemesOnTheFreePlan() {
        launch();
        // Both the label and the icon of the theme selector are hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tvThemeSelector).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ivThemeSelector).getVisibility());

        click(R.id.tvRateApp);
        // Each link opens a market details page for its own package id.
        assertEquals(Uri.parse("market://details?id=com.syrovio.networkchecker"), shadowOf(activity).getNextStartedActivity().getData());
        click(R.id.ivUpgradeApp);
        assertEquals(Uri.parse("market://details?id=com.syrovio.networkchecker.premium"), shadowOf(activity).getNextStartedActivity().getData());
    }
}
