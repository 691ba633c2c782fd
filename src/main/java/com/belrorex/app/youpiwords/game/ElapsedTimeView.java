package com.belrorex.app.youpiwords.game;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * A TextView which is keeping time. The view
 * displays and updates time in the mm:ss:d format.
 */
public class ElapsedTimeView extends TextView {

    private long elapsedMs;
    private StringBuilder textBuffer = new StringBuilder(8);
    private long startTime;
    private long limitMs;
    private boolean running;
    private boolean visibleInWindow;
    boolean active;
    private Handler tickHandler;
    private TimerListener listener;

    public ElapsedTimeView(Context context) {
        this(context, null, 0);
    }

    public ElapsedTimeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ElapsedTimeView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        tickHandler = new TimerHandler(this);
        reset();
    }

    /**
     * Updates the elapsed time and shows it, as long as
     * the limit isn't exceeded.
     */
    final synchronized void updateDisplay(long now) {

        // elapsedMs keeps growing past the limit; only the text stops changing and stays at the
        // last value shown.
        elapsedMs = now - startTime;

        if(elapsedMs <= limitMs) {
            DecimalFormat df = new DecimalFormat("00");
            // Example: 125340 ms gives 2 minutes and a 5340 ms remainder, which is 5 seconds and
            // 340 ms, or 3 tenths, shown as "02:05:3". Minutes above 99 show three digits.
            int minutes = (int)(elapsedMs / (60 * 1000));
            int millis = (int)(elapsedMs % (60 * 1000));

            int secondsDisplay = millis / 1000;
            int deciSecondsDisplay = millis % 1000;
            deciSecondsDisplay /= 100;

            String minutesDisplay = df.format(minutes) + ":";
            String secondsStr = minutesDisplay + df.format(secondsDisplay) + ":";
            String deciSecondsStr = secondsStr + Integer.toString(deciSecondsDisplay);

            setText(deciSecondsStr);


        }
    }

    /**
     * Called from the constructor while limitMs is still 0, so only the initial "00:00:0" can be
     * shown.
     */
    private void reset() {
        elapsedMs = 0;
        startTime = SystemClock.elapsedRealtime();
        updateDisplay(startTime);
    }

    /**
     * Starts or stops the timer when the window visibility
     * or running state changes.
     */
    private void updateRunning() {

        // Ticks only while started and visible. active records whether the tick message is
        // currently scheduled, so a repeated call schedules nothing twice.
        boolean running = visibleInWindow && this.running;

        if (running != active) {

            if (running) {
                updateDisplay(SystemClock.elapsedRealtime());
                notifyListener();
                // removeMessages below uses the same what value, 2, and must stay in step with it.
                tickHandler.sendMessageDelayed(
                        Message.obtain(tickHandler, 2),
                        100L
                );
            } else {
                tickHandler.removeMessages(2);
            }

            active = running;
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {

        // change the time that this timer counts up from
        this.startTime = startTime;

        // immediately display the new time
        notifyListener();
        // The listener is told before the text refreshes, so it sees the new start time together
        // with the old elapsed value.
        updateDisplay(SystemClock.elapsedRealtime());
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the timer.
     */
    public void start() {
        // Only elapsedMs is cleared; counting continues from the startTime set by reset or
        // setStartTime.
        this.elapsedMs = 0;
        this.running = true;
        updateRunning();
    }

    public void setLimit(long limitms) {
        this.limitMs = limitms;
    }
    /**
     * Stops the timer.
     */
    public void stop() {
        this.running = false;
        updateRunning();
    }

    void notifyListener() {
        if (listener != null) {
            listener.onTick(this);
        }
    }
    public long getTimeElapsed() {
        return this.elapsedMs;
    }

    /**
     * Stops the timer when the view is detached.
     */
    @Override 
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching counts as invisible, which removes any pending tick message.
        this.visibleInWindow = false;
        updateRunning();
    }

    /**
     * Update class name for accessability
     */
    @Override
    public void onInitializeAccessibilityEvent (AccessibilityEvent event) {
        super.onInitializeAccessibilityEvent(event);
        event.setClassName(ElapsedTimeView.class.getName());
    }

    /**
     * Update class name for accessability
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setClassName(ElapsedTimeView.class.getName());
    }

    /**
     * Starts or stops the timer when the window visibility changes.
     */
    @Override 
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Any state other than VISIBLE stops ticking. Becoming visible resumes only if start() was
        // called.
        this.visibleInWindow = (visibility == View.VISIBLE);
        updateRunning();
    }
}
