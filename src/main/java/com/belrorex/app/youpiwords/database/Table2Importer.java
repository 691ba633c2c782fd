/*
 * Copies rows from a JSON array into yptable2. Each object is inserted only when no row already
 * has the same ypcolumn1 and ypcolumn2 pair; existing rows, including their ypcolumn3, are left
 * unchanged.
 */
package com.belrorex.app.youpiwords.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import org.json.JSONArray;
import org.json.JSONException;

public class Table2Importer {
    public static void importRows(SQLiteDatabase database, JSONArray table2) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String[] columnsToReturn = {
                "0 _id", "ypcolumn1", "ypcolumn2"
            };

        queryBuilder.setTables("yptable2");

        try {
            //import
            for (int i = 0; i < table2.length(); i++) {
                long unitId = table2.getJSONObject(i).getLong("ypcolumn1");
                long commonItemFileId = table2.getJSONObject(i).getLong("ypcolumn2");

                Cursor cursorCheck;
                // Each insert is visible to the next lookup, so a pair repeated in the array is
                // inserted once with the first object's ypcolumn3; two objects with pair (1, 2)
                // give one row.
                cursorCheck = queryBuilder.query(database, columnsToReturn,
                        "ypcolumn1=" + unitId + " AND ypcolumn2=" +
                        commonItemFileId, null, null, null, null, "1");

                if (cursorCheck.getCount() == 0) {
                    // ypcolumn3 is read only for new pairs, so an object for a stored pair may
                    // lack it without error.
                    String audioFile = table2.getJSONObject(i).getString("ypcolumn3");

                    ContentValues updateValues = new ContentValues();
                    updateValues.put("ypcolumn1", unitId);
                    updateValues.put("ypcolumn2", commonItemFileId);
                    updateValues.put("ypcolumn3", audioFile);

                    database.insert("yptable2", null, updateValues);
                }
                cursorCheck.close();
            }
        } catch (JSONException e) {
            // A missing or non-numeric field stops the loop at that object. Rows inserted before
            // it stay, and the error is only logged.
            e.printStackTrace();
        }
    }
}
