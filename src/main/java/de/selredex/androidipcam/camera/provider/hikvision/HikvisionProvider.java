/*
 * Controls cameras through an XML-over-HTTP interface. Each action becomes a request that
 * startService turns into a CameraActionRequest intent, using address and credentials from the
 * local camera database. Preset and tour lists, day/night and stream configuration pass
 * cameraResultReceiver, so their answers return to onReceiveResult. That method parses the XML
 * with XmlParserHelper and then either stores the result in shared maps and notifies observers, or
 * sends a follow-up PUT. The camera id for those callbacks lives in the id field, so
 * onReceiveResult acts on whichever id the latest such call set. Pan/tilt and zoom send a move and
 * schedule a stop 500 ms later.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.util.Log;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.provider.CameraActionContract;
import de.selredex.androidipcam.camera.provider.CameraProvider;
import de.selredex.androidipcam.camera.restmethod.CameraActionRequest;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.camera.restmethod.CameraResultReceiver;
import de.selredex.androidipcam.utils.XmlParserHelper;

import java.util.HashMap;
import java.util.List;

public class HikvisionProvider extends CameraProvider implements CameraResultReceiver.Receiver
{
	/**
	 * ON is "night", and OFF and AUTO are both "auto", so the day/night toggle only ever switches
	 * between these two values.
	 */
	protected static final String ON = "night";
	protected static final String OFF = "auto";
	protected static final String AUTO = "auto";
	protected static final String TILT = "tilt";
	protected static final String PAN = "pan";
	/**
	 * These four tags are the ones prepareStreamConfiguration rewrites in the camera's capability
	 * document.
	 */
	protected static final String TAG_CODEC_TYPE = "videoCodecType";
	protected static final String TAG_RESOLUTION_WIDTH = "videoResolutionWidth";
	protected static final String TAG_RESOLUTION_HEIGHT = "videoResolutionHeight";
	protected static final String TAG_FPS = "maxFrameRate";
	protected static final String TAG_DAYNIGHT = "dayNightFilterType";
	protected static final String TAG_PRESET_NAME = "presetName";
	protected static final String TAG_PRESET_ID = "id";
	protected static final String TAG_PATROL_NAME = "patrolName";
	/**
	 * Multiplies a direction of 1 or -1, giving 50 or -50 in the PTZ XML body.
	 */
	protected static final int ZOOM_SPEED = 50;
	protected static final int MOVE_SPEED = 50;
	protected static final int REFRESH_TIME = 1500;

	/**
	 * Set by prepareTours, preparePresets, switchDayNight and configureStream just before their
	 * request. onReceiveResult later files results under it.
	 */
	protected int id;
	/**
	 * This map is static, so every instance shares it. It maps local camera id to (preset name →
	 * preset number), which switchToPreset needs.
	 */
	protected static HashMap<Integer, HashMap<String, Integer>> presetNumbers = new HashMap<Integer, HashMap<String, Integer>>();

	/**
	 * Stays null until onCreate runs, so requests that need a callback depend on onCreate having
	 * been called.
	 */
	protected CameraResultReceiver cameraResultReceiver;

	/**
	 * These are instance fields filled by the initializer below rather than constants. A subclass
	 * constructor can therefore reassign any endpoint after the initializer has run.
	 */
	protected String GET_DAY_NIGHT_APPENDIX,
	SET_DAY_NIGHT_APPENDIX,
	GET_PRESETS_APPENDIX,
	GET_TOURS_APPENDIX,
	START_TOUR_APPENDIX,
	START_TOUR_SUFFIX,
	GOTO_PRESET_APPENDIX,
	GOTO_PRESET_SUFFIX,
	SET_ZOOMING_APPENDIX,
	STOP_ZOOMING_APPENDIX,
	PAN_TILT_APPENDIX,
	STOP_MOVING_APPENDIX,
	PATH_TO_SCREENSHOT,
	STREAM_TARGET_APPENDIX,
	GET_STREAM_CONFIGURATION_APPENDIX,
	SET_STREAM_CONFIGURATION_APPENDIX;

	protected boolean hasDayNight,
	hasPreset,
	hasPanTilt,
	hasZoom,
	hasTour;

	{
		GET_DAY_NIGHT_APPENDIX = "/Video/inputs/channels/1";
		SET_DAY_NIGHT_APPENDIX = "/Video/inputs/channels/1";
		GET_PRESETS_APPENDIX = "/PTZCtrl/channels/1/presets";
		GET_TOURS_APPENDIX = "/PTZCtrl/channels/1/patrols";
		START_TOUR_APPENDIX = "/PTZCtrl/channels/1/patrols/";
		START_TOUR_SUFFIX = "/start";
		GOTO_PRESET_APPENDIX = "/PTZCtrl/channels/1/presets/";
		GOTO_PRESET_SUFFIX = "/goto";
		SET_ZOOMING_APPENDIX = "/PTZCtrl/channels/1/continuous";
		// The zoom stop command is a body, not a path. It sends a zoom value of 0 to the same
		// continuous endpoint that started the zoom.
		STOP_ZOOMING_APPENDIX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+
				"<PTZData version=\"1.0\" xmlns=\"http://www.std-cgi.com/ver10/XMLSchema\">\n"
				+
				"<zoom>" + 0 + "</zoom>\n"
				+
				"</PTZData>";
		PAN_TILT_APPENDIX = "/PTZCtrl/channels/1/continuous";
		// The movement stop command is a body that sets both pan and tilt to 0. It is sent to
		// PAN_TILT_APPENDIX.
		STOP_MOVING_APPENDIX = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+
				"<PTZData version=\"1.0\" xmlns=\"http://www.std-cgi.com/ver10/XMLSchema\">\n"
				+
				"<pan>" + 0 + "</pan>\n"
				+
				"<tilt>" + 0 + "</tilt>\n"
				+
				"</PTZData>";
		PATH_TO_SCREENSHOT = "/Streaming/channels/1/picture";
		STREAM_TARGET_APPENDIX = "/h264/ch1/sub/av_stream";
		GET_STREAM_CONFIGURATION_APPENDIX = "/Streaming/channels/1/capabilities";
		SET_STREAM_CONFIGURATION_APPENDIX = "/Streaming/channels/1";
		// All flags start false. Subclass constructors run after this initializer, so their
		// assignments take effect.
		hasDayNight = false;
		hasPreset = false;
		hasPanTilt = false;
		hasZoom = false;
		hasTour = false;
	}

	@Override
	public boolean onCreate() 
	{
		super.onCreate();
		
		//setup result receiver
		this.cameraResultReceiver = new CameraResultReceiver(new Handler());
		this.cameraResultReceiver.setReceiver(this);
		
		return true;
	}
	@Override
	public void onReceiveResult(int resultCode, Bundle resultData) 
	{
		
		String result;
		String dayNight;
		Uri notifyUri;
		
		// Failed results and results without a bundle are dropped without any notification.
		if(resultCode == CameraConstants.OK && resultData != null) 
		{
			
			// The branch is chosen by the "action" value in the result bundle. Action codes not
			// listed fall through and nothing happens.
			switch (resultData.getInt("action")) 
			{
			
			case CameraContract.ACTION_PRESETS:
				String[] presets = this.preparePresetNames(resultData,
						HikvisionProvider.TAG_PRESET_NAME);
				// A null array is stored when parsing found nothing, and observers are notified
				// either way.
				CameraProvider.presets.put(this.id, presets);
				notifyUri = Uri.withAppendedPath(
						CameraContract.CONTENT_URI,
						"cameras-" + this.id + "/presets");
				this.getContext().getContentResolver()
						.notifyChange(notifyUri, null);
				break;
				
			case CameraContract.ACTION_TOURS:
				String[] tours = this.prepareTourNames(resultData,
						HikvisionProvider.TAG_PATROL_NAME);
				CameraProvider.tours.put(this.id, tours);
				notifyUri = Uri.withAppendedPath(
						CameraContract.CONTENT_URI,
						"cameras-" + this.id + "/tours");
				this.getContext().getContentResolver()
						.notifyChange(notifyUri, null);
				break;
				
			case CameraContract.ACTION_DAY_NIGHT:
				result = resultData.getString("result");
				// This is a read-modify-write step. The GET answer is parsed, its filter type is
				// flipped, and the whole document is PUT back with no receiver, so the PUT's
				// result is not routed through cameraResultReceiver.
				dayNight = this.queryDayNightSetting(result);
				result = this.prepareDayNightSetting(dayNight, result);
				Log.d("CameraProvider", result);
				this.startService(this.id, this.SET_DAY_NIGHT_APPENDIX, "put", result, CameraContract.ACTION_DAY_NIGHT, null);
				break;
				
			case CameraContract.ACTION_CONFIGURE_STREAM:
				// The fetched capability document is rewritten and PUT back. The stream observers
				// are notified right after the PUT is started, not when it completes.
				String streamConfiguration = prepareStreamConfiguration(resultData);
				this.startService(this.id, this.SET_STREAM_CONFIGURATION_APPENDIX,
						"put", streamConfiguration,
						CameraContract.ACTION_CONFIGURE_STREAM, null);
				notifyUri = Uri.withAppendedPath(
						CameraContract.CONTENT_URI,
						"cameras-" + this.id + "/stream");
				this.getContext().getContentResolver()
						.notifyChange(notifyUri, null);
				break;
				
			}
		}
	}

	@Override
	public void prepareStreamPath(int id)
	{

		// Every camera served here gets the same fixed sub-stream path.
		streamPaths.put(id, this.STREAM_TARGET_APPENDIX);

		Uri notifyUri = Uri.withAppendedPath(CameraContract.CONTENT_URI,
				"cameras-" + id + "/stream");
		getContext().getContentResolver().notifyChange(notifyUri, null);
	}

	@Override
	public void prepareAudioCodec(int id)
	{
		// The codec value 0 is stored per camera id in the inherited audioCodecs map.
		audioCodecs.put(id, 0);
	}

	@Override
	public void prepareTours(int id)
	{
		// The id is recorded before the request so that the ACTION_TOURS callback stores the names
		// under this camera.
		this.id = id;
		startService(id, this.GET_TOURS_APPENDIX, "get", null, CameraContract.ACTION_TOURS, this.cameraResultReceiver);
	}

	@Override
	public void preparePresets(int id)
	{
		this.id = id;
		this.startService(id, this.GET_PRESETS_APPENDIX, "get", null,
				CameraContract.ACTION_PRESETS, this.cameraResultReceiver);
	}

	@Override
	public String getTargetAppendix(String username, String password)
	{
		// The username and password are not used; snapshots use the plain picture path.
		return this.PATH_TO_SCREENSHOT;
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
		return HikvisionProvider.REFRESH_TIME;
	}

	@Override
	protected void switchDayNight(int id)
	{
		this.id = id;
		this.startService(this.id, this.GET_DAY_NIGHT_APPENDIX, "get", null,
				CameraContract.ACTION_DAY_NIGHT,
				this.cameraResultReceiver);
	}

	@Override
	protected void zoom(ContentValues values, final int localId)
	{
		// getAsInteger returns null when "zoom" is absent, and unboxing that throws a
		// NullPointerException. For "zoom" 1 the body carries <zoom>50</zoom>.
		int direction = values.getAsInteger("zoom");
		String result = this.prepareZoom(direction);
		this.startService(localId, this.SET_ZOOMING_APPENDIX, "put", result,
				CameraContract.ACTION_ZOOM, null);

		// new Handler() needs a Looper on the calling thread. The stop is posted to that thread.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run()
			{
				String result = HikvisionProvider.this.STOP_ZOOMING_APPENDIX;
				HikvisionProvider.this.startService(localId,
						HikvisionProvider.this.SET_ZOOMING_APPENDIX, "put",
						result, CameraContract.ACTION_ZOOM, null);
			}
		}, 500);
	}

	@Override
	protected void panTilt(ContentValues values, final int localId)
	{
		// If the direction matches none of the four cases, result is null and the PUT goes out
		// without a body.
		String result = this.prepareMove(values);
		this.startService(localId, this.PAN_TILT_APPENDIX, "put", result,
				CameraContract.ACTION_PAN_TILT, null);

		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run()
			{
				String result = HikvisionProvider.this.STOP_MOVING_APPENDIX;
				HikvisionProvider.this.startService(localId,
						HikvisionProvider.this.PAN_TILT_APPENDIX, "put", result,
						CameraContract.ACTION_PAN_TILT, null);
			}
		}, 500);
	}

	@Override
	protected void switchToPreset(ContentValues values, int localId)
	{
		String preset = values.getAsString("preset");
		// The preset name is turned into its number through presetNumbers. preparePresets must
		// already have filled that map for this localId, and it must hold the name, or unboxing a
		// null throws.
		this.startService(
				localId,
				this.GOTO_PRESET_APPENDIX + this.getPresetNumberForName(localId, preset)
						+
						this.GOTO_PRESET_SUFFIX, "put", null,
				CameraContract.ACTION_PRESET, null);
	}

	@Override
	protected void startTour(ContentValues values, int localId)
	{
		String tour = values.getAsString("tour");
		// The tour value is placed verbatim as a path segment, so "2" becomes
		// /PTZCtrl/channels/1/patrols/2/start.
		this.startService(localId, this.START_TOUR_APPENDIX + tour
				+ this.START_TOUR_SUFFIX, "put", null,
				CameraContract.ACTION_TOUR, null);
	}

	@Override
	protected void configureStream(int id)
	{
		this.id = id;
		// Only the GET is sent here. The ACTION_CONFIGURE_STREAM branch of onReceiveResult
		// performs the follow-up PUT.
		this.startService(id, this.GET_STREAM_CONFIGURATION_APPENDIX, "get", null,
				CameraContract.ACTION_CONFIGURE_STREAM,
				this.cameraResultReceiver);

	}

	private String prepareStreamConfiguration(Bundle result)
	{
		String res = result.getString("result");
		String[] tags = new String[] { HikvisionProvider.TAG_CODEC_TYPE, HikvisionProvider.TAG_RESOLUTION_WIDTH,
				HikvisionProvider.TAG_RESOLUTION_HEIGHT, HikvisionProvider.TAG_FPS };
		// The values pair with tags by index: codec H.264, width 1280, height 720 and frame rate
		// 12.
		String[] values = new String[] { "H.264", "1280", "720", "12" };
		return XmlParserHelper.changeParams(res, tags, values);
	}

	private String[] prepareTourNames(Bundle result, String tag)
	{

		String res = result.getString("result");
		String[] tours = null;
		// The result stays null when the parser returns null or an empty list, and that null is
		// what gets stored in the tours map.
		List<String> parseList = XmlParserHelper.parse(res, tag);
		if (parseList != null && parseList.size() > 0)
		{
			tours = new String[parseList.size()];
			for (int i = 0; i < parseList.size(); i++)
			{
				tours[i] = parseList.get(i);
			}

		}
		return tours;
	}

	private String[] preparePresetNames(Bundle result, String tag)
	{

		String res = result.getString("result");
		String[] presets = null;
		List<String> parseListName = XmlParserHelper.parse(res, tag);
		List<String> parseListId = XmlParserHelper.parse(res, HikvisionProvider.TAG_PRESET_ID);

		// Names and ids are paired by position, so both lists must be non-empty and the same
		// length. Otherwise null is returned and any earlier map for this camera is left in place.
		if (parseListId != null && parseListId.size() > 0
				&& parseListId.size() == parseListName.size())
		{
			presets = new String[parseListName.size()];
			// the numbers of each camera's presets are kept apart
			HashMap<String, Integer> numbers = new HashMap<String, Integer>();
			// Putting a fresh map replaces this camera's old name→number entries instead of
			// merging with them.
			HikvisionProvider.presetNumbers.put(this.id, numbers);
			for (int i = 0; i < parseListName.size(); i++)
			{
				presets[i] = parseListName.get(i);
				// For names ["Door","Gate"] with ids ["1","2"], the map becomes Door→1 and Gate→2.
				// A repeated name keeps only its last id, and a non-numeric id makes
				// Integer.valueOf throw NumberFormatException.
				numbers.put(parseListName.get(i),
						Integer.valueOf(parseListId.get(i)));
			}

		}

		return presets;
	}

	private int getPresetNumberForName(int id, String name)
	{
		// Throws NullPointerException if this camera has no map or the name is missing, because
		// the null Integer is unboxed.
		return HikvisionProvider.presetNumbers.get(id).get(name);
	}

	private int prepareDirection(ContentValues values)
	{
		// -1 is returned when the values carry no "move" key.
		int direction = -1;
		if (values.containsKey("move"))
		{
			direction = values.getAsInteger("move");
		}

		return direction;
	}

	private String prepareZoom(int direction)
	{
		direction *= HikvisionProvider.ZOOM_SPEED;

		String task = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+
				"<PTZData version=\"1.0\" xmlns=\"http://www.std-cgi.com/ver10/XMLSchema\">\n"
				+
				"<zoom>" + direction + "</zoom>\n"
				+
				"</PTZData>";
		return task;
	}

	private String prepareMove(ContentValues values)
	{
		int direction = this.prepareDirection(values);
		String result = null;
		// A direction outside LEFT, RIGHT, UP and DOWN leaves result null.
		switch (direction)
		{
		// Left and down use -1, and right and up use +1. The sign picks the direction on the pan
		// or tilt axis.
		case CameraActionContract.LEFT:
			result = this.prepareMoveBody(HikvisionProvider.PAN,
					-1);
			break;
		case CameraActionContract.RIGHT:
			result = this.prepareMoveBody(HikvisionProvider.PAN, 1);
			break;
		case CameraActionContract.UP:
			result = this.prepareMoveBody(HikvisionProvider.TILT, 1);
			break;
		case CameraActionContract.DOWN:
			result = this.prepareMoveBody(HikvisionProvider.TILT,
					-1);
			break;
		}
		return result;
	}

	private String prepareMoveBody(String type, int direction)
	{
		// PAN with -1 becomes <pan>-50</pan>. Only one axis appears in each body.
		direction *= HikvisionProvider.MOVE_SPEED;
		String task = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
				+
				"<PTZData version=\"1.0\" xmlns=\"http://www.std-cgi.com/ver10/XMLSchema\">\n"
				+
				"<" + type + ">" + direction + "</" + type + ">\n"
				+
				"</PTZData>";
		return task;
	}

	private String prepareDayNightSetting(String status, String result)
	{
		// This is a toggle. A current value of "auto" becomes "night", while "night", any other
		// value or null becomes "auto".
		boolean day = status != null && status.equals(HikvisionProvider.AUTO);
		String toChange = day ? HikvisionProvider.ON : HikvisionProvider.OFF;
		return XmlParserHelper.changeParams(result,
				new String[]{HikvisionProvider.TAG_DAYNIGHT}, new String[]{toChange});
	}

	private String queryDayNightSetting(String result)
	{
		String dayNight = null;
		// Only the first dayNightFilterType element counts. null is returned when none is found.
		List<String> dayNights = XmlParserHelper.parse(result, HikvisionProvider.TAG_DAYNIGHT);
		if (dayNights != null && dayNights.size() > 0)
		{
			dayNight = dayNights.get(0);
		}

		return dayNight;
	}

	protected void startService(int id, String appendix, String method,
			String content, int action, ResultReceiver resultReceiver)
	{

		// get values from camera.
		Cursor cursor = cameraDatabaseHelper.getCameraByLocalId(id);
		// With no row for the id, no request is started, but the cursor is still closed.
		if (cursor.moveToFirst())
		{

			// These assignments overwrite the inherited connection fields. prepareServiceIntent
			// reads user and password from them, so they must be set first.
			this.ip = cursor
					.getString(cursor
							.getColumnIndex("intern_ip"));
			this.port = cursor
					.getInt(cursor
							.getColumnIndex("http_port"));
			user = cursor.getString(cursor
					.getColumnIndex("user"));
			password = cursor
					.getString(cursor
							.getColumnIndex("password"));
			Uri actionUriGet = Uri.parse("http://" + this.ip + ":" + this.port
					+ appendix);

			Intent intent = this.prepareServiceIntent(actionUriGet, action,
					method, content, resultReceiver);
			this.getContext().startService(intent);
		}
		cursor.close();
	}

	protected Intent prepareServiceIntent(Uri actionUriGet, int action,
			String method, String content, ResultReceiver resultReceiver)
	{

		Intent intent = new Intent(getContext(), CameraActionRequest.class);
		intent.putExtra("result_receiver", resultReceiver);
		intent.putExtra("resource", actionUriGet.toString());
		intent.putExtra("action", action);
		intent.putExtra("username", user);
		intent.putExtra("password", password);
		intent.putExtra("method", method);
		// The content type is always application/xml. A body is attached only when content is
		// non-null, which excludes the GETs and the preset and tour PUTs.
		intent.putExtra("Content-Type", "application/xml");
		if (content != null)
		{
			intent.putExtra("body", content);
		}
		return intent;
	}
}
