/*
 * Holds the static state that every test shares, and the steps that rebuild it. newProcess must
 * run before launch in each test: it reuses one server, empties its request log, closes and drops
 * the cached DatabaseHelper and resets the app's static flags, so the next launch behaves like a
 * first one. launch builds the splash and then the game, and keeps the game's controller. waitFor
 * polls with real sleeps so background work can reach the main looper.
 */
package com.belrorex.app.youpiwords;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import com.belrorex.app.youpiwords.database.DatabaseHelper;
import com.belrorex.app.youpiwords.database.SecureStore;
import com.belrorex.app.youpiwords.game.GameActivity;
import com.belrorex.app.youpiwords.game.GameState;
import com.belrorex.app.youpiwords.game.SplashActivity;
import com.belrorex.app.youpiwords.util.AppHelper;

import com.facebook.Session;

import gameserver.GameServer;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part for the tests: a fresh process (the app's static fields cleared), the stand-in
 * server on loopback, the launch as Android runs it, and waiting on the main looper.
 */
public final class Host {
    /**
     * Created by the first newProcess and reused after that; only its request log is emptied
     * between tests.
     */
    public static GameServer server;
    public static ActivityController<GameActivity> game;

    public static void newProcess() throws Exception {
        if (server == null) {
            server = GameServer.start(0);
        }
        System.setProperty("wordgame.server.url", server.url());
        // Emptied so that sent() counts only the requests made in the current test.
        server.requests.clear();
        Field db = AppHelper.class.getDeclaredField("dbHelper");
        db.setAccessible(true);
        // The helper is closed before the reference is dropped. AppHelper.getDbHelper builds a new
        // helper only when this field is null, so the next launch opens the database afresh.
        if (db.get(null) != null) {
            ((DatabaseHelper) db.get(null)).close();
        }
        db.set(null, null);
        setStatic(SecureStore.class, "encryptCipher");
        setStatic(SecureStore.class, "decryptCipher");
        Session.setActiveSession(null);
        GameActivity.installReported = false;
        GameActivity.adsLoaded = false;
        GameState.pendingKey = null;
        GameState.pendingValue = null;
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    /**
     * Works only on static fields: set(null, ...) on an instance field throws
     * NullPointerException.
     */
    private static void setStatic(Class<?> owner, String name) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    public static SplashActivity splash() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    public static GameActivity launch() {
        SplashActivity splash = splash();
        // Gives the splash looper time to start the game; with less time, getNextStartedActivity
        // could still return null.
        idle(1100);
        game = Robolectric.buildActivity(GameActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        showWindow(game.get());
        return game.get();
    }

    /**
     * The window manager's part: it tells a resumed activity's window that it shows, which starts
     * the clock on the board.
     */
    public static GameActivity showWindow(GameActivity activity) {
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle(100);
        return activity;
    }

    /** The requests of that action that the server has received. */
    public static long sent(String action) {
        // optString returns an empty string for a request without "ltzsd", so such requests never
        // match a non-empty action.
        return server.requests.stream().filter(r -> action.equals(r.optString("ltzsd"))).count();
    }

    public static SharedPreferences prefs() {
        Context app = RuntimeEnvironment.getApplication();
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    public static void idle(long ms) {
        // Advances looper time only, with no real sleep, so results still running on background
        // threads are not waited for here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Lets the background threads and the main looper run until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) {
        // Runs at most 400 rounds of 25 ms sleep plus 10 ms of looper time, about 10 s in all. A
        // condition that already holds returns at once, with no idling.
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(10);
        }
        // The condition is checked once more so that a timeout fails with this message.
        assertTrue("condition not reached", condition.getAsBoolean());
    }
}
