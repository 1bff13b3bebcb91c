package de.selredex.androidipcam.camera.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.processor.CameraParser;
import de.selredex.androidipcam.utils.DatabaseOpenHelper;

/**
 * Wraps the cameras table on the shared DatabaseOpenHelper instance.
 */
public class CameraDatabaseHelper{

    private static final String TAG = "CameraDatabaseHelper";
    private final String SELECTION_BY_CAMERA_LOCAL_ID = "_id = ?";

    private DatabaseOpenHelper databaseOpenHelper;


    public CameraDatabaseHelper(Context context){
        this.databaseOpenHelper = DatabaseOpenHelper.getInstance(context);
    }

    /**
     * Queries a cursor for a list of cameras. To filter the cursor a where
     * statement can be used.
     * @param where The where statement. Can be null.
     * @return the cursor matching the where statement.
     */
    public Cursor getCameras(String where){
        SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
        // The LEFT OUTER JOIN keeps every camera; pending is null unless a syncstate row marks a
        // pending 'get' for that camera. The filter sits in ON, not WHERE, so cameras without such
        // a row are not dropped.
        String cursorQuery = "SELECT cameras.*, syncstate.pending FROM cameras LEFT OUTER JOIN " +
                "syncstate ON syncstate.table_name = 'cameras' AND (syncstate.row_id = cameras._id " +
                "AND syncstate.method = 'get' AND syncstate.pending = 'pending')";
        if(where != null){
            // where is appended as is, so it must be valid SQL against both joined tables and must
            // not contain its own ORDER BY.
            cursorQuery += " WHERE "+where;
        }
        // Rows are sorted by group_id, the value parsed into Camera position.
        cursorQuery += " ORDER BY cameras.group_id ASC";
        return db.rawQuery(cursorQuery, null);
    }

    /**
     * Queries for a camera that has a specific local id.
     * @param cameraLocalId The local id to search for.
     * @return The cursor matching the search.
     */
    public Cursor getCameraByLocalId(int cameraLocalId){
        SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
        String[] selectionArgs = new String[] {Integer.toString(cameraLocalId)};
        // Unlike getCameras, this cursor has no pending column.
        return db.query("cameras", null,
                SELECTION_BY_CAMERA_LOCAL_ID, selectionArgs,null,null,null,null);
    }

    /**
     * Deletes a camera by it's local id.
     * @param cameraLocalId The camera id to delete.
     * @return The rows affected. If succeeded it should be 1
     */
    public int deleteCamera(int cameraLocalId){
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        String[] selectionArgs = new String[] {Integer.toString(cameraLocalId)};
        return db.delete("cameras",SELECTION_BY_CAMERA_LOCAL_ID,
                selectionArgs);
    }

    /**
     * Inserts a new camera into the database
     * @param cameraContentValues The values of the camera prepared in a contentValues object.
     * @return The path of the inserted camera.
     */
    public Uri insertCamera(ContentValues cameraContentValues){
        Uri newUri= null;
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        // insert returns -1 on failure.
        long rowId = db.insert("cameras", null, cameraContentValues); // _id of the camera

        if(rowId != -1){ // screenshot name should be reset since it couldn't be known for sure
            // The filename needs the row id, known only after the insert; e.g. type "dome",
            // group_id 2, row 7 gives "2_dome-7.jpg". group_id must be present in the values.
            String screenshotFilename = prepareScreenshotName(cameraContentValues, rowId);
            ContentValues updateScreenshotName = new ContentValues();
            updateScreenshotName.put("screenshot", screenshotFilename);
            String[] selectionArgs = new String[] {Long.toString(rowId)};
            db.update("cameras", updateScreenshotName, "_id = ?", selectionArgs);
            // The id is joined with "-", e.g. ".../cameras-7", not added as a separate path
            // segment.
            newUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras" + "-" + rowId);
        }
        // Null when the insert failed.
        return newUri;
    }

    /**
     * Updates a camera with the given local id.
     * @param cameraLocalId The id of the camera to update.
     * @param cameraContentValues The data to update the camera to.
     * @return The number of rows affected.
     */
    public int updateCamera(int cameraLocalId, ContentValues cameraContentValues){
        SQLiteDatabase db = databaseOpenHelper.getWritableDatabase();
        String[] selectionArgs = new String[] {Integer.toString(cameraLocalId)};
        return db.update("cameras", cameraContentValues,
                SELECTION_BY_CAMERA_LOCAL_ID, selectionArgs);
    }

    /**
     * Deletes all cameras in the database
     * @return The number of rows deleted.
     */
    public int deleteCameras(){
        SQLiteDatabase db = databaseOpenHelper.getReadableDatabase();
        int rowsAffected = db.delete("cameras", null, null);
        // Clearing the sqlite_sequence entry resets the AUTOINCREMENT counter, so the next
        // inserted camera starts again at id 1.
        db.execSQL("DELETE FROM SQLITE_SEQUENCE WHERE NAME = 'cameras'");
        return rowsAffected;
    }

    /**
     * Call on one thread in the order begin, setTransactionSuccessful, end; ending without marking
     * success rolls the work back.
     */
    public void beginTransaction(){
        SQLiteDatabase db = this.databaseOpenHelper.getWritableDatabase();
        db.beginTransaction();
    }

    public void setTransactionSuccessful(){
        SQLiteDatabase db = this.databaseOpenHelper.getWritableDatabase();
        db.setTransactionSuccessful();
    }

    public void endTransaction(){
        SQLiteDatabase db = this.databaseOpenHelper.getWritableDatabase();
        db.endTransaction();
    }

    /**
     * Prepares the screenshot name for the camera that should be saved
     * on the device.
     * @param cameraContentValues The contentvalues of the camera.
     * @param cameraLocalId The local id of the camera from the device.
     * @return the name of the screenshot.
     */
    private String prepareScreenshotName(ContentValues cameraContentValues, long cameraLocalId){
        String type = cameraContentValues.getAsString("type");
        // group_id must be present; a missing value gives null, and unboxing it throws a
        // NullPointerException.
        int position = cameraContentValues.getAsInteger("group_id");
        return CameraParser.parseScreenshotFilename(type, cameraLocalId, position);
    }
}
