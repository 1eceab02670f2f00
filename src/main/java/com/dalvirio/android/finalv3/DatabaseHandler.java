/*
 * Keeps the sign-in state in a one-column SQLite table. addRecord inserts the PIN that
 * custompin.getPin returns, getUserModelCount counts the rows, and deleteRecord empties the table.
 * The count stays above zero from an addRecord until the next deleteRecord.
 */
package com.dalvirio.android.finalv3;

import android.content.ContentValues;
import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//menyimpan status login di SQLite, agar user tidak perlu memasukkan pin lagi

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "login.db";
    private static final String TABLE_USER = "user";
    private static final String KEY_PIN = "pin";

    public DatabaseHandler(Context context) {
        // Schema version 1. Raising it runs onUpgrade, which drops the table and with it any kept
        // PIN.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_USER + " (" + KEY_PIN + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_USER);
        onCreate(db);
    }

    //menyimpan pin yang sedang login
    public void addRecord() {
        ContentValues values = new ContentValues();
        values.put(KEY_PIN, custompin.getPin());
        // Each call adds another row without checking for one already there, so two calls give a
        // count of 2.
        getWritableDatabase().insert(TABLE_USER, null, values);
    }

    public long getUserModelCount() {
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE_USER);
    }

    //logout
    public void deleteRecord() {
        // A null where-clause deletes every row at once.
        getWritableDatabase().delete(TABLE_USER, null, null);
    }
}
