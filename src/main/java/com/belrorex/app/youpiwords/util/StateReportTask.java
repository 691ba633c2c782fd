/*
 * Builds and uploads a result report with the user id and GameState.pendingKey. The action is
 * "twlkc" for a correct answer and "ivewh" otherwise, which are the two actions GameRequestTask
 * turns into applyServerResponse with true and false.
 */
package com.belrorex.app.youpiwords.util;

import android.os.Process;

import com.belrorex.app.youpiwords.game.GameActivity;
import com.belrorex.app.youpiwords.game.GameState;

import org.json.JSONException;
import org.json.JSONObject;

final class StateReportTask implements Runnable {
    final boolean correct;
    final Long userId;
    final GameActivity game;

    StateReportTask(boolean correct, Long userId, GameActivity game) {
        this.correct = correct;
        this.userId = userId;
        this.game = game;
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            JSONObject payload = new JSONObject();
            if (correct) {
                payload.put("ltzsd", "twlkc");
            } else {
                payload.put("ltzsd", "ivewh");
            }
            // A null userId makes put drop "devnz", and pendingKey below is read when the task
            // runs, not when it was created.
            payload.put("devnz", userId);
            payload.put("pcykk", GameState.pendingKey);
            AppHelper.uploadIfConnected(game, payload);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
