/*
 * Hosts the game's screens in one ViewFlipper whose displayed child is the screen index kept in
 * GameState, so every navigation method updates that index first and then flips to it. Button
 * handlers store a level or pick a word length and pass it to WordGameController.startRound, while
 * the help, share and settings dialogs all reuse one AlertDialog builder. Lifecycle callbacks tie
 * the pieces together: onStart loads music and effects, onPause pauses music and saves an
 * unfinished round, onResume sends an unfinished round to the paused screen, onStop releases
 * sounds and onDestroy tears down the ad view. GameState serves as both the persisted settings
 * store and the shared round state, and the getters expose it and the views.
 */
package com.belrorex.app.youpiwords.game;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.database.GameConfig;
import com.belrorex.app.youpiwords.keyboard.KeyboardInput;
import com.belrorex.app.youpiwords.sound.MusicPlayer;
import com.belrorex.app.youpiwords.sound.SoundEffects;
import com.belrorex.app.youpiwords.sound.SoundManager;
import com.belrorex.app.youpiwords.util.AppHelper;
import com.belrorex.app.youpiwords.util.ExecutorHolder;

import java.util.Random;

/**
 * Screen indices 0 to 5 in GameState map directly to the flipper's children: index 3 is the only
 * one where the keyboard is shown and where an unfinished round is saved on pause, and index 5 is
 * where an unfinished round is sent when the player backs out or resumes.
 */
public class GameActivity extends ShareActivity {

    // Dynamic variables
	private SoundManager soundManager;
	/**
	 * Music player from SoundManager; onSettingChanged sets its volume to 1 or 0 as the sound
	 * setting changes.
	 */
	MusicPlayer soundPlayer;
	private KeyboardView keyboardView;
	/**
	 * Rebuilt by loadSounds on every onStart, so onPause, onResume and the screen methods that
	 * pause or resume music depend on onStart having run first.
	 */
	private GameTimerTask musicTask;
	private Handler handler;
	/**
	 * Holds the current screen index, level, word length, random flag, round rows and clock, and
	 * is saved and reloaded through saveState, restoreState and loadSettings.
	 */
	GameState progress;
	private GameLoop timer;
    private LayoutInflater inflater;
	private View currentView;
		
	// Game - Gameloop
    private WordGameController board;
	private KeyboardInput wordBank;
	ProgressBar progressBar;
    	
	// Dynamic variables from findViewById()
    private TextView levelLabel;
	private LinearLayout matrixFrame;
	private LinearLayout definitionView;
	private ElapsedTimeView chronometer;
	private ViewFlipper gameFlipper;
	private AppHelper appUtils;
	
	// Ads
    private LinearLayout adContainer;
	public static boolean adsLoaded = false;
	/**
	 * Set only when the ad container's first child has this type after maybeShowAd; it stays null
	 * otherwise, and every use below checks for null first.
	 */
	private com.google.android.gms.ads.f adView;
	
	// Dialog
	private AlertDialog.Builder dialogBuilder;
		
	// Other variables
	public static boolean installReported = false;
	/**
	 * Stored in milliseconds, as set by setTimeLimit.
	 */
	private int timeLimit;
	
	private void saveGameAsync() {
        ExecutorHolder.executeSerial(new ReportInstallTask(this));
	}

	public void shareCaption(View view) {
		shareToFacebook(view, getString(R.string.share_prefilled_caption), "");
	}

	/**
	 * The builder is shared, so the view and the neutral button are set again before create.
	 * Setting the minimum size to the display size makes the dialog fill the screen, and
	 * setCancelable(false) means back and outside touches don't close it; only the OK button does.
	 */
	public void showShareDialog(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		View layout = inflater.inflate(R.layout.share, null);
      	dialogBuilder.setView(layout);
		dialogBuilder.setNeutralButton(R.string.ok, new DismissDialogListener(GameActivity.this));
    	AlertDialog alertDialog = dialogBuilder.create();
    	LinearLayout dialogPlaceholder = (LinearLayout) layout.findViewById(R.id.share);
    	Display display = getWindowManager().getDefaultDisplay(); 
    	Point size = new Point();
    	display.getSize(size);
    	dialogPlaceholder.setMinimumHeight(size.y);
    	dialogPlaceholder.setMinimumWidth(size.x);
		alertDialog.setCancelable(false);
		alertDialog.show();	
	}

