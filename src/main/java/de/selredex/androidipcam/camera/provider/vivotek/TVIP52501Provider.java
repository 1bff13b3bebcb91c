package de.selredex.androidipcam.camera.provider.vivotek;

import android.content.ContentValues;
import android.net.Uri;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.provider.CameraProvider;

/**
 * IPCam provider for Vivotek TVIP52501
 * 
 */
public class TVIP52501Provider extends CameraProvider {

	/**
	 * All capability flags stay false, so callers see none of the control features, and the
	 * matching control methods below do nothing.
	 */
	private boolean hasDayNight = false;
	private boolean hasPreset = false;
	private boolean hasPanTilt = false;
	private boolean hasZoom = false;
	private boolean hasTour = false;
	
	// delay to refresh screenshot in ms
	private static final int REFRESH_TIME = 1000;

	// appendix to screenshot to get path to screenshot
	private static final String PATH_TO_SCREENSHOT = "/cgi-bin/viewer/video.jpg";

	private static final String STREAM_TARGET_APPENDIX = "/live3.sdp";

	@Override
	public void prepareStreamPath(int cameraId) {
		// The path is stored before the change is announced, so observers that re-read the stream
		// already find it.
		streamPaths.put(cameraId, STREAM_TARGET_APPENDIX);
		// The notified URI has the form cameras-<id>/stream, e.g. cameras-3/stream for camera 3.
		Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI,
				"cameras-" + cameraId + "/stream");
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public void prepareAudioCodec(int cameraId) {
		// Codec 0 is stored for every camera of this model.
		audioCodecs.put(cameraId, 0);
	}


	@Override
	public String getTargetAppendix(String username, String password) {
		// Credentials are ignored; every camera of this model gets the same snapshot path.
		return PATH_TO_SCREENSHOT;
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
		// not supported by this camera
	}

	@Override
	protected void zoom(ContentValues contentValues, int cameraId) {
		// not supported by this camera
	}

	@Override
	protected void panTilt(ContentValues contentValues, int cameraId) {
		// not supported by this camera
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

}
