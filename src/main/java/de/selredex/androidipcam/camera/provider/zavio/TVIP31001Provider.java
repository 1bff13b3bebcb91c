/*
 * Controls a camera model whose only supported action is the day/night switch; pan/tilt, zoom,
 * presets and tours are reported absent and their methods do nothing. A switch takes two HTTP GETs
 * through the CameraActionRequest service: switchDayNight asks for the current mode with
 * resultReceiver attached, then onReceiveResult derives the opposite mode and sends it without a
 * receiver. Host, port and credentials are read from the stored camera row on each startService
 * call. cameraId is kept in a field so the asynchronous reply is matched to the camera asked last.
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

public class TVIP31001Provider extends CameraProvider implements CameraResultReceiver.Receiver {

	private static final String PATH_TO_SCREENSHOT = "/jpg/image.jpg";
	private static final String STREAM_TARGET_APPENDIX = "/video.3gp";
	private static final String OFF = "off", ON = "on", AUTO = "auto";

	private static final String SET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=update&ImageSource.I0.IR.ICRType=";
	private static final String SET_DAY_NIGHT_APPENDIX2 = "&ImageSource.I0.IR.Type=";
	private static final String GET_DAY_NIGHT_APPENDIX = "/cgi-bin/operator/param?action=list&group=ImageSource.I0.IR.Type";

	private CameraResultReceiver resultReceiver;
	/**
	 * A primitive int, so it is 0 until switchDayNight or configureStream stores an id.
	 */
	private int cameraId;

	private static final int REFRESH_TIME = 1500;

	/**
	 * Capability flags handed to the base class; only day/night is true.
	 */
	private boolean hasDayNight = true;
	private boolean hasPreset = false;
	private boolean hasPanTilt = false;
	private boolean hasZoom = false;
	private boolean hasTour = false;

	@Override
	public boolean onCreate() {
		super.onCreate();
		// Handler() binds to the looper of the thread running onCreate, which is where replies get
		// delivered.
		resultReceiver = new CameraResultReceiver(new Handler());
		resultReceiver.setReceiver(this);
		return true;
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
	public void prepareTours(int cameraId) {}

	@Override
	public void preparePresets(int cameraId) {}

	@Override
	protected void zoom(ContentValues values, int cameraId) {

	}

	@Override
	protected void panTilt(ContentValues values, int cameraId) {

	}

	@Override
	protected void switchDayNight(int cameraId) {
		// Only the query goes out here; the switch needs the current mode, which arrives in
		// onReceiveResult.
		this.cameraId = cameraId;
		startService(cameraId, GET_DAY_NIGHT_APPENDIX, CameraContract.ACTION_DAY_NIGHT,
				resultReceiver);
	}

	@Override
	protected void switchToPreset(ContentValues values, int cameraId) {

	}

	@Override
	protected void startTour(ContentValues values, int cameraId) {

	}

	@Override
	protected void configureStream(int cameraId) {
		// Only records the id; nothing is requested from the camera.
		this.cameraId = cameraId;

	}

	@Override
	protected int getDelay() {
		return REFRESH_TIME;
	}

	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) {
		if (resultCode == CameraConstants.OK && resultData != null) {
			int action = resultData.getInt("action");
			switch (action) {
			case CameraContract.ACTION_DAY_NIGHT: {
				// toggle the day/night mode read from the camera
				String oldValue = queryDayNightSetting(resultData);
				String newValue = prepareDayNightSetting(oldValue);
				// Both parameters get the same value; the null receiver keeps this update's reply
				// from coming back and toggling again.
				startService(cameraId, SET_DAY_NIGHT_APPENDIX + newValue
						+ SET_DAY_NIGHT_APPENDIX2 + newValue,
						CameraContract.ACTION_DAY_NIGHT, null);
			}
				break;
			case CameraContract.ACTION_CONFIGURE_STREAM:
				// The URI uses the stored id, not anything from the reply.
				Uri toNotify = Uri.withAppendedPath(CameraContract.CONTENT_URI,
						"cameras" + "-" + cameraId + "/stream");
				getContext().getContentResolver().notifyChange(toNotify, null);
				break;
			}
		}

	}

	/**
	 * auto maps to on, on or off map to auto, and null stays null, so switching alternates between
	 * on and auto.
	 */
	private String prepareDayNightSetting(String oldValue) {
		if (oldValue == null)
			return null;
		return oldValue.equals(AUTO) ? ON : AUTO;
	}

	private String queryDayNightSetting(Bundle resultData) {
		String resultAsString = resultData.getString("result");
		// Checked in the order auto, on, off against the whole reply text, so auto wins whenever
		// it appears.
		if (resultAsString.contains(AUTO)) {
			return AUTO;
		}
		if (resultAsString.contains(ON)) {
			return ON;
		}
		if (resultAsString.contains(OFF)) {
			return OFF;
		}
		return null;
	}

	protected void startService(int cameraId, String appendix, int action,
			ResultReceiver resultReceiver) {
		// Without a matching row nothing is sent; the cursor is closed in both cases.
		Cursor camera = cameraDatabaseHelper.getCameraByLocalId(cameraId);
		if (camera.moveToFirst()) {
			// Overwrites inherited fields that prepareServiceIntent reads, so this must happen
			// before that call.
			ip = camera.getString(camera
					.getColumnIndex("intern_ip"));
			port = camera.getInt(camera
					.getColumnIndex("http_port"));
			user = camera.getString(camera
					.getColumnIndex("user"));
			password = camera
					.getString(camera
							.getColumnIndex("password"));
			// The appendix follows the port directly, so each appendix constant begins with a
			// slash.
			Uri actionUriGet = Uri.parse("http://" + ip + ":" + port + appendix);
			Intent intent = prepareServiceIntent(actionUriGet, action,
					resultReceiver);
			getContext().startService(intent);
		}
		camera.close();

	}

	protected Intent prepareServiceIntent(Uri actionUriGet, int action,
			ResultReceiver resultReceiver) {
		Intent intent = new Intent(getContext(), CameraActionRequest.class);
		intent.putExtra("result_receiver", resultReceiver);
		intent.putExtra("resource",
				actionUriGet.toString());
		intent.putExtra("action", action);
		intent.putExtra("username", user);
		intent.putExtra("password", password);
		// Updates are sent as GET too, with the new mode carried in the query string.
		intent.putExtra("method", "get");
		intent.putExtra("Content-Type",
				"text/plain");
		return intent;
	}

}
