/*
 * Provides the camera-provider behaviour for cameras driven by plain HTTP GET requests. The one
 * outgoing request here comes from configureStream. It goes through startService, which reads the
 * camera's stored address and credentials, builds the URL and starts CameraActionRequest with a
 * prepared intent. The stream path is stored as null and the audio codec as 1. Day/night, zoom,
 * pan/tilt, preset and tour actions are empty overrides, which matches the capability flags that
 * stay false.
 */
package de.selredex.androidipcam.camera.provider.asct;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ResultReceiver;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.provider.CameraProvider;
import de.selredex.androidipcam.camera.restmethod.CameraActionRequest;

public class ASTCProvider extends CameraProvider {

	/**
	 * getTargetAppendix extends this snapshot path with the username and password as query
	 * parameters.
	 */
	private static final String PATH_TO_SCREENSHOT = "/cgi-bin/snapshot.cgi?channel=2";
	private static final String STREAM_TARGET_APPENDIX = "/stream2";
	/**
	 * Appended to the camera's base URL by configureStream and sent as a GET. The stream settings
	 * travel entirely in the query string.
	 */
	private static final String CONFIGURE_STREAM_APPENDIX = "/cgi-bin/param.cgi?Mode=Update&Group=Video&Channel=2&Bitrate=64000&Codec=0&Resolution=320x240&FPS=10";
	/**
	 * Value handed back by getDelay. It is a third of the 1500 used by the XML-based provider.
	 */
	private static final int REFRESH_TIME = 500;
	/**
	 * The has* accessors report these flags and nothing here sets any of them to true.
	 */
	private boolean hasDayNight,
	hasPreset,
	hasPanTilt,
	hasZoom,
	hasTour;

	{
		hasDayNight = false;
		hasPreset = false;
		hasPanTilt = false;
		hasZoom = false;
		hasTour = false;
	}

	@Override
	public void prepareStreamPath(int id)
	{

		// A null path is stored for every camera. Observers of cameras-<id>/stream are then
		// notified so they re-read it.
		streamPaths.put(id, null);

		Uri notifyUri = Uri.withAppendedPath(CameraContract.CONTENT_URI,
				"cameras-" + id + "/stream");
		getContext().getContentResolver().notifyChange(notifyUri, null);
	}

	@Override
	protected void configureStream(int id)
	{

		// No receiver is passed, so nothing in this class handles the outcome of the configuration
		// request.
		startService(id, CONFIGURE_STREAM_APPENDIX, CameraContract.ACTION_CONFIGURE_STREAM, null);
	}

	@Override
	public void prepareAudioCodec(int id)
	{

		// The codec value 1 is stored per camera id in the inherited audioCodecs map.
		audioCodecs.put(id, 1);
	}

	@Override
	public void prepareTours(int id)
	{
		/* TODO unsupported, do nothing */
	}

	@Override
	public void preparePresets(int id)
	{
		/* TODO unsupported, do nothing */
	}

	@Override
	public String getTargetAppendix(String username, String password)
	{

		// Uri.encode keeps reserved characters from breaking the query, so a password "a&b" is
		// sent as "a%26b".
		return PATH_TO_SCREENSHOT + "&IDs=" + Uri.encode(username) + "&PWDs="
				+ Uri.encode(password);
	}

	public boolean hasDayNight()
	{
		return this.hasDayNight;
	}

	public boolean hasPreset()
	{
		return this.hasPreset;
	}

	public boolean hasPanTilt()
	{
		return this.hasPanTilt;
	}

	public boolean hasZoom()
	{
		return this.hasZoom;
	}

	public boolean hasTour()
	{
		return this.hasTour;
	}

	protected int getDelay()
	{
		return ASTCProvider.REFRESH_TIME;
	}

	@Override
	protected void switchDayNight(int id)
	{
		/* TODO unsupported, do nothing */
	}

	@Override
	protected void zoom(ContentValues values, int id)
	{
		/* TODO unsupported, do nothing */
	}

	@Override
	protected void panTilt(ContentValues values, int id)
	{
		/* TODO unsupported, do nothing */
	}

	@Override
	protected void switchToPreset(ContentValues values, int id)
	{
		/* TODO unsupported, do nothing */
	}

	@Override
	protected void startTour(ContentValues values, int id)
	{
		/* TODO unsupported, do nothing */
	}

	private void startService(int id, String appendix, int action,
			ResultReceiver receiver)
	{

		// get values from camera.
		Cursor cursor = cameraDatabaseHelper.getCameraByLocalId(id);
		// With no row for the id, no request is started, but the cursor is still closed below.
		if (cursor.moveToFirst())
		{

			// These assignments overwrite the inherited ip, port, user and password fields.
			// prepareServiceIntent reads user and password, so this must run before it.
			ip = cursor.getString(cursor
					.getColumnIndex("intern_ip"));
			port = cursor.getInt(cursor
					.getColumnIndex("http_port"));
			user = cursor.getString(cursor
					.getColumnIndex("user"));
			password = cursor.getString(cursor
					.getColumnIndex("password"));
			Uri actionUriGet = Uri.parse("http://" + ip + ":" + port
					+ appendix);

			Intent intent = prepareServiceIntent(
					actionUriGet, action, receiver);
			getContext().startService(intent);
		}
		cursor.close();
	}

	protected Intent prepareServiceIntent(Uri actionUriGet, int action,
			ResultReceiver receiver)
	{

		Intent intent = new Intent(getContext(), CameraActionRequest.class);
		// The receiver may be null, which is how configureStream calls it.
		intent.putExtra("result_receiver", receiver);
		intent.putExtra("resource", actionUriGet.toString());
		intent.putExtra("action", action);
		intent.putExtra("username", user);
		intent.putExtra("password", password);
		// Requests from this provider are always GET with a text/plain content type and carry no
		// body.
		intent.putExtra("method", "get");
		intent.putExtra("Content-Type", "text/plain");
		return intent;
	}
}
