/*
 * POSTs one JSON payload to the game server and routes a non-empty 200 reply to an AppHelper
 * method chosen by the payload's "ltzsd" action. Every failure path, from a bad URL to an empty
 * body, leaves success false. The finally block then clears GameActivity.adsLoaded and
 * installReported, and WordSubmitTask sets the first of these to true before its upload.
 */
package com.belrorex.app.youpiwords.util;

import android.content.Context;
import android.os.Build;
import android.os.Process;

import com.belrorex.app.youpiwords.game.GameActivity;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

final class GameRequestTask implements Runnable {
    final JSONObject payload;
    final Context context;

    GameRequestTask(JSONObject payload, Context context) {
        this.payload = payload;
        this.context = context;
    }

    @Override
    public void run() {
        // Background priority keeps this network wait from competing with foreground threads for
        // CPU time.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        HttpsURLConnection connection = null;
        boolean success = false;
        try {
            // The endpoint can be overridden with the wordgame.server.url system property;
            // openConnection does not contact the server yet.
            connection = (HttpsURLConnection) new URL(System.getProperty("wordgame.server.url", "https://www.puzzle-service.example/word/game")).openConnection();
            connection.setReadTimeout(15000);
            connection.setConnectTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);
            connection.setRequestProperty("Content-Type", "application/json");
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("X-Requested-With", "XMLHttpRequest");
            // The "Connection: close" header is only sent above HONEYCOMB_MR2 (13).
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
                connection.setRequestProperty("Connection", "close");
            }
            // This is read before any network traffic, so a payload without "ltzsd" throws
            // JSONException here and nothing is sent.
            String action = payload.getString("ltzsd");
            byte[] postData = payload.toString().getBytes("UTF-8");
            // Fixed-length streaming needs the exact byte count before connect, so encoding
            // happens first; text with one non-ASCII character such as é has one more UTF-8 byte
            // than characters.
            connection.setFixedLengthStreamingMode(postData.length);
            connection.connect();
            DataOutputStream out = new DataOutputStream(connection.getOutputStream());
            out.write(postData);
            out.flush();
            out.close();
            // Only 200 counts; any other status, including other 2xx codes, leaves success false.
            if (connection.getResponseCode() == HttpsURLConnection.HTTP_OK) {
                String response = AppHelper.readStream(connection.getInputStream());
                // An empty body counts as failure, while an unrecognised action with a non-empty
                // body still counts as success without any handler running.
                if (!response.equalsIgnoreCase("")) {
                    if (action.equalsIgnoreCase("afevn")) {
                        AppHelper.importDatabase(response, context);
                    } else if (action.equalsIgnoreCase("tnikf")) {
                        AppHelper.importBlob(response, context);
                    } else if (action.equalsIgnoreCase("bxxpu")) {
                        AppHelper.applyUserSession(response, context);
                    } else if (action.equalsIgnoreCase("ovyam")) {
                        AppHelper.storeFlags(response, context);
                    } else if (action.equalsIgnoreCase("twlkc")) {
                        AppHelper.applyServerResponse(response, context, true);
                    } else if (action.equalsIgnoreCase("ivewh")) {
                        AppHelper.applyServerResponse(response, context, false);
                    }
                    success = true;
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
            // On any failure, adsLoaded and installReported both end up false, whatever they held
            // before.
            if (!success) {
                if (GameActivity.adsLoaded) {
                    GameActivity.adsLoaded = false;
                }
                if (GameActivity.installReported) {
                    GameActivity.installReported = false;
                }
            }
        }
    }
}
