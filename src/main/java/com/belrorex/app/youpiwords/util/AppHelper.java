package com.belrorex.app.youpiwords.util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belrorex.app.youpiwords.R;
import com.belrorex.app.youpiwords.database.DatabaseHelper;
import com.belrorex.app.youpiwords.database.DatabaseSeeder;
import com.belrorex.app.youpiwords.database.Table1Saver;
import com.belrorex.app.youpiwords.database.Table2Importer;
import com.belrorex.app.youpiwords.database.Table3Importer;
import com.belrorex.app.youpiwords.database.Table6Importer;
import com.belrorex.app.youpiwords.game.GameActivity;
import com.belrorex.app.youpiwords.game.GameState;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server sync, ads and screen helpers for the whole app, and the round's lookups on the local word
 * store (through GameActivity.getAppUtils()).
 */
public class AppHelper {
    public static String pendingWord;
    public static int pendingLength;
    private static DatabaseHelper dbHelper;

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static void syncData(Context context) {
        ExecutorHolder.executeParallel(new SyncTokenTask(context));
    }

    /**
     * Hands the payload to a GameRequestTask on the serial executor, so requests reach the server
     * in the order they were made. Returns false, sending nothing, when no network is connected.
     */
    public static boolean uploadIfConnected(Context context, JSONObject payload) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return false;
        }
        ExecutorHolder.executeSerial(new GameRequestTask(payload, context));
        return true;
    }

    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        in.close();
        return out.toString("UTF-8");
    }

    public static synchronized DatabaseHelper getDbHelper(Context context) {
        if (dbHelper == null) {
            dbHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return dbHelper;
    }

    public static void scheduleAd(Context context, Handler handler, LinearLayout adContainer, long adId) {
        ExecutorHolder.executeParallel(new AdImageLoader(context, adId, handler, adContainer));
    }

    /**
     * With no ad view yet, puts a new one first in the container and asks it to load; a failed
     * load falls back to the house ad through AdLoadCallback.
     */
    public static void maybeShowAd(Activity activity, Handler handler, LinearLayout adContainer,
            com.google.android.gms.ads.f adView) {
        if (adView == null) {
            com.google.android.gms.ads.f newAdView = new com.google.android.gms.ads.f(activity);
            newAdView.setAdListener(new AdLoadCallback(activity, handler, adContainer));
            adContainer.addView(newAdView, 0);
            newAdView.loadAd();
        }
    }

    public static Bitmap captureScreen(Activity activity) {
        View root = activity.getWindow().getDecorView().getRootView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    public static void recycleImages(LinearLayout container) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof ImageView && ((ImageView) child).getDrawable() instanceof BitmapDrawable) {
                ((BitmapDrawable) ((ImageView) child).getDrawable()).getBitmap().recycle();
            }
        }
    }

    public static void startGameSession(GameActivity game, boolean correct) {
        ExecutorHolder.executeParallel(new StateReportTask(correct, GameState.readUserId(game), game));
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /**
     * The install report's answer: the user id, stored encrypted, and "unqte" so it is not
     * reported again.
     */
    static void applyUserSession(String response, Context context) throws JSONException {
        JSONObject answer = new JSONObject(response);
        GameState.writeUserId(context, answer.getLong("devnz"));
        prefs(context).edit().putBoolean("unqte", true).commit();
    }

    /**
     * The token sync's answer: the token is synced for this version code.
     */
    static void storeFlags(String response, Context context) throws JSONException {
        new JSONObject(response);
        prefs(context).edit().putBoolean("cuupz", true).putInt("laowx", getVersionCode(context)).commit();
    }

    /**
     * The word submission's answer: each array named after a table goes to its importer.
     */
    static void importDatabase(String response, Context context) throws JSONException {
        JSONObject answer = new JSONObject(response);
        SQLiteDatabase db = getDbHelper(context).getWritableDatabase();
        JSONArray rows;
        if ((rows = answer.optJSONArray("yptable4")) != null) {
            DatabaseSeeder.importRows(db, rows);
        }
        if ((rows = answer.optJSONArray("yptable2")) != null) {
            Table2Importer.importRows(db, rows);
        }
        if ((rows = answer.optJSONArray("yptable3")) != null) {
            Table3Importer.importRows(db, rows);
        }
        if ((rows = answer.optJSONArray("yptable6")) != null) {
            Table6Importer.importRows(db, rows);
        }
    }

    /**
     * One house-ad row, its image in Base64; "kxdts" tells GameActivity to reload the ad area.
     */
    static void importBlob(String response, Context context) throws JSONException {
        JSONObject row = new JSONObject(response).getJSONObject("yptable1");
        Table1Saver.saveEntry(getDbHelper(context).getWritableDatabase(), row.getLong("ypcolumn1"),
                row.getString("ypcolumn4"), row.getString("ypcolumn2"),
                Base64.decode(row.getString("ypcolumn3"), Base64.DEFAULT));
        prefs(context).edit().putBoolean("kxdts", true).commit();
    }

    /**
     * The session report's answer: a correct report keeps the pending key and value that later
     * reports send back; any other clears them.
     */
    static void applyServerResponse(String response, Context context, boolean correct) throws JSONException {
        JSONObject answer = new JSONObject(response);
        if (correct) {
            String key = answer.getString("pcykk");
            GameState.pendingValue = answer.getString("blvqn");
            GameState.pendingKey = key;
        } else {
            GameState.pendingKey = null;
            GameState.pendingValue = null;
        }
    }

    /**
     * A random word of that level and length not played yet, or any such word when the
     * repeat-word setting is on; null when there is none.
     */
    public String fetchLemma(String level, int length, GameActivity game) {
        String selection = "ypcolumn2=? AND length(ypcolumn3)=CAST(? AS INTEGER)";
        List<String> args = new ArrayList<String>();
        args.add(level);
        args.add(Integer.toString(length));
        if (!game.getProgress().isRepeatWord()) {
            selection += " AND ypcolumn5=?";
            args.add("unseen");
        }
        Cursor cursor = getDbHelper(game).getReadableDatabase().query("yptable6", new String[] {"ypcolumn3"},
                selection, args.toArray(new String[0]), null, null, "RANDOM()", "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public boolean isValidWord(GameActivity game, String word) {
        return findDefinition(game, word) != null;
    }

    public JSONObject getDefinition(GameActivity game, String word) {
        String definition = findDefinition(game, word);
        try {
            if (definition != null) {
                return new JSONObject(definition);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private String findDefinition(Context context, String word) {
        Cursor cursor = getDbHelper(context).getReadableDatabase().query("yptable4", new String[] {"ypcolumn3"},
                "ypcolumn2=?", new String[] {word}, null, null, null, "1");
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * Marks the word played, then submits it to the server, which answers with new words.
     */
    public void saveWord(GameActivity game, String word, String level, int length) {
        ContentValues values = new ContentValues();
        values.put("ypcolumn5", "seen");
        getDbHelper(game).getWritableDatabase().update("yptable6", values, "ypcolumn3=? AND ypcolumn2=?",
                new String[] {word, level});
        ExecutorHolder.executeParallel(new WordSubmitTask(word, length, game));
    }
}
