package de.selredex.androidipcam.camera.processor;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.LinkedList;
import java.util.List;

/**
 * Maps between cameras table rows (Cursor, ContentValues) and Camera objects; the column names
 * here must match the cameras table.
 */
public class CameraParser {

    /**
     * Creates A Filename for the camera screenshot that will be saved on
     * the device in the app's picture directory.
     * @param type The type of camera.
     * @param id The id of the camera.
     * @param position The position of the camera.
     * @return The filename for the camera screenshot
     */
    public static String parseScreenshotFilename(String type, long id, int position){
        // Example: position 2, type "dome", id 7 gives "2_dome-7.jpg"; a null type ends up as the
        // text "null" in the name.
        return position+"_"+type + "-" + id + ".jpg";
    }

    /**
     * Parses a cursor's row to a camera object.
     * @param cursor The cursor to parse.
     * @param position The offset by which the cursor is moved.
     * @return The cursor's row as a camera object.
     */
    public static Camera parse(Cursor cursor, int position){
        // move() is relative to the current row, not absolute, and leaves the cursor on the new
        // row; a null or closed cursor, or a move out of range, returns null.
        if (cursor != null && !cursor.isClosed() && cursor.move(position)) {
            // lastUpdate and cameraExtId are not read here, so they stay 0.
            return new Camera.Builder()
                    .id(cursor.getInt(cursor.getColumnIndex("_id")))
                    .name(cursor.getString(cursor.getColumnIndex("name")))
                    .internIp(cursor.getString(cursor.getColumnIndex("intern_ip")))
                    .httpPort(cursor.getString(cursor.getColumnIndex("http_port")))
                    .username(cursor.getString(cursor.getColumnIndex("user")))
                    .password(cursor.getString(cursor.getColumnIndex("password")))
                    .rtspPort(cursor.getString(cursor.getColumnIndex("rtsp_port")))
                    .type(cursor.getString(cursor.getColumnIndex("type")))
                    .screenshot(cursor.getString(cursor.getColumnIndex("screenshot")))
                    .stream(cursor.getString(cursor.getColumnIndex("stream")))
                    .position(cursor.getInt(cursor.getColumnIndex("group_id")))
                    .hasCam(cursor.getInt(cursor.getColumnIndex("slot_id")))
                    .build();
        } else
            return null;
    }

    /**
     * Parse a cursor to a list of cameras.
     * @param cursor The cursor to parse.
     * @return A list of cameras.
     */
    public static List<Camera> parse(Cursor cursor){
        // A null or empty cursor gives an empty list, never null; the cursor is not closed here
        // and ends past the last row.
        List<Camera> cameras = new LinkedList<>();
        // moveToFirst starts from the first row whatever the cursor's current position.
        if (cursor != null && cursor.moveToFirst()) {
            do {
                cameras.add(new Camera.Builder()
                        .id(cursor.getInt(cursor.getColumnIndex("_id")))
                        .name(cursor.getString(cursor.getColumnIndex("name")))
                        .internIp(cursor.getString(cursor.getColumnIndex("intern_ip")))
                        .httpPort(cursor.getString(cursor.getColumnIndex("http_port")))
                        .username(cursor.getString(cursor.getColumnIndex("user")))
                        .password(cursor.getString(cursor.getColumnIndex("password")))
                        .rtspPort(cursor.getString(cursor.getColumnIndex("rtsp_port")))
                        .type(cursor.getString(cursor.getColumnIndex("type")))
                        .screenshot(cursor.getString(cursor.getColumnIndex("screenshot")))
                        .stream(cursor.getString(cursor.getColumnIndex("stream")))
                        .position(cursor.getInt(cursor.getColumnIndex("group_id")))
                        .hasCam(cursor.getInt(cursor.getColumnIndex("slot_id")))
                        .build());
            } while (cursor.moveToNext());
        }
        return cameras;
    }

    /**
     * Prepares a contentValue object with the information of a given camera.
     * @param camera The camera to prepare.
     * @return The prepared contentValues.
     */
    public static ContentValues parse(Camera camera){
        // last_update, stream and the external id are not written, so an update with these values
        // leaves those columns unchanged.
        ContentValues cameraContentValues = new ContentValues();
        cameraContentValues.put("_id", camera.getId());
        cameraContentValues.put("name", camera.getName());
        cameraContentValues.put("intern_ip", camera.getInternIp());
        cameraContentValues.put("http_port", camera.getHttpPort());
        cameraContentValues.put("user", camera.getUser());
        cameraContentValues.put("password", camera.getPassword());
        cameraContentValues.put("rtsp_port", camera.getRtspPort());
        cameraContentValues.put("type", camera.getType());
        cameraContentValues.put("screenshot", camera.getScreenshot());
        // position goes to group_id and hasCamera to slot_id, the reverse of the mapping in
        // parse(Cursor).
        cameraContentValues.put("group_id", camera.getPosition());
        cameraContentValues.put("slot_id", camera.getHasCamera());
        return cameraContentValues;
    }
}
