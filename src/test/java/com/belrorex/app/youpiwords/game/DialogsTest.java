/*
 * Uses the settings, share, rate and ad features through the same calls and clicks a player's taps
 * make. It checks their effect on preferences, the sound player, shown dialogs and started
 * intents. latest() idles before it reads the last dialog, so dialogs opened from posted work are
 * counted. started() takes the next started intent off the activity's queue, so each call uses one
 * intent and the order of calls matters. Every test starts from a fresh process and launch.
 */
package com.belrorex.app.youpiwords.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrorex.app.youpiwords.Host;
import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.util.AppHelper;
import com.facebook.widget.WebDialog;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/**
 * Settings, help, share, rate and ads, used as a player uses them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        Host.newProcess();
        game = Host.launch();
    }

    /**
     * Idles first, so a dialog shown from posted work is already recorded.
     */
    private Dialog latest() {
        Host.idle(100);
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Removes the intent from the queue; a second call returns the next intent, or null.
     */
    private Intent started() {
        return shadowOf(game).getNextStartedActivity();
    }

    private void clickRow(int row) {
        game.showSettingsDialog(null);
        Dialog settings = latest();
        settings.findViewById(row).performClick();
        // The settings dialog must be gone before the row's own dialog or intent is checked.
        assertFalse(settings.isShowing());
    }

    @Test
    public void settingsShowTheSavedValuesAndSaveChanges() throws Exception {
        game.showSettingsDialog(null);
        Dialog settings = latest();
        CheckBox sound = (CheckBox) settings.findViewById(R.id.preference_sound);
        CheckBox spellCheck = (CheckBox) settings.findViewById(R.id.preference_spell_check);
        CheckBox repeat = (CheckBox) settings.findViewById(R.id.preference_repeat_word);
        // The defaults of a fresh install: sound and spell check on, repeat off.
        assertTrue(sound.isChecked());
        assertTrue(spellCheck.isChecked());
        assertFalse(repeat.isChecked());

        sound.performClick();
        spellCheck.performClick();
        repeat.performClick();
        // Each click is saved at once, with no confirm step.
        assertFalse(Host.prefs().getBoolean(game.getString(R.string.preference_sound_enabled), true));
        assertFalse(Host.prefs().getBoolean(game.getString(R.string.preference_spell_check), true));
        assertTrue(Host.prefs().getBoolean(game.getString(R.string.preference_repeat_word), false));
        // Reads the sound player's private "player" field; renaming that field breaks this lookup.
        Field field = game.soundPlayer.getClass().getDeclaredField("player");
        field.setAccessible(true);
        MediaPlayer music = (MediaPlayer) field.get(game.soundPlayer);
        // With sound off, the music player is left at volume 0.
        assertEquals(0f, shadowOf(music).getLeftVolume(), 0f);

        // Reopening the dialog shows the saved value, and turning sound back on restores volume 1.
        game.showSettingsDialog(null);
        sound = (CheckBox) latest().findViewById(R.id.preference_sound);
        assertFalse(sound.isChecked());
        sound.performClick();
        assertTrue(Host.prefs().getBoolean(game.getString(R.string.preference_sound_enabled), false));
        assertEquals(1f, shadowOf(music).getLeftVolume(), 0f);
    }

    @Test
    public void settingsRowsOpenShareMoreAppsRateAndHelp() {
        clickRow(R.id.settings_share_app);
        // The share row opens the share dialog, found by its R.id.share view.
        assertTrue(latest().findViewById(R.id.share) != null);

        clickRow(R.id.settings_more_app);
        // The more-apps and rate rows each start a market intent, read off the queue in click
        // order.
        assertEquals("market://search?q=pub:Sample Studio", started().getDataString());

        clickRow(R.id.settings_rate_app);
        assertEquals("market://details?id=com.belrorex.app.youpiwords", started().getDataString());

        clickRow(R.id.settings_help);
        assertTrue(text(latest(), R.id.help_content).startsWith("How to play"));
    }

    @Test
    public void facebookWithoutTheAppLogsInThenOpensTheFeedDialog() {
        // With no Facebook app installed, the share goes through login and then a feed WebDialog.
        // The first child of the dialog's content view shows the caption, a line break and the
        // game link.
        game.shareCaption(null);
        WebDialog feed = (WebDialog) latest();
        assertTrue(feed.isShowing());
        TextView post = (TextView) ((ViewGroup) feed.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(game.getString(R.string.share_prefilled_caption) + "\nhttp://www.wordgame.example/wordgame.html",
                post.getText().toString());
    }

    @Test
    public void whatsAppMissingShowsItsMessageAndInstalledGetsATextSend() {
        game.shareText(null);
        // Without WhatsApp installed, a message dialog is shown instead of an intent.
        assertEquals(game.getString(R.string.whatApp_not_found), text(latest(), R.id.yp_dialog_content));

        // An activity with a MAIN and LAUNCHER filter makes the package manager see WhatsApp as
        // installed.
        ComponentName whatsApp = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        shadowOf(game.getPackageManager()).addActivityIfNotPresent(whatsApp);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(game.getPackageManager()).addIntentFilterForActivity(whatsApp, launcher);
        game.shareText(null);
        Intent send = started();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals(game.getString(R.string.share_prefilled_text) + " http://www.wordgame.example/wordgame.html",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void googlePlusTwitterAndScreenshotShares() {
        // This share targets com.google.android.apps.plus directly, with the text and the app name
        // as a hashtag.
        game.shareTextAndBoard(null);
        Intent post = started();
        assertEquals("com.google.android.apps.plus", post.getPackage());
        assertEquals(game.getString(R.string.share_prefilled_text) + " #" + game.getString(R.string.app_name), post.getStringExtra(Intent.EXTRA_TEXT));

        game.shareTextWithFlag(null);
        Intent tweet = started();
        // The tweet opens as a VIEW intent on a web address, so the hashtag's '#' must be written
        // as %23.
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        assertEquals("https://twitter.com/intent/tweet?text=" + game.getString(R.string.share_prefilled_text)
                + " http://www.wordgame.example/wordgame.html %23" + game.getString(R.string.app_name), tweet.getDataString());

        // The image share goes through a chooser that holds a PNG intent. The OK result is
        // delivered as the chooser's answer, and the test then waits for the media scanner to see
        // the file.
        game.shareImage(new android.view.View(game));
        Intent chooser = started();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent image = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", image.getType());
        shadowOf(game).receiveResult(chooser, Activity.RESULT_OK, null);
        Host.waitFor(() -> ShadowMediaScannerConnection.getSavedPaths()
                .contains(image.getParcelableExtra(Intent.EXTRA_STREAM).toString()));
    }

    @Test
    public void rateAsksEveryTenthTimeUntilRated() {
        int shown = ShadowDialog.getShownDialogs().size();
        // i / 10 counts the prompts due so far: calls 1 to 9 show none, calls 10 to 19 show one,
        // and call 20 shows two.
        for (int i = 1; i <= 20; i++) {
            GameState.promptRateIfDue(game);
            assertEquals(shown + i / 10, ShadowDialog.getShownDialogs().size());
            // On the 10th call, the neutral button closes the prompt and leaves the game unrated,
            // so the 20th call asks again.
            if (i == 10) {
                ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
                Host.idle(100);
                assertFalse(latest().isShowing());
                assertFalse(GameState.isRated(game));
            }
        }
        ((AlertDialog) latest()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        // The positive button marks the game rated and opens its store page.
        assertTrue(GameState.isRated(game));
        assertEquals("market://details?id=com.belrorex.app.youpiwords", started().getDataString());

        // Once the game is rated, ten more calls show no prompt, so the count stays at two.
        for (int i = 0; i < 10; i++) {
            GameState.promptRateIfDue(game);
        }
        assertEquals(shown + 2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void failedAdLoadShowsTheHouseAdThatOpensItsLink() {
        LinearLayout ads = (LinearLayout) game.findViewById(R.id.adMobView);
        // Two children: first the ad view that maybeShowAd inserts, then the house-ad image added
        // after the failed load.
        Host.waitFor(() -> ads.getChildCount() == 2);
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.f);
        ImageView house = (ImageView) ads.getChildAt(1);
        assertEquals(320, ((BitmapDrawable) house.getDrawable()).getBitmap().getWidth());

        // The container itself handles the tap, so clicking it opens the house ad's link.
        ads.performClick();
        assertEquals("http://www.wordgame.example/wordgame.html", started().getDataString());
    }

    @Test
    public void flagRebuildsTheAdAreaAndNoHouseAdClearsIt() {
        LinearLayout ads = (LinearLayout) game.findViewById(R.id.adMobView);
        Host.waitFor(() -> ads.getChildCount() == 2);
        Object first = ads.getChildAt(0);
        // With no house-ad row and "kxdts" set, the next resume rebuilds the ad area from nothing.
        AppHelper.getDbHelper(game).getWritableDatabase().delete("yptable1", null, null);
        Host.prefs().edit().putBoolean("kxdts", true).commit();

        Host.game.pause().resume();
        // A new ad view replaces the old one at index 0.
        assertNotSame(first, ads.getChildAt(0));
        assertTrue(ads.getChildAt(0) instanceof com.google.android.gms.ads.f);
        Host.waitFor(() -> !Host.prefs().getBoolean("kxdts", true));
        // The flag is cleared, and with no row to show, only the ad view remains.
        assertEquals(1, ads.getChildCount());
    }
}
