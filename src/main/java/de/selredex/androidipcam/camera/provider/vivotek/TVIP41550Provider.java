/*
 * Toggles a camera's day/night output over HTTP in two round trips, and otherwise reports fixed
 * paths like the simpler providers. switchDayNight reads the camera's address and credentials from
 * the local database and caches them in fields. It then starts a CameraActionRequest service to
 * read the current state. The reply reaches onReceiveResult through the receiver built in
 * onCreate, which sends a second request that sets the inverse state using the cached fields.
 * onCreate must therefore run before switchDayNight.
 */
package de.selredex.androidipcam.camera.provider.vivotek;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.provider.CameraProvider;
import de.selredex.androidipcam.camera.restmethod.CameraActionRequest;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.camera.restmethod.CameraResultReceiver;

/**
 * IPCam provider for Vivotek TVIP41550
 * 
 */
public class TVIP41550Provider extends CameraProvider implements CameraResultReceiver.Receiver {

	/**
	 * Connection data cached by switchDayNight and reused by requestSwitchingDayNightMode, so it
	 * always reflects the camera read most recently.
	 */
	private String ip;
	private int port;
	private String user;
	private String password;
	private CameraResultReceiver resultReceiver;
	private boolean hasDayNight = true;
	private boolean hasPreset = false;
	private boolean hasPanTilt = false;
	private boolean hasZoom = false;
	private boolean hasTour = false;
	
	// delay to refresh screenshot in ms
	private static final int REFRESH_TIME = 1000;

	// appendix to screenshot to get path to screenshot
	private static final String PATH_TO_SCREENSHOT = "/cgi-bin/viewer/video.jpg";

	private static final String STREAM_TARGET_APPENDIX = "/live3.sdp";

	// expected response
	private static final String DAYNIGHT_ACTIVE = "do0=1\n";
	
	private static final String GET_DAY_NIGHT_APPENDIX = "/cgi-bin/dido/getdo.cgi";
	private static final String SET_DAY_NIGHT_APPENDIX = "/cgi-bin/dido/setdo.cgi?do0=";
	
	/**
	 * Values written to do0 in the set request.
	 */
	private static final int ON = 1;
	private static final int OFF = 0;
	
	@Override
	public void prepareStreamPath(int cameraId) {
		streamPaths.put(cameraId, STREAM_TARGET_APPENDIX);
		Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI,
				"cameras-" + cameraId + "/stream");
		getContext().getContentResolver().notifyChange(uri, null);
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
	public boolean onCreate() {
		super.onCreate();
		// Handler() binds to the Looper of the thread running onCreate, so results are posted back
		// to that thread.
		resultReceiver = new CameraResultReceiver(new Handler());
		resultReceiver.setReceiver(this);
		return true;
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
		Cursor cursor = cameraDatabaseHelper.getCameraByLocalId(cameraId);
		// If no row matches the id, no request is sent, but the cursor is still closed below.
		if (cursor.moveToFirst()){
			// read connection data
			ip = cursor.getString(cursor
					.getColumnIndex("intern_ip"));
			port = cursor.getInt(cursor
					.getColumnIndex("http_port"));
			user = cursor.getString(cursor
					.getColumnIndex("user"));
			password = cursor.getString(cursor
					.getColumnIndex("password"));
			// start an own service
			Uri actionUriGet = Uri.parse("http://" + ip + ":" + port + GET_DAY_NIGHT_APPENDIX);
			Intent intentGet = new Intent(getContext(), CameraActionRequest.class);
			intentGet.putExtra("resource", actionUriGet.toString());
			// set action for result handling
			intentGet.putExtra("action", CameraContract.ACTION_DAY_NIGHT);
			intentGet.putExtra("username", user);
			intentGet.putExtra("password", password);
			intentGet.putExtra("method", "get");
			intentGet.putExtra("Content-Type",
					"text/plain");
			// Only the read request carries the receiver; the set request built later carries
			// none.
			intentGet.putExtra("result_receiver", resultReceiver);
			getContext().startService(intentGet);
		}
		cursor.close();
	}
	
	@Override
	protected void zoom(ContentValues contentValues, int cameraId) {
		// not supported by this camera
	}

	@Override
	protected void panTilt(ContentValues contentValues, int cameraId) {
		// not supported by this camera
		Log.d("41550", "pan-tilt");
	}

	@Override
	protected void switchToPreset(ContentValues contentValues, int cameraId) {
		// not supported by this camera
	}

	@Override
	protected void startTour(ContentValues contentValues, int cameraId) {
		// not supported by this camera
	}

	@Override
	protected void configureStream(int cameraId) {
	}

	/**
	 * Refresh time for screenshot
	 */
	protected int getDelay() {
		return REFRESH_TIME;
	}
	
	private int prepareValue(String oldValue){
		// Exact comparison, trailing newline included. A body of "do0=1\n" yields OFF (0), while
		// any other body, such as "do0=0\n", yields ON (1).
		if (oldValue.equals(DAYNIGHT_ACTIVE)){
			return OFF;
		} else {
			return ON;
		}
	}

	@Override
	public void prepareTours(int cameraId) {
		// not supported by this camera
	}

	@Override
	public void preparePresets(int cameraId) {
		// not supported by this camera
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		// Results with another code or without data are ignored, so an unsuccessful read triggers
		// no set request.
		if (resultCode == CameraConstants.OK && resultData != null) {
			int action = resultData.getInt("action");
			switch (action){
			// current day night state was read
			case CameraContract.ACTION_DAY_NIGHT:
				requestSwitchingDayNightMode(resultData);
				break;
			}
		}
	}

	private void requestSwitchingDayNightMode(Bundle resultData) {
		String oldValue = resultData.getString("result");
		int newValue = prepareValue(oldValue);
		Uri actionUriGet = Uri.parse("http://" + ip + ":" + port + SET_DAY_NIGHT_APPENDIX + newValue);
		Intent intentGet = new Intent(getContext(), CameraActionRequest.class);
		intentGet.putExtra("resource", actionUriGet.toString());
		intentGet.putExtra("username", user);
		intentGet.putExtra("password", password);
		intentGet.putExtra("method", "get");
		intentGet.putExtra("Content-Type",
				"text/plain");
		getContext().startService(intentGet);
	}

}
