/*
 * Merges rows from a JSON array into table yptable4. Each object's ypcolumn1 value is looked up
 * with a one-row query, and the object is inserted only when no stored row has that value.
 * Existing rows are never updated.
 */
package com.belrorex.app.youpiwords.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import org.json.JSONArray;
import org.json.JSONException;

public class DatabaseSeeder {

    public static void importRows(SQLiteDatabase db, JSONArray dbRows) {
        long dataId = 0;
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        Cursor cr = null;
        // The "0 _id" entry adds a constant _id column to the cursor. Only the result's row count
        // is read.
        String[] dataColumnNames = new String[]{"0 _id", "ypcolumn1"};
        queryBuilder.setTables("yptable4");
        ContentValues values = null;
        try {
            for (int i = 0; i < dbRows.length(); i++) {
                dataId = dbRows.getJSONObject(i).getLong("ypcolumn1");
                // The id is concatenated into the selection, but it is a long parsed from JSON, so
                // only a signed number reaches the SQL. The limit of "1" is enough because only
                // existence matters.
                cr = queryBuilder.query(db, dataColumnNames,
                        "ypcolumn1=" + dataId, null, null, null, null, "1");

                // insert only rows which are not stored yet
                if (cr.getCount() == 0) {
                    String word = dbRows.getJSONObject(i).getString("ypcolumn2");
                    String definition = dbRows.getJSONObject(i).getString("ypcolumn3");

                    values = new ContentValues();

                    values.put("ypcolumn1", dataId);
                    values.put("ypcolumn2", word);
                    values.put("ypcolumn3", definition);

                    db.insert("yptable4", null, values);
                }
                cr.close();
            }
        } catch (JSONException ex) {
            // A missing or non-numeric key ends the loop at that row. Earlier inserts remain,
            // because no transaction wraps them.
            ex.printStackTrace();
        }
    }
}
