/*
 * Finds which hosts on a subnet answer, by pinging every address and then reading the kernel's ARP
 * table. readArpEntries is the only public entry point: it calls readArpCache, which first runs
 * pingSubnet so that replying hosts get ARP entries, then reads /proc/net/arp line by line.
 * pingSubnet splits the 256 host numbers across five threads and blocks until all of them count
 * down a shared latch. The caller's thread is held for the whole sweep, so this should not run on
 * the UI thread.
 */
package com.syrovio.networkchecker.data.probe;

import android.support.v4.util.Pair;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

public class ArpScanner {

    /**
     * Columns are split on runs of spaces, and the fourth token is taken as the MAC. Rows where
     * that token is not MAC-shaped, such as a header line, are dropped, and so are all-zero MACs.
     * The subnet only decides which addresses are pinged; the returned pairs of IP and MAC are not
     * filtered by it.
     */
    public static ArrayList<Pair<String,String>> readArpEntries(String subnet) {
        ArrayList<Pair<String,String>> result = new ArrayList<>();

        for (String line : readArpCache(subnet)) {

            String[] split = line.split(" +");
            if (split.length >= 4) {
                String mac = split[3];
                if (mac.matches("..:..:..:..:..:..") && !mac.equals("00:00:00:00:00:00")) {
                    result.add(new Pair<>(split[0], mac));
                }
            }
        }

        return result;
    }

    // Pings every address of the subnet in five threads so that the ARP cache gets filled.
    private static void pingSubnet(String subnet) {
        // The count of 5 must match the five threads started below, or await would return early or
        // never return.
        CountDownLatch countDownLatch = new CountDownLatch(5);

        startPingThread(countDownLatch, 0, 51, subnet).start();
        startPingThread(countDownLatch, 52, 103, subnet).start();
        startPingThread(countDownLatch, 104, 155, subnet).start();
        startPingThread(countDownLatch, 156, 207, subnet).start();
        startPingThread(countDownLatch, 208, 255, subnet).start();

        try {
            // If interrupted, the flag is restored and the method returns early, so the ARP cache
            // is read even though the sweep is unfinished.
            countDownLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    private static Thread startPingThread(final CountDownLatch countDownLatch, final int start, final int end, final String subnet) {
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = start; i <= end; i++) {
                    try {
                        String addr = subnet + i;
                        InetAddress inet = InetAddress.getByName(addr);
                        // The 10 ms timeout keeps each thread's sweep of about 52 addresses short,
                        // at the cost of missing slow hosts.
                        boolean reachable = inet.isReachable(10);
                        Log.d("TAG", "isReachable " + addr + " " + reachable);
                    } catch (IOException e) {
                        // Catching per address lets one failed lookup skip only that host, not the
                        // rest of the range.
                        e.printStackTrace();
                    }
                }
                // This is reached only after the whole range has been tried.
                countDownLatch.countDown();
            }
        });

        return t1;
    }

    private static ArrayList<String> readArpCache(String subnet) {

        // Pinging first is what puts live hosts into the table read below.
        pingSubnet(subnet);

        ArrayList<String> result = new ArrayList<>();

        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                result.add(line);
            }

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // If reading fails partway through, the lines collected so far are returned.
        return result;
    }
}
