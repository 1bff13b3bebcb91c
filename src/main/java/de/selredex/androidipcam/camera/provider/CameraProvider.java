/*
 * Answers camera queries and control updates by matching the URI code, taking the camera id from
 * the URI and handing the work to abstract hooks that a camera-type subclass supplies. Stream
 * paths, tours, presets and audio codecs sit in static maps keyed by camera id, so every instance
 * in the process shares them, and the prepare hooks fill them on demand. Screenshot and snapshot
 * queries read the camera row through CameraDatabaseHelper and build an HTTP resource from its
 * address, port and credentials. They pass that resource to the ScreenshotRequest service and
 * return without waiting for the image. onCreate must run before any query or update because it
 * creates the database helper.
 */
package de.selredex.androidipcam.camera.provider;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.camera.restmethod.ScreenshotRequest;
import de.selredex.androidipcam.sync.SyncStateManager;
import de.selredex.androidipcam.utils.AdvancedUriMatcher;
import de.selredex.androidipcam.utils.SecurePreferencesManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public abstract class CameraProvider extends ContentProvider {

    private static final int COUNTER_LIMIT = 1;
    //TODO Review
    protected static HashMap<Integer, String> streamPaths = new HashMap<>();
    /**
     * Tour names per camera id; a missing key makes queryTours call prepareTours and answer with
     * an empty cursor for that call.
     */
    protected static HashMap<Integer, String[]> tours = new HashMap<>();
    protected static HashMap<Integer, String[]> presets = new HashMap<>();
    /**
     * Audio codec per camera id, filled by prepareAudioCodec the first time a camera is queried.
     */
    protected static HashMap<Integer, Integer> audioCodecs = new HashMap<>();

    protected CameraDatabaseHelper cameraDatabaseHelper;
    protected SyncStateManager syncStateManager;

    private SecurePreferencesManager securePreferencesManager;

    protected String ip;
    protected int port;
    protected String user;
    protected String password;

    /**
     * Creates the database helper and the sync state manager, and creates the secure preferences
     * manager only if it is still unset; returning true reports a successful load to the platform.
     */
    @Override
    public boolean onCreate() {
        this.cameraDatabaseHelper = new CameraDatabaseHelper(getContext());
        this.syncStateManager = SyncStateManager.getInstance(getContext());
        if (this.securePreferencesManager == null) {
            this.securePreferencesManager = new SecurePreferencesManager(getContext());
        }
        return true;
    }

    @Override
    public String getType(Uri uri) {
        throw new UnsupportedOperationException("Unsupported Operation");
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The whole match is kept, not just its code, because the screenshot case needs its query
        // parameters.
        AdvancedUriMatcher.Match match = CameraContract.URI_MATCHER.match(uri);
        final int uriType = match.getCode();
        // The camera id is extracted before the switch even though the actions and delay cases
        // ignore it.
        int cameraId = CameraContract.extractCameraId(uri);
        Cursor cursor;
        switch (uriType) {
            case CameraContract.TYPE_STREAM: // stream
                cursor = queryStream(cameraId);
                break;
            case CameraContract.TYPE_AUDIO: // audio
                cursor = queryAudio(cameraId);
                break;
            case CameraContract.ACTION_PRESETS: // presets
                cursor = queryPresets(cameraId);
                break;
            case CameraContract.ACTION_TOURS: // tours
                cursor = queryTours(cameraId);
                break;
            case CameraContract.TYPE_ACTIONS: // actions
                cursor = queryActions();
                break;
            case CameraContract.TYPE_SCREENSHOT: // screenshot
                // Only the first "delay" value is used, inside queryScreenshot.
                List<String> filter = match.getQuery("delay");
                cursor = queryScreenshot(cameraId, filter);
                break;
            case CameraContract.TYPE_DELAY: // delay
                cursor = queryDelay();
                break;
            case CameraContract.TYPE_SNAPSHOT: // picture
                cursor = queryPicture(cameraId);
                break;
            // Any code not listed here, including the camera list, ends in
            // IllegalArgumentException.
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Only the single-camera case writes to the database; every other case is a control
        // command passed to a subclass hook with the caller's values, and the returned count is 1
        // whenever no exception is thrown.
        final int uriType = CameraContract.URI_MATCHER.match(uri).getCode();
        int cameraId = CameraContract.extractCameraId(uri);
        switch (uriType) {
            case CameraContract.TYPE_CAMERA: // single camera
                cameraDatabaseHelper.updateCamera(cameraId, values);
                // Observers of the cameras collection URI are notified, not the single camera URI,
                // so list views reload too.
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null);
                break;
            case CameraContract.ACTION_DAY_NIGHT: // day/night
                switchDayNight(cameraId);
                break;
            case CameraContract.ACTION_PAN_TILT: // pan/tilt
                panTilt(values, cameraId);
                break;
            case CameraContract.ACTION_ZOOM: // zoom
                zoom(values, cameraId);
                break;
            case CameraContract.ACTION_TOUR: // tour
                startTour(values, cameraId);
                break;
            case CameraContract.ACTION_PRESET: // preset
                switchToPreset(values, cameraId);
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Delay choice: "stream" and "overview" map to the AppContract refresh constants, anything
     * else is parsed as a long, so "1500" gives 1500 and a non-numeric value throws
     * NumberFormatException; an empty list leaves the delay at 0.
     */
    private Cursor queryScreenshot(int cameraId, List<String> filter) {
        MatrixCursor matrixCursor = null;
        long delay = 0L;
        if (filter.size() > 0) {
            final String delayType = filter.get(0);

            if ("stream".equals(delayType)) {
                delay = AppContract.CAMERA_STREAM_REFRESH_TIME;
            } else if ("overview".equals(delayType)) {
                delay = AppContract.CAMERA_OVERVIEW_REFRESH_TIME;
            } else {
                delay = Long.parseLong(delayType);
            }
        }
        // If no camera row matches, matrixCursor stays null and null is returned.
        Cursor cursor = cameraDatabaseHelper.getCameraByLocalId(cameraId);

        if (cursor.moveToFirst()) {
            String screenshot = cursor.getString(cursor.getColumnIndex("screenshot"));
            int hasCamera = cursor.getInt(cursor.getColumnIndex("slot_id"));
            matrixCursor = prepareResult("screenshot", "content://" + screenshot); //TODO move schema to inside method?

            // Only a camera whose slot_id equals Cameras.HAS_CAM starts a download; any other
            // camera gets just the stored path.
            if (Cameras.HAS_CAM == hasCamera) { //HasCamera
                Intent serviceIntent = prepareServiceIntent(cameraId, cursor, screenshot, "app", delay);

                getContext().startService(serviceIntent);
            }
        }
        // The cursor is closed only here because prepareServiceIntent still reads columns from it.
        cursor.close();
        return matrixCursor;
    }

    /**
     * A null value gives a cursor that has the column but no rows.
     */
    protected MatrixCursor prepareResult(String key, String value) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{key});
        if (value != null) {
            matrixCursor.addRow(new String[]{value});
        }
        return matrixCursor;
    }

    private Cursor queryStream(int cameraId) {
        // A cached path means the stream was already prepared, so only configureStream runs;
        // otherwise prepareStreamPath must fill the map, or the single row holds null.
        String streamPath = streamPaths.get(cameraId);
        if (streamPath != null) {
            configureStream(cameraId);
        } else {
            prepareStreamPath(cameraId);
            streamPath = streamPaths.get(cameraId);
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"stream"});
        matrixCursor.addRow(new String[]{streamPath});

        return matrixCursor;
    }

    private Cursor queryAudio(int cameraId) {
        // Same lazy pattern as streams: the hook is called only when no codec is cached, and the
        // map is then read again.
        Integer audioCodec = audioCodecs.get(cameraId);
        if (audioCodec == null) {
            prepareAudioCodec(cameraId);
            audioCodec = audioCodecs.get(cameraId);
        }
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"audio"});
        matrixCursor.addRow(new Integer[]{audioCodec});

        return matrixCursor;
    }

    private Cursor queryPresets(int cameraId) {
        MatrixCursor presetCursor;
        // The first query for a camera triggers preparePresets and returns an empty cursor; the
        // names appear once the map holds an entry for that id.
        if (presets.containsKey(cameraId)) {
            presetCursor = prepareAsCursor(presets.get(cameraId), "preset");
        } else {
            preparePresets(cameraId);
            presetCursor = prepareAsCursor(new String[]{}, "preset");
        }

        return presetCursor;
    }

    private Cursor queryTours(int cameraId) {
        MatrixCursor toursCursor;
        if (tours.containsKey(cameraId)) {
            toursCursor = prepareAsCursor(tours.get(cameraId), "tour");
        } else {
            prepareTours(cameraId);
            toursCursor = prepareAsCursor(new String[]{}, "tour");
        }

        return toursCursor;
    }

    /**
     * _id is the array index, so {"home","door"} gives rows (0, home) and (1, door); null names
     * gives no rows.
     */
    private MatrixCursor prepareAsCursor(String[] names, String column) {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", column});
        if (names != null) {
            for (int i = 0; i < names.length; i++) {
                matrixCursor.addRow(new Object[]{i, names[i]});
            }
        }

        return matrixCursor;
    }

    /**
     * Ids run from 0 over the supported actions in the fixed order daynight, preset, tour,
     * pantilt, zoom; with only preset and zoom supported the rows are (0, preset) and (1, zoom).
     */
    private MatrixCursor queryActions() {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"_id", "actions"});
        int id = 0;

        if (hasDayNight()) {
            matrixCursor.addRow(new Object[]{id, "daynight"});
            id++;
        }

        if (hasPreset()) {
            matrixCursor.addRow(new Object[]{id, "preset"});
            id++;
        }

        if (hasTour()) {
            matrixCursor.addRow(new Object[]{id, "tour"});
            id++;
        }

        if (hasPanTilt()) {
            matrixCursor.addRow(new Object[]{id, "pantilt"});
            id++;
        }

        if (hasZoom()) {
            matrixCursor.addRow(new Object[]{id, "zoom"});
        }

        return matrixCursor;
    }

    private MatrixCursor queryDelay() {
        MatrixCursor matrixCursor = new MatrixCursor(new String[]{"delay"});
        matrixCursor.addRow(new Integer[]{getDelay()});
        return matrixCursor;
    }

    /**
     * The snapshot file name is the camera name followed by today as ddMMyyyy, stored under
     * directory "gallery" with delay 0; the returned cursor has the snapshot column and no rows.
     */
    private Cursor queryPicture(int cameraId) {
        Cursor cameraCursor = cameraDatabaseHelper.getCameraByLocalId(cameraId);


        if (cameraCursor.moveToFirst()) {
            final String name = cameraCursor.getString(cameraCursor.getColumnIndex("name"));
            String screenshot = prepareScreenshotName(name);

            Intent serviceIntent = prepareServiceIntent(cameraId, cameraCursor, screenshot, "gallery", 0L);

            getContext().startService(serviceIntent);
        }
        cameraCursor.close();

        return new MatrixCursor(new String[]{"snapshot"});
    }

    private Intent prepareServiceIntent(int cameraId, Cursor cameraCursor, String screenshot, String directory, long delay) {
        String httpPort = cameraCursor.getString(cameraCursor.getColumnIndex("http_port"));
        String ip = cameraCursor.getString(cameraCursor.getColumnIndex("intern_ip"));
        String username = cameraCursor.getString(cameraCursor.getColumnIndex("user"));
        String password = cameraCursor.getString(cameraCursor.getColumnIndex("password"));
        String authority = ip + ":" + httpPort;

        String targetAppendix = getTargetAppendix(username, password);
        Uri extUri = Uri.parse("http://" + authority + targetAppendix);
        // register the camera's screenshot resource for internal matching
        CameraContract.URI_MATCHER.addURI(authority, targetAppendix, CameraContract.TYPE_CAMERA_SCREENSHOT);

        Intent serviceIntent = new Intent(getContext(), ScreenshotRequest.class);
        serviceIntent.putExtra("resource", extUri.toString());
        serviceIntent.putExtra("screenshot", screenshot);
        serviceIntent.putExtra("username", username);
        serviceIntent.putExtra("password", password);
        serviceIntent.putExtra("directory", directory);
        serviceIntent.putExtra("_id", cameraId);
        serviceIntent.putExtra("delay", delay);

        return serviceIntent;
    }

    private String prepareScreenshotName(String name) {
        String date = prepareDateAppendix();
        return name + date;
    }

    @SuppressLint("SimpleDateFormat")
    private String prepareDateAppendix() {
        // The day comes from the device's default time zone, as SimpleDateFormat uses it by
        // default.
        long timestamp = System.currentTimeMillis();
        SimpleDateFormat dayFormat = new SimpleDateFormat("ddMMyyyy");
        Date date = new Date(timestamp);
        return dayFormat.format(date);
    }


    /**
     * Called by queryStream only when a path for the camera is already cached.
     */
    protected abstract void configureStream(int cameraId);

    public abstract void prepareStreamPath(int cameraId);

    public abstract void preparePresets(int cameraId);

    public abstract void prepareTours(int cameraId);

    public abstract void prepareAudioCodec(int cameraId);

    protected abstract void panTilt(ContentValues values, int cameraId);

    protected abstract void switchToPreset(ContentValues values, int cameraId);

    protected abstract void startTour(ContentValues values, int cameraId);

    protected abstract void switchDayNight(int cameraId);

    protected abstract void zoom(ContentValues values, int cameraId);

    /**
     * The single value returned by queryDelay.
     */
    protected abstract int getDelay();

    /**
     * Given the row's credentials, returns the part appended after host:port in the screenshot URL
     * and matcher entry.
     */
    public abstract String getTargetAppendix(String username, String password);

    /**
     * The has* hooks decide which rows queryActions lists and so which ids the actions get.
     */
    public abstract boolean hasDayNight();

    public abstract boolean hasPanTilt();

    public abstract boolean hasPreset();

    public abstract boolean hasTour();

    public abstract boolean hasZoom();
}
