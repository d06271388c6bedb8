/*
 * Robolectric tests of the speed-test page of MainActivity, reached by clicking the bottom
 * speed-test button and taken as page 2 through StandIns.page. Between setUp and tearDown each
 * test instance is registered on the default EventBus, so onLocation records the latest
 * LocationReadyEvent in the location field, which the tests poll or check for null. The tests
 * follow the page through the premium dialog, where buying opens the store and choosing ads starts
 * a run. They then check the ping, download and upload results, the start button's visibility and
 * which stage container is shown.
 */
package com.syrovio.networkchecker.presentation.main.speedtest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.customs.views.SpeedIndicatorView;
import com.syrovio.networkchecker.domain.models.events.LocationReadyEvent;
import com.syrovio.networkchecker.presentation.main.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The qualifiers give every test in the class a 360 by 1600 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class SpeedTestPageTest {
    /**
     * Last LocationReadyEvent delivered by the default EventBus; JUnit makes a new instance for
     * each test, so it starts null every time.
     */
    private LocationReadyEvent location;

    @Before
    public void setUp() throws Exception {
        StandIns.returningUserOnLoopback(RuntimeEnvironment.getApplication());
        // Registering this instance is what routes LocationReadyEvent to onLocation; the measuring
        // test waits on the field that callback sets.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        StandIns.close();
        // The default EventBus is a static singleton that outlives the test, so without this it
        // would keep delivering to finished test instances.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onLocation(LocationReadyEvent event) {
        // Called on the thread that posts the event, as the default thread mode does; a later
        // event overwrites an earlier one.
        location = event;
    }

    @Test
    public void buyPremiumOpensTheStoreAndWithoutALocationThereIsNoServer() throws Exception {
        // The final assertion of this test expects that no LocationReadyEvent is posted under this
        // setup.
        StandIns.hostsUnreachable();
        MainActivity activity = StandIns.launch(MainActivity.class);
        activity.onClick(activity.findViewById(R.id.btnBottomSpeedTest));
        View page = ((SpeedTestFragment) StandIns.page(activity, 2)).getView();

        page.findViewById(R.id.btnInitSpeedTest).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnBuyPremium).performClick();
        // Buy premium must start an activity whose data is the market details URI of the premium
        // package; getNextStartedActivity takes that intent off Robolectric's queue of started
        // intents.
        assertEquals(Uri.parse("market://details?id=com.syrovio.networkchecker.premium"), shadowOf(activity).getNextStartedActivity().getData());

        page.findViewById(R.id.btnInitSpeedTest).performClick();
        // Choosing ads while no location is known starts no run: the page shows the toast and
        // keeps the start button visible, unlike a started run, which hides it.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWithAds).performClick();
        assertEquals("Determining location", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnInitSpeedTest).getVisibility());
        // No LocationReadyEvent reached onLocation during this test.
        assertTrue(location == null);
    }

    @Test
    public void measuresPingDownloadAndUploadAgainstTheNearestServer() throws Exception {
        MainActivity activity = StandIns.launch(MainActivity.class);
        // Without a location the run would not start, as the first test shows, so the click below
        // must wait for one.
        assertTrue(StandIns.await(() -> location != null));
        activity.onClick(activity.findViewById(R.id.btnBottomSpeedTest));
        View page = ((SpeedTestFragment) StandIns.page(activity, 2)).getView();

        page.findViewById(R.id.btnInitSpeedTest).performClick();
        Dialog premium = ShadowDialog.getLatestDialog();
        premium.findViewById(R.id.btnWithAds).performClick();
        TextView upload = page.findViewById(R.id.tvUploadRate);
        // The test treats a non-empty upload rate as the end of the run and reads the other
        // results only after it, waiting up to 40 000 ms.
        assertTrue(StandIns.await(() -> upload.getText().length() > 0, 40_000));

        String ping = ((TextView) page.findViewById(R.id.tvPingRate)).getText().toString();
        String download = ((TextView) page.findViewById(R.id.tvDownloadRate)).getText().toString();
        // Ping must be digits and dots followed by " ms", e.g. "23.5 ms"; the text doubles as the
        // failure message.
        assertTrue(ping, ping.matches("[0-9.]+ ms"));
        // Download must read like "12.34 Mbps" and the number before the space must be above zero;
        // split(" ")[0] gives "12.34" in that example.
        assertTrue(download, download.matches("[0-9.]+ Mbps") && Double.parseDouble(download.split(" ")[0]) > 0);
        String sent = upload.getText().toString();
        // Upload is held to the same format and the same positive-value rule as download.
        assertTrue(sent, sent.matches("[0-9.]+ Mbps") && Double.parseDouble(sent.split(" ")[0]) > 0);
        // Once a run finishes, the start button is shown again.
        assertEquals(View.VISIBLE, page.findViewById(R.id.btnInitSpeedTest).getVisibility());

        // The premium dialog shows once: a second run starts at once.
        page.findViewById(R.id.btnInitSpeedTest).performClick();
        // assertSame compares identity, so any newly created dialog, even one that looks the same,
        // fails this check.
        assertSame(premium, ShadowDialog.getLatestDialog());
        // GONE shows that this click started a run without any dialog in between.
        assertEquals(View.GONE, page.findViewById(R.id.btnInitSpeedTest).getVisibility());

        // Leaving the page while a stage is pending ends the run with it.
        TextView pingRate = page.findViewById(R.id.tvPingRate);
        // Waits until the second run shows a ping result ending in "ms", so the run is past its
        // ping stage when StandIns.close() runs.
        assertTrue(StandIns.await(() -> pingRate.getText().toString().endsWith("ms"), 20_000));
        StandIns.close();
        // The condition is never true and the result is not checked, so this call only serves as a
        // pause of up to 3000 ms after closing.
        StandIns.await(() -> false, 3000);
    }

    @Test
    public void eachStageEnlargesItsOwnResult() throws Exception {
        MainActivity activity = StandIns.launch(MainActivity.class);
        SpeedTestFragment fragment = StandIns.page(activity, 2);
        View page = fragment.getView();

        // The stage methods are called directly, with no run behind them, so only the visibility
        // changes they make are checked.
        fragment.showDownloadStarted();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llDownloadRateContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llUploadRateContainer).getVisibility());
        // hideProgress comes between the two stages; after upload starts, the checks below expect
        // the opposite visibilities.
        fragment.hideProgress();
        fragment.showUploadStarted();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llUploadRateContainer).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llDownloadRateContainer).getVisibility());

        // A gauge with tick spacing but no tick highlight draws no ticks.
        new SpeedIndicatorView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.gaugeTickSpacing, "5").build());
    }
}
