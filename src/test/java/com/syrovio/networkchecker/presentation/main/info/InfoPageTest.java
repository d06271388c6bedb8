/*
 * Robolectric tests of the info tab, page 0 of MainActivity. They check the shown addresses, the
 * rows built from a lookup, the events the page posts on EventBus and the thirty-second limit on
 * refresh. setUp registers the test instance on the default EventBus, and the three subscriber
 * methods record every event they receive into lists that the tests read. tearDown unregisters it,
 * so no stale subscriber stays on the bus for a later test.
 */
package com.syrovio.networkchecker.presentation.main.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.wifi.WifiManager;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.View;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.databinding.FragmentInfoBinding;
import com.syrovio.networkchecker.domain.models.events.GatewayReadyEvent;
import com.syrovio.networkchecker.domain.models.events.LocationReadyEvent;
import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent;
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
import org.robolectric.shadows.ShadowWifiInfo;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class InfoPageTest {
    private final List<GatewayReadyEvent> gateways = new ArrayList<>();
    private final List<LocationReadyEvent> locations = new ArrayList<>();
    private final List<PeersReadyEvents> peers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandIns.returningUserOnLoopback(RuntimeEnvironment.getApplication());
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        StandIns.close();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onGateway(GatewayReadyEvent event) {
        gateways.add(event);
    }

    @Subscribe
    public void onLocation(LocationReadyEvent event) {
        locations.add(event);
    }

    @Subscribe
    public void onPeers(PeersReadyEvents event) {
        peers.add(event);
    }

    @Test
    public void showsTheNetworkFromTheStandInAndTheDevice() throws Exception {
        MainActivity activity = StandIns.launch(MainActivity.class);
        InfoTabFragment page = StandIns.page(activity, 0);
        FragmentInfoBinding binding = DataBindingUtil.getBinding(page.getView());
        // The first field fills in asynchronously, so the test waits for it before reading the
        // rest.
        assertTrue(StandIns.await(() -> "127.0.0.1".equals(binding.tvInfoOne.getText().toString())));

        assertEquals(StandIns.LOCAL_IP, binding.tvInfoTwo.getText().toString());
        assertTrue(StandIns.await(() -> binding.rvIpInfoList.getChildCount() > 0));
        List<String> rows = StandIns.rows(binding.rvIpInfoList);
        assertTrue(rows.toString(), rows.contains("Gateway " + StandIns.GATEWAY));
        assertTrue(rows.toString(), rows.contains("Country Ukraine"));
        assertTrue(rows.toString(), rows.contains("City Kyiv"));
        // Comparing against new instances needs the event classes to define equals; only the first
        // event received is checked.
        assertEquals(new GatewayReadyEvent(StandIns.GATEWAY), gateways.get(0));
        assertEquals(new LocationReadyEvent("Ukraine", "Kyiv", 50.4501, 30.5234), locations.get(0));

        // The peers page answers the gateway with its count; a later count replaces it, none is ignored.
        assertTrue(StandIns.await(() -> !peers.isEmpty()));
        // After 3 and then 0 are posted, the page must still show 3 with the peers container
        // visible.
        EventBus.getDefault().post(new PeersReadyEvents(3));
        EventBus.getDefault().post(new PeersReadyEvents(0));
        StandIns.await(() -> true);
        assertEquals(View.VISIBLE, binding.llPeersCont.getVisibility());
        assertEquals("3", binding.tvPeersCount.getText().toString());
    }

    @Test
    public void aFailedFetchStopsTheSpinnerAndShowsNoRows() throws Exception {
        // Set before launch, so the first fetch fails; the refresh button turning enabled again
        // marks the end of that attempt.
        StandIns.hostsUnreachable();
        MainActivity activity = StandIns.launch(MainActivity.class);
        View refresh = activity.findViewById(R.id.ivMainRefresh);
        assertTrue(StandIns.await(refresh::isEnabled));

        FragmentInfoBinding binding = DataBindingUtil.getBinding(((InfoTabFragment) StandIns.page(activity, 0)).getView());
        assertEquals("-", binding.tvInfoOne.getText().toString());
        // A failed fetch leaves the "-" placeholder, no rows and no gateway event.
        assertEquals(0, binding.rvIpInfoList.getChildCount());
        assertTrue(gateways.isEmpty());
    }

    @Test
    public void wifiOnButUnconnectedShowsTheMobileNetworkOfANewerType() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // An empty WifiInfo leaves Wi-Fi without a connection, and the mobile type is set to
        // NETWORK_TYPE_NR; the test only requires some shown text to read Unknown.
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(ShadowWifiInfo.newInstance());
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        MainActivity activity = StandIns.launch(MainActivity.class);
        FragmentInfoBinding binding = DataBindingUtil.getBinding(((InfoTabFragment) StandIns.page(activity, 0)).getView());
        assertTrue(StandIns.await(() -> "127.0.0.1".equals(binding.tvInfoOne.getText().toString())));

        // A GSM signal arrives, and the network comes back: the page fetches again.
        SignalStrength gsm = StandIns.gsmSignal(-85);
        shadowOf(telephony).setSignalStrength(gsm);
        // The signal is set before the event, so the fetch it triggers reads it; the expected text
        // is getGsmSignalStrength in asu, not the number passed to gsmSignal.
        EventBus.getDefault().post(new NetworkActivityEvent(true, true));
        String signal = gsm.getGsmSignalStrength() + " asu";
        assertTrue(StandIns.await(() -> StandIns.texts(binding.getRoot()).contains(signal)));
        // Only requires the second field to differ from the all-zero address.
        assertNotEquals("0.0.0.0", binding.tvInfoTwo.getText().toString());
        List<String> shown = StandIns.texts(binding.getRoot());
        assertTrue(shown.toString(), shown.contains("Unknown"));
    }


    @Test
    public void refreshFetchesAgainOnlyAfterThirtySeconds() throws Exception {
        MainActivity activity = StandIns.launch(MainActivity.class);
        // A single gateway event marks the launch fetch as done before refresh is tried.
        assertTrue(StandIns.await(() -> gateways.size() == 1));
        View refresh = activity.findViewById(R.id.ivMainRefresh);

        refresh.performClick();
        // A fixed 500 ms wait, since the condition is never true; no second fetch may happen
        // within thirty seconds of the first.
        StandIns.await(() -> false, 500);
        assertEquals(1, gateways.size());
        assertTrue(refresh.isEnabled());

        InfoTabFragment page = StandIns.page(activity, 0);
        // Moves the presenter's private lastFetchTime 30,000 ms back through reflection: a fetch
        // made at T now looks made at T−30000, so the next click may fetch and post a second
        // gateway event.
        Field lastFetch = NetworkPresenter.class.getDeclaredField("lastFetchTime");
        lastFetch.setAccessible(true);
        lastFetch.setLong(page.presenter, System.currentTimeMillis() - 30_000);
        refresh.performClick();
        assertTrue(StandIns.await(() -> gateways.size() == 2));
    }

}
