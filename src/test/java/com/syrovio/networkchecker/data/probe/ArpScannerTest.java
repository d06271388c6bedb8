/*
 * Reads the device's ARP table after a sweep of the test LAN and checks which address and MAC
 * pairs are kept.
 */
package com.syrovio.networkchecker.data.probe;

import static org.junit.Assert.assertEquals;

import android.support.v4.util.Pair;

import com.syrovio.networkchecker.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ArpScannerTest {

    /** The sweep leaves incomplete entries for the silent addresses; only the three neighbours stay. */
    @Test
    public void keepsOnlyCompleteEntries() throws Exception {
        // Fails at once unless the test runs inside the test LAN's namespace.
        StandIns.wifiOnTestLan(RuntimeEnvironment.getApplication());
        List<String> entries = new ArrayList<>();
        for (Pair<String, String> entry : ArpScanner.readArpEntries("10.99.0.")) {
            entries.add(entry.first + " " + entry.second);
        }
        // Sorting with null uses natural String order, so the order of the table does not matter.
        entries.sort(null);
        assertEquals("[10.99.0.10 b8:27:eb:12:34:56, 10.99.0.11 00:03:93:0a:0b:0c, 10.99.0.12 00:50:56:01:02:03]",
                entries.toString());
    }
}