	public void startNineLetterGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		// Clearing the random flag makes a later startRandomGame reuse the stored word length
		// instead of drawing a new one; the other fixed-length starters do the same.
		progress.setRandom(false);
		board.startRound(progress.getCurrentLevel(), 9, false);
	}

	public void startAdvancedMode(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setCurrentLevel("advanced");
		advanceScreen();
	}

	/**
	 * All three settings checkboxes share this handler and are told apart by view id; ids not
	 * listed are ignored. Only the sound setting also acts at once, by muting or unmuting the
	 * music.
	 */
	public void onSettingChanged(View view) {
		boolean checked = ((CheckBox) view).isChecked();		
		switch(view.getId()) {
			case R.id.preference_sound:
				progress.setSoundEnabled(checked);
				if (checked)
					soundPlayer.setVolume(1);
				else
					soundPlayer.setVolume(0);
				break;
			case R.id.preference_spell_check:
				progress.setSpellCheck(checked);
				break;
			case R.id.preference_repeat_word:
				progress.setRepeatWord(checked);
				break;
		}
	}
	
	
	public void startTenLetterGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setRandom(false);
		board.startRound(progress.getCurrentLevel(), 10, false);
	}

	public void startEightLetterGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setRandom(false);
		board.startRound(progress.getCurrentLevel(), 8, false);
	}

	/**
	 * Set the current view.
	 */
	public void setCurrentView(View view) {
		currentView = view;
	}

	/**
	 * isKeyboardVisible reads keyboardView, so this must run only after setupKeyboard has created
	 * it; goBackScreen checks for null before calling.
	 */
	public void hideKeyboard() {
		if (isKeyboardVisible()) {
			keyboardView.setVisibility(View.GONE);
			keyboardView.setEnabled(false);
		}
	}

	/**
	 * Update the label showing the letters count.
	 */
	public void updateLetterCount(int letters) {
		levelLabel.setText(letters + " Letters");
	}

	public void shareText(View view) {
		shareToWhatsApp(view, getString(R.string.share_prefilled_text), "");		
	}
		
	public void showHelpDialog(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
	  	View layout = inflater.inflate(R.layout.help, null);	  	
	  	TextView textView = (TextView) layout.findViewById(R.id.help_content);
        textView.setText(Html.fromHtml(getString(R.string.help_text)));	  	  	
	  	dialogBuilder.setView(layout);
	  	dialogBuilder.setNeutralButton(R.string.ok, new NoOpDialogListener(this));
	  	AlertDialog alertDialog = dialogBuilder.create();
        LinearLayout dialogPlaceholder = (LinearLayout) layout.findViewById(R.id.help);
    	Display display = getWindowManager().getDefaultDisplay(); 
    	Point size = new Point();
    	display.getSize(size);
    	dialogPlaceholder.setMinimumHeight(size.y);
    	dialogPlaceholder.setMinimumWidth(size.x);
	  	alertDialog.show();	
	}

	/**
	 * The first call only builds the keyboard and attaches its listener; it does not change
	 * visibility, so the view keeps the visibility its layout gives it. Later calls show it again
	 * and re-enable it.
	 */
	public void showKeyboard() {
		if (keyboardView == null) {
			setupKeyboard();
		} else if (!isKeyboardVisible()) {
			keyboardView.setVisibility(View.VISIBLE);
			keyboardView.setEnabled(true);			
		}
	}

	/**
	 * Set the time limit on the current lemma length.
	 */
	public void setTimeLimit(int letters) {
		// The table is indexed from length 5: a 5-letter word reads entry 0 and a 10-letter word
		// reads entry 5. Entries are seconds, so an entry of 45 becomes 45000 ms. A length under 5
		// or past the end of the table throws ArrayIndexOutOfBoundsException.
		timeLimit = GameConfig.getRowTimeLimits()[letters - 5] * 1000;
	}

	public void setProgressMax(int steps) {
		progressBar.setMax(steps);		
	}

	public boolean isKeyboardVisible() {
		return keyboardView.getVisibility() == View.VISIBLE;
	}

	/**
	 * Key events are delivered to wordBank, the KeyboardInput created in onCreate. Key previews
	 * are turned off.
	 */
	private void setupKeyboard() {
		Keyboard keyboard = new Keyboard(this, R.xml.yp_qwerty);
		keyboardView = (KeyboardView) findViewById(R.id.keyboardview);
		keyboardView.setKeyboard(keyboard);
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(wordBank);
	}

	/**
	 * Increments the screen index and then picks animations for the target screen. For example,
	 * from 2 the index becomes 3, and the flipper shows child 3 sliding in from the right while
	 * the old one slides out to the right. An index of 6 or more matches no branch and keeps the
	 * last animations.
	 */
	public void advanceScreen() {
		progress.setCurrentView(progress.getCurrentView() + 1);
		if (progress.getCurrentView() == 5) {
			gameFlipper.setInAnimation(this, R.anim.zoom_in);
			gameFlipper.setOutAnimation(null);			
		} else if (progress.getCurrentView() == 2) {
			gameFlipper.setInAnimation(GameActivity.this, R.anim.in_from_left);
			gameFlipper.setOutAnimation(null);
		} else if (progress.getCurrentView() == 3) {
			// Entering screen 3 pauses the music; goBackScreen resumes it on the way back to 2.
			musicTask.pauseMusic();
			gameFlipper.setInAnimation(GameActivity.this, R.anim.in_from_right);
			gameFlipper.setOutAnimation(GameActivity.this, R.anim.out_to_right);
		} else if (progress.getCurrentView() == 4) {
			gameFlipper.setInAnimation(GameActivity.this, R.anim.in_from_right);
			gameFlipper.setOutAnimation(GameActivity.this, R.anim.out_to_left);
		} else if (progress.getCurrentView() == 1) {
			gameFlipper.setInAnimation(GameActivity.this, R.anim.in_from_top);
			gameFlipper.setOutAnimation(null);
		} else if (progress.getCurrentView() == 0) {
			gameFlipper.setInAnimation(GameActivity.this, R.anim.zoom_in);
			gameFlipper.setOutAnimation(null);
		}
		gameFlipper.setDisplayedChild(progress.getCurrentView());
	}

	/**
	 * Index 2 is never shown when going back: the music resumes and the index is redirected to 5
	 * or 1. For example, backing out of screen 3 with a round still open gives 2, then 5, saves
	 * the state and zooms in on child 5.
	 */
	public void goBackScreen() {
		progress.setCurrentView(progress.getCurrentView() - 1);
		if (progress.getCurrentView() == 2) {
			musicTask.resumeMusic();
			// an unfinished round goes to the paused screen and is saved
			if ( ! progress.isRoundComplete()) {
				progress.setCurrentView(5);
				gameFlipper.setInAnimation(this, R.anim.zoom_in);
				gameFlipper.setOutAnimation(null);	
				saveGameState();
			} else {
				progress.setCurrentView(1);
				gameFlipper.setInAnimation(GameActivity.this, R.anim.in_from_top);
				gameFlipper.setOutAnimation(null);
			}
		} else if (progress.getCurrentView() == 3) {
			gameFlipper.setInAnimation(GameActivity.this, R.anim.in_from_right);
			gameFlipper.setOutAnimation(null);	
		} else if (progress.getCurrentView() == 1) {
			gameFlipper.setInAnimation(GameActivity.this, R.anim.in_from_top);
			gameFlipper.setOutAnimation(null);
		} else if (progress.getCurrentView() == 0) {
			gameFlipper.setInAnimation(GameActivity.this, R.anim.zoom_in);
			gameFlipper.setOutAnimation(null);
		}		
		// The keyboard belongs only to screen 3. The null check keeps hideKeyboard from reading a
		// keyboard that has never been built.
		if (progress.getCurrentView() != 3) {
			if (keyboardView != null)
				hideKeyboard();
		} else {
			showKeyboard();
		}
		gameFlipper.setDisplayedChild(progress.getCurrentView());				
	}

	public void shareTextAndBoard(View view) {
		shareToGooglePlus(view,GameConfig.placeholderValue, getString(R.string.share_prefilled_text), playLabel);		
	}

	@Override
	public void onBackPressed() {
		// At index 0 or 5 the default back handling runs, which for an activity finishes it; any
		// other screen steps back with goBackScreen.
		if ((progress.getCurrentView() == 0) ||
			(progress.getCurrentView() == 5))
			super.onBackPressed();
		else
			goBackScreen();
	}

	public void saveGameState() {
		// The chronometer is stopped first so the clock saved below is final.
		chronometer.stop();
		if (progress.getRoundIndex() > 0) {
			// Rows are 0-based while the round index counts from 1, so round 3 stores the board's
			// current guess in rows[2]; round 0 stores nothing.
			progress.getRows()[progress.getRoundIndex() - 1 ] = getBoard().getGuess();
		}
		// The cast applies before the division, so 65432 ms elapsed is saved as 65 seconds,
		// truncated.
		progress.setClock((int) chronometer.getTimeElapsed() / 1000);
		board.stopClock();
		progress.saveState();
	}

	public void shareTextWithFlag(View view) {
		shareToTwitter(view, getString(R.string.share_prefilled_text), "", true);		
	}

	/**
	 * Sounds and the music task are rebuilt on every start because onStop releases the manager;
	 * the static effect fields are reassigned each time.
	 */
	public void loadSounds() {
		// Nine effects go into static SoundEffects fields that every button handler plays.
		// buttonClick must therefore be loaded before any handler runs, which onStart ensures.
		soundManager = new SoundManager(this);
		soundPlayer = soundManager.loadMusic(R.raw.welcome, this);
		musicTask = new GameTimerTask(this);
		musicTask.execute();
		
		SoundEffects.positive = soundManager.loadSound("bpp.mp3");
		SoundEffects.green = soundManager.loadSound("grn.wav");
		SoundEffects.yellow = soundManager.loadSound("ylw.wav");
		SoundEffects.red = soundManager.loadSound("rd.mp3");
		SoundEffects.topscore = soundManager.loadSound("prd.mp3");
		SoundEffects.keyClick = soundManager.loadSound("teo.mp3");
		
		SoundEffects.fail = soundManager.loadSound("fl.mp3");
		SoundEffects.buttonClick = soundManager.loadSound("bto.mp3");
		SoundEffects.finish = soundManager.loadSound("st.mp3");
	}

	public void showSettingsDialog(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
	  	View layout = inflater.inflate(R.layout.settings, null);
      	dialogBuilder.setView(layout);
		dialogBuilder.setNeutralButton(R.string.ok, new CloseDialogListener(GameActivity.this));
    	AlertDialog alertDialog = dialogBuilder.create();
    	LinearLayout dialogPlaceholder = (LinearLayout) layout.findViewById(R.id.settings);
    	Display display = getWindowManager().getDefaultDisplay(); 
    	Point size = new Point();
    	display.getSize(size);
    	dialogPlaceholder.setMinimumHeight(size.y);
    	dialogPlaceholder.setMinimumWidth(size.x);
		alertDialog.setCancelable(false);
		alertDialog.show();	
		
		CheckBox preferenceSoundCheckbox = (CheckBox) layout.findViewById(R.id.preference_sound);
		CheckBox preferenceRepeatwordCheckbox = (CheckBox) layout.findViewById(R.id.preference_repeat_word);
		CheckBox preferenceSpellCheckCheckbox = (CheckBox) layout.findViewById(R.id.preference_spell_check);
		// Each checkbox gets the platform's holo dark check drawable, looked up by name in the
		// android package, and then shows the current GameState values.
		preferenceSoundCheckbox.setButtonDrawable(getResources().getIdentifier("btn_check_holo_dark", "drawable", "android"));
		preferenceRepeatwordCheckbox.setButtonDrawable(getResources().getIdentifier("btn_check_holo_dark", "drawable", "android"));
		preferenceSpellCheckCheckbox.setButtonDrawable(getResources().getIdentifier("btn_check_holo_dark", "drawable", "android"));
		preferenceSoundCheckbox.setChecked(progress.isSoundEnabled());
		preferenceRepeatwordCheckbox.setChecked(progress.isRepeatWord());
		preferenceSpellCheckCheckbox.setChecked(progress.isSpellCheck());
		
        LinearLayout shareApp = (LinearLayout) layout.findViewById(R.id.settings_share_app);
        LinearLayout moreApps = (LinearLayout) layout.findViewById(R.id.settings_more_app);
        LinearLayout rateApp = (LinearLayout) layout.findViewById(R.id.settings_rate_app);
        LinearLayout helpApp = (LinearLayout) layout.findViewById(R.id.settings_help);
        // Each row listener receives the shown alertDialog so it can act on this dialog.
        shareApp.setOnClickListener(new ShareDialogClickListener(this, alertDialog));
        moreApps.setOnClickListener(new MoreAppsDialogClickListener(this, alertDialog));
        rateApp.setOnClickListener(new RateDialogClickListener(this, alertDialog));
        helpApp.setOnClickListener(new HelpDialogClickListener(this, alertDialog));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this and the fullscreen
		// flags come before super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_game);
	    levelLabel = (TextView) findViewById(R.id.level_selected);
        TextView categoryTitle = (TextView) findViewById(R.id.category_title);
        TextView pausedTitle = (TextView) findViewById(R.id.paused_title);
	    GameState.applyLogoGradient(this, categoryTitle, R.dimen.app_head_title_size);
	    GameState.applyLogoGradient(this, pausedTitle, R.dimen.level_selected_text_size);
	    GameState.applyLogoGradient(this, levelLabel, R.dimen.level_selected_text_size);
		// Created on the UI thread during onCreate and passed to maybeShowAd here and in onResume.
		handler = new Handler();
		progress = new GameState(this.getSharedPreferences(
				getString(R.string.preference_file_key),
				Context.MODE_PRIVATE), getApplicationContext());
		timer = new GameLoop(this);
		board = new WordGameController(this);
	    adContainer = (LinearLayout) findViewById(R.id.adMobView);
		gameFlipper = (ViewFlipper) findViewById(R.id.viewFlipperGame);
		matrixFrame = (LinearLayout) findViewById(R.id.matrixFrame);
		definitionView = (LinearLayout) findViewById(R.id.definitionView);
		inflater = LayoutInflater.from(this);
		wordBank = new KeyboardInput();
        chronometer = (ElapsedTimeView) findViewById(R.id.chronometer);
        chronometer.setListener(new ProgressTimerListener(this));
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		dialogBuilder = new AlertDialog.Builder(this, R.style.YPDialogTheme);
		
		// adView is still null at this point, so maybeShowAd receives null. Any view it adds is
		// recovered from the container's first child.
		AppHelper.maybeShowAd(GameActivity.this, handler, adContainer, adView);
		if (adContainer.getChildCount() > 0) {
			if (adContainer.getChildAt(0) instanceof com.google.android.gms.ads.f)
				adView = (com.google.android.gms.ads.f)adContainer.getChildAt(0);
		}
		
	}

	public void startFiveLetterGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setRandom(false);
		board.startRound(progress.getCurrentLevel(), 5, false);
	}

	/**
	 * Start normal game
	 */
	public void startRandomGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());		
		progress.setCurrentView(1);
		// A new length is drawn only when startRandomLetterGame set the random flag; otherwise the
		// stored word length is reused.
		if (progress.isRandom()) {
			progress.setWordLength(randomWordLength());
		}
		board.startRound(progress.getCurrentLevel(), progress.getWordLength(), false);
	}
	
	private int randomWordLength() {
		Random r = new Random();
		// nextInt(6) yields 0 to 5, so lengths run from 5 to 10 inclusive. These match the
		// fixed-length starters and the valid range for setTimeLimit.
		return r.nextInt(6) + 5;
	}

	public void startBasicMode(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setCurrentLevel("basic");
		advanceScreen();
	}

	public void startSixLetterGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setRandom(false);
		board.startRound(progress.getCurrentLevel(), 6, false);
	}

	public void restartGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		// The saved round is restored before restartRound, and the screen index is set to 1.
		progress.restoreState();
		progress.setCurrentView(1);
		board.restartRound();
	}

	public void shareImage(View view) {
		Bitmap b = AppHelper.captureScreen(this); 
		// insertImage returns the stored image's URL as a string, or null if it could not be
		// stored; the result is passed on as is.
		String path = MediaStore.Images.Media.insertImage(getContentResolver(), b, "title", null);	
		shareImage(path);
	}

	public void startSevenLetterGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setRandom(false);
		board.startRound(progress.getCurrentLevel(), 7, false);
	}

	public void startIntermediateMode(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setCurrentLevel("intermediate");
		advanceScreen();
	}

	public void startRandomLetterGame(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		progress.setRandom(true);
		board.startRound(progress.getCurrentLevel(), randomWordLength(), false);
	}

	public GameState getProgress() {
		return progress;
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	public GameLoop getTimer() {
		return timer;
	}

	public WordGameController getBoard() {
		return board;
	}

	public KeyboardInput getWordBank() {
		return wordBank;
	}

	public LinearLayout getMatrixFrame() {
		return matrixFrame;
	}

	public LinearLayout getDefinitionView() {
		return definitionView;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public View getCurrentView() {
		return currentView;
	}

	public ElapsedTimeView getChronometer() {
		return chronometer;
	}

	public ViewFlipper getFlipper() {
		return gameFlipper;
	}

	public AppHelper getAppUtils() {
		// Created lazily on first request, and the same instance is returned afterwards.
		if (appUtils == null) {
			appUtils = new AppHelper();
		}
		return appUtils;
	}

	public int getTimeLimit() {
		return timeLimit;
	}

	public void goToHome(View view) {
		SoundEffects.buttonClick.play(progress.getSoundEnabledInt());
		// Jumps straight to index 0 without setting animations, so the flip uses whichever
		// animations were set last.
		progress.setCurrentView(0);
		gameFlipper.setDisplayedChild(progress.getCurrentView());
	}

	public void openMoreApps(View view) {
		GameState.openDeveloperPage(this);
		
	}

	public void ypRateApp(View view) {
		GameState.openStorePage(this);
		
	}
	
	@Override
	public void onDestroy() {
		if (adView != null) {
			adContainer.removeAllViews();
			adView.removeAllViews();
			// Wrapped so that an exception from a() does not skip recycling the container's images
			// or super.onDestroy.
			try {
				adView.a();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		AppHelper.recycleImages(adContainer);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		musicTask.pauseMusic();
		// Leaving the activity doesn't pass through goBackScreen, so an unfinished round on screen
		// 3 is saved here.
		if (!progress.isRoundComplete() && progress.getCurrentView() == 3)
			saveGameState();
		// The board's own pause handling runs only when the activity is finishing.
		if (isFinishing()) {
			board.onPause();
        }
        saveGameAsync();
		// Exceptions from b() are caught so super.onPause, which Android requires, always runs.
		try {
			if (adView != null) {
				adView.b();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();		
		// Runs after onStart has created musicTask. Settings are reloaded before deciding which
		// screen to show.
		musicTask.resumeMusic();
		progress.loadSettings();
		// Restore Game State
		if ((!progress.isRoundComplete()) && progress.getLemma() != null) {
			progress.setCurrentView(5);
			gameFlipper.setInAnimation(GameActivity.this, R.anim.zoom_in);
			gameFlipper.setOutAnimation(null);
			gameFlipper.setDisplayedChild(progress.getCurrentView());	
		} else {
			// A finished round left on screen 3 returns home instead of reopening the game screen.
			if (progress.getCurrentView() == 3) {
				progress.setCurrentView(0);
				gameFlipper.setInAnimation(GameActivity.this, R.anim.zoom_in);
				gameFlipper.setOutAnimation(null);
				gameFlipper.setDisplayedChild(progress.getCurrentView());	
			}
		}
		// When the flag is set, the current ad is torn down and adView cleared before requesting a
		// new one, which is picked up as in onCreate.
		if (progress.isAdReloadDue()) {
			adContainer.removeAllViews(); 
			if (adView != null) {
				adView.removeAllViews();
				adView.a();
				adView = null;
			}
			AppHelper.maybeShowAd(GameActivity.this, handler, adContainer, adView);
			if (adContainer.getChildAt(0) instanceof com.google.android.gms.ads.f)
				adView = (com.google.android.gms.ads.f)adContainer.getChildAt(0);
		}
		// c() runs on whichever view is current after any reload above, or is skipped when there
		// is none.
		if (adView != null)
			adView.c();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onStart() {
		super.onStart();
		// Install reporting and the session start run on every start. loadSounds then rebuilds the
		// sounds that onStop released.
		GameState.reportInstall(GameActivity.this);
		AppHelper.startGameSession(this, true);
		loadSounds();
	}

	@Override
	public void onStop() {
		super.onStop();
		// Sounds are released and music stopped on every stop; the next onStart rebuilds both.
		soundManager.release();
		musicTask.stopMusic();
	}
}
