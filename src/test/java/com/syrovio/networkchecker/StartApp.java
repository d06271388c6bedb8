package com.syrovio.networkchecker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrovio.networkchecker.presentation.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): App and the launcher activity under Robolectric, with the
 * stand-in servers and a Wi-Fi network on the loopback range. It prints what the screen shows and
 * saves it as a PNG under target/screens: the agreements page, then each page after Agree.
 * Surefire leaves it out of the test run; it runs only when named with -Dtest=StartApp.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        StandIns.start();
        StandIns.wifiOnLoopback(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity, "1-agreements");

        activity.findViewById(R.id.btnAgree).performClick();
        StandIns.await(() -> false);
        show(activity, "2-info");

        int[] buttons = {R.id.btnBottomPeers, R.id.btnBottomSpeedTest, R.id.btnBottomRouter, R.id.btnBottomFtpServer, R.id.btnBottomSearchIp};
        String[] names = {"3-peers", "4-speed-test", "5-router", "6-ftp", "7-search-ip"};
        for (int i = 0; i < buttons.length; i++) {
            activity.onClick(activity.findViewById(buttons[i]));
            StandIns.await(() -> false, 1000);
            show(activity, names[i]);
        }
    }

    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("=== screen " + name + " ===");
        print(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("=== saved " + file.getAbsolutePath() + " ===");
    }

    /** The text of every TextView that is on the screen, in layout order. */
    private static void print(View view) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
