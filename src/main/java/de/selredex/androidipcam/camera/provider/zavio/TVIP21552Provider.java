/*
 * Controls one model of network camera through HTTP CGI requests, as a CameraProvider that reports
 * day/night, preset, pan-tilt and tour support and no zoom. Actions turn into request paths;
 * startService reads the camera's address and credentials from the database and starts
 * CameraActionRequest with a GET intent. Preset, tour and day/night lookups carry resultReceiver,
 * so their replies reach onReceiveResult. That method parses the plain-text reply, stores names
 * and static name-to-number maps, and notifies content observers. Commands carry no receiver, so
 * nothing is handled when they finish. Preset and tour switching read maps that only a prior
 * lookup reply fills.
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
import de.selredex.androidipcam.camera.provider.CameraActionContract;
import de.selredex.androidipcam.camera.provider.CameraProvider;
import de.selredex.androidipcam.camera.restmethod.CameraActionRequest;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.camera.restmethod.CameraResultReceiver;

import java.util.ArrayList;
import java.util.HashMap;

//TODO same implementation as TVIP21502Provider, find a way to reuse or inherit
public class TVIP21552Provider extends CameraProvider implements CameraResultReceiver.Receiver {

    /**
     * Built in onCreate; passed only with lookup requests, so only their replies call back.
     */
    private CameraResultReceiver resultReceiver;
    /**
     * Holds the camera of the most recent lookup, and onReceiveResult files every reply under it
     * regardless of which request produced it.
     */
    private Integer cameraId;
    /**
     * Static map from camera id to preset name and preset number; every instance of this class
     * shares it, and each presets reply replaces the camera's entry.
     */
    private static HashMap<Integer, HashMap<String, Integer>> presetNumbers = new HashMap<Integer, HashMap<String, Integer>>();
    /**
     * Static map from camera id to tour name and tour number, rebuilt on each tours reply.
     */
    private static HashMap<Integer, HashMap<String, Integer>> tourNumbers = new HashMap<Integer, HashMap<String, Integer>>();

    /**
     * Lines of the preset listing must contain this text; contains treats it literally.
     */
    private static final String PRESET_NAME = ".Pos";
    private static final String TOUR_NAME = "Name";

    private static final String LEFT = "left";
    private static final String RIGHT = "right";
    private static final String UP = "up";
    private static final String DOWN = "down";

    private static final String ON = "on";
    private static final String AUTO = "auto";
    private static final String OFF = "auto";

    private static final String PATH_TO_SCREENSHOT = "/jpg/image.jpg";
    private static final String STREAM_TARGET_APPENDIX = "/video.3gp";
    private static final String PAN_TILT_APPENDIX = "/cgi-bin/operator/ptzset?move=";
    private static final String PAN_TILT_INTERVAL_SUFFIX = "&interval=250000";
    private static final String SET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=update&ImageSource.I0.IR.ICRType=";
    private static final String SET_DAY_NIGHT_APPENDIX2 = "&ImageSource.I0.IR.Type=";
    private static final String GET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=list&group=ImageSource.I0.IR.Type";
    private static final String SET_PRESET_APPENDIX = "/cgi-bin/operator/ptzset?gotoserverpresetno=";
    private static final String GET_PRESETS_APPENDIX = "/cgi-bin/operator/param?action=list&group=PTZ.PresetPos";
    private static final String SET_TOUR_APPENDIX = "/cgi-bin/operator/ptzset?runservertourno=";
    private static final String GET_TOURS_APPENDIX = "/cgi-bin/admin/param?action=list&group=PTZ.GuardTour";

    /**
     * Fixed capability answers returned by the has* methods.
     */
    private static final boolean hasDayNight = true;
    private static final boolean hasPreset = true;
    private static final boolean hasPanTilt = true;
    private static final boolean hasZoom = false;
    private static final boolean hasTour = true;

    private static final int REFRESH_TIME = 1500;

    /**
     * The Handler uses the looper of the thread calling onCreate, the main thread for a
     * ContentProvider, so result callbacks are delivered there.
     */
    @Override
    public boolean onCreate() {
        super.onCreate();
        resultReceiver = new CameraResultReceiver(new Handler());
        resultReceiver.setReceiver(this);
        return true;
    }

    /**
     * Records only the path of the stream; host and port come from elsewhere.
     */
    @Override
    public void prepareStreamPath(int cameraId) {
        streamPaths.put(cameraId, STREAM_TARGET_APPENDIX);
        configureStream(cameraId);
    }

    @Override
    public void prepareAudioCodec(int cameraId) {
        audioCodecs.put(cameraId, 0);
    }

    /**
     * Ignores the credentials and always gives the snapshot JPEG path.
     */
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

    /**
     * The camera id is stored first because the reply arrives later and has no id of its own here.
     */
    @Override
    public void prepareTours(int cameraId) {
        this.cameraId = cameraId;
        startService(cameraId, GET_TOURS_APPENDIX, CameraContract.ACTION_TOURS, resultReceiver);
    }

    @Override
    public void preparePresets(int cameraId) {
        this.cameraId = cameraId;
        startService(cameraId, GET_PRESETS_APPENDIX, CameraContract.ACTION_PRESETS, resultReceiver);
    }

    /**
     * Only reads the current mode; the new mode is chosen and sent in onReceiveResult.
     */
    @Override
    protected void switchDayNight(int cameraId) {
        this.cameraId = cameraId;
        startService(cameraId, GET_DAY_NIGHT_APPENDIX, CameraContract.ACTION_DAY_NIGHT, resultReceiver);
    }

    @Override
    protected void zoom(ContentValues contentValues, int cameraId) {}

    /**
     * A move of UP produces /cgi-bin/operator/ptzset?move=up&interval=250000 and is sent without a
     * receiver.
     */
    @Override
    protected void panTilt(ContentValues contentValues, int cameraId) {
        String moveTo = prepareMove(contentValues);
        startService(cameraId, PAN_TILT_APPENDIX + moveTo + PAN_TILT_INTERVAL_SUFFIX, CameraContract.ACTION_PAN_TILT, null);
    }

    /**
     * The preset map for this camera must already be filled by a presets reply, or
     * getPresetNumberForName throws.
     */
    @Override
    protected void switchToPreset(ContentValues contentValues, int cameraId) {
        String presetName = contentValues.getAsString("preset");
        startService(cameraId, SET_PRESET_APPENDIX + getPresetNumberForName(cameraId, presetName), CameraContract.ACTION_PRESET, null);
    }

    /**
     * tourNumbers must hold this camera; an unknown tour name gives a null Integer that
     * concatenation writes into the path as null.
     */
    @Override
    protected void startTour(ContentValues contentValues, int cameraId) {
        String tourName = contentValues.getAsString("tour");
        startService(cameraId, SET_TOUR_APPENDIX + tourNumbers.get(cameraId).get(tourName), CameraContract.ACTION_TOUR, null);
    }

    /**
     * Stores the camera only; observers of the stream are notified from the
     * ACTION_CONFIGURE_STREAM branch of onReceiveResult.
     */
    @Override
    protected void configureStream(int cameraId) {
        this.cameraId = cameraId;
    }

    /* Handle result receiver events */
    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // Anything other than an OK result with a bundle is ignored silently.
        if (resultCode == CameraConstants.OK && resultData != null) {
            int action = resultData.getInt("action");
            switch (action) {

                case CameraContract.ACTION_DAY_NIGHT:
                    String oldValue = queryDayNightSetting(resultData);
                    String newValue = prepareDayNightSetting(oldValue);
                    // Sent with a null receiver so the update's reply does not re-enter this
                    // branch and toggle once more; one value fills both parameters.
                    startService(cameraId,
                            SET_DAY_NIGHT_APPENDIX + newValue + SET_DAY_NIGHT_APPENDIX2 + newValue,
                            CameraContract.ACTION_DAY_NIGHT, null);
                    break;
                case CameraContract.ACTION_TOURS:
                    String[] tours = prepareTourNames(resultData, TOUR_NAME);
                    // Names go into the inherited static map, then observers of
                    // .../cameras-<id>/tours are told to query them again.
                    CameraProvider.tours.put(cameraId, tours);
                    Uri tourUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/tours");
                    getContext().getContentResolver().notifyChange(tourUri, null);
                    break;
                case CameraContract.ACTION_PRESETS:
                    String[] presets = preparePresetNames(resultData, PRESET_NAME);
                    CameraProvider.presets.put(cameraId, presets);
                    Uri presetUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/presets");
                    getContext().getContentResolver().notifyChange(presetUri, null);
                    break;
                case CameraContract.ACTION_CONFIGURE_STREAM:
                    Uri toNotify = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/stream");
                    getContext().getContentResolver().notifyChange(toNotify, null);
                    break;
            }
        }
    }

    /* Helper methods */
    private int prepareDirection(ContentValues contentValues) {
        // A missing move key yields -1, which none of the direction cases match.
        return contentValues.containsKey("move") ? contentValues.getAsInteger("move") : -1;
    }

    private String prepareMove(ContentValues contentValues) {
        int direction = prepareDirection(contentValues);
        String moveTo = null;
        // Directions other than the four handled ones, -1 included, return null.
        switch(direction) {
            case CameraActionContract.LEFT:
                moveTo = LEFT;
                break;
            case CameraActionContract.RIGHT:
                moveTo = RIGHT;
                break;
            case CameraActionContract.UP:
                moveTo = UP;
                break;
            case CameraActionContract.DOWN:
                moveTo = DOWN;
                break;
        }
        return moveTo;
    }

    private String prepareDayNightSetting(String oldValue) {
        // A null reading gives null, auto gives ON, and every other reading gives the OFF
        // constant.
        return (oldValue == null) ? null : oldValue.equals(AUTO) ? ON : OFF;
    }

    private String queryDayNightSetting(Bundle resultData) {
        String resultAsString = resultData.getString("result");
        String value = null;
        // The whole reply is tested by substring and auto is tested first, so a reply with both
        // auto and on reads as auto.
        if(resultAsString.contains("auto")) {
            value = "auto";
        } else if(resultAsString.contains("on")) {
            value = "on";
        } else if(resultAsString.contains("off")) {
            value = "off";
        }
        return value;
    }

    /**
     * A line like Tour4.Name=Gate adds the name Gate with number 4 taken from the digits of the
     * key.
     */
    private String[] prepareTourNames(Bundle resultData, String key) {
        String resultAsString = resultData.getString("result");
        ArrayList<String> names = new ArrayList<String>();
        String[] parameters = resultAsString.split("\n");
        HashMap<String, Integer> numbers = new HashMap<String, Integer>();
        tourNumbers.put(cameraId, numbers);
        for(String param : parameters) {
            // Empty values are skipped, and a value containing an equals sign keeps only its first
            // part.
            if(param.contains(key) && !param.endsWith("=")) {
                String[] keyValue = param.split("=");
                String value = keyValue[1];
                names.add(value);
                // All digits of the key are joined, so G1.T3.Name gives 13; no digits makes
                // Integer.valueOf throw NumberFormatException. For a repeated name the later
                // number wins in the map.
                numbers.put(value, Integer.valueOf(keyValue[0].replaceAll("\\D", "")));
            }
        }
        return parseNames(names);
    }

    /**
     * A line like PTZ.PresetPos.P5.Pos=Door~y yields the name Door, cut at the tilde, and the
     * number 5.
     */
    private String[] preparePresetNames(Bundle resultData, String key) {
        String resultAsString = resultData.getString("result");
        ArrayList<String> names = new ArrayList<String>();
        String[] parameters = resultAsString.split("\n");
        HashMap<String, Integer> numbers = new HashMap<String, Integer>();
        presetNumbers.put(cameraId, numbers);
        for(String param : parameters) {
            if(param.contains(key) && !param.endsWith("=")) {
                String[] keyValue = param.split("=");
                String name = keyValue[1].split("~")[0];
                // Both patterns are regular expressions whose dots match any character; a line
                // lacking that pattern makes index 1 throw ArrayIndexOutOfBoundsException.
                String number = keyValue[0].split("Pos.P")[1].split(".Pos")[0];
                names.add(name);
                numbers.put(name, Integer.valueOf(number));
            }
        }
        return parseNames(names);
    }

    /**
     * Copies the list element by element in order; an empty list gives an empty array.
     */
    private String[] parseNames(ArrayList<String> toParse) {
        String[] names = new String[toParse.size()];
        for(int i = 0; i < toParse.size(); i++) {
            names[i] = toParse.get(i);
        }
        return names;
    }

    /**
     * Throws NullPointerException while unboxing when the camera or the name is not in
     * presetNumbers.
     */
    private int getPresetNumberForName(int cameraId, String name) {
        return presetNumbers.get(cameraId).get(name);
    }

    protected void startService(int cameraId, String appendix, int action, ResultReceiver resultReceiver) {
        Cursor camera =  cameraDatabaseHelper.getCameraByLocalId(cameraId);
        // No matching row means no request; the cursor is closed either way.
        if (camera.moveToFirst()) {
            // Inherited fields set here are read by prepareServiceIntent, so they must be assigned
            // before it is called.
            ip = camera.getString(camera.getColumnIndex("intern_ip"));
            port = camera.getInt(camera.getColumnIndex("http_port"));
            user = camera.getString(camera.getColumnIndex("user"));
            password = camera.getString(camera.getColumnIndex("password"));
            Uri actionUriGet = Uri.parse("http://" + ip + ":" + port + appendix);
            Intent intent = prepareServiceIntent(actionUriGet, action, resultReceiver);
            getContext().startService(intent);
        }
        camera.close();
    }

    /**
     * With a null receiver the service has no one to report to; credentials come from the fields
     * startService just set.
     */
    protected Intent prepareServiceIntent(Uri actionUriGet, int action, ResultReceiver resultReceiver){
        Intent intent = new Intent(getContext(), CameraActionRequest.class);
        // Pass resultReceiver to the service
        intent.putExtra("result_receiver", resultReceiver);
        // Add parameters needed for the requested resource
        intent.putExtra("resource", actionUriGet.toString());
        intent.putExtra("action", action);
        intent.putExtra("username", user);
        intent.putExtra("password", password);
        intent.putExtra("method", "get");
        intent.putExtra("Content-Type", "text/plain");
        return intent;
    }

    /**
     * Reports a fixed refresh interval for this model.
     */
    @Override
    protected int getDelay() {
        return REFRESH_TIME;
    }
}
