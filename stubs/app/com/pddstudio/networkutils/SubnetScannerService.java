// Replacement for com.pddstudio networkutils (not served): pings every address of the subnet
// (0 to 255) with the timeout given and reports each one through the ProcessCallback.
package com.pddstudio.networkutils;

import com.pddstudio.networkutils.interfaces.ProcessCallback;
import com.pddstudio.networkutils.model.ScanResult;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SubnetScannerService {
    private static final String SERVICE_NAME = "SubnetScannerService";
    private static final int THREADS = 16;

    private final String subnet;
    private final ProcessCallback callback;
    private int timeout = 1000;

    SubnetScannerService(String subnet, ProcessCallback callback) {
        this.subnet = subnet;
        this.callback = callback;
    }

    public SubnetScannerService setTimeout(int timeout) {
        this.timeout = timeout;
        return this;
    }

    /**
     * One thread probes the addresses in order, then reports the end of the scan.
     */
    public void startScan() {
        new Thread(() -> {
            callback.onProcessStarted(SERVICE_NAME);
            for (int i = 0; i <= 255; i++) {
                callback.onProcessUpdate(probe(subnet + "." + i));
            }
            callback.onProcessFinished(SERVICE_NAME, null);
        }).start();
    }

    /**
     * Several threads probe at once; the results are reported in address order, the last one being
     * ".255".
     */
    public void startMultiThreadScanning() {
        new Thread(() -> {
            callback.onProcessStarted(SERVICE_NAME);
            ExecutorService executor = Executors.newFixedThreadPool(THREADS);
            List<Future<ScanResult>> results = new ArrayList<>();
            for (int i = 0; i <= 255; i++) {
                final String address = subnet + "." + i;
                results.add(executor.submit(() -> probe(address)));
            }
            try {
                for (Future<ScanResult> result : results) {
                    callback.onProcessUpdate(result.get());
                }
            } catch (Exception e) {
                callback.onProcessFailed(SERVICE_NAME, e.getMessage(), -1);
            } finally {
                executor.shutdown();
            }
        }).start();
    }

    /**
     * The ping itself is what fills the ARP table; the scan reports the address either way.
     */
    private ScanResult probe(String address) {
        try {
            InetAddress.getByName(address).isReachable(timeout);
        } catch (IOException ignored) {
        }
        return new ScanResult(address);
    }
}
