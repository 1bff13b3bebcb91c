/*
 * Handles cameras of every type: it inserts, lists, updates and deletes camera rows in the local
 * database. It forwards per-camera queries and control actions through the ContentResolver to a
 * URI built from the camera's stored type. Screenshot traffic is throttled by two per-URI maps
 * that share one lock. query marks a screenshot request as in flight, and bulkInsert receives the
 * download result, clears that mark and decides whether observers are notified again for a retry.
 * Its own query and update never reach the inherited hooks, which are all overridden to throw
 * UnsupportedOperationException.
 */
package de.selredex.androidipcam.camera.provider;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.sync.SyncStateManager;
import de.selredex.androidipcam.utils.AdvancedUriMatcher;
import de.selredex.androidipcam.utils.SecurePreferencesManager;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

public class CameraRedirectionProvider extends CameraProvider {

    private static final String DELAYFILTER = "delay";
    private static final String PAGEFILTER = "pagefilter";

    /**
     * These fields hide the parent's fields of the same name; the methods here use them, and only
     * this class's onCreate sets them.
     */
    private CameraDatabaseHelper cameraDatabaseHelper;
    private SecurePreferencesManager securePreferencesManager;

    /**
     * Maps a screenshot URI to 1 while a request is in flight and to 0 once bulkInsert has a
     * result; no entry means no request yet. It also serves as the lock for both maps.
     */
    private Hashtable<Uri, Integer> snapshotGuard = new Hashtable<>();
    /**
     * Consecutive failed screenshot results per URI, reset to 0 on success.
     */
    private HashMap<Uri, Integer> snapshotTimeout = new HashMap<>();

