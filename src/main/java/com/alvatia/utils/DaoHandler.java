/*
 * Opens the app's SQLite database through DBHelper and inserts one push message row stamped with
 * the current time in epoch milliseconds.
 */
package com.alvatia.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.alvatia.vamos.DBHelper;

public class DaoHandler {

    private SQLiteDatabase db;

    public DaoHandler(Context context, boolean create) {
        DBHelper dbhelper = new DBHelper(context);
        // create only opens the database early; openDataBase below also creates the table when it
        // is missing.
        if (create) {
            dbhelper.createDataBase();
        }
        db = dbhelper.openDataBase();
    }

    // stores the message and the time it came
    public void insertPushMsg(String message) {
        ContentValues values = new ContentValues();
        values.put("message", message);
        values.put("time", System.currentTimeMillis());
        db.insert(DBHelper.TABLE_PUSH_MSG, null, values);
        // The database is closed after one insert, so each DaoHandler serves a single
        // insertPushMsg; build a new one per message.
        db.close();
    }
}
