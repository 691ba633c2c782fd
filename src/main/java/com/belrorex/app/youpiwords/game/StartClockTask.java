/*
 * Starts the timing of a fresh round: the chronometer start is set to now, then the host timer and
 * the chronometer are started. startTimer posts this task.
 */
package com.belrorex.app.youpiwords.game;

import android.os.SystemClock;

class StartClockTask implements Runnable
{
	
	final WordGameController controller;

	StartClockTask(WordGameController parentObject)
	{
		controller = parentObject;	
	}
	
	@Override
	public void run() {

        controller.host.getChronometer().setStartTime(SystemClock.elapsedRealtime());
        controller.host.getTimer().start();

        controller.host.getChronometer().start();
	}
	
}
