/*
 * Switches a camera's infrared day/night mode by reading its current IR type over HTTP and writing
 * back a toggled value; it also reports fixed screenshot and stream paths. switchDayNight stores
 * the camera id in a field and starts a CameraActionRequest service carrying the receiver built in
 * onCreate. onReceiveResult parses the reply, computes the next mode and sends an update request
 * for the stored id without a receiver. For a configure-stream result it notifies the stream URI
 * instead. Every request goes through startService, which reloads address and credentials on each
 * call.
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

public class TVIP11502Provider extends CameraProvider implements CameraResultReceiver.Receiver {

	/**
	 * Must be created in onCreate before switchDayNight hands it to a read request.
	 */
	private CameraResultReceiver resultReceiver;
	
	/**
	 * Constants, so these capability answers are fixed for the class.
	 */
	private static final boolean hasDayNight = true;
	private static final boolean hasPreset = false;
	private static final boolean hasPanTilt = false;
	private static final boolean hasZoom = false;
	private static final boolean hasTour = false;

	private static final String AUTO = "auto";
	private static final String ON = "on";
	private static final String OFF = "off";
	
	// delay to refresh screenshot in ms
	private static final int REFRESH_TIME = 1500;

	// appendix to screenshot to get path to screenshot
	private static final String PATH_TO_SCREENSHOT = "/jpg/image.jpg";

	private static final String STREAM_TARGET_APPENDIX = "/video.3gp";
	
	// request appendices to read and set the day night mode
	private static final String GET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=list&group=ImageSource.I0.IR.Type";
	private static final String SET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=update&ImageSource.I0.IR.ICRType=";
	private static final String SET_DAY_NIGHT_APPENDIX2 = "&ImageSource.I0.IR.Type=";


	@Override
	public boolean onCreate() {
		super.onCreate();
		resultReceiver = new CameraResultReceiver(new Handler());
		resultReceiver.setReceiver(this);
		return true;
	}
	
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == CameraConstants.OK && resultData != null) {
			int action = resultData.getInt("action");
			switch (action){
			// ACTION when ir should be switched
			case CameraContract.ACTION_DAY_NIGHT:
				// For example, a reply containing "auto" gives oldValue AUTO and newValue ON,
				// producing the path ...ICRType=on&ImageSource.I0.IR.Type=on; a parsed on or off
				// gives auto for both parameters.
				String oldValue = queryDayNightSetting(resultData);
				String newValue = prepareDayNightSetting( oldValue );
				// The update request carries no result receiver, unlike the read started in
				// switchDayNight.
				startService(cameraId, SET_DAY_NIGHT_APPENDIX + newValue + SET_DAY_NIGHT_APPENDIX2 + newValue, CameraContract.ACTION_DAY_NIGHT,
						null);
				break;
				// ACTION when stream changed
			case CameraContract.ACTION_CONFIGURE_STREAM:
				// Uses the cameraId field, so it names whichever camera was last passed to
				// configureStream or switchDayNight.
				Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI,
						"cameras-" + cameraId + "/stream");
				getContext().getContentResolver().notifyChange(uri, null);
			}
		}
	}

	@Override
	public void prepareStreamPath(int cameraId) {
		streamPaths.put(cameraId, STREAM_TARGET_APPENDIX);
		// Here configureStream only stores the id; no request is sent.
		configureStream(cameraId);
	}

	@Override
	public void prepareAudioCodec(int cameraId) {
		audioCodecs.put(cameraId, 0);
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
		// Stored before the read request, because the reply carries no id and onReceiveResult
		// needs it to address the update; a later call for another camera replaces it.
		this.cameraId = cameraId;
		startService(cameraId, GET_DAY_NIGHT_APPENDIX, CameraContract.ACTION_DAY_NIGHT, resultReceiver);
	}



	@Override
	public void prepareTours(int cameraId) {
		
	}

	@Override
	public void preparePresets(int cameraId) {
		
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

	/**
	 * Shared by switchDayNight, configureStream and onReceiveResult; it stays 0 until one of the
	 * first two runs.
	 */
	private int cameraId;
	
	@Override
	protected void configureStream(int cameraId) {
		this.cameraId = cameraId;
	}

	/**
	 * Refresh time for screenshot
	 */
	protected int getDelay() {
		return REFRESH_TIME;
	}
	
	private String prepareDayNightSetting(String oldValue){
		if (oldValue == null){
			return null;
		} else if (oldValue.equals(AUTO)){
			return ON;
		} else {
			return AUTO;
		}
	}
	
	private String queryDayNightSetting(Bundle resultData){
		String resultAsString = resultData
				.getString("result");
		// Order matters: auto is tested first, so a reply containing both "auto" and "on" maps to
		// AUTO.
		if (resultAsString.contains(AUTO)) {
			return AUTO;
		} else if (resultAsString.contains(ON)) {
			return ON;
		} else if (resultAsString.contains(OFF)) {
			return OFF;
		} else {
			return null;
		}
	}
	
	private void startService(int cameraId, String appendix, int action, ResultReceiver resultReceiver) {
		Cursor cursor = cameraDatabaseHelper.getCameraByLocalId(cameraId);
		// When no row matches the id nothing is sent, but the cursor is still closed.
		if (cursor.moveToFirst()) {
			// read connection data
			ip = cursor.getString(cursor.getColumnIndex("intern_ip"));
			port = cursor.getInt(cursor.getColumnIndex("http_port"));
			user = cursor.getString(cursor.getColumnIndex("user"));
			password = cursor.getString(cursor.getColumnIndex("password"));
			Uri actionUriGet = Uri.parse("http://" + ip + ":" + port + appendix);
			Intent intentGet = prepareServiceIntent(actionUriGet, action, resultReceiver);
			getContext().startService(intentGet);
		}
		cursor.close();
	}

	protected Intent prepareServiceIntent(Uri actionUriGet, int action, ResultReceiver resultReceiver) {
		Intent intentGet = new Intent(getContext(), CameraActionRequest.class);
		// A null receiver is stored as given, which is how the update request from onReceiveResult
		// goes out without one.
		intentGet.putExtra("result_receiver", resultReceiver);
		intentGet.putExtra("resource", actionUriGet.toString());
		// onReceiveResult reads "action" from the result bundle to choose its branch, so this must
		// be one of the CameraContract actions handled there.
		intentGet.putExtra("action", action);
		intentGet.putExtra("username", user);
		intentGet.putExtra("password", password);
		intentGet.putExtra("method", "get");
		intentGet.putExtra("Content-Type", "text/plain");
		return intentGet;
	}
	
}
