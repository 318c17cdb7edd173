/*
 * Stores two sets of status ids in one SQLite file: each add writes the id and text, deleteFav
 * removes rows matching a column, and isFav checks for any match. StatusListAdapter reads both
 * flags this way to set its checkboxes.
 */
package com.telnono.videostatus.utility;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telnono.videostatus.model.status_list.Statusitem;

/**
 * Keeps the statuses marked as favourite (Favorite_Status) and for download
 * (Favorite_Status_Download), one row per status_id.
 */
public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "status.db";
    private static final int DATABASE_VERSION = 1;

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // status_id is the primary key, so a table holds at most one row per status.
        db.execSQL("CREATE TABLE Favorite_Status (status_id INTEGER PRIMARY KEY, status TEXT)");
        db.execSQL("CREATE TABLE Favorite_Status_Download (status_id INTEGER PRIMARY KEY, status TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void Add_To_Fav_Status(Statusitem item) {
        add(item, "Favorite_Status");
    }

    public void Add_To_Fav_Status_D(Statusitem item) {
        add(item, "Favorite_Status_Download");
    }

    private void add(Statusitem item, String table) {
        ContentValues values = new ContentValues();
        values.put("status_id", item.getId());
        values.put("status", item.getStatus());
        // CONFLICT_REPLACE turns a second add of the same id into an overwrite of its text instead
        // of a constraint error.
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteFav(String id, String table, String column) {
        // Table and column go into the SQL text as given; only the id is bound as an argument.
        getWritableDatabase().delete(table, column + " = ?", new String[]{id});
    }

    public boolean isFav(String id, String table, String column) {
        // The string id matches integer keys because SQLite applies the column's INTEGER affinity
        // to the text value, so "7" finds id 7; try-with-resources closes the cursor.
        try (Cursor cursor = getReadableDatabase().query(table, null, column + " = ?", new String[]{id}, null, null, null)) {
            return cursor.getCount() > 0;
        }
    }
}
