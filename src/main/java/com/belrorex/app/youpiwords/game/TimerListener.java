package com.belrorex.app.youpiwords.game;

/**
 * Listener that is notified on each tick of an {@link ElapsedTimeView}.
 */
public interface TimerListener {

	/**
	 * Called when the given {@link ElapsedTimeView} ticks.
	 * @param view the {@link ElapsedTimeView} that ticked
	 */
	void onTick(ElapsedTimeView view);
}
