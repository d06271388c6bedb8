/*
 * Robolectric tests of the FTP page of MainActivity. A credentials dialog starts the server, and
 * the page shows its URL and login. Robolectric does not run started services by itself, so each
 * test builds FtpService from the intent the page queued. It then delivers later intents to that
 * same controller in the order the page queued them. The helper credentials fills the dialog, and
 * connects talks to the server over a real FTPClient on loopback port 7771.
 */
package com.syrovio.networkchecker.presentation.main.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syrovio.networkchecker.R;
import com.syrovio.networkchecker.StandIns;
import com.syrovio.networkchecker.domain.models.events.NetworkActivityEvent;
import com.syrovio.networkchecker.presentation.main.FtpService;
import com.syrovio.networkchecker.presentation.main.MainActivity;

import org.apache.commons.net.ftp.FTPClient;
import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FtpPageTest {
    private Application app;
    private MainActivity activity;
    private View page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        StandIns.returningUserOnLoopback(app);
        // Both storage permissions are granted before launch, so the page holds them from the
        // start; the first test also expects a file written to external storage to be listed by
        // the server.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = StandIns.launch(MainActivity.class);
        activity.onClick(activity.findViewById(R.id.btnBottomFtpServer));
        // Index 4 is where StandIns.page finds the FTP page after the bottom-bar click; the cast
        // fails if another fragment sits there.
        page = ((FtpMainFragment) StandIns.page(activity, 4)).getView();
    }

    @After
    public void tearDown() {
        StandIns.close();
    }

    /**
     * Returns the last dialog shown, so callers can check whether it stayed open after OK.
     */
    private Dialog credentials(String user, String password) throws InterruptedException {
        page.findViewById(R.id.btnStartFtp).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The first dialog may offer btnWithAds instead of the fields; clicking it shows another
        // dialog, which is why the latest dialog is read again.
        if (dialog.findViewById(R.id.btnWithAds) != null) {
            dialog.findViewById(R.id.btnWithAds).performClick();
            dialog = ShadowDialog.getLatestDialog();
        }
        ((EditText) dialog.findViewById(R.id.etUsernameInput)).setText(user);
        ((EditText) dialog.findViewById(R.id.etPasswordInput)).setText(password);
        dialog.findViewById(R.id.btnOk).performClick();
        StandIns.await(() -> true);
        return dialog;
    }

    @Test
    public void servesExternalStorageToTheTypedUserUntilStopped() throws Exception {
        Files.write(new File(Environment.getExternalStorageDirectory(), "hello.txt").toPath(), "hi".getBytes());
        credentials("alice", "secret");

        // The shown URL uses StandIns.LOCAL_IP while connects uses loopback, so the displayed
        // address and the listening socket are checked separately.
        assertEquals("ftp://" + StandIns.LOCAL_IP + ":7771", ((TextView) page.findViewById(R.id.tvFtpUrl)).getText().toString());
        assertEquals("alice", ((TextView) page.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("secret", ((TextView) page.findViewById(R.id.tvPassword)).getText().toString());
        Intent start = shadowOf(app).getNextStartedService();
        // Start id 1 here; later commands on this controller use 2, 3 and so on, as Android would
        // number them.
        ServiceController<FtpService> service = Robolectric.buildService(FtpService.class, start).create().startCommand(0, 1);

        FTPClient client = new FTPClient();
        // The server may not listen yet right after startCommand, so connecting is retried through
        // StandIns.await until it succeeds.
        assertTrue(StandIns.await(() -> connects(client)));
        assertTrue(client.login("alice", "secret"));
        // In passive mode the client opens the data connection, so listNames works without the
        // server connecting back.
        client.enterLocalPassiveMode();
        assertTrue(Arrays.asList(client.listNames()).toString(), Arrays.asList(client.listNames()).contains("hello.txt"));
        client.disconnect();

        page.findViewById(R.id.btnCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text puts user and password before the host, as user:password@host:port.
        assertEquals("ftp://alice:secret@" + StandIns.LOCAL_IP + ":7771", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        page.findViewById(R.id.cvFtpDisable).performClick();
        StandIns.await(() -> true);
        assertTrue(page.findViewById(R.id.btnStartFtp).isShown());
        // Disabling queues a second intent, which goes to the same controller so the running
        // instance handles it; the wait then passes once the port refuses connections.
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertTrue(StandIns.await(() -> !connects(new FTPClient())));
    }

    @Test
    public void aStopRightAfterTwoStartsLeavesNoServer() throws Exception {
        credentials("alice", "secret");
        Intent start = shadowOf(app).getNextStartedService();
        ServiceController<FtpService> service = Robolectric.buildService(FtpService.class, start).create().startCommand(0, 1);
        service.withIntent(start).startCommand(0, 2);
        page.findViewById(R.id.cvFtpDisable).performClick();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 3);

        // The condition is never true, so this is a fixed 1500 ms wait before the single check.
        StandIns.await(() -> false, 1500);
        assertFalse(connects(new FTPClient()));
    }

    @Test
    public void anEmptyFieldStartsNothing() throws Exception {
        // An empty password must keep the dialog open and queue no service intent.
        Dialog dialog = credentials("alice", "");
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(page.findViewById(R.id.btnStartFtp).isShown());
    }

    @Test
    public void losingWifiStopsTheServerAndAsksForWifi() throws Exception {
        credentials("alice", "secret");
        // The start intent is taken off the queue first, so the next one read below is the stop.
        shadowOf(app).getNextStartedService();
        // The page treats this event with its second flag false as losing Wi-Fi: it must queue the
        // stop action, show btnGoToWifi and hide the FTP container.
        EventBus.getDefault().post(new NetworkActivityEvent(true, false));
        StandIns.await(() -> true);

        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals(FtpService.ServiceActions.INSTANCE.getStopAction(), stop.getAction());
        assertTrue(page.findViewById(R.id.btnGoToWifi).isShown());
        assertEquals(View.GONE, page.findViewById(R.id.flFtpContainer).getVisibility());
    }

    /**
     * True once a TCP connection on port 7771 is accepted, false on any IOException, so it serves
     * both to wait for the server and to check it is gone.
     */
    private static boolean connects(FTPClient client) {
        try {
            client.connect("127.0.0.1", 7771);
            return true;
        } catch (IOException refused) {
            return false;
        }
    }
}
