/*
 * Stores the word and length in AppHelper's pending fields, then sets GameActivity.adsLoaded to
 * true ahead of the upload. GameRequestTask clears the flag again if the request fails, and a
 * JSONException here clears it directly.
 */
package com.belrorex.app.youpiwords.util;

import com.belrorex.app.youpiwords.game.GameActivity;
import com.belrorex.app.youpiwords.game.GameState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the "afevn" payload for one word and its length and passes it to
 * AppHelper.uploadIfConnected.
 */
final class WordSubmitTask implements Runnable {
    final String word;
    final int length;
    final GameActivity game;

    WordSubmitTask(String word, int length, GameActivity game) {
        this.word = word;
        this.length = length;
        this.game = game;
    }

    @Override
    public void run() {
        try {
            // The pending fields are written before the payload is built, so they change even if
            // building the payload then fails.
            AppHelper.pendingWord = word;
            AppHelper.pendingLength = length;
            JSONObject payload = new JSONObject();
            payload.put("ltzsd", "afevn");
            payload.put("rhuxv", word);
            payload.put("hjzxb", length);
            payload.put("awjgy", 20);
            payload.put("devnz", game.getProgress().getUserId());
            // pendingKey and pendingValue are read from GameState when the task runs.
            payload.put("pcykk", GameState.pendingKey);
            payload.put("blvqn", GameState.pendingValue);
            GameActivity.adsLoaded = true;
            AppHelper.uploadIfConnected(game, payload);
        } catch (JSONException e) {
            GameActivity.adsLoaded = false;
            e.printStackTrace();
        }
    }
}
