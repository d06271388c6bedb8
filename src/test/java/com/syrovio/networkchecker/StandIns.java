package com.syrovio.networkchecker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.SignalStrength;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.networkchecker.data.internal.AppPreferences;
import com.syrovio.networkchecker.presentation.main.MainActivity;
import com.syrovio.networkchecker.standins.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in servers of stubs/servers on 127.0.0.1, points the app's hosts at them
 * through the http.proxyHost setting, and puts the device on a Wi-Fi network in 127.0.0.0/8.
 */
@SuppressWarnings("unchecked")
public final class StandIns {
    public static final String GATEWAY = "127.0.0.1";
    public static final String LOCAL_IP = "127.0.0.2";

    private StandIns() {
    }

    /**
     * Robolectric loads this class again for each sandbox, so the server is looked for in the JVM's
     * properties before one is started.
     */
    public static synchronized void start() throws IOException {
        if (System.getProperty("netcheck.standins") == null) {
            StandInServer.start();
            System.setProperty("netcheck.standins", "started");
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(StandInServer.PORT));
    }

    /**
     * The app's hosts point at a closed loopback port: a request on a new connection fails here,
     * locally (OkHttp keeps using a connection it already holds).
     */
    public static void hostsUnreachable() {
        System.setProperty("http.proxyPort", "9");
    }

    /** The stand-ins, Wi-Fi on loopback, and the agreements accepted: a returning user. */
    public static void returningUserOnLoopback(Context context) throws IOException {
        start();
        wifiOnLoopback(context);
        agreed(context);
    }

    /** Name and value of each row that an IpInfoAdapter list shows. */
    public static List<String> rows(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.tvFirstValue)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvSecondValue)).getText());
        }
        return rows;
    }

    /** Every text that the view and the views inside it show, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** A GSM cell's signal at the given RSSI in dBm. */
    public static SignalStrength gsmSignal(int rssi) {
        return SignalStrengthBuilder.newBuilder().setCellSignalStrengths(Collections.singletonList(
                CellSignalStrengthGsmBuilder.newBuilder().setRssi(rssi).build())).build();
    }

    /** The test LAN that build/test.sh gives the namespace the tests run in. */
    public static final String LAN_GATEWAY = "10.99.0.1";
    public static final String LAN_IP = "10.99.0.2";

    /** Wi-Fi on, connected, with its address, DNS and gateway on the loopback range. */
    public static void wifiOnLoopback(Context context) throws IOException {
        wifiOn(context, LOCAL_IP, GATEWAY);
    }

    /**
     * Wi-Fi on the test LAN of build/test.sh; fails at once outside its namespace, where the
     * addresses of that LAN are not this machine's own.
     */
    public static void wifiOnTestLan(Context context) throws IOException {
        if (NetworkInterface.getByInetAddress(InetAddress.getByName(LAN_IP)) == null) {
            throw new AssertionError("the test LAN is missing: run the tests through build/test.sh");
        }
        wifiOn(context, LAN_IP, LAN_GATEWAY);
    }

    private static void wifiOn(Context context, String localIp, String gateway) throws IOException {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.gateway = toInt(gateway);
        dhcpInfo.dns1 = toInt("127.0.0.53");
        dhcpInfo.ipAddress = toInt(localIp);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        shadowOf(wifiInfo).setInetAddress(InetAddress.getByName(localIp));
        shadowOf(wifiInfo).setSSID("stand-in");
        shadowOf(wifiInfo).setRssi(-50);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    private static final List<ActivityController<?>> launched = new ArrayList<>();

    /** Starts the activity as its user would; close() ends it again. */
    public static <A extends Activity> A launch(Class<A> activityClass) {
        return launch(activityClass, null);
    }

    public static <A extends Activity> A launch(Class<A> activityClass, Intent intent) {
        ActivityController<A> controller = Robolectric.buildActivity(activityClass, intent).setup();
        launched.add(controller);
        return controller.get();
    }

    /**
     * Ends what launch() started, so that its presenters leave the event bus, which outlives a test.
     */
    public static void close() {
        for (ActivityController<?> controller : launched) {
            controller.pause().stop().destroy();
        }
        launched.clear();
    }

    /** The agreements were accepted on an earlier start, so MainActivity shows its pages. */
    public static void agreed(Context context) {
        new AppPreferences(PreferenceManager.getDefaultSharedPreferences(context)).setAgreementsAccepted();
    }

    /** The page fragment that MainActivity's pager shows at the position. */
    public static <T> T page(MainActivity activity, int position) {
        return (T) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vpContainer + ":" + position);
    }

    /**
     * Runs the main looper, its clock keeping pace with the real one, until the condition holds or
     * ten seconds have passed.
     */
    public static boolean await(BooleanSupplier condition) throws InterruptedException {
        return await(condition, 10_000);
    }

    public static boolean await(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** DhcpInfo and WifiInfo keep addresses as little-endian ints. */
    private static int toInt(String ip) throws IOException {
        byte[] b = InetAddress.getByName(ip).getAddress();
        return (b[0] & 0xff) | (b[1] & 0xff) << 8 | (b[2] & 0xff) << 16 | (b[3] & 0xff) << 24;
    }
}
