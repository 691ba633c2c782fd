/*
 * Drives an ElapsedTimeView tick loop: while the view is active, each message refreshes its
 * display, notifies its listener and schedules another message, what 2, 100 ms later; once it is
 * inactive the chain ends.
 */
package com.belrorex.app.youpiwords.game;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

class TimerHandler extends Handler {
    final ElapsedTimeView timer;

    TimerHandler(ElapsedTimeView timer) {
        super();
        this.timer = timer;
    }

    @Override
    public void handleMessage(Message message) {
        if (timer.active) {
            long now = SystemClock.elapsedRealtime();
            timer.updateDisplay(now);
            timer.notifyListener();
            sendMessageDelayed(Message.obtain(this, 2), 100L);
        }
    }
}
