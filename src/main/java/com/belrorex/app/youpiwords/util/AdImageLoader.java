/*
 * Looks up one ad row in yptable1 and passes its image and link to the UI. run first tries the row
 * whose ypcolumn1 equals adId, then falls back to one random row, and posts an AdImageDisplayer
 * with the decoded link and blob through handler. When neither query yields image bytes, it writes
 * false under "kxdts" in the app's preference file instead. context, handler and adContainer are
 * kept so the displayer can reach them through its owner reference.
 */
package com.belrorex.app.youpiwords.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.os.Handler;
import android.widget.LinearLayout;

import com.belrorex.app.youpiwords.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class AdImageLoader implements Runnable {
    final Context context;
    final long adId;
    final Handler handler;
    final LinearLayout adContainer;

    AdImageLoader(Context context, long adId, Handler handler, LinearLayout adContainer) {
        this.context = context;
        this.adId = adId;
        this.handler = handler;
        this.adContainer = adContainer;
    }

    @Override
    public void run() {
        SQLiteDatabase db = AppHelper.getDbHelper(context).getReadableDatabase();
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        // The literal 0 is projected under the alias _id; ypcolumn3 holds the image blob and
        // ypcolumn4 the URL-encoded link, as the reads below show.
        String[] projection = {"0 _id", "ypcolumn3", "ypcolumn4"};
        builder.setTables("yptable1");

        byte[] imageBytes = null;
        String siteLink = null;
        boolean found = false;
        Cursor cursor;

        // A negative adId skips the exact lookup and goes straight to a random row.
        if (adId >= 0) {
            cursor = builder.query(db, projection, "ypcolumn1=" + adId, null, null, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    siteLink = URLDecoder.decode(cursor.getString(cursor.getColumnIndexOrThrow("ypcolumn4")), "UTF-8");
                    imageBytes = cursor.getBlob(cursor.getColumnIndexOrThrow("ypcolumn3"));
                    // found is set even when the blob column is NULL and getBlob returns null;
                    // that case skips the random fallback and ends in the preference branch below.
                    found = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }

        // Fall back to a random entry when the requested one is missing
        if (!found) {
            // There is no selection, the order is RANDOM() and the limit is "1", so an empty table
            // gives a zero count and leaves found false.
            cursor = builder.query(db, projection, null, null, null, null, "RANDOM()", "1");
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                try {
                    siteLink = URLDecoder.decode(cursor.getString(cursor.getColumnIndexOrThrow("ypcolumn4")), "UTF-8");
                    imageBytes = cursor.getBlob(cursor.getColumnIndexOrThrow("ypcolumn3"));
                    found = true;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            cursor.close();
        }

        if (found && imageBytes != null) {
            handler.post(new AdImageDisplayer(this, imageBytes, siteLink));
        } else {
            SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            // commit writes synchronously on the calling thread, unlike apply.
            prefs.edit().putBoolean("kxdts", false).commit();
        }
    }
}
