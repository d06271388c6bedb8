/*
 * Measures network quality in three ways and exposes each as an RxJava stream. Ping time comes
 * from running the system ping command and parsing its output. Download and upload rates come from
 * a speed-test socket, whose listener callbacks are turned into Flowable emissions. Each rate
 * report is converted from bits per second to a value with two decimals before it is emitted. The
 * work of every stream starts only when it is subscribed to.
 */
package com.syrovio.networkchecker.data.probe;

import fr.bmartel.speedtest.SpeedTestReport;
import fr.bmartel.speedtest.SpeedTestSocket;
import fr.bmartel.speedtest.inter.IRepeatListener;
import fr.bmartel.speedtest.inter.ISpeedTestListener;
import fr.bmartel.speedtest.model.SpeedTestError;
import fr.bmartel.speedtest.model.UploadStorageType;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.Observable;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.concurrent.Callable;

public final class LatencyMeter {

    /**
     * Since 1048576 is a power of two, dividing any BigDecimal by it always gives an exact,
     * terminating quotient, so divide without a MathContext does not throw here. For example,
     * 5242880 bit/s becomes 5.00.
     */
    private final BigDecimal megabyte = new BigDecimal(1048576);
    /**
     * In milliseconds, passed as the duration argument of both speed tests.
     */
    private final int timeout = 10 * 1000;
    /**
     * Interval in milliseconds between the library's progress reports.
     */
    private final int reportInterval = 80;
    private final String timePrefix = "time=";

    /**
     * Blocks until ping exits. Only the last line containing "time=" is kept, so a reply line "...
     * time=12.3 ms" yields "12.3 ms". The result is an empty string when no reply arrives or the
     * command cannot run.
     */
    private String runPing(String url) {
        String ping = "";
        String[] request = {"ping", "-c", "3", url};
        Runtime run = Runtime.getRuntime();

        try {
            Process process = run.exec(request);

            InputStream stdin = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(stdin);
            BufferedReader br = new BufferedReader(isr);

            for (String line = br.readLine(); line != null; line = br.readLine()) {
                if (line.length() > 0 && line.contains(timePrefix)) {
                    ping = line.substring(line.indexOf(timePrefix) + timePrefix.length());
                }
            }
            // Closes the process's streams once its output has been read.
            process.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ping;
    }

    /**
     * fromCallable makes the blocking ping run only on subscription, on whatever scheduler the
     * subscriber chooses, and emits its single string result.
     */
    public final Observable<String> observePingValue(final String serverUrl) {
        return Observable.fromCallable(new Callable() {
            public final String computePing() {
                return runPing(serverUrl);
            }

            @Override
            public Object call() {
                return computePing();
            }
        });
    }

    public final Flowable<Double> measureDownloadSpeed(final String serverUrl) {
        // The socket is created once per call and is captured by the subscribe body, so every
        // subscription to the returned Flowable uses this same socket.
        final SpeedTestSocket tester = new SpeedTestSocket();

        Flowable<Double> flowable = Flowable.create(new FlowableOnSubscribe() {
            @Override
            public final void subscribe(final FlowableEmitter it) {
                // If the subscriber has already cancelled, no test is started.
                if (it.isCancelled()) {
                    return;
                }

                tester.addSpeedTestListener(new ISpeedTestListener() {
                    @Override
                    public void onProgress(float percent, SpeedTestReport report) {
                        final BigDecimal currentSpeed = report.getTransferRateBit().divide(megabyte);
                        Double value = currentSpeed.setScale(2, RoundingMode.HALF_UP).doubleValue();
                        it.onNext(value);
                    }

                    @Override
                    public void onError(SpeedTestError pType, String message) {
                        if (!it.isCancelled()) {
                            // The error is emitted only while the subscriber is still listening.
                            // The socket is stopped in either case.
                            it.onError(new IOException(message));
                        }
                        tester.forceStopTask();
                        tester.closeSocket();
                    }

                    @Override
                    public void onCompletion(SpeedTestReport report) {
                        final BigDecimal currentSpeed = report.getTransferRateBit().divide(megabyte);
                        final Double value = currentSpeed.setScale(2, RoundingMode.HALF_UP).doubleValue();
                        // The final rate is emitted before completion, so subscribers always get
                        // the last value.
                        it.onNext(value);
                        tester.forceStopTask();
                        tester.closeSocket();
                        it.onComplete();
                    }
                });
                tester.startFixedDownload(serverUrl, timeout, reportInterval);
            }
        }, BackpressureStrategy.MISSING);
        return flowable;
    }

    public final Flowable<Double> measureUploadSpeed(final String serverUrl) {
        final SpeedTestSocket tester = new SpeedTestSocket();
        // Upload data is taken from file storage rather than memory.
        tester.setUploadStorageType(UploadStorageType.FILE_STORAGE);

        Flowable<Double> flowable = Flowable.create(new FlowableOnSubscribe() {
            @Override
            public final void subscribe(final FlowableEmitter it) {
                if (it.isCancelled()) {
                    return;
                }

                // Size in bytes of each upload repeated during the test.
                int chunkSize = 900000;
                tester.startUploadRepeat(serverUrl, timeout, reportInterval, chunkSize, new IRepeatListener() {
                    @Override
                    public void onCompletion(SpeedTestReport report) {
                        BigDecimal currentSpeed = report.getTransferRateBit().divide(megabyte);
                        Double value = currentSpeed.setScale(2, RoundingMode.HALF_UP).doubleValue();
                        it.onNext(value);
                        tester.forceStopTask();
                        tester.closeSocket();

                        // Unlike download, completion is signalled only while the subscriber is
                        // still listening.
                        if (!it.isCancelled()) {
                            it.onComplete();
                        }
                    }

                    // Progress updates only; the final report arrives in onCompletion, which ends the stream.
                    @Override
                    public void onReport(SpeedTestReport report) {
                        BigDecimal currentSpeed = report.getTransferRateBit().divide(megabyte);
                        Double value = currentSpeed.setScale(2, RoundingMode.HALF_UP).doubleValue();
                        it.onNext(value);
                    }
                });
            }
        }, BackpressureStrategy.MISSING);
        return flowable;
    }
}
