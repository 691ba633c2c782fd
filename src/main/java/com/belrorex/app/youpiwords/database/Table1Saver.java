/*
 * Upserts one row of yptable1 keyed by ypcolumn1. A limit-1 query checks whether a row with that
 * key exists, and then the four columns are either updated in place or inserted as a new row.
 */
package com.belrorex.app.youpiwords.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

public class Table1Saver {
    /**
   * Updates the existing row or inserts a new one.
   *
   * @return the number of updated rows, or the id of the inserted row
   */
    public static long saveEntry(SQLiteDatabase database,
        long adId, String link, String unitId, byte[] img) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String[] columnsToReturn = {
                "0 _id", "ypcolumn1", "ypcolumn2"
            };

        queryBuilder.setTables("yptable1");

        long result;
        // Only getCount is read from this cursor, so the projected columns, including the constant
        // 0 aliased as _id, do not affect the outcome.
        Cursor cursorCheck = queryBuilder.query(database, columnsToReturn,
                "ypcolumn1=" + adId, null, null, null, null, "1");

        if (cursorCheck.getCount() > 0) {
            ContentValues updateValues = new ContentValues();
            updateValues.put("ypcolumn1", adId);
            updateValues.put("ypcolumn3", img);
            updateValues.put("ypcolumn2", unitId);
            updateValues.put("ypcolumn4", link);
            // Updates every row whose ypcolumn1 equals adId, so the result is the number of such
            // rows, for example 1 for a single match.
            result = database.update("yptable1", updateValues,
                    "ypcolumn1=" + adId, null);
        } else {
            ContentValues updateValues = new ContentValues();
            updateValues.put("ypcolumn1", adId);
            updateValues.put("ypcolumn3", img);
            updateValues.put("ypcolumn2", unitId);
            updateValues.put("ypcolumn4", link);
            // insert returns the new row id, or -1 if the insert fails.
            result = database.insert("yptable1", null,
                    updateValues);
        }
        cursorCheck.close();

        return result;
    }
}
