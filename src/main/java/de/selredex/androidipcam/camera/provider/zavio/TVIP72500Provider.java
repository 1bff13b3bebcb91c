/*
 * Drives one camera model over HTTP: snapshots come from /jpg/image.jpg, the stream path is
 * /video.3gp, and day/night is the only feature offered. A day/night switch takes two steps:
 * switchDayNight sends a list query with this provider's CameraResultReceiver, then
 * onReceiveResult reads the current infrared setting from the reply and sends an update with the
 * toggled value and no receiver. Every request leaves through startService, which loads the
 * camera's address and credentials from its database row into inherited fields and hands an Intent
 * to the CameraActionRequest service.
 */
package de.selredex.androidipcam.camera.provider.zavio;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.provider.CameraProvider;
import de.selredex.androidipcam.camera.restmethod.CameraActionRequest;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.camera.restmethod.CameraResultReceiver;

public class TVIP72500Provider extends CameraProvider implements CameraResultReceiver.Receiver {
    private static final String PATH_TO_SCREENSHOT = "/jpg/image.jpg";
    private static final String STREAM_TARGET_APPENDIX = "/video.3gp";
    /**
     * The new value is put after this and again after the second part, so both parameters get the
     * same setting, e.g. on gives ...ICRType=on&ImageSource.I0.IR.Type=on.
     */
    private static final String SET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=update&ImageSource.I0.IR.ICRType=";
    private static final String SET_DAY_NIGHT_APPENDIX2 = "&ImageSource.I0.IR.Type=";
    private static final String GET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=list&group=ImageSource.I0.IR.Type";
    private static final String ON = "on";
    private static final String AUTO = "auto";
    private static final String OFF = "off";

    /**
     * Capability flags answered by the has... methods below.
     */
    private boolean hasDayNight = true;
    private boolean hasPreset = false;
    private boolean hasPanTilt = false;
    private boolean hasZoom = false;
    private boolean hasTour = false;

    /**
     * Built in onCreate on a Handler for the thread that runs onCreate, so replies are delivered
     * on that thread.
     */
    private CameraResultReceiver resultReceiver;
    private long configurationStart;
    /**
     * Camera id used when a reply arrives; set by switchDayNight and configureStream, so a reply
     * is matched to whichever id was stored last.
     */
    private int cameraId;

    private static final int REFRESH_TIME = 1500;

    @Override
    public boolean onCreate() {
        super.onCreate();
        resultReceiver = new CameraResultReceiver(new Handler());
        resultReceiver.setReceiver(this);
        return true;
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Replies other than HTTP 200, and replies without a bundle, are dropped; AbusCamera turns
        // local failures into 401 or 408, so those stop here too.
        if (resultCode == CameraConstants.OK && resultData != null) {
            int action = resultData.getInt(CameraConstants.ACTION);
            switch (action) {
                // day/night switch: the current setting was queried, now toggle it
                case CameraContract.ACTION_DAY_NIGHT:
                    String oldValue = queryDayNightSetting(resultData);
                    String newValue = prepareDayNightSetting(oldValue);
                    // Sent with no receiver, so CameraActionTask reports nothing back and the
                    // update does not start another round.
                    startService(cameraId, SET_DAY_NIGHT_APPENDIX + newValue + SET_DAY_NIGHT_APPENDIX2 + newValue, CameraContract.ACTION_DAY_NIGHT, null);
                    break;
                // notify observers of this camera's stream
                case CameraContract.ACTION_CONFIGURE_STREAM:
                    // For camera 3 this appends "cameras-3/stream" to CONTENT_URI.
                    Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras" + "-" + cameraId + "/" + "stream");
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
            }
        }
    }

    @Override
    public void prepareStreamPath(int cameraId) {
        // The same path is stored for every camera; configureStream then only records the id.
        streamPaths.put(cameraId, STREAM_TARGET_APPENDIX);
        configureStream(cameraId);
    }

    @Override
    public void prepareAudioCodec(int cameraId) {
        audioCodecs.put(cameraId, 0);
    }

