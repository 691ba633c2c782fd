/*
 * Holds one player's round and settings state and mirrors it to SharedPreferences. loadSettings
 * reads the toggles and resets the cached time multiplier, restoreState reloads an unfinished
 * round, and saveState writes it back only while the round is open; completeRound closes it by
 * persisting the completion flag alone. Setters for sound, repeat and spell check commit at once,
 * while round fields wait for saveState. Static helpers use the preference_file_key file for the
 * rate prompt, install report and store links, and keep the user id in SecureStore under "devnz".
 */
package com.belrorex.app.youpiwords.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.database.SecureStore;
import com.belrorex.app.youpiwords.util.AppHelper;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GameState {
	private SharedPreferences prefs;
	private boolean roundComplete;
	private String lemma;
	private int currentView;
	private String currentLevel;
	private String lemmaOriginal;
	private int wordLength;
	/**
	 * Starts true; ProgressTimerListener sets it false when the round's time runs out.
	 */
	private boolean ready = true;
	private int clock;
	/**
	 * One guess per elapsed round, indexed from 0 and persisted as "row0", "row1" and so on; flags
	 * holds a parallel entry per round under "flag" keys.
	 */
	private String[] rows;
	private int roundIndex;
	/**
	 * 0 means not yet computed; getTimeMultiplier fills it from the word length on demand.
	 */
	private int timeMultiplier;
	private boolean soundEnabled;
	private boolean repeatWord;
	private boolean spellCheck;
	private boolean random;
	private Context context;
	private String[] flags;
	/**
	 * Shared by all instances; ReportInstallTask sends both values and sets them to null after a
	 * successful upload.
	 */
	public static String pendingKey;
	public static String pendingValue;

	public GameState(SharedPreferences prefs, Context c) {
		this.prefs = prefs;
		context = c;
	}

	/**
	 * Reads the persisted toggles, defaulting to round complete, sound on, repeat off and spell
	 * check on.
	 */
	public void loadSettings() {
		roundComplete = prefs.getBoolean(context
				.getString(R.string.preference_is_round_complete), true);
		lemma = prefs.getString(
				context.getString(R.string.preference_lemma), null);

		soundEnabled = prefs.getBoolean(context
				.getString(R.string.preference_sound_enabled), true);
		repeatWord = prefs.getBoolean(context
				.getString(R.string.preference_repeat_word), false);
		spellCheck = prefs.getBoolean(context
				.getString(R.string.preference_spell_check), true);

		// Clearing the cache makes the next getTimeMultiplier call recompute from the current word
		// length.
		timeMultiplier = 0;
	}

	public void setCurrentView(int currentView) {
		this.currentView = currentView;
	}

	public void setCurrentLevel(String currentLevel) {
		this.currentLevel = currentLevel;
	}

	public void setRoundComplete(boolean roundComplete) {
		this.roundComplete = roundComplete;
	}
	

	public static void writeUserId(Context c, long userId) {
		SecureStore.putValue(c, "devnz", userId);
	}

	public static long readUserId(Context c) {
		return SecureStore.getValue(c, "devnz", -1L);
	}

	public void setRows(String[] rows) {
		this.rows = rows;
	}

	/**
	 * Always reloads the completion flag and lemma; the other round fields are read only when an
	 * unfinished round with a lemma was saved, and otherwise keep their current values.
	 */
	public void restoreState() {
		roundComplete = prefs.getBoolean(context
				.getString(R.string.preference_is_round_complete), true);
		lemma = prefs.getString(
				context.getString(R.string.preference_lemma), null);
		if (!roundComplete && lemma != null) {
			currentView = prefs.getInt(context
					.getString(R.string.preference_current_view), 0);
			currentLevel = prefs.getString(context
					.getString(R.string.preference_current_level), "basic");
			wordLength = prefs.getInt(context
					.getString(R.string.preference_current_word_length), 5);
			lemmaOriginal = prefs.getString(
					context.getString(R.string.preference_lemma_original),
					null);
			// With no stored clock, the current uptime in milliseconds, narrowed to int, becomes
			// the start.
			clock = prefs.getInt(
					context.getString(R.string.preference_clock),
					(int) SystemClock.elapsedRealtime());
			random = prefs.getBoolean(context
					.getString(R.string.preference_is_random), false);

			roundIndex = prefs.getInt(
					context.getString(R.string.preference_round_index), 0);
			// Array sizes come from getTimeMultiplier, which prefers any non-zero cached value
			// over the restored word length; after loadSettings, a length of 7 gives 6 slots.
			rows = new String[getTimeMultiplier()];
			flags = new String[getTimeMultiplier()];
			// Only slots below roundIndex are read back, so with roundIndex 2 and 6 slots, indices
			// 2 to 5 stay null.
			if (getRoundIndex() > 0) {
				for (int i = 0; i < getRoundIndex(); i++) {
					rows[i] = prefs.getString("row" + i, null);
					flags[i] = prefs.getString("flag" + i, null);
				}
			}
		}
	}

	public void setWordLength(int wordLength) {
		this.wordLength = wordLength;
	}

	public void setLemma(String lemma) {
		this.lemma = lemma;
	}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	public void setFlags(String[] flags) {
		this.flags = flags;
	}

	/**
	 * Does nothing once the round is complete, so completeRound followed by saveState leaves the
	 * stored round fields as they were.
	 */
	public void saveState() {
		if (!roundComplete) {
			SharedPreferences.Editor e = prefs.edit();
			e.putInt(context.getString(R.string.preference_current_view),
					getCurrentView());
			e.putString(context.getString(R.string.preference_current_level),
					getCurrentLevel());
			// The stored word length is taken from the lemma, so lemma must be set before saving;
			// restoreState later reads it back as wordLength.
			e.putInt(
					context.getString(R.string.preference_current_word_length),
					getLemma().length());
			e.putString(context.getString(R.string.preference_lemma),
					getLemma());

			e.putString(
					context.getString(R.string.preference_lemma_original),
					getLemmaOriginal());

			// Always false here because of the guard above.
			e.putBoolean(
					context.getString(R.string.preference_is_round_complete),
					isRoundComplete());
			e.putInt(context.getString(R.string.preference_round_index),
					getRoundIndex());
			e.putInt(context.getString(R.string.preference_clock), getClock());
			e.putBoolean(
					context.getString(R.string.preference_is_random),
					isRandom());
			// rows and flags must each hold at least roundIndex entries for this loop.
			for (int i = 0; i < getRoundIndex(); i++) {
				e.putString("row" + i, rows[i]);
				e.putString("flag" + i, flags[i]);
			}
			e.commit();
		}
	}

	public void setClock(int clock) {
		this.clock = clock;
	}

	public void setLemmaOriginal(String lemmaOriginal) {
		this.lemmaOriginal = lemmaOriginal;
	}

	public void setRandom(boolean random) {
		this.random = random;
	}

	public int getCurrentView() {
		return currentView;
	}

	public void setRoundIndex(int roundIndex) {
		this.roundIndex = roundIndex;
	}

	public int getWordLength() {
		return wordLength;
	}

	public boolean isReady() {
		return ready;
	}

	public String getLemma() {
		return lemma;
	}

	public String getLemmaOriginal() {
		return lemmaOriginal;
	}

	public boolean isRoundComplete() {
		return roundComplete;
	}

	public int getClock() {
		return clock;
	}

	public String[] getRows() {
		return rows;
	}

	public int getRoundIndex() {
		return roundIndex;
	}

	public void advanceRound() {
		roundIndex++;
	}

	public String getCurrentLevel() {
		return currentLevel;
	}

	/**
	 * Recomputes only while the cache is 0, so word lengths outside 5 to 10 recompute on every
	 * call and still return 0. ProgressTimerListener multiplies the result by the game's time
	 * limit to get the round's total time.
	 */
	public int getTimeMultiplier() {
		if (timeMultiplier == 0) {
			updateTimeMultiplier(getWordLength());
		}
		return timeMultiplier;
	}

	/**
	 * Maps lengths in pairs: 5 or 6 gives 5, 7 or 8 gives 6, 9 or 10 gives 7, anything else leaves
	 * 0.
	 */
	public void updateTimeMultiplier(int wordLength) {
		timeMultiplier = 0;
		switch (wordLength) {
		case 5:
		case 6:
			timeMultiplier = 5;
			break;
		case 7:
		case 8:
			timeMultiplier = 6;
			break;
		case 9:
		case 10:
			timeMultiplier = 7;
			break;
		}
	}

	/**
	 * Persists only the completion flag; the other round fields stay in preferences, but
	 * restoreState skips them while the flag is true.
	 */
	public void completeRound() {
		this.roundComplete = true;
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(
				context.getString(R.string.preference_is_round_complete),
				isRoundComplete());
		e.commit();
	}

	/**
	 * Reads "kxdts" with false as the default; nothing in this class writes it.
	 */
	public boolean isAdReloadDue() {
		return prefs.getBoolean("kxdts", false);
	}

	public String[] getFlags() {
		return flags;
	}

	public boolean isRandom() {
		return random;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	/**
	 * Numeric form of the sound flag, 1 for on and 0 for off, passed to the sound player.
	 */
	public int getSoundEnabledInt() {
		return soundEnabled ? 1 : 0;
	}

	/**
	 * Unlike the round fields, this and the repeat and spell check setters commit their preference
	 * immediately.
	 */
	public void setSoundEnabled(boolean b) {
		soundEnabled = b;
		prefs.edit().putBoolean(
				context.getString(R.string.preference_sound_enabled), b).commit();
	}

	public void setRepeatWord(boolean b) {
		repeatWord = b;
		SharedPreferences.Editor e = prefs.edit();
		e
				.putBoolean(
						context.getString(R.string.preference_repeat_word),
						repeatWord);
		e.commit();
	}

	public boolean isRepeatWord() {
		return repeatWord;
	}

	public void setSpellCheck(boolean spellCheck) {
		this.spellCheck = spellCheck;
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean(
				context.getString(R.string.preference_spell_check),
				this.spellCheck);
		e.commit();
	}

	public boolean isSpellCheck() {
		return spellCheck;
	}

	/**
	 * Same lookup as readUserId, using this instance's context, with -1 passed as the fallback.
	 */
	public long getUserId() {
		return SecureStore.getValue(context, "devnz", -1L);
	}

	/**
	 * Returns at once for rated users, so the call counter advances only while unrated; the dialog
	 * cannot be cancelled, so the user must choose rate now or later.
	 */
	public static void promptRateIfDue(final Activity activity) {
		if (isRated(activity)) {
			return;
		}
		if (shouldPromptRate(activity)) {
			AlertDialog.Builder builder = buildMessageDialog(activity,
					R.string.rate_app_prompt);
			builder.setPositiveButton(R.string.rate_now,
					new RateNowClickListener(activity));

			builder.setNeutralButton(R.string.rate_later,
					new DismissNeutralListener());

			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * GameActivity.installReported makes this run once per process. It is reset to false on a JSON
	 * error, or when "unqte" is already true, so later calls read the preference again.
	 */
	public static void reportInstall(final Context context) {
		if (GameActivity.installReported == false) {
			GameActivity.installReported = true;
			SharedPreferences prefs = context.getSharedPreferences(context
					.getString(R.string.preference_file_key), Context.MODE_PRIVATE);

			if (prefs.getBoolean("unqte", false) == false) {
				SecureStore.initKeys(context);
				try {
					// The payload pairs a fixed string under "ltzsd" with the screen density, the
					// ANDROID_ID secure setting and the default locale's country code.
					JSONObject js = new JSONObject();
					js.put("ltzsd", "bxxpu");
					js.put("hvcak", context.getResources()
							.getDisplayMetrics().density);
					js.put(
							"xqgth",
							Settings.Secure.getString(context.getContentResolver(),
									Settings.Secure.ANDROID_ID));
					js.put("fqayj",
							Locale.getDefault().getCountry());

					AppHelper.uploadIfConnected(context, js);
				} catch (JSONException e) {
					GameActivity.installReported = false;
					e.printStackTrace();
				}
			} else {
				GameActivity.installReported = false;
			}
		}
	}

	public static boolean isRated(Context context) {
		return context.getSharedPreferences(
				context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
				.getBoolean("jekqq", false);
	}

	// Counts the calls and answers true on every tenth one.
	public static boolean shouldPromptRate(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(context
				.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
		int count = prefs.getInt("tielt", 0);
		count++;
		// Committed before returning, so the count survives restarts: a stored 9 becomes 10 and
		// the call returns true, while 10 becomes 11 and returns false.
		prefs.edit().putInt("tielt", count).commit();
		return count % 10 == 0;
	}

	/**
	 * Inflates the shared dialog layout with no parent and renders the string resource as HTML in
	 * its content view; callers add the buttons and show it.
	 */
	public static AlertDialog.Builder buildMessageDialog(Activity context,
			int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View root = inflater.inflate(R.layout.yp_dialog_box, null);
		TextView textView = (TextView) root.findViewById(R.id.yp_dialog_content);
		textView.setText(Html.fromHtml(context.getString(message)));
		builder.setView(root);
		return builder;
	}

	public static void setRated(Context context, boolean rate) {
		context.getSharedPreferences(
				context.getString(R.string.preference_file_key), Context.MODE_PRIVATE)
				.edit().putBoolean("jekqq", rate).commit();
	}

	public static void openStorePage(Activity context) {
		String packageName = context.getPackageName();
		// Tries the store app's market URI first and falls back to the web page for the same
		// package when no activity handles it.
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://details?id=" + packageName)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/apps/details?id="
							+ packageName)));
		}
	}

	public static void openDeveloperPage(Activity context) {
		// Same two-step open as openStorePage, but as a publisher search instead of a package
		// page.
		String query = "pub:Sample Studio";
		try {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=" + query)));
		} catch (ActivityNotFoundException anfe) {
			context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("http://play.google.com/store/search?q=" + query)));
		}
	}

	public static void showMessageDialog(Activity context, int message) {
		// Skipped while the activity is finishing, since a dialog cannot be attached to a window
		// that is going away.
		if (!context.isFinishing()) {
			AlertDialog.Builder builder = buildMessageDialog(context, message);
			builder.setPositiveButton(R.string.ok, new DismissClickListener());
			AlertDialog dialog = builder.create();
			dialog.setCanceledOnTouchOutside(false);
			dialog.setCancelable(false);
			dialog.show();
		}
	}

	/**
	 * Builds a vertical gradient from y 0 to the given dimension's pixel height, clamped beyond
	 * it, between the two logo colour strings.
	 */
	public static void applyLogoGradient(Activity context, TextView textView, int raw) {
		try {
			LinearGradient gradient = new LinearGradient(0, 0, 0, context
					.getResources().getDimensionPixelSize(raw),
					Color.parseColor(context.getString(R.string.logo_color_top)),
					Color.parseColor(context
							.getString(R.string.logo_color_bottom)),
					Shader.TileMode.CLAMP);
			textView.getPaint().setShader(gradient);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
}
