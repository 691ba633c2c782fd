/*
 * Posted one second after startRound. It brings up the playing screen, drops pending keys, and
 * then either resumes the saved clock or lets startTimer open the first row.
 */
package com.belrorex.app.youpiwords.game;

import android.os.SystemClock;

class RoundFinishTask implements Runnable
{

	  final boolean resume;
	  final WordGameController controller;

	RoundFinishTask(WordGameController parentObject, boolean isResume)
	{
		controller = parentObject;
		resume = isResume;
	}

	@Override
	public void run() {

        controller.host.advanceScreen();

        controller.host.getWordBank().clear();

        if (resume)
        {
            // Backdates the start by the saved seconds plus half a second; for example, a saved
            // clock of 42 gives elapsedRealtime() minus 42500 ms.
            controller.host.getChronometer().setStartTime(SystemClock.elapsedRealtime() - controller.host.getProgress().getClock() * 1000 - 500);
            controller.host.getTimer().start();

            controller.host.getChronometer().start();

            // A restored guess that already fills the row is scored right away.
            if (controller.guess.length() == controller.host.getProgress().getWordLength()) controller.checkGuess();
        }
        else
        {
            controller.startTimer(controller.host.getProgress().getWordLength());
        }

        controller.host.getProgress().setRoundComplete(false);
	}

}
