/*
 * Provides one shared SQLiteOpenHelper for the app through getInstance. On the first open it
 * creates two tables: one for the cameras and one for the synchronisation state. Raising
 * DATABASE_VERSION makes onUpgrade drop both tables and create them again empty, so stored cameras
 * and sync rows are lost.
 */
package de.selredex.androidipcam.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.sync.SyncStateConstants;

/**
 * The one database of the app: the cameras and the synchronisation state.
 */
public class DatabaseOpenHelper extends SQLiteOpenHelper {

    /**
     * Changing the name makes SQLiteOpenHelper open a different, new database file; the old data
     * stays in the old file.
     */
    private static final String DATABASE_NAME = "androidipcam.db";
    /**
     * Raising this triggers onUpgrade on the next open; lowering it makes the default onDowngrade
     * of SQLiteOpenHelper throw.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Created on first use and kept for the process's life; getInstance is synchronized so that
     * concurrent first calls create only one helper.
     */
    private static DatabaseOpenHelper instance;

    private DatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * @param context any context, the application context is kept
     * @return the single helper of the app
     */
    public static synchronized DatabaseOpenHelper getInstance(Context context) {
        if (instance == null) {
            // Only the application context is kept, so the long-lived helper holds no reference to
            // the activity passed in.
            instance = new DatabaseOpenHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Column types come from the Cameras constants. AUTOINCREMENT makes SQLite never reuse the
        // id of a deleted camera.
        db.execSQL("CREATE TABLE " + Cameras.TABLE_NAME + " ("
                + Cameras._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Cameras.NAME + " " + Cameras.TYPE_NAME + ", "
                + Cameras.IP + " " + Cameras.TYPE_IP_INTERN + ", "
                + Cameras.HTTP_PORT + " " + Cameras.TYPE_HTTP_PORT + ", "
                + Cameras.RTSP_PORT + " " + Cameras.TYPE_RTSP_PORT + ", "
                + Cameras.USER + " " + Cameras.TYPE_USER + ", "
                + Cameras.PASSWORD + " " + Cameras.TYPE_PASSWORD + ", "
                + Cameras.TYPE + " " + Cameras.TYPE_TYPE + ", "
                + Cameras.SCREENSHOT + " " + Cameras.TYPE_SCREENSHOT + ", "
                + Cameras.LAST_UPDATE + " " + Cameras.TYPE_LAST_UPDATE + ", "
                + Cameras.STREAM + " " + Cameras.TYPE_STREAM + ", "
                + Cameras.CAMERA_EXT_ID + " " + Cameras.TYPE_CAMERA_EXT_ID + ", "
                + Cameras.POSITION_IN_COLLECTION + " " + Cameras.TYPE_GROUP_ID + ", "
                + Cameras.HAS_CAMERA + " " + Cameras.TYPE_SLOT_ID + ")");
        // The UNIQUE constraint allows at most one sync row per table, row and method; a second
        // insert for the same triple fails unless the caller picks a conflict algorithm.
        db.execSQL("CREATE TABLE " + SyncStateConstants.TABLE_NAME + " ("
                + SyncStateConstants.COLUMN_TABLE + " " + SyncStateConstants.TYPE_TABLE + ", "
                + SyncStateConstants.COLUMN_ROW + " " + SyncStateConstants.TYPE_ROW + ", "
                + SyncStateConstants.COLUMN_METHOD + " " + SyncStateConstants.TYPE_METHOD + ", "
                + SyncStateConstants.COLUMN_TIMESTAMP + " " + SyncStateConstants.TYPE_TIMESTAMP + ", "
                + SyncStateConstants.COLUMN_COUNTER + " " + SyncStateConstants.TYPE_COUNTER + ", "
                + SyncStateConstants.COLUMN_PENDING + " " + SyncStateConstants.TYPE_PENDING + ", "
                + SyncStateConstants.COLUMN_OLDVALUE + " " + SyncStateConstants.TYPE_OLDVALUE + ", "
                + "UNIQUE (" + SyncStateConstants.COLUMN_TABLE + ", " + SyncStateConstants.COLUMN_ROW + ", "
                + SyncStateConstants.COLUMN_METHOD + "))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // No migration runs: both tables are dropped, whatever the old version was.
        db.execSQL("DROP TABLE IF EXISTS " + Cameras.TABLE_NAME);
        db.execSQL("DROP TABLE IF EXISTS " + SyncStateConstants.TABLE_NAME);
        // Recreates both tables through onCreate, so the schema has only one definition.
        onCreate(db);
    }
}