    /**
     * super.onCreate is not called, so of the parent's fields only syncStateManager is set here.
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
    public Uri insert(Uri uri, ContentValues values) {
        // Only the cameras collection accepts inserts; any other URI returns null without an
        // exception.
        final int uriType = CameraContract.URI_MATCHER.match(uri).getCode();
        Uri cameraUri;
        switch (uriType) {
            case CameraContract.TYPE_CAMERAS: // all cameras
                cameraUri = cameraDatabaseHelper.insertCamera(values);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null);
                break;
            default:
                cameraUri = null;
        }

        return cameraUri;
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int result = 0;
        final int uriType = CameraContract.URI_MATCHER.match(uri).getCode();
        switch (uriType) {
            case CameraContract.TYPE_BULK_CAMERA_SCREENSHOT: // snapshot result
                // Only values[0] is read for the id and response code, yet the count of all values
                // is returned.
                int cameraId = values[0].getAsInteger("_id");
                {
                    // Built exactly as in query so that both methods address the same map entries.
                    final Uri snapshot = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/screenshot");
                    synchronized (snapshotGuard) {
                        // Clearing the guard before notifying lets the observer's next query pass
                        // through to the camera again.
                        snapshotGuard.put(snapshot, 0);
                        int responseCode = values[0].getAsInteger("response_code");
                        final Integer timeouts = snapshotTimeout.get(snapshot);
                        Integer counter = (timeouts != null) ? timeouts : 0;

                        // With repeated failures the counter goes 0 to 1, 1 to 2, 2 to 3, each
                        // with a notification; a fourth failure sends none, and the counter stays
                        // at 3 until an OK result resets it.
                        if (responseCode == CameraConstants.OK) { // All Okay
                            getContext().getContentResolver().notifyChange(snapshot, null);
                            snapshotTimeout.put(snapshot, 0);
                        } else if (counter < 3) { // Retry
                            getContext().getContentResolver().notifyChange(snapshot, null);
                            snapshotTimeout.put(snapshot, ++counter);
                        }
                    }
                }

                result = values.length;
                break;
            default:
                throw new IllegalArgumentException("Only for internal Use. Called uri: " + uri);
        }

        return result;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int retVal;
        final int uriType = CameraContract.URI_MATCHER.match(uri).getCode();
        switch (uriType) {
            case CameraContract.TYPE_CAMERAS: // all cameras
                retVal = cameraDatabaseHelper.deleteCameras();
                break;
            case CameraContract.TYPE_CAMERA: // single camera
                final int cameraIdLocal = CameraContract.extractCameraId(uri);
                retVal = cameraDatabaseHelper.deleteCamera(cameraIdLocal);
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }
        return retVal;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        Cursor cursor;
        AdvancedUriMatcher.Match match = CameraContract.URI_MATCHER.match(uri);

        final int uriType = match.getCode();
        switch (uriType) {
            case CameraContract.TYPE_CAMERAS: // all cameras
                // The page filter is the first "pagefilter" value, or null, passed unchanged to
                // getCameras.
                final String pageFilter = prepareFilter(match, PAGEFILTER);
                cursor = cameraDatabaseHelper.getCameras(pageFilter);
                break;
            case CameraContract.TYPE_CAMERA: // single camera
                final int cameraLocalId = CameraContract.extractCameraId(uri);
                cursor = cameraDatabaseHelper.getCameraByLocalId(cameraLocalId);
                break;
            case CameraContract.TYPE_STREAM: //TODO null or new MatrixCursor()
                // Every forwarded case falls back to an empty cursor with the listed columns when
                // the camera row is missing.
                cursor = redirectQuery(uri, "stream", new String[]{"stream"});
                break;
            case CameraContract.TYPE_AUDIO: // audio
                cursor = redirectQuery(uri, "audio", new String[]{"audio"});
                break;
            case CameraContract.ACTION_PRESETS: // presets
                cursor = redirectQuery(uri, "presets", new String[]{"preset"});
                break;
            case CameraContract.ACTION_TOURS: // tours
                cursor = redirectQuery(uri, "tours", new String[]{"tour"});
                break;
            case CameraContract.TYPE_ACTIONS: // actions
                // The fallback columns for actions come from CameraContract.Actions.getAll().
                cursor = redirectQuery(uri, "actions", CameraContract.Actions.getAll());
                break;
            case CameraContract.TYPE_SCREENSHOT: // TODO double querry??
                // The check and the set happen under the lock that bulkInsert also takes, so two
                // concurrent queries cannot both start a download.
                synchronized (snapshotGuard) {
                    final String delay = prepareFilter(match, DELAYFILTER);
                    final int cameraId = CameraContract.extractCameraId(uri);
                    final Uri snapshot = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/screenshot");
                    final Integer guard = snapshotGuard.get(snapshot);

                    // While the guard is 1 an empty screenshot cursor is returned instead of
                    // forwarding.
                    if (guard != null && guard != 0) {
                        cursor = new MatrixCursor(new String[]{"screenshot"});
                    } else {
                        snapshotGuard.put(snapshot, 1);
                        Log.d("SNAPSHOT", "Guard (" + snapshot + "): 1 (" + System.currentTimeMillis() + ")");

                        // The delay is copied into the forwarded query string, so delay "stream"
                        // yields ".../screenshot?delay=stream", and the guard stays 1 until
                        // bulkInsert resets it.
                        cursor = redirectQuery(uri, "screenshot?delay=" + delay, new String[]{"screenshot"});
                    }
                }
                break;
            case CameraContract.TYPE_DELAY: // delay
                cursor = redirectQuery(uri, "delay", new String[]{"delay"});
                break;
            case CameraContract.TYPE_SNAPSHOT: // TODO no need to redirect? just to right sync uri?
                cursor = redirectQuery(uri, "snapshot", new String[]{"snapshot"});
                break;
            default:
                throw new IllegalArgumentException("Wrong URI: " + uri);
        }

        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int uriType = CameraContract.URI_MATCHER.match(uri).getCode();
        final int cameraIdLocal = CameraContract.extractCameraId(uri);
        switch (uriType) {
            case CameraContract.TYPE_CAMERA: // single camera
                cameraDatabaseHelper.updateCamera(cameraIdLocal, values);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null);
                break;
            // A screenshot update writes the camera row exactly as the single-camera case does and
            // notifies the cameras list.
            case CameraContract.TYPE_SCREENSHOT: // screenshot
                cameraDatabaseHelper.updateCamera(cameraIdLocal, values);
                getContext().getContentResolver().notifyChange(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null);
                break;
            case CameraContract.ACTION_PRESET: // preset
                redirectAction("preset", values, cameraIdLocal);
                break;
            case CameraContract.ACTION_TOUR: // tour
                redirectAction("tour", values, cameraIdLocal);
                break;
            case CameraContract.ACTION_ZOOM: // zoom
                redirectAction("zoom", values, cameraIdLocal);
                break;
            case CameraContract.ACTION_PAN_TILT: // pan/tilt
                redirectAction("pantilt", values, cameraIdLocal);
                break;
            case CameraContract.ACTION_DAY_NIGHT: // day/night
                // Day/night carries no values, so null is forwarded.
                redirectAction("daynight", null, cameraIdLocal);
                break;
            default:
                // Any other code throws UnsupportedOperationException rather than
                // IllegalArgumentException.
                throw new UnsupportedOperationException("Not yet implemented");
        }
        return 1;
    }

    @Override
    public void prepareStreamPath(int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void prepareAudioCodec(int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public String getTargetAppendix(String username, String password) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean hasDayNight() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean hasPreset() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean hasPanTilt() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean hasZoom() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public boolean hasTour() {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void prepareTours(int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    public void preparePresets(int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected void switchDayNight(int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected void zoom(ContentValues values, int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected void panTilt(ContentValues values, int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected void switchToPreset(ContentValues values, int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected void startTour(ContentValues values, int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected void configureStream(int cameraId) {
        throw new UnsupportedOperationException("Not implemented");
    }

    @Override
    protected int getDelay() {
        throw new UnsupportedOperationException("Not implemented");
    }

    /*########################################## PRIVATE METHODS ###################################*/


