/*
 * Merges a JSON array into yptable3 without overwriting. For each object, the pair of ypcolumn2
 * and ypcolumn1 is looked up, and only a pair not yet stored is inserted together with its
 * ypcolumn3 string.
 */
package com.belrorex.app.youpiwords.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import org.json.JSONArray;
import org.json.JSONException;

public class Table3Importer {
    public static void importRows(SQLiteDatabase database, JSONArray table3) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String[] columnsToReturn = {
                "0 _id", "ypcolumn2"
            };

        queryBuilder.setTables("yptable3");

        try {
            //import
            for (int i = 0; i < table3.length(); i++) {
                long unitId = table3.getJSONObject(i).getLong("ypcolumn1");
                long commonItemFileId = table3.getJSONObject(i).getLong("ypcolumn2");

                Cursor cursorCheck;
                // A limit of 1 is enough because only whether the count is zero matters; the order
                // of the two conditions does not change which rows match.
                cursorCheck = queryBuilder.query(database,
                        columnsToReturn,
                        "ypcolumn2=" + commonItemFileId + " AND ypcolumn1=" + unitId,
                        null, null, null, null, "1");

                if (cursorCheck.getCount() == 0) {
                    // ypcolumn3 is read only for pairs being inserted, so an object for an
                    // existing pair may omit it without raising an error.
                    String audioFile = table3.getJSONObject(i).getString("ypcolumn3");

                    ContentValues updateValues = new ContentValues();
                    updateValues.put("ypcolumn2", commonItemFileId);
                    updateValues.put("ypcolumn1", unitId);
                    updateValues.put("ypcolumn3", audioFile);

                    database.insert("yptable3", null, updateValues);
                }
                cursorCheck.close();
            }
        } catch (JSONException e) {
            // A JSONException ends the import at the failing object, and earlier inserts are kept.
            e.printStackTrace();
        }
    }
}
