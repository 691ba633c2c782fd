/*
 * Runs on each elapsed-time tick to move the progress bar and end guesses or the round by elapsed
 * milliseconds. Once elapsed time reaches the multiplier times the time limit, the timer stops
 * and, if input is free, the word reveal starts.
 */
package com.belrorex.app.youpiwords.game;

import android.os.SystemClock;

import com.belrorex.app.youpiwords.database.GameConfig;

public class ProgressTimerListener implements TimerListener {
	
	final GameActivity game;
	
	public ProgressTimerListener(GameActivity game) {
		this.game = game;
	}

    @Override
    public void onTick(ElapsedTimeView view) {
        long currentProgress = SystemClock.elapsedRealtime() - view.getStartTime();
        game.progressBar.setProgress((int) currentProgress);
        if (currentProgress >= game.progress.getTimeMultiplier()
            * game.getTimeLimit()) {
            view.stop();
            view.setText(GameConfig.getLevelTimes()[game.progress
                .getWordLength() - 5]);
            if (!game.getBoard().isInputLocked()) {
                game.progress.setReady(false);
                game.getBoard().startWordReveal();
            }
        } else if (!game.getBoard().isInputLocked()) {
            // Slot number of the elapsed time: with a 10000 ms limit, 25000 ms gives 2, and
            // matching roundIndex 2 locks input and saves the guess in slot 1.
            long boardIndex = currentProgress / game.getTimeLimit();
            if (boardIndex == game.progress.getRoundIndex()) {
                game.getBoard().setInputLocked(true);
                game.progress.getRows()[game.progress.getRoundIndex() - 1] = game
                    .getBoard().getGuess();
                game.getBoard().onWordReady(game.progress.getLemma(), false);
            }
        }
    }
}
