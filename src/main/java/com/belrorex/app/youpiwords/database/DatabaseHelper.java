/*
 * Opens the app's SQLite database through SQLiteAssetHelper, which supplies the prepackaged
 * ypwords.db at version 1.
 */
package com.belrorex.app.youpiwords.database;

import android.content.Context;

import com.readystatesoftware.sqliteasset.SQLiteAssetHelper;

public class DatabaseHelper extends SQLiteAssetHelper {

    private Context context;

    public DatabaseHelper(Context context) {
        super(context, "ypwords.db", null, 1);
        this.context = context;
    }

}
