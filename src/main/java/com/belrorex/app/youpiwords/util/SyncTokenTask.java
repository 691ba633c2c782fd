/*
 * Reads the saved user id and the "mytfh" token and uploads them in one payload only when both are
 * present.
 */
package com.belrorex.app.youpiwords.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.game.GameState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the stored "mytfh" token with the id from GameState.readUserId under the "ovyam" action.
 */
final class SyncTokenTask implements Runnable {
    final Context context;

    SyncTokenTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        long userId = GameState.readUserId(context);
        String token = prefs.getString("mytfh", null);
        // A negative id or a missing token skips the upload with no log or retry; an id of 0 still
        // passes.
        if (userId >= 0 && token != null) {
            try {
                JSONObject payload = new JSONObject();
                payload.put("ltzsd", "ovyam");
                payload.put("devnz", userId);
                payload.put("mytfh", token);
                // uploadIfConnected receives the plain Context here, where the other tasks pass a
                // GameActivity.
                AppHelper.uploadIfConnected(context, payload);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
