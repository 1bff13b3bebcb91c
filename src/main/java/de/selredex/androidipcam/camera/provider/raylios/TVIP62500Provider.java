/*
 * Drives a camera model that offers a day/night toggle and a choice of video stream, plugged into
 * the CameraProvider base class. Each request reads the camera's address and credentials from the
 * database and starts CameraActionRequest. Requests that pass resultReceiver come back to
 * onReceiveResult, which acts on the action code. Day/night is a GET of the image settings
 * followed by a POST of the same settings with daynight flipped. Stream setup is a GET of the
 * stream type; its answer selects a path appendix, which is stored in streamPaths before observers
 * of that camera's stream URI are notified.
 */
package de.selredex.androidipcam.camera.provider.raylios;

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

import org.json.JSONException;
import org.json.JSONObject;

public class TVIP62500Provider extends CameraProvider implements CameraResultReceiver.Receiver {

    private static final String DAYNIGHT_MODE_KEY = "daynight";

    /**
     * These are the daynight values toggled by prepareValue.
     */
    private static final int OFF = 0;
    private static final int ON = 2;

    /**
     * Values of the "type" field in the stream-type response, each mapped to one of the two stream
     * appendixes below.
     */
    private static final int H264 = 2;
    private static final int MPEG = 1;

    private static final int REFRESH_TIME = 1000;

    private static final String GET_DAY_NIGHT_APPENDIX = "/sray/getImageSetting.cgi";
    private static final String SET_DAY_NIGHT_APPENDIX = "/sray/setImageSetting.cgi";
    private static final String PATH_TO_SCREENSHOT = "/jpeg/pull";
    private static final String GET_STREAM_CONFIGURATION = "/sray/getAdaptiveStreamType.cgi";
    private static final String STREAM_TARGET_APPENDIX_H264 = "/h264_2";
    private static final String STREAM_TARGET_APPENDIX_MPEG = "/mpeg4_2";

    // Variables to determine supported camera features
    private boolean hasDayNight = true;
    private boolean hasPreset = false;
    private boolean hasPanTilt = false;
    private boolean hasZoom = false;
    private boolean hasTour = false;

    /**
     * Created in onCreate with this object as receiver, so GET results return to onReceiveResult.
     */
    private CameraResultReceiver resultReceiver;

    /**
     * Filled by startService from the database row and read by prepareServiceIntent, so they hold
     * the values for the camera looked up last.
     */
    private String user;
    private String password;
    private String ip;
    private int port;
    /**
     * Set before each request because the result Bundle carries no camera id; the callback uses it
     * to pick the target camera.
     */
    private int cameraId;
    /**
     * Set by selectStreamPathAppendix. It starts as null and keeps its previous value when the
     * response type matches neither constant.
     */
    private String streamPath;

    public TVIP62500Provider() {
        super();
    }

    @Override
    public boolean onCreate() {
        super.onCreate();
        resultReceiver = new CameraResultReceiver(new Handler());
        resultReceiver.setReceiver(this);
        return true;
    }

    @Override
    public void prepareStreamPath(int cameraId) {
        this.cameraId = cameraId;
        // The path is not known yet; it is published asynchronously when the
        // ACTION_CONFIGURE_STREAM result arrives.
        configureStream(cameraId);
    }

    @Override
    public void prepareAudioCodec(int cameraId) {
        audioCodecs.put(cameraId, 1);
    }

    @Override
    public void prepareTours(int cameraId) {

    }

    @Override
    public void preparePresets(int cameraId) {

    }

    @Override
    public String getTargetAppendix(String username, String password) {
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
        this.cameraId = cameraId;
        // First half of the toggle, which only fetches the current settings; the flip happens in
        // onReceiveResult.
        startService(cameraId, GET_DAY_NIGHT_APPENDIX, CameraContract.ACTION_DAY_NIGHT, "get", null, resultReceiver);
    }

    @Override
    protected void zoom(ContentValues contentValues, int cameraId) {

    }

