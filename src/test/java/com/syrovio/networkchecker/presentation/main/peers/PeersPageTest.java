/*
 * Robolectric tests of the peers tab, page 1. One test lists three LAN neighbours, named by vendor
 * unless a saved name exists, then edits a name and an icon through dialogs and checks that a
 * rescan keeps them. The other turns Wi-Fi off and expects a button to Wi-Fi settings and no scan.
 * setUp registers the test on EventBus, and onPeers counts each PeersReadyEvents so a test can
 * tell that a scan finished.
 */
package com.syrovio.networkchecker.presentation.main.peers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.application.App;
import com.syrovio.networkchecker.data.internal.models.PeerModel;
import com.syrovio.networkchecker.domain.models.events.GatewayReadyEvent;
import com.syrovio.networkchecker.domain.models.events.PeersReadyEvents;
import com.syrovio.networkchecker.presentation.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

/** Runs on the test LAN of build/test.sh, whose ARP table holds three static neighbours. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class PeersPageTest {
    /**
     * The MAC text of the three expected rows; rows() keys each row by its tvPeerMac text, so rows
     * are looked up by these.
     */
    private static final String PI = "b8:27:eb:12:34:56";
    private static final String MAC = "00:03:93:0a:0b:0c";
    private static final String SAVED = "00:50:56:01:02:03";

    /**
     * Starts at 0 in each test, since JUnit makes a new instance per test method.
     */
    private int scans;
    private App app;

    @Before
    public void setUp() throws Exception {
        app = (App) RuntimeEnvironment.getApplication();
        StandIns.start();
        StandIns.agreed(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        StandIns.close();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPeers(PeersReadyEvents event) {
        scans++;
    }

    @Test
    public void listsTheLanPeersByVendorOrSavedNameAndKeepsEdits() throws Exception {
        StandIns.wifiOnTestLan(app);
        // The thread is joined before launch, so the saved name and icon index 5 are in the store
        // when the first scan runs.
        Thread save = new Thread(() -> app.getAppComponent().networkStore().store(new PeerModel(SAVED, "NAS box", "10.99.0.12", 5)));
        save.start();
        save.join();
        MainActivity activity = StandIns.launch(MainActivity.class);
        activity.onClick(activity.findViewById(R.id.btnBottomPeers));
        RecyclerView list = ((PeersFragment) StandIns.page(activity, 1)).getView().findViewById(R.id.rvPeersList);
        // A scan counts as done only once an event has arrived and the list has attached rows.
        assertTrue(StandIns.await(() -> scans > 0 && list.getChildCount() > 0));

        Map<String, View> rows = rows(list);
        // The key set is the failure message, so a wrong count shows which MACs appeared.
        assertEquals(rows.keySet().toString(), 3, rows.size());
        assertEquals("Raspberry Pi Foundation", name(rows.get(PI)));
        assertEquals("10.99.0.10", ((TextView) rows.get(PI).findViewById(R.id.tvPeerIp)).getText().toString());
        // The two unsaved peers show icons 0 and 2 as asserted; the saved peer shows its stored
        // index 5 as ic_peer_5.
        assertEquals(R.drawable.ic_peer_0, icon(rows.get(PI)));
        assertEquals("Apple, Inc.", name(rows.get(MAC)));
        assertEquals(R.drawable.ic_peer_2, icon(rows.get(MAC)));
        assertEquals("NAS box", name(rows.get(SAVED)));
        assertEquals(R.drawable.ic_peer_5, icon(rows.get(SAVED)));

        rows.get(PI).findViewById(R.id.btnEditPeer).performClick();
        // Edit opens a chooser, and btnSetName shows a new dialog, so the latest dialog is fetched
        // again.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSetName).performClick();
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.etDialogInput)).setText("Pi");
        nameDialog.findViewById(R.id.btnOk).performClick();
        StandIns.await(() -> true);
        // The row map is rebuilt after each edit, since the list may bind new row views.
        assertEquals("Pi", name(rows(list).get(PI)));

        rows(list).get(PI).findViewById(R.id.btnEditPeer).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSetIcon).performClick();
        Dialog iconDialog = ShadowDialog.getLatestDialog();
        RecyclerView icons = iconDialog.findViewById(R.id.rvPeerIcons);
        // Waits for at least eight icons, so position 7 exists; choosing it must give ic_peer_7.
        StandIns.await(() -> icons.getChildCount() > 7);
        icons.getChildAt(7).findViewById(R.id.ivPeerIcon).performClick();
        iconDialog.findViewById(R.id.btnOk).performClick();
        StandIns.await(() -> true);
        assertEquals(R.drawable.ic_peer_7, icon(rows(list).get(PI)));

        // A new scan names the peer from the saved copy again.
        Thread.sleep(300);
        // The count is taken before posting, so the wait below passes only on a scan started after
        // this point.
        int before = scans;
        // A GatewayReadyEvent for the LAN gateway starts the rescan.
        EventBus.getDefault().post(new GatewayReadyEvent(StandIns.LAN_GATEWAY));
        assertTrue(StandIns.await(() -> scans > before));
        StandIns.await(() -> true);
        assertEquals("Pi", name(rows(list).get(PI)));
        assertEquals(R.drawable.ic_peer_7, icon(rows(list).get(PI)));
    }

    @Test
    public void withWifiOffThePageAsksForWifi() throws Exception {
        StandIns.wifiOnLoopback(app);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        MainActivity activity = StandIns.launch(MainActivity.class);
        View page = ((PeersFragment) StandIns.page(activity, 1)).getView();
        StandIns.await(() -> true);

        View button = page.findViewById(R.id.btnGoToWifi);
        assertNotNull(button);
        assertTrue(button.isShown());
        button.performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, settings.getAction());
        assertFalse(scans > 0);
    }

    /**
     * Maps MAC text to row view over the children attached now; if two rows had the same MAC, only
     * the later one would stay.
     */
    private static Map<String, View> rows(RecyclerView list) {
        Map<String, View> rows = new HashMap<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.put(((TextView) row.findViewById(R.id.tvPeerMac)).getText().toString(), row);
        }
        return rows;
    }

    private static String name(View row) {
        return ((TextView) row.findViewById(R.id.tvPeerName)).getText().toString();
    }

    private static int icon(View row) {
        // Compares icons by the resource id the drawable was created from, read through its
        // shadow, so tests can match R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(R.id.ivPeerIcon)).getDrawable()).getCreatedFromResId();
    }
}