    private void redirectAction(String action, ContentValues contentValues, int cameraIdLocal) {
        // Reads the camera's type to choose the base URI, then forwards the update to
        // "cameras-<id>/<action>" under it; if no row matches, nothing is sent.
        Cursor cameraCursor = cameraDatabaseHelper.getCameraByLocalId(cameraIdLocal);

        if (cameraCursor.moveToFirst()) {
            String type = cameraCursor.getString(cameraCursor.getColumnIndex("type"));
            Uri specificCameraUri = Uri.withAppendedPath(CameraContract.getUriForType(type), "cameras-" + cameraIdLocal + "/" + action);

            getContext().getContentResolver().update(specificCameraUri, contentValues, null, null);
        }
        cameraCursor.close();
    }

    /**
     * Builds "<type base>/cameras-<id>/<appendix>" from the camera's stored type and returns
     * whatever the target provider answers.
     */
    private Cursor redirectQuery(Uri uri, String appendix, String[] columns) {
        final int cameraIdLocal = CameraContract.extractCameraId(uri);
        Cursor cursor;
        Cursor cameraCursor = cameraDatabaseHelper.getCameraByLocalId(cameraIdLocal);

        if (cameraCursor.moveToFirst()) {
            final String type = cameraCursor.getString(cameraCursor.getColumnIndex("type"));
            Uri specificCameraUriWithoutAppendix = Uri.withAppendedPath(CameraContract.getUriForType(type), "cameras-" + cameraIdLocal);
            // Uri.parse on the joined string keeps a "?delay=..." appendix as a real query,
            // whereas withAppendedPath would encode it into the path segment.
            Uri specificCameraUri = Uri.parse(specificCameraUriWithoutAppendix.toString() + "/" + appendix);
            cursor = getContext().getContentResolver().query(specificCameraUri, null, null, null, null);
        } else {
            cursor = new MatrixCursor(columns);
        }
        cameraCursor.close();

        return cursor;
    }

    /**
     * Returns the first value of the given query key, or null when the key is absent or has no
     * values.
     */
    private String prepareFilter(AdvancedUriMatcher.Match match, String queryKey) {
        final List<String> query = match.getQuery(queryKey);
        String filter = null;
        if (query != null && !query.isEmpty()) {
            filter = query.get(0);
        }
        return filter;
    }
}
