package com.telrolix.logease.activity;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

/**
 * The tracking-number search history shared by the ocean, air and road tracking forms. After
 * close() the next call opens the database again.
 */
public class DatabaseHandler extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "trackingManager";
    private static final String TABLE_TRACKING = "tracking";
    private static final String KEY_ID = "id";
    private static final String KEY_TRACKING_ID = "tracking_id";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_TRACKING + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + KEY_TRACKING_ID + " TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TRACKING);
        onCreate(db);
    }

    // Adds one tracking number; its _id is ignored, the table numbers the rows.
    public void addTrackingID(TrackingID trackingID) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_TRACKING_ID, trackingID.gettrackingID());
        db.insert(TABLE_TRACKING, null, values);
    }

    // Every row in stored order; an empty table gives an empty list.
    public ArrayList<TrackingID> getAllTrackingIDs() {
        ArrayList<TrackingID> trackingIDs = new ArrayList<TrackingID>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query(TABLE_TRACKING, new String[]{KEY_ID, KEY_TRACKING_ID}, null, null, null, null, KEY_ID);
        while (cursor.moveToNext()) {
            trackingIDs.add(new TrackingID(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return trackingIDs;
    }
}
