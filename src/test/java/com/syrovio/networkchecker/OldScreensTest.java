package com.syrovio.networkchecker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.widget.EditText;

import com.pddstudio.networkutils.NetworkUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** The older version's four screens, each started by an explicit intent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class OldScreensTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIns.start();
        // Both keep the first context they are given for the life of the process, which here is
        // the whole test run.
        for (Class<?> singleton : new Class<?>[]{Utility.class, NetworkUtils.class}) {
            // The field is static, so set(null, null) takes no receiver and empties it; the next
            // getInstance then wraps this sandbox's application.
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @After
    public void tearDown() {
        // Activities built directly with Robolectric.buildActivity are not in StandIns' list; the
        // tests that build them destroy them themselves.
        StandIns.close();
    }

    @Test
    public void mainScreenShowsTheNetworkItsRowsAndOpensTheOtherScreens() throws Exception {
        StandIns.wifiOnLoopback(app);
        MainActivity activity = StandIns.launch(MainActivity.class);
        View root = activity.findViewById(R.id.container).getRootView();
        // await runs the main looper in 20 ms steps for up to ten seconds, so this waits until the
        // gateway address appears somewhere in the window.
        assertTrue(StandIns.await(() -> StandIns.texts(root).contains("127.0.0.1")));
        assertTrue(StandIns.texts(root).contains(StandIns.LOCAL_IP));

        activity.onClick(activity.findViewById(R.id.info_button));
        RecyclerView rows = activity.findViewById(R.id.ipinfo_recycler);
        // The recycler may not be in the layout before the click takes effect, so rows can be
        // null; the condition looks the view up again on each step.
        assertTrue(StandIns.await(() -> rows != null && rows.getChildCount() > 0 || activity.findViewById(R.id.ipinfo_recycler) != null
                && ((RecyclerView) activity.findViewById(R.id.ipinfo_recycler)).getChildCount() > 0));
        List<String> shown = StandIns.texts(activity.findViewById(R.id.ipinfo_recycler));
        assertTrue(shown.toString(), shown.contains("Country") && shown.contains("Ukraine"));
        assertTrue(shown.toString(), shown.contains("Default Gateway") && shown.contains(StandIns.GATEWAY));

        activity.onClick(activity.findViewById(R.id.back_button));
        // A condition that is already true still lets the looper run once for 20 ms, which lets
        // the back click settle before the next click.
        StandIns.await(() -> true);
        activity.onClick(activity.findViewById(R.id.iptracker_button));
        // getNextStartedActivity removes the intent it returns, so each assertion sees only the
        // intent that the click just before it started.
        assertEquals(IpTrackerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.onClick(activity.findViewById(R.id.router_button));
        assertEquals(RouterActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        // With Wi-Fi switched off, the peers button shows a toast instead of opening the screen.
        activity.onClick(activity.findViewById(R.id.peers_button));
        assertEquals("Check Wi-Fi connection", ShadowToast.getTextOfLatestToast());
        // Nothing is queued, because the intents of the two earlier clicks were already taken.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void ipTrackerShowsFiveRowsAndTheMapOrShakesOnABadAddress() throws Exception {
        StandIns.wifiOnLoopback(app);
        IpTrackerActivity activity = StandIns.launch(IpTrackerActivity.class);
        EditText input = activity.findViewById(R.id.ip_input);

        // Three parts only, so the address is rejected before any look-up is made.
        input.setText("1.1.1");
        activity.onClick(activity.findViewById(R.id.search_button));
        // getCreatedFromResId tells which drawable the field's background was loaded from, here
        // the red-bordered one.
        assertEquals(R.drawable.edit_text_wrong_border, shadowOf(input.getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, activity.findViewById(R.id.ip_info_layout).getVisibility());

        input.setText("1.1.1.1");
        activity.onClick(activity.findViewById(R.id.search_button));
        RecyclerView rows = activity.findViewById(R.id.iptracker_recycler);
        // A good address fills exactly five rows once the answer arrives.
        assertTrue(StandIns.await(() -> rows.getChildCount() == 5));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ip_info_layout).getVisibility());
        List<String> shown = StandIns.texts(rows);
        assertTrue(shown.toString(), shown.contains("City") && shown.contains("Sydney"));
        assertTrue(shown.toString(), shown.contains("Host name") && shown.contains("AS13335 Cloudflare, Inc."));

        activity.onClick(activity.findViewById(R.id.map_button));
        Intent map = shadowOf(activity).getNextStartedActivity();
        // The map intent's data ends with the latitude and longitude that the look-up returned,
        // joined by a comma.
        assertTrue(map.getDataString(), map.getDataString().endsWith("-33.8688,151.2093"));

        // A failed look-up takes the earlier rows away.
        input.setText("10.0.0.1");
        activity.onClick(activity.findViewById(R.id.search_button));
        assertTrue(StandIns.await(() -> rows.getChildCount() == 0));
        assertEquals(R.drawable.edit_text_wrong_border, shadowOf(input.getBackground()).getCreatedFromResId());

        // Leaving during a look-up closes its dialog, and its answer reaches no view.
        input.setText("8.8.8.8");
        activity.onClick(activity.findViewById(R.id.search_button));
        // The latest dialog is the progress dialog that the look-up shows while it runs.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Destroying the activity in the middle of the look-up must dismiss the dialog.
        StandIns.close();
        assertFalse(progress.isShowing());
        // A full second of looper time gives any late answer the chance to arrive; the rows stay
        // empty from the failed look-up before.
        StandIns.await(() -> false, 1000);
        assertEquals(0, rows.getChildCount());
    }

    @Test
    public void mainScreenKeepsItsInfoRowsWhenRecreated() throws Exception {
        StandIns.wifiOnLoopback(app);
        // The controller is kept rather than going through StandIns.launch, because recreate()
        // needs it; the test therefore destroys the activity itself at the end.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().onClick(controller.get().findViewById(R.id.info_button));
        StandIns.await(() -> true);

        // recreate() returns the same controller holding a new activity, built from the saved
        // state of the old one.
        MainActivity recreated = controller.recreate().get();
        // The recycler has to be found on the recreated activity; the old one's views are gone.
        assertTrue(StandIns.await(() -> recreated.findViewById(R.id.ipinfo_recycler) != null
                && ((RecyclerView) recreated.findViewById(R.id.ipinfo_recycler)).getChildCount() > 0));
        controller.pause().stop().destroy();
    }

    @Test
    public void mainScreenOnANewerMobileNetworkShowsItsTypeAndAsuSignal() throws Exception {
        StandIns.wifiOnLoopback(app);
        ((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        // The main screen has no name for this network type, so it shows Unknown (checked below).
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        MainActivity activity = StandIns.launch(MainActivity.class);
        // The builder makes a GSM cell signal at an RSSI of -85 dBm; the shadow then reports it to
        // the app.
        SignalStrength gsm = StandIns.gsmSignal(-85);
        shadowOf(telephony).setSignalStrength(gsm);
        View root = activity.findViewById(R.id.container).getRootView();
        assertTrue(StandIns.await(() -> StandIns.texts(root).contains("127.0.0.1")));

        assertTrue(StandIns.texts(root).toString(), StandIns.texts(root).contains("Unknown"));

        activity.onClick(activity.findViewById(R.id.info_button));
        activity.findViewById(R.id.refresh_button).performClick();
        // The expected text is taken from the SignalStrength object itself, so it matches however
        // the platform turns the RSSI into asu.
        String signal = gsm.getGsmSignalStrength() + " asu";
        assertTrue(StandIns.await(() -> StandIns.texts(root).contains(signal)));
    }

    @Test
    public void peersScreenListsTheLanAndRenamesAPeer() throws Exception {
        StandIns.wifiOnTestLan(app);
        PeersActivity activity = StandIns.launch(PeersActivity.class);
        RecyclerView list = activity.findViewById(R.id.peers_recycler);
        // A scan of the real LAN takes longer, so the limit is twenty seconds; three neighbours
        // answer.
        assertTrue(StandIns.await(() -> list.getChildCount() == 3, 20_000));
        List<String> shown = StandIns.texts(list);
        assertTrue(shown.toString(), shown.contains("Raspberry Pi Foundation") && shown.contains("Mac: b8:27:eb:12:34:56"));
        assertTrue(shown.toString(), shown.contains("Apple, Inc.") && shown.contains("Ip: 10.99.0.11"));

        // Each row puts three texts into the list, so the row's index is the name's index divided
        // by three.
        View row = list.getChildAt(shown.indexOf("Raspberry Pi Foundation") / 3);
        row.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> true);
        // After the first dialog is confirmed, the latest dialog is the one that asks for a name.
        AlertDialog name = (AlertDialog) ShadowDialog.getLatestDialog();
        // The EditText is found by walking the dialog's view tree, because no id is used for it.
        EditText field = find(name.getWindow().getDecorView());
        field.setText("Pi");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StandIns.await(() -> true);
        assertTrue(StandIns.texts(list).toString(), StandIns.texts(list).contains("Pi"));
        // The new name is saved in the app's preference file, keyed by the peer's MAC address.
        assertEquals("Pi", app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getString("b8:27:eb:12:34:56", null));
    }

    @Test
    public void routerScreenOpensTheSubnetsFirstHostAndLogsInAsAdmin() throws Exception {
        StandIns.wifiOnLoopback(app);
        MainActivity main = StandIns.launch(MainActivity.class);
        main.onClick(main.findViewById(R.id.router_button));
        // The router screen is started with the intent that the main screen's router button
        // produced.
        RouterActivity activity = StandIns.launch(RouterActivity.class, shadowOf(main).getNextStartedActivity());
        WebView web = activity.findViewById(R.id.router_web_view);
        // The page loaded is the root of the gateway address, 127.0.0.1.
        assertEquals("http://127.0.0.1/", shadowOf(web).getLastLoadedUrl());

        // The anonymous handler cannot assign to local variables, so it writes into this array.
        String[] proceeded = new String[2];
        // The WebViewClient's auth callback is called directly. The handler subclass only records
        // what proceed receives.
        shadowOf(web).getWebViewClient().onReceivedHttpAuthRequest(web, new HttpAuthHandler() {
            @Override
            public void proceed(String username, String password) {
                proceeded[0] = username;
                proceeded[1] = password;
            }
        }, "127.0.0.1", "router");
        assertEquals("admin", proceeded[0]);
        assertEquals("admin", proceeded[1]);
    }

    /**
     * Searches depth-first and returns the first EditText in layout order, or null when the tree
     * holds none.
     */
    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
