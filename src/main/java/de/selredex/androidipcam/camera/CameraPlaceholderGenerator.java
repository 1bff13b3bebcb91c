/*
 * Pads the camera table up to AppContract.NUMBER_OF_CAMERAS rows by inserting blank cameras marked
 * NO_CAM, each at the next free position.
 */
package de.selredex.androidipcam.camera;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.camera.processor.Camera;
import de.selredex.androidipcam.camera.processor.CameraParser;

public class CameraPlaceholderGenerator {

    /**
     * Insert placeholder rows until the fixed number of camera slots is filled.
     *
     * @param context parent context of this method
     */
    public static void insertPlaceholders(Context context) {
        Uri camerasUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras");

        Cursor count = context.getContentResolver().query(camerasUri, null, null, null, null);
        // Every existing row counts as an occupied slot. With 4 slots and 1 row, placeholders go
        // to positions 1, 2 and 3; with as many rows as slots, or more, nothing is inserted.
        int availableCameras = count.getCount();

        // One builder is reused, and each pass sets every field again before build.
        Camera.Builder builder = new Camera.Builder();

        for(int i = availableCameras; i < AppContract.NUMBER_OF_CAMERAS; i++) {
            // an id with an -1 is a to be replaced placeholder
            Camera placeholder = builder.id(-1)
                    .position(i)
                    .hasCam(Cameras.NO_CAM)
                    .type("tvip41550")
                    .name("")
                    .internIp("")
                    .username("")
                    .password("")
                    .rtspPort("")
                    .httpPort("")
                    .build();

            ContentValues cv = CameraParser.parse(placeholder);
            // Removing _id leaves the key out of the inserted values.
            cv.remove("_id");
            context.getContentResolver().insert(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), cv);
        }

        count.close();
    }

}
