/*
 * Plays rounds of the basic five-letter game through GameActivity under Robolectric, with each
 * test's activity coming from Host.launch after Host.newProcess. The helpers start a round, wait
 * until a row is ready, and type letters as key codes, and the tests then read pad backgrounds,
 * pad text, the definition view and the word store. The flipper's children are used as: 3 the
 * board, 4 the definition screen, 5 the paused screen, and 0 where a start with no word ends up.
 * Tests that need a given word first mark every stored word seen, so the one they import is the
 * only one the round can pick.
 */
package com.belrorex.app.youpiwords.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrorex.app.youpiwords.Host;
import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.database.DatabaseSeeder;
import com.belrorex.app.youpiwords.database.Table6Importer;
import com.belrorex.app.youpiwords.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Rounds as a player plays them: buttons of GameActivity, keys through KeyboardInput.onKey, the
 * word store as shipped ("house" is the only basic five-letter word) or filled by the importers.
 */
@RunWith(RobolectricTestRunner.class)
public class RoundTest {
    /**
     * Drawable ids compared with the resource each pad's background was created from, as colours()
     * reads it.
     */
    private static final int GREEN = R.drawable.green_button;
    private static final int ORANGE = R.drawable.orange_button;
    private static final int RED = R.drawable.red_button;
    private static final int BLUE = R.drawable.light_blue_button;

    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        game = Host.launch();
    }

    private SQLiteDatabase db() {
        return AppHelper.getDbHelper(game).getWritableDatabase();
    }

    /**
     * Calls the two button handlers with a null view, as presses of basic mode and then five
     * letters, and returns once row 1 is ready for typing.
     */
    private void startBasicFiveLetters() {
        game.startBasicMode(null);
        game.startFiveLetterGame(null);
        Host.idle(1000);
        waitForRow(1);
    }

    /**
     * Rows count from 1. Ready means the board (child 3) shows the asked row, the guess holds just
     * the given first letter, and input is unlocked. Waiting on all four keeps a test from typing
     * before the row has moved on.
     */
    private void waitForRow(int row) {
        Host.waitFor(() -> game.getFlipper().getDisplayedChild() == 3 && game.progress.getRoundIndex() == row
                && game.getBoard().guess.length() == 1 && !game.getBoard().isInputLocked());
    }

    /** Types one row's letters after the given first letter, and lets it be scored. */
    private void type(String letters) {
        for (char c : letters.toCharArray()) {
            int length = game.getBoard().guess.length();
            // 29 plus the offset from 'A' runs over Android's KEYCODE_A to KEYCODE_Z, so 'O' gives
            // 43, which is KEYCODE_O. Only upper-case letters map to letter keys.
            game.getWordBank().onKey(29 + c - 'A', null);
            // Each key must land before the next one is sent. The length is copied to a local
            // because the lambda needs an effectively final value.
            Host.waitFor(() -> game.getBoard().guess.length() > length);
        }
        // Gives the finished row a second to be scored before the caller asserts on it.
        Host.idle(1000);
    }

    private Button pad(int row, int pad) {
        // Pad ids are looked up by name, row then position, so row 2, position 0 is pad20. Rows
        // start at 1 here and positions at 0.
        return (Button) game.getMatrixFrame().findViewById(
                game.getResources().getIdentifier("pad" + row + pad, "id", game.getPackageName()));
    }

    private int[] colours(int row) {
        int[] colours = new int[game.progress.getWordLength()];
        for (int p = 0; p < colours.length; p++) {
            // getCreatedFromResId gives the drawable resource the background was loaded from,
            // which is what GREEN, ORANGE and RED hold.
            colours[p] = shadowOf(pad(row, p).getBackground()).getCreatedFromResId();
        }
        return colours;
    }

    private String letters(int row) {
        StringBuilder text = new StringBuilder();
        for (int p = 0; p < game.progress.getWordLength(); p++) {
            text.append(pad(row, p).getText());
        }
        return text.toString();
    }

    private String[] definitionTexts() {
        LinearLayout view = game.getDefinitionView();
        String[] texts = new String[view.getChildCount()];
        for (int i = 0; i < texts.length; i++) {
            // Every child of the definition view is read as a TextView, giving one string per
            // shown line.
            texts[i] = ((TextView) view.getChildAt(i)).getText().toString();
        }
        return texts;
    }

    private String state(String word) {
        // A word with no row leaves the cursor before the first row, and getString then throws.
        Cursor c = db().rawQuery("SELECT ypcolumn5 FROM yptable6 WHERE ypcolumn3=?", new String[] {word});
        c.moveToFirst();
        String state = c.getString(0);
        c.close();
        return state;
    }

    @Test
    public void wonRoundShowsGreenPadsThenTheDefinitionGroupsInOrder() throws Exception {
        // A null where clause updates every row, so the imported word is the only one not marked
        // seen and the round has to pick it.
        ContentValues seen = new ContentValues();
        seen.put("ypcolumn5", "seen");
        db().update("yptable6", seen, null, null);
        Table6Importer.importRows(db(), new JSONArray("[{ypcolumn1:500,ypcolumn2:'basic',ypcolumn3:'light',ypcolumn4:''}]"));
        // Groups are coded r, a, v, x and n. The expected output below shows them as Adverb,
        // Adjective and Verb, with x left out and n as Noun.
        JSONObject definition = new JSONObject().put("etpry", "light").put("mxjfe", new JSONArray(
                "[{zqevk:'r',nkovm:'with little luggage',amhvx:['travel light']},"
                + "{zqevk:'a',nkovm:'not heavy',amhvx:['a light bag','a heavy bag']},"
                + "{zqevk:'v',nkovm:'to set fire to',amhvx:['lighting the lamp','he lit a candle']},"
                + "{zqevk:'x',nkovm:'unknown group'},"
                + "{zqevk:'n',nkovm:'visible brightness',amhvx:['the light of the sun']},"
                + "{zqevk:'n',nkovm:'a lamp'}]"));
        DatabaseSeeder.importRows(db(), new JSONArray().put(new JSONObject()
                .put("ypcolumn1", 500).put("ypcolumn2", "light").put("ypcolumn3", definition.toString())));

        startBasicFiveLetters();
        assertEquals("LIGHT", game.progress.getLemma());
        type("IGHT");
        assertArrayEquals(new int[] {GREEN, GREEN, GREEN, GREEN, GREEN}, colours(1));

        Host.waitFor(() -> game.getFlipper().getDisplayedChild() == 4);
        assertEquals("light", ((TextView) game.findViewById(R.id.lemma)).getText().toString());
        // Parts of speech come in the order Noun, Verb, Adjective, Adverb whatever the input
        // order. Groups are numbered within each part, only the first example of a group is shown,
        // and a group without examples shows none.
        assertArrayEquals(new String[] {"Noun", "1. visible brightness", "the light of the sun", "2. a lamp",
                "Verb", "1. to set fire to", "lighting the lamp",
                "Adjective", "1. not heavy", "a light bag",
                "Adverb", "1. with little luggage", "travel light"}, definitionTexts());
        assertTrue(game.progress.isRoundComplete());
        // Winning leaves the word marked seen.
        assertEquals("seen", state("light"));
    }

    @Test
    public void wrongRowIsScoredAndItsSolvedPadsCarryToTheNextRow() {
        startBasicFiveLetters();
        type("OSES");

        // HOSES against HOUSE: H and O match. The first S is in HOUSE but elsewhere, so it is
        // orange, and E is orange the same way. The last S is red because HOUSE's only S already
        // went to the first S. Flags are 2 for green, 1 for orange and 0 for red.
        assertArrayEquals(new int[] {GREEN, GREEN, ORANGE, ORANGE, RED}, colours(1));
        assertEquals("[2, 2, 1, 1, 0]", game.progress.getFlags()[0]);
        waitForRow(2);
        // Only row 1's green pads carry to row 2, and the unsolved places show dots.
        assertEquals("HO...", letters(2));
    }

    @Test
    public void spellCheckUsesUpARowForAnUnknownWordAndOffItIsScored() {
        startBasicFiveLetters();
        // HZZZZ is not a known word, so the row is used up and its letters kept, but no flags are
        // stored.
        type("ZZZZ");
        waitForRow(2);
        assertEquals("HZZZZ", game.progress.getRows()[0]);
        assertNull(game.progress.getFlags()[0]);

        // With spell check off, the same letters are scored, and only the given H matches.
        game.progress.setSpellCheck(false);
        type("ZZZZ");
        waitForRow(3);
        assertEquals("[2, 0, 0, 0, 0]", game.progress.getFlags()[1]);
        assertArrayEquals(new int[] {GREEN, RED, RED, RED, RED}, colours(2));
    }

    @Test
    public void everyRowUsedRevealsTheLemmaThenTheDefinition() {
        startBasicFiveLetters();
        for (int row = 1; row <= 5; row++) {
            waitForRow(row);
            // HORSE is wrong every time, so all five rows are used.
            type("ORSE");
        }
        Host.idle(2000);
        // After the last row, the answer is written into row 5.
        assertEquals("HOUSE", letters(5));

        Host.idle(2000);
        Host.waitFor(() -> game.getFlipper().getDisplayedChild() == 4);
        assertEquals("house", ((TextView) game.findViewById(R.id.lemma)).getText().toString());
    }

    @Test
    public void rowTimeOutMovesOnAndTheWholeTimeRevealsTheLemma() {
        startBasicFiveLetters();
        // A little over ten seconds with no key moves on to row 2, and the further 44 seconds run
        // out the round's time.
        Host.idle(10100);
        waitForRow(2);

        Host.idle(44000);
        Host.waitFor(() -> game.getFlipper().getDisplayedChild() == 4);
        assertEquals("house", ((TextView) game.findViewById(R.id.lemma)).getText().toString());
    }

    @Test
    public void backSavesTheRoundAndRestartBringsItBack() {
        startBasicFiveLetters();
        type("OSES");
        waitForRow(2);
        // Row 2 gets one more letter, E, and is left unfinished, so the restart must bring back a
        // partial row.
        type("E");
        Host.idle(3000);

        game.onBackPressed();
        assertEquals(5, game.getFlipper().getDisplayedChild());
        int clock = game.progress.getClock();
        // The clock counts seconds, and at least four of play must have been counted by now.
        assertTrue(clock >= 4);

        game.restartGame(null);
        Host.idle(1100);
        Host.waitFor(() -> game.getFlipper().getDisplayedChild() == 3);
        assertArrayEquals(new int[] {GREEN, GREEN, ORANGE, ORANGE, RED}, colours(1));
        assertEquals("HOSES", letters(1));
        assertEquals("HE...", letters(2));
        // The chronometer resumes from the saved clock: its milliseconds divided by 1000 equal the
        // seconds saved when back was pressed.
        assertEquals(clock, game.getChronometer().getTimeElapsed() / 1000);
    }

    @Test
    public void leavingTheBoardAndReopeningLandsOnThePausedScreen() {
        startBasicFiveLetters();
        type("OSES");
        // Pausing and then stopping the running activity stands for leaving the board.
        Host.game.pause().stop();

        GameActivity reopened = Robolectric.buildActivity(GameActivity.class).setup().get();
        assertEquals(5, reopened.getFlipper().getDisplayedChild());
    }

    @Test
    public void noUnseenWordShowsTheConnectionErrorUnlessWordsRepeat() {
        ContentValues seen = new ContentValues();
        seen.put("ypcolumn5", "seen");
        db().update("yptable6", seen, null, null);

        game.startBasicMode(null);
        game.startFiveLetterGame(null);
        // With every word seen, starting leaves the flipper on child 0 and shows an alert dialog.
        Host.waitFor(() -> game.getFlipper().getDisplayedChild() == 0 && ShadowAlertDialog.getLatestAlertDialog() != null);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // With words allowed to repeat, the seen word HOUSE is picked.
        game.progress.setRepeatWord(true);
        game.startBasicMode(null);
        game.startFiveLetterGame(null);
        Host.idle(1000);
        waitForRow(1);
        assertEquals("HOUSE", game.progress.getLemma());
    }
}
