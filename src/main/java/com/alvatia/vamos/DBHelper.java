/*
 * SQLiteOpenHelper for vamos.db at schema version 1 with a single push_msg table. createDataBase
 * and openDataBase both open it writable, which runs onCreate the first time the file is missing.
 */
package com.alvatia.vamos;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "vamos.db";
    public static final String TABLE_PUSH_MSG = "push_msg";

    public DBHelper(Context context) {
        super(context, DB_NAME, null, 1);
    }

    // makes the database and its table when they are not there yet
    public void createDataBase() {
        getWritableDatabase();
    }

    public SQLiteDatabase openDataBase() {
        return getWritableDatabase();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_PUSH_MSG + " (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT, time INTEGER)");
    }

    /**
     * Empty, so raising the version keeps the existing table unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
