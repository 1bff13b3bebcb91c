/*
 * Records the result of a screenshot request for one camera. bulkInsertGetScreenshots picks a path
 * from the response_code value. An OK response marked successful stores the current time as
 * last_update. Every other result goes to the error path, which skips the update. Both paths
 * report the (cameras, id, get) entry to the SyncStateManager and notify observers of the cameras
 * URI.
 */
package de.selredex.androidipcam.camera.provider;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.sync.SyncStateManager;

public class CameraBulkInsertHelper {

    private SyncStateManager syncStateManager;
    private CameraDatabaseHelper cameraDatabaseHelper;
    private Context context;

    public CameraBulkInsertHelper(Context context){
        this.context = context;
        this.syncStateManager = SyncStateManager.getInstance(this.context);
        this.cameraDatabaseHelper = new CameraDatabaseHelper(this.context);
    }

    public void bulkInsertGetScreenshots(ContentValues contentValues){
        // getAsInteger returns a boxed Integer, so a missing response_code key throws a
        // NullPointerException when unboxed here. The same holds for successful and _id below.
        int responseCode = contentValues.getAsInteger("response_code");
        switch (responseCode){
            case CameraConstants.OK:
                bulkInsertScreenshots200(contentValues);
                break;
            default:
                bulkInsertScreenshotsError(contentValues);
                break;
        }
    }

    private void bulkInsertScreenshots200(ContentValues contentValues){

        boolean successful = contentValues.getAsBoolean("successful");

        if(successful){
            int localId = contentValues.getAsInteger("_id");
            String[] tableRowMethod = new String[]{ "cameras",
                    Integer.toString(localId), "get" };

            ContentValues cv = new ContentValues();
            // Stores the epoch milliseconds as a string.
            cv.put("last_update", String.valueOf(System.currentTimeMillis()));
            this.cameraDatabaseHelper.updateCamera(localId, cv);

            // The table, row id and method triple matches the syncstate join in
            // CameraDatabaseHelper.getCameras, which looks for table_name, row_id and method
            // 'get'.
            syncStateManager.onDataFromServerAvailable(tableRowMethod);

            // notify that the table has been changed
            Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras");
            // Passing null as the observer means every registered observer of this URI is
            // notified.
            context.getContentResolver().notifyChange(uri, null);
        }else{
            bulkInsertScreenshotsError(contentValues);
        }

    }

    /**
     * Uses the same sync report and notification as the success path but leaves last_update
     * unchanged.
     */
    private void bulkInsertScreenshotsError(ContentValues contentValues){
        int localId = contentValues.getAsInteger("_id");
        String[] tableRowMethod = new String[]{ "cameras",
                Integer.toString(localId), "get" };
        syncStateManager.onDataFromServerAvailable(tableRowMethod);
        // notify that the table has been changed
        Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras");
        context.getContentResolver().notifyChange(uri, null);
    }
}