    @Override
    public String getTargetAppendix(String username, String password) {
        // The credentials do not change the path; every call returns the snapshot path.
        return PATH_TO_SCREENSHOT;
    }

    @Override
    public boolean hasDayNight() {
        return hasDayNight;
    }

    @Override
    public boolean hasPreset() {
        return hasPreset;
    }

    @Override
    public boolean hasPanTilt() {
        return hasPanTilt;
    }

    @Override
    public boolean hasZoom() {
        return hasZoom;
    }

    @Override
    public boolean hasTour() {
        return hasTour;
    }

    @Override
    protected void switchDayNight(int cameraId) {
        // Stored before the query is sent so onReceiveResult knows which camera the reply belongs
        // to.
        this.cameraId = cameraId;
        startService(cameraId, GET_DAY_NIGHT_APPENDIX, CameraContract.ACTION_DAY_NIGHT, resultReceiver);
    }

    @Override
    protected void zoom(ContentValues contentValues, int cameraId) {

    }

    @Override
    protected void panTilt(ContentValues contentValues, int cameraId) {

    }

    @Override
    public void prepareTours(int cameraId) {

    }

    @Override
    public void preparePresets(int cameraId) {

    }

    @Override
    protected void switchToPreset(ContentValues contentValues, int cameraId) {

    }

    @Override
    protected void startTour(ContentValues contentValues, int cameraId) {

    }

    @Override
    protected void configureStream(int cameraId) {
        this.cameraId = cameraId;
    }

    private String prepareDayNightSetting(String in) {
        if (in == null) {
            return null;
        }
        // auto becomes on, while on and off both become auto; null stays null when the reply held
        // none of the three words.
        return in.equals(AUTO) ? ON : AUTO;
    }

    private String queryDayNightSetting(Bundle resultData) {
        String resultAsString = resultData.getString(CameraConstants.RESULT);
        // Checks auto, then on, then off and returns the first one found, so a reply containing
        // both auto and on reads as auto.
        return resultAsString.contains(AUTO) ? AUTO : resultAsString.contains(ON) ? ON : resultAsString.contains(OFF) ? OFF : null;
    }

    protected void startService(int cameraId, String appendix, int action, ResultReceiver resultReceiver) {
        Cursor camera = cameraDatabaseHelper.getCameraByLocalId(cameraId);
        // Nothing is sent when no row has this local id; the cursor is closed either way.
        if (camera.moveToFirst()) {
            // These inherited fields are read again by prepareServiceIntent, so they must be set
            // before it is called.
            ip = camera.getString(camera.getColumnIndex("intern_ip"));
            port = camera.getInt(camera.getColumnIndex("http_port"));
            user = camera.getString(camera.getColumnIndex("user"));
            password = camera.getString(camera.getColumnIndex(CameraConstants.PASSWORD));
            Uri actionUriGet = Uri.parse(CameraConstants.SCHEME + "://" + ip + ":" + port + appendix);
            Intent intent = prepareServiceIntent(actionUriGet, action, resultReceiver);
            getContext().startService(intent);
        }
        camera.close();
    }

    protected Intent prepareServiceIntent(Uri actionUriGet, int action, ResultReceiver resultReceiver) {
        Intent intent = new Intent(getContext(), CameraActionRequest.class);
        intent.putExtra(CameraConstants.RESULT_RECEIVER, resultReceiver);
        intent.putExtra(CameraConstants.RESOURCE, actionUriGet.toString());
        intent.putExtra(CameraConstants.ACTION, action);
        intent.putExtra(CameraConstants.USERNAME, user);
        intent.putExtra(CameraConstants.PASSWORD, password);
        // Every request from this provider goes out as a GET with text/plain, the update that
        // changes the setting included.
        intent.putExtra(CameraConstants.METHOD, CameraConstants.GET);
        intent.putExtra(CameraConstants.CONTENT_TYPE, CameraConstants.TEXT_PLAIN);
        return intent;
    }

    @Override
    protected int getDelay() {
        return REFRESH_TIME;
    }

}
