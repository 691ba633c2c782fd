/*
 * Runs a scripted launch of the app and saves pictures of what it draws. Order matters here: the
 * server address and the media provider are set before any activity is built, the intent the
 * splash starts becomes the game's intent, and the first picture is taken only after the window is
 * made visible. Time moves only through idle, which mixes short real sleeps with main-looper time,
 * so work from background threads and delayed main-thread work both progress. All steps reuse the
 * same activity, so its state carries from one step to the next.
 */
package com.belrorex.app.youpiwords;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.belrorex.app.youpiwords.game.GameActivity;
import com.belrorex.app.youpiwords.game.SplashActivity;

import gameserver.GameServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: does the host's part of a launch under Robolectric, with the stand-in game server
 * on loopback. It sends the launcher intent to SplashActivity, idles through the splash, builds
 * the GameActivity that the splash starts, shows its window and writes target/screens/screen.png. With
 * -Dsteps=a,b,... it then taps GameActivity's buttons by their onClick names, or types with
 * "type:LETTERS", and writes a picture after each step (and of an open dialog).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void launch() throws Exception {
        GameServer server = GameServer.start(0);
        System.setProperty("wordgame.server.url", server.url());
        // Every media source gets a 1000 ms duration and no preparation delay; without a provider
        // the shadow player does not know the sources behind the game's sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Fifteen rounds of idle: 300 ms of real sleep and 1500 ms of looper time, so the splash
        // has time to start its next activity.
        idle(1500);
        // getNextStartedActivity gives the intent the splash passed to startActivity, so the game
        // gets the same extras it would get on a device.
        GameActivity game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        game.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(1000);
        picture(game.getWindow().getDecorView(), "screen");
        String steps = System.getProperty("steps", "");
        int n = 0;
        // An empty property must give no steps, because "".split(",") returns one empty string,
        // which would be taken as a method name.
        for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
            n++;
            if (step.startsWith("type:")) {
                for (char c : step.substring(5).toCharArray()) {
                    // Maps 'A' to 29 and 'Z' to 54, the KeyEvent letter codes, so "type:CAT" sends
                    // 31, 29, 48. Only upper-case letters land in that range.
                    game.getWordBank().onKey(29 + c - 'A', null);
                    idle(100);
                }
            } else {
                // getMethod finds only public methods taking exactly one View, and any other name
                // throws and ends the run. A fresh, unattached View is passed as the tapped
                // button.
                GameActivity.class.getMethod(step, View.class).invoke(game, new View(game));
            }
            idle(3000);
            // Step 2 "type:CAT" is saved as step2-type-CAT.png, with the colon replaced in the
            // file name.
            picture(game.getWindow().getDecorView(), "step" + n + "-" + step.replace(':', '-'));
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may be one that an earlier step opened and closed, so only a
            // dialog that is still showing is drawn.
            if (dialog != null && dialog.isShowing()) {
                picture(dialog.getWindow().getDecorView(), "step" + n + "-dialog");
            }
        }
        server.stop();
    }

    private static void idle(long ms) throws InterruptedException {
        // Time is rounded up to whole 100 ms rounds, so idle(150) runs two rounds: 200 ms of
        // looper time and 40 ms of real sleep.
        for (long t = 0; t < ms; t += 100) {
            // The real sleep gives executor threads time to finish and post their results before
            // the looper runs them.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static void picture(View view, String name) throws Exception {
        // The view must already have a size, because createBitmap throws on a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs does nothing when the directory
        // exists, and a picture with the same name is overwritten.
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            // PNG is lossless, so the quality value of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + new File(dir, name + ".png").getAbsolutePath());
    }
}
