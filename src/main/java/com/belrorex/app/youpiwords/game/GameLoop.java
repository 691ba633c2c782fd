/*
 * Runs the board's update loop on one worker thread: start keeps a live worker or launches a new
 * one, and stop clears the flag and then joins.
 */
package com.belrorex.app.youpiwords.game;

public class GameLoop implements Runnable {
	GameActivity game;
	Thread worker = null;
	/**
	 * Volatile so the worker thread sees stop's write and leaves its loop.
	 */
	volatile boolean running = false;

	public GameLoop(GameActivity game) {
		this.game = game;
	}

	public void start() {
		running = true;
		if (worker == null) {
			worker = new Thread(this);
			worker.start();
		} else if (!worker.isAlive()) {
			worker = new Thread(this);
			worker.start();
		}
	}

	public void stop() {
		running = false;
		if (worker != null && worker.isAlive()) {
			boolean retry = true;
			// Interrupts are swallowed and the join is retried, so stop returns only after the
			// worker has ended.
			while (retry) {
				try {
					worker.join();
					retry = false;
				} catch (InterruptedException e) {
				}
			}
		}
	}

	@Override
	public void run() {
		long before = System.nanoTime();
		float timeElapsed;
		while (running) {
			// elapsed time in units of 10 ms
			timeElapsed = (System.nanoTime() - before) / 10000000.f;
			before = System.nanoTime();
			game.getBoard().handleKeyInput(timeElapsed);
			game.getBoard().onMotion(timeElapsed);
		}
	}
}
