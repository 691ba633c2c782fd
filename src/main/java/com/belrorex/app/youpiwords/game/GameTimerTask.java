package com.belrorex.app.youpiwords.game;

import android.os.AsyncTask;

/**
 * doInBackground runs the sound player with 1 or 0 for sound on; the music methods forward on the
 * caller's thread.
 */
public class GameTimerTask extends AsyncTask<Void, Void, Void> {
	final GameActivity game;

	public GameTimerTask(GameActivity game) {
		super();
		this.game = game;
	}

	@Override
	protected Void doInBackground(Void... arg0) {
		game.soundPlayer.play(game.progress.getSoundEnabledInt());
		return null;
	}

	public void pauseMusic() {
		game.soundPlayer.pause();
	}
	
	public void resumeMusic() {
		game.soundPlayer.resume();
	}
	
	public void stopMusic() {
		game.soundPlayer.stop();
	}

}
