/*
 * Loads word rows from a JSON array into yptable6, keyed by ypcolumn1. A new id is inserted with
 * ypcolumn2 to ypcolumn4 from the object and ypcolumn5 set to "unseen". An id already present
 * keeps its other columns and only has ypcolumn5 reset to "unseen". Importing the same array again
 * therefore inserts nothing but resets ypcolumn5 for every listed id.
 */
package com.belrorex.app.youpiwords.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;

import org.json.JSONArray;
import org.json.JSONException;

public class Table6Importer {
    public static void importRows(SQLiteDatabase database, JSONArray table6) {
        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();

        String[] columnsToReturn = { "0 _id", "ypcolumn1" };

        queryBuilder.setTables("yptable6");

        try {
            //import
            for (int i = 0; i < table6.length(); i++) {
                long wordId = table6.getJSONObject(i).getLong("ypcolumn1");
                Cursor cursorCheck;
                cursorCheck = queryBuilder.query(database, columnsToReturn,
                        "ypcolumn1=" + wordId, null, null, null, null, "1");

                if (cursorCheck.getCount() == 0) {
                    // These three fields are read only for new ids, so objects for ids already
                    // stored may omit them.
                    String level = table6.getJSONObject(i).getString("ypcolumn2");
                    String word = table6.getJSONObject(i).getString("ypcolumn3");
                    String imageUrl = table6.getJSONObject(i).getString("ypcolumn4");

                    ContentValues updateValues = new ContentValues();
                    updateValues.put("ypcolumn1", wordId);
                    updateValues.put("ypcolumn2", level);
                    updateValues.put("ypcolumn3", word);
                    updateValues.put("ypcolumn4", imageUrl);
                    updateValues.put("ypcolumn5", "unseen");

                    database.insert("yptable6", null, updateValues);
                } else {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("ypcolumn5","unseen");
                    // Existing rows are not refreshed from the JSON; a changed ypcolumn3 for a
                    // stored id is ignored.
                    database.update("yptable6",
                            updateValues, "ypcolumn1=" + wordId, null);
                }
                cursorCheck.close();
            }
        } catch (JSONException e) {
            // A malformed object stops the loop there, and rows handled before it keep their
            // inserts and updates.
            e.printStackTrace();
        }
    }
}
