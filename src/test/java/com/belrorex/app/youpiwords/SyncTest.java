/*
 * Drives each sync path from the app side and checks its effect on preferences, tables and the
 * server's request log. setUp waits until "unqte" and "mytfh" are both set, so the launch's own
 * traffic is finished before a test counts requests or reads flags. Results arrive on background
 * threads, so assertions on them sit behind Host.waitFor. Synchronous parts, such as marking a
 * word seen, are asserted at once.
 */
package com.belrorex.app.youpiwords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.belrorex.app.youpiwords.database.DatabaseSeeder;
import com.belrorex.app.youpiwords.database.Table2Importer;
import com.belrorex.app.youpiwords.database.Table3Importer;
import com.belrorex.app.youpiwords.database.Table6Importer;
import com.belrorex.app.youpiwords.game.GameActivity;
import com.belrorex.app.youpiwords.game.GameState;
import com.belrorex.app.youpiwords.util.AppHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Server sync against the stand-in game server on loopback, through the app's own callers.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        game = Host.launch();
        Host.waitFor(() -> Host.prefs().getBoolean("unqte", false) && Host.prefs().getString("mytfh", null) != null);
    }

    /**
     * Returns the ypcolumn5 value of the word's yptable6 row, or null when the word has no row.
     */
    private String state(String word) {
        Cursor c = AppHelper.getDbHelper(game).getReadableDatabase()
                .rawQuery("SELECT ypcolumn5 FROM yptable6 WHERE ypcolumn3=?", new String[] {word});
        String state = c.moveToFirst() ? c.getString(0) : null;
        c.close();
        return state;
    }

    @Test
    public void installReportStoresTheUserIdEncryptedAndIsSentOnce() {
        long userId = GameState.readUserId(game);
        assertTrue(userId >= 1000);
        // Neither the "devnz" key nor the id's decimal text appears among the stored preferences.
        assertFalse(Host.prefs().getAll().containsKey("devnz"));
        assertFalse(Host.prefs().getAll().containsValue(Long.toString(userId)));

        // Clearing the flag lets reportInstall run again. The count stays at 1, which is the
        // launch's own report, since newProcess emptied the log.
        GameActivity.installReported = false;
        GameState.reportInstall(game);
        Host.idle(500);
        assertEquals(1, Host.sent("bxxpu"));
    }

    @Test
    public void secondLaunchSyncsTheTokenAndANewVersionRunsTheSetupAgain() {
        assertEquals(0, Host.sent("ovyam"));
        // A second launch in the same process; storeFlags then writes "cuupz", and this version
        // code to "laowx".
        Host.splash();
        Host.waitFor(() -> Host.prefs().getBoolean("cuupz", false));
        assertEquals(AppHelper.getVersionCode(game), Host.prefs().getInt("laowx", -1));
        assertEquals(Host.prefs().getString("mytfh", null), Host.server.requests.get(Host.server.requests.size() - 1).optString("mytfh"));

        String token = Host.prefs().getString("mytfh", null);
        // With "laowx" set one below the version code, the next splash replaces "mytfh" and leaves
        // "cuupz" false.
        Host.prefs().edit().putInt("laowx", AppHelper.getVersionCode(game) - 1).commit();
        Host.splash();
        Host.waitFor(() -> !token.equals(Host.prefs().getString("mytfh", null)));
        assertFalse(Host.prefs().getBoolean("cuupz", true));
    }

    @Test
    public void submittedWordBringsNewWordsAndResetsPlayedOnes() {
        // With repeat off, fetchLemma adds the ypcolumn5 = "unseen" filter.
        game.getProgress().setRepeatWord(false);
        game.getAppUtils().saveWord(game, "house", "basic", 5);
        // The update in saveWord is synchronous; only the submission runs on a background thread.
        assertEquals("seen", state("house"));
        Host.waitFor(() -> "unseen".equals(state("apple")));
        List<String> basicWords = Arrays.asList("apple", "bread", "chair");
        // The query binds "basic", "5" and "unseen". The CAST turns the bound text "5" into an
        // integer, because SQLite never treats an integer from length() as equal to text.
        assertTrue(basicWords.contains(game.getAppUtils().fetchLemma("basic", 5, game)));
        assertEquals("chair", game.getAppUtils().getDefinition(game, "chair").optString("etpry"));

        game.getAppUtils().saveWord(game, "apple", "basic", 5);
        assertEquals("seen", state("apple"));
        // apple was just marked seen, so this waits for the answer's import to set it back to
        // unseen.
        Host.waitFor(() -> "unseen".equals(state("apple")));
    }

    @Test
    public void importersCloseTheCursorOfEachRow() throws Exception {
        List<Cursor> cursors = new ArrayList<>();
        // A second connection to the same file, whose cursor factory records every cursor the
        // importers open.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(
                AppHelper.getDbHelper(game).getWritableDatabase().getPath(),
                (database, driver, table, query) -> {
                    Cursor cursor = new SQLiteCursor(driver, table, query);
                    cursors.add(cursor);
                    return cursor;
                }, SQLiteDatabase.OPEN_READWRITE);
        // The same row twice: inserted once, then found already stored.
        JSONObject row = new JSONObject().put("ypcolumn1", 900).put("ypcolumn2", 7)
                .put("ypcolumn3", "x").put("ypcolumn4", "y");
        JSONArray rows = new JSONArray().put(row).put(row);
        DatabaseSeeder.importRows(db, rows);
        Table2Importer.importRows(db, rows);
        Table3Importer.importRows(db, rows);
        Table6Importer.importRows(db, rows);
        db.close();
        // Four importers times two rows gives 8 cursors: each importer runs one query per row.
        assertEquals(8, cursors.size());
        for (Cursor cursor : cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void houseAdAndPendingKeyAnswersAreApplied() throws Exception {
        // importBlob writes "kxdts" after it stores the row, so once the flag is set the row is
        // already in yptable1.
        AppHelper.uploadIfConnected(game, new JSONObject().put("ltzsd", "tnikf"));
        Host.waitFor(() -> Host.prefs().getBoolean("kxdts", false));
        SQLiteDatabase db = AppHelper.getDbHelper(game).getReadableDatabase();
        Cursor ad = db.rawQuery("SELECT ypcolumn4, length(ypcolumn3) FROM yptable1 WHERE ypcolumn1=2", null);
        assertTrue(ad.moveToFirst());
        assertEquals("http%3A%2F%2Fwww.wordgame.example%2Fwordgame.html%3Fad%3D2", ad.getString(0));
        // A positive length means the decoded image blob is not empty.
        assertTrue(ad.getInt(1) > 0);
        ad.close();

        Host.waitFor(() -> GameState.pendingKey != null && GameState.pendingValue != null);
        String key = GameState.pendingKey;
        // Pausing sends one "fmwzh" request carrying the pending key, and the key is cleared after
        // that.
        Host.game.pause();
        Host.waitFor(() -> Host.sent("fmwzh") == 1);
        assertNull(GameState.pendingKey);
        assertEquals(key, Host.server.requests.get(Host.server.requests.size() - 1).optString("pcykk"));

        // A correct report stores a new key and value, and an incorrect one clears both, as
        // applyServerResponse does.
        AppHelper.startGameSession(game, true);
        Host.waitFor(() -> GameState.pendingKey != null);
        AppHelper.startGameSession(game, false);
        Host.waitFor(() -> GameState.pendingKey == null && GameState.pendingValue == null);
    }

    @Test
    public void noNetworkSendsNothingAndAServerErrorChangesNothing() throws Exception {
        Host.waitFor(() -> Host.sent("twlkc") == 1);
        int before = Host.server.requests.size();
        String key = GameState.pendingKey;
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network, uploadIfConnected returns false before anything is queued.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(AppHelper.uploadIfConnected(game, new JSONObject().put("ltzsd", "tnikf")));
        Host.idle(500);
        // 500 ms later the log has not grown.
        assertEquals(before, Host.server.requests.size());

        shadowOf(cm).setActiveNetworkInfo(connected);
        // Set here so that its return to false marks the point where this request's handling has
        // ended.
        GameActivity.adsLoaded = true;
        assertTrue(AppHelper.uploadIfConnected(game, new JSONObject().put("ltzsd", "twlkx")));
        Host.waitFor(() -> !GameActivity.adsLoaded);
        // The request reached the server, as the grown log shows, yet the pending key is still the
        // one from before.
        assertEquals(key, GameState.pendingKey);
        assertNotEquals(before, Host.server.requests.size());
    }
}
