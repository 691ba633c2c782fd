/*
 * Opens GameActivity from the splash screen, finishes the splash so Back does not return to it,
 * and removes itself from the handler in case it is still queued.
 */
package com.belrorex.app.youpiwords.game;

import android.content.Intent;
import android.os.Handler;

class StartGameRunnable implements Runnable {
    final SplashActivity activity;
    final Handler handler;

    StartGameRunnable(SplashActivity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    @Override
    public void run() {
        Intent i = new Intent(activity, GameActivity.class);
        activity.startActivity(i);
        activity.finish();
        handler.removeCallbacks(this);
    }
}
