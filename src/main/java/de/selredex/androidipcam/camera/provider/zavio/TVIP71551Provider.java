/*
 * Serves one camera model to the app with a fixed snapshot path, stream path and refresh delay,
 * and with a day/night toggle as its only remote control. The toggle takes two requests:
 * switchDayNight stores the camera id and sends a read through startService. The reply reaches
 * onReceiveResult through the receiver made in onCreate, and that method sends an update with the
 * opposite setting. Each request rebuilds the camera URL from the camera's database row.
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

public class TVIP71551Provider extends CameraProvider implements CameraResultReceiver.Receiver {

    /**
     * Refresh screenshot time
     */
    private static final int REFRESH_TIME = 1500;

    /** Path to the screenshot on camera */
    private static final String PATH_TO_SCREENSHOT = "/jpg/image.jpg";

    /** Path to camera stream */
    private static final String STREAM_TARGET_APPENDIX = "/video.3gp";

    /**
     * OFF holds the same text as AUTO, so automatic mode counts as the off state and every toggle
     * away from "on" writes "auto".
     */
    private static final String OFF = "auto";

    private static final String ON = "on";

    private static final String GET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=list&group=ImageSource.I0.IR.Type";

    /**
     * The update URL is this prefix, the chosen value, SET_DAY_NIGHT_APPENDIX2 and the same value
     * again, so ICRType and Type always get one value.
     */
    private static final String SET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=update&ImageSource.I0.IR.ICRType=";

    private static final String SET_DAY_NIGHT_APPENDIX2 = "&ImageSource.I0.IR.Type=";

    private static final String AUTO = "auto";

    private boolean hasDayNight = true;
    private boolean hasPreset = false;
    private boolean hasPanTilt = false;
    private boolean hasZoom = false;
    private boolean hasTour = false;

    private CameraResultReceiver resultReceiver;
    /**
     * Camera whose reply is awaited. switchDayNight and configureStream set it and onReceiveResult
     * reads it, so a second call before the first reply arrives redirects that reply to the newer
     * camera.
     */
    private int cameraId;

    /**
     * The receiver's Handler is bound to the looper of the thread running onCreate, so replies are
     * handled on that thread; the receiver must exist before switchDayNight hands it to the
     * service.
     */
    @Override
    public boolean onCreate() {
        super.onCreate();
        resultReceiver = new CameraResultReceiver(new Handler());
        resultReceiver.setReceiver(this);
        return true;
    }

    /**
     * Only OK results that carry data are acted on. For example, a reply containing "on" is read
     * as "on", prepareDayNightSetting turns it into "auto", and the update URL ends in
     * ICRType=auto&ImageSource.I0.IR.Type=auto; that update is sent with a null receiver. The
     * stream case notifies observers of cameras-<cameraId>/stream, for example cameras-3/stream.
     */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        if(resultCode == CameraConstants.OK && resultData != null) {
            int action = resultData.getInt("action");
            switch(action) {
                case CameraContract.ACTION_DAY_NIGHT:
                    String result = queryDayNightSetting(resultData);
                    result = prepareDayNightSetting(result);
                    startService(cameraId, SET_DAY_NIGHT_APPENDIX
                            + result + SET_DAY_NIGHT_APPENDIX2 + result, CameraContract.ACTION_DAY_NIGHT, null);
                    break;
                case CameraContract.ACTION_CONFIGURE_STREAM:
                    Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/stream");
                    getContext().getContentResolver().notifyChange(uri, null);
                    break;
            }
        }
    }

    @Override
    public void prepareStreamPath(int cameraId) {
        streamPaths.put(cameraId, STREAM_TARGET_APPENDIX);
        configureStream(cameraId);
    }

    @Override
    public void prepareAudioCodec(int cameraId) {
        audioCodecs.put(cameraId, 0);
    }

    @Override
    public void prepareTours(int cameraId) {}

    @Override
    public void preparePresets(int cameraId) {}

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
    protected void switchDayNight(int id) {
        this.cameraId = id;
        startService(id, GET_DAY_NIGHT_APPENDIX, CameraContract.ACTION_DAY_NIGHT, resultReceiver);
    }

    @Override
    protected void zoom(ContentValues values, int id) {}

    @Override
    protected void panTilt(ContentValues values, int id) {}

    @Override
    protected void switchToPreset(ContentValues values, int id) {}

    @Override
    protected void startTour(ContentValues values, int id) {}

    @Override
    protected int getDelay() {
        return REFRESH_TIME;
    }

    @Override
    protected void configureStream(int id) {
        this.cameraId = id;
    }

    /**
     * Toggle rule: "auto" becomes "on", while "on", "off" or any other text becomes "auto"; null
     * passes through unchanged.
     */
    private String prepareDayNightSetting(String result) {
        if(result == null)
            return null;
        if(result.equals(OFF))
            return ON;
        else
            return OFF;
    }

    /**
     * The substring tests run in this order and the first match wins, so a reply containing both
     * "auto" and "on" yields "auto". Null is returned when none of them occurs.
     */
    private String queryDayNightSetting(Bundle resultData) {
        String result = resultData.getString("result");
        if(result.contains(AUTO))
            return AUTO;
        else if(result.contains(ON))
            return ON;
        else if(result.contains("off"))
            return "off";
        else
            return null;
    }

    protected void startService(int id, String urlAppendix, int action, ResultReceiver resultReceiver) {
        Cursor cursor = cameraDatabaseHelper.getCameraByLocalId(id);
        if(cursor.moveToFirst()) {
            ip = cursor.getString(cursor.getColumnIndex("intern_ip"));
            port = cursor.getInt(cursor.getColumnIndex("http_port"));
            user = cursor.getString(cursor.getColumnIndex("user"));
            password = cursor.getString(cursor.getColumnIndex("password"));
            Uri actionUriGet = Uri.parse("http://" + ip + ":" + port + urlAppendix);
            Intent intent = prepareServiceIntent(actionUriGet, action, resultReceiver);
            getContext().startService(intent);
        }
        cursor.close();
    }

    /**
     * Every request is a GET marked text/plain, with credentials taken from the fields
     * startService just filled; a null receiver is stored as given.
     */
    protected Intent prepareServiceIntent(Uri actionUriGet, int action, ResultReceiver resultReceiver) {
        Intent intent = new Intent(getContext(), CameraActionRequest.class);
        intent.putExtra("result_receiver", resultReceiver);
        intent.putExtra("resource", actionUriGet.toString());
        intent.putExtra("action", action);
        intent.putExtra("username", user);
        intent.putExtra("password", password);
        intent.putExtra("method", "get");
        intent.putExtra("Content-Type", "text/plain");
        return intent;
    }
}