    @Override
    protected void panTilt(ContentValues contentValues, int cameraId) {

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
        // Passes resultReceiver so that the stream type response comes back to onReceiveResult.
        startService(cameraId, GET_STREAM_CONFIGURATION, CameraContract.ACTION_CONFIGURE_STREAM, "get", null, resultReceiver);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        String resultAsString = resultData.getString("result");
        // Only results with the OK code are handled, and any action other than the two cases below
        // is ignored.
        if (resultCode == CameraConstants.OK && resultData != null) {
            int action = resultData.getInt("action");
            switch (action) {
                case CameraContract.ACTION_DAY_NIGHT:
                    try {
                        JSONObject cameraSettings = prepareRequestBody(resultAsString);
                        // The null receiver means the POST ends the toggle without a further
                        // callback.
                        startService(cameraId, SET_DAY_NIGHT_APPENDIX, CameraContract.ACTION_DAY_NIGHT, "post",
                                cameraSettings.toString(), null);
                    } catch (JSONException e) {}
                    break;
                case CameraContract.ACTION_CONFIGURE_STREAM:
                    // Only the appendix is stored, without host or port; for example, type 1
                    // stores "/mpeg4_2" for this camera.
                    selectStreamPathAppendix(resultAsString);
                    streamPaths.put(cameraId, streamPath);
                    Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/stream");
                    // Observers of this camera's stream URI (CONTENT_URI plus
                    // "cameras-<id>/stream") are told that the path has been set.
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
            }
        }
    }

    /**
     * For example, type 1 selects /mpeg4_2, type 2 selects /h264_2, and a type such as 3 leaves
     * streamPath unchanged.
     */
    private void selectStreamPathAppendix(String resultAsString) {
        int type = retrieveType(resultAsString);
        switch (type) {
            case MPEG:
                streamPath = STREAM_TARGET_APPENDIX_MPEG;
                break;
            case H264:
                streamPath = STREAM_TARGET_APPENDIX_H264;
                break;
        }
    }

    private int retrieveType(String resultAsString) {
        // Falls back to H264 when the response is not JSON or has no integer "type", so a failed
        // parse still yields the h264 path.
        int type = H264;
        try {
            JSONObject data = new JSONObject(resultAsString);
            type = data.getInt("type");
        } catch (JSONException e) {}
        return type;
    }

    /**
     * Parses the GET response and replaces only the daynight value. A JSONException on bad input
     * is caught by the caller.
     */
    private JSONObject prepareRequestBody(String resultAsString) throws JSONException {
        JSONObject cameraSettings = new JSONObject(resultAsString);
        int oldValue = cameraSettings.getInt(DAYNIGHT_MODE_KEY);
        int newValue = prepareValue(oldValue);
        cameraSettings.put(DAYNIGHT_MODE_KEY, newValue);
        return cameraSettings;
    }

    /**
     * 2 (ON) becomes 0, and any other value, such as 0 or 1, becomes 2.
     */
    private int prepareValue(int oldValue) {
        int newValue;
        if (oldValue == ON) {
            newValue = OFF;
        } else {
            newValue = ON;
        }
        return newValue;
    }

    private void startService(int cameraId, String appendix, int action, String method, String body,
            ResultReceiver resultReceiver) {
        // Reads the camera row on each request. If there is no row, nothing is started, and the
        // cursor is closed in either case.
        Cursor camera = cameraDatabaseHelper.getCameraByLocalId(cameraId);
        if (camera.moveToFirst()) {
            ip = camera.getString(camera.getColumnIndex("intern_ip"));
            port = camera.getInt(camera.getColumnIndex("http_port"));
            user = camera.getString(camera.getColumnIndex("user"));
            password = camera.getString(camera.getColumnIndex("password"));
            // The URI is plain http, built from the stored ip and port plus the endpoint appendix.
            Uri actionUriGet = Uri.parse("http://" + ip + ":" + port + appendix);
            Intent intent = prepareServiceIntent(actionUriGet, action, method, body, resultReceiver);
            getContext().startService(intent);
        }
        camera.close();
    }

    private Intent prepareServiceIntent(Uri actionUriGet, int action, String method, String body,
            ResultReceiver resultReceiver) {
        // A present body is JSON, which is why the Content-Type is fixed; GET requests pass a null
        // body.
        Intent intent = new Intent(getContext(), CameraActionRequest.class);
        intent.putExtra("resource", actionUriGet.toString());
        intent.putExtra("result_receiver", resultReceiver);
        intent.putExtra("action", action);
        intent.putExtra("username", user);
        intent.putExtra("password", password);
        intent.putExtra("method", method);
        intent.putExtra("Content-Type", "application/json");
        intent.putExtra("body", body);
        return intent;
    }

    @Override
    protected int getDelay() {
        // Returns the fixed REFRESH_TIME of 1000 as the delay used by the base class.
        return REFRESH_TIME;
    }
}
