/*
 * Uploads the pending key and value with the stored user id, clearing both statics only when the
 * upload reports success, so a later run can resend them.
 */
package com.belrorex.app.youpiwords.game;

import android.os.Process;

import com.belrorex.app.youpiwords.util.AppHelper;

import org.json.JSONException;
import org.json.JSONObject;

class ReportInstallTask implements Runnable {
    final GameActivity game;

    ReportInstallTask(GameActivity game) {
        this.game = game;
    }

    @Override
    public void run() {
        // Lowered priority so the network work competes less with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        try {
            JSONObject js = new JSONObject();
            js.put("ltzsd", "fmwzh");
            js.put("devnz", GameState.readUserId(game));
            js.put("pcykk", GameState.pendingKey);
            js.put("blvqn", GameState.pendingValue);
            if (AppHelper.uploadIfConnected(game, js)) {
                GameState.pendingKey = null;
                GameState.pendingValue = null;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
