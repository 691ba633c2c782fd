package com.belrorex.app.youpiwords.database;

import android.content.Context;

import com.dbhelper.core.DatabaseOpenHelper;

public class DatabaseHelper extends DatabaseOpenHelper {

    private Context context;

    public DatabaseHelper(Context context) {
        // Every instance opens the same file, ypwords.db, at version 1.
        super(context, "ypwords.db", null, 1);
        this.context = context;
    }

}
