/*
 * Queues key presses from a KeyboardView for a consumer that collects them in batches. onKey adds
 * accepted codes to pendingKeys under the object's lock. takeKeys, under the same lock, hands the
 * previous batch back to the pool and moves everything pending into keys. Other listener events
 * are ignored.
 */
package com.belrorex.app.youpiwords.keyboard;

import android.inputmethodservice.KeyboardView;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

public class KeyboardInput implements KeyboardView.OnKeyboardActionListener {
    private List keys = new ArrayList();
    private List pendingKeys = new ArrayList();
    private IntegerPool pool = new IntegerPool();

    /**
     * Returns the same internal list on every call, and the next call clears and refills it, so a
     * caller must finish with one batch before asking for the next. After presses A and B it
     * returns [A, B]; called again with nothing pending, it returns an empty list.
     */
    public List takeKeys() {
        synchronized (this) {
            int len = keys.size();

            for (int i = 0; i < len; i++) {
                pool.recycle((Integer) keys.get(i));
            }

            keys.clear();
            keys.addAll(pendingKeys);
            pendingKeys.clear();

            return keys;
        }
    }

    /**
     * Drops both queued and taken keys without recycling them into the pool.
     */
    public synchronized void clear() {
        keys.clear();
        pendingKeys.clear();
    }

    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // Only the letters A to Z and delete are queued. All other codes are dropped.
        if ((primaryCode >= KeyEvent.KEYCODE_A) && (primaryCode <= KeyEvent.KEYCODE_Z) ||
                (primaryCode == KeyEvent.KEYCODE_DEL)) {
            synchronized (this) {
                pendingKeys.add(pool.obtain(primaryCode));
            }
        }
    }

    @Override
    public void onPress(int primaryCode) {
    }

    @Override
    public void onRelease(int primaryCode) {
    }

    @Override
    public void onText(CharSequence text) {
    }

    @Override
    public void swipeDown() {
    }

    @Override
    public void swipeLeft() {
    }

    @Override
    public void swipeRight() {
    }

    @Override
    public void swipeUp() {
    }
}
