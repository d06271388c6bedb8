/*
 * Robolectric tests of the IP search tab, page 5, reached through the bottom-bar button in setUp.
 * A typed IPv4 address is looked up, and its rows and location are shown. A malformed address
 * fetches nothing, and a failed lookup gives the search controls back. Each test has its own
 * activity, and StandIns.close in tearDown ends it.
 */
package com.syrovio.networkchecker.presentation.main.ipsearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.presentation.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class IpSearchTest {
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        StandIns.returningUserOnLoopback(RuntimeEnvironment.getApplication());
        activity = StandIns.launch(MainActivity.class);
        activity.onClick(activity.findViewById(R.id.btnBottomSearchIp));
        page = ((IpSearchFragment) StandIns.page(activity, 5)).getView();
    }

    @After
    public void tearDown() {
        StandIns.close();
    }

    @Test
    public void looksUpTheTypedAddressAndOpensItsLocation() throws Exception {
        ((EditText) page.findViewById(R.id.etIpSearch)).setText("8.8.8.8");
        page.findViewById(R.id.btnSearch).performClick();
        TextView address = page.findViewById(R.id.tvSearchIp);
        // The address view turns visible only when a result arrives, so its visibility is the wait
        // condition.
        assertTrue(StandIns.await(() -> address.getVisibility() == View.VISIBLE));

        assertEquals("8.8.8.8", address.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.tvSearchResultTitle).getVisibility());
        assertTrue(StandIns.await(() -> ((RecyclerView) page.findViewById(R.id.rvIpInfoList)).getChildCount() > 0));
        List<String> rows = StandIns.rows(page.findViewById(R.id.rvIpInfoList));
        assertTrue(rows.toString(), rows.contains("Country United States"));
        assertTrue(rows.toString(), rows.contains("City Mountain View"));
        // Each row string is a label and its value joined by one space, as the expected strings
        // show.
        assertTrue(rows.toString(), rows.contains("AS Number AS15169 Google LLC"));

        page.findViewById(R.id.cvLocation).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // The location card starts ACTION_VIEW with data ending in latitude and longitude joined
        // by a comma.
        assertTrue(map.getDataString(), map.getDataString().endsWith("37.4223,-122.085"));
    }

    @Test
    public void anAddressThatIsNoIpv4FetchesNothingAndReenablesTheSearch() throws Exception {
        ((EditText) page.findViewById(R.id.etIpSearch)).setText("8.8.8");
        page.findViewById(R.id.btnSearch).performClick();
        // (Robolectric ends property animations at once, so the shake leaves no offset to see.)
        assertTrue(page.findViewById(R.id.btnSearch).isEnabled());
        assertTrue(page.findViewById(R.id.tvSearch).isEnabled());
        StandIns.await(() -> false, 500);
        assertEquals(View.GONE, page.findViewById(R.id.tvSearchIp).getVisibility());
        assertFalse(page.findViewById(R.id.rvIpInfoList).isShown());
    }

    @Test
    public void aFailedLookUpReenablesTheSearch() throws Exception {
        // A new page, whose client has no connection to the stand-in open yet.
        StandIns.close();
        StandIns.hostsUnreachable();
        activity = StandIns.launch(MainActivity.class);
        page = ((IpSearchFragment) StandIns.page(activity, 5)).getView();
        ((EditText) page.findViewById(R.id.etIpSearch)).setText("8.8.8.8");
        page.findViewById(R.id.btnSearch).performClick();
        // The button stays disabled while the lookup runs; the wait below passes once the failure
        // enables it again.
        assertFalse(page.findViewById(R.id.btnSearch).isEnabled());

        assertTrue(StandIns.await(() -> page.findViewById(R.id.btnSearch).isEnabled()));
        assertTrue(page.findViewById(R.id.tvSearch).isEnabled());
        assertEquals(View.GONE, page.findViewById(R.id.tvSearchIp).getVisibility());
    }
}
