package de.selredex.androidipcam.camera.ui.stream;

import android.app.Activity;
import android.content.ContentValues;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.View;

import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.ActionDialog;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.processor.Camera;
import de.selredex.androidipcam.camera.provider.CameraActionContract;

import java.lang.ref.WeakReference;

/**
 * Class to fullfill MVC pattern for the <code>Stream</code> fragment.
 *
 */
public class StreamModel implements View.OnClickListener {
	
	/**
	 * Weak, so the model never keeps the activity alive. Every command reads it through get(), so
	 * the activity must still exist when one runs.
	 */
	private WeakReference<Activity> context;
	private Camera camera;
    /**
     * Tracks the action bar state this class set. It starts false, which assumes the bar is shown
     * at first.
     */
    private boolean isFullScreen;

    /**
     * The {@link Stream streamfragment} needs the {@link Activity} to send requests.
     * @param context the {@link Activity} received from the {@link Stream}.
     * @param camera the camera from the streamfragment
     */
	public StreamModel(Activity context, Camera camera) {
		this.context = new WeakReference<Activity>(context);
        this.camera = camera;
	}

    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    /**
     * Sends a move command to the <code>IP-camera</code>
     * @param direction the direction constant
     * @param cameraId the identifier for the <code>IP-camera</code>
     */
	public void move(int direction, int cameraId) {
		
		Uri actionUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/pantilt");
		ContentValues moveTo = new ContentValues();
		moveTo.put("move", direction);
		// The pan/tilt command is carried only by the "move" value sent to the camera's pantilt
		// URI.
		context.get().getContentResolver().update(actionUri, moveTo, null, null);
	}

    /**
     * Sends a zoom command to the <code>IP-camera</code>
     * @param direction the direction constant
     * @param cameraId the identifier for the <code>IP-camera</code>
     */
	public void zoom(int direction, int cameraId){
		
		Uri actionUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/zoom");
		ContentValues zoomTo = new ContentValues();
		zoomTo.put("zoom", direction);
		context.get().getContentResolver().update(actionUri, zoomTo, null, null);
	}

    /**
     * The <code>IP-camera</code> should save a screenshot in the <code>screenshot</code> table.
     * @param cameraId the identifier for the <code>IP-camera</code>
     */
	public void makeScreenshot(int cameraId){
        Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/snapshot");
        // The query only triggers the screenshot on the provider. The returned cursor is closed
        // unread.
        context.get().getContentResolver().query(uri, null, null, null, null).close();
	}

    /**
     * The <code>IP-camera</code> should switch between day and night mode.
     * @param cameraId the identifier for the <code>IP-camera</code>
     */
    public void switchDayNightMode(int cameraId) {
        Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/daynight");
        // No values are sent, so the URI alone names the command.
        context.get().getContentResolver().update(uri, null, null, null);
    }

    /**
     * The <code>IP-camera</code> should send a list of available presets.
     * @param fm the <code>FragmentManager</code> from the current <code>Activity</code>.
     * @param cameraId the identifier for the <code>IP-camera</code>
     */
	public void queryPresets(FragmentManager fm, int cameraId){
		
		Bundle arguments = new Bundle();
		// The camera id is passed to ActionDialog through its arguments, and the "preset_dialog"
		// tag names the dialog in the FragmentManager.
		arguments.putInt("camera_id", cameraId);
		arguments.putInt("loader_id", AppContract.PRESET_LOADER);
   	 	arguments.putString("title", context.get().getString(R.string.title_dialog_presets));
   	 	arguments.putString("option_appendix", "presets");
   	 	arguments.putString("action_appendix", "preset");
   	 	arguments.putString("empty", context.get().getResources().getString(R.string.no_presets));
   	 	
   	 	ActionDialog dialog = new ActionDialog();
   	 	dialog.setArguments(arguments);
	 	dialog.show(fm, "preset_dialog");
	}

    /**
     * The <code>IP-camera</code> should send a list of available tours.
     * @param fm the <code>FragmentManager</code> from the current <code>Activity</code>.
     * @param cameraId the identifier for the <code>IP-camera</code>
     */
    public void queryTours(FragmentManager fm, int cameraId){
        Bundle arguments = new Bundle();
        arguments.putInt("camera_id", cameraId);
        arguments.putInt("loader_id", AppContract.TOUR_LOADER);
        arguments.putString("title", context.get().getString(R.string.title_dialog_tours));
        arguments.putString("option_appendix", "tours");
        arguments.putString("action_appendix", "tour");
        arguments.putString("empty", context.get().getResources().getString(R.string.no_tours));

        ActionDialog dialog = new ActionDialog();
        dialog.setArguments(arguments);
        dialog.show(fm, "tour_dialog");
    }

    /**
     * Hide the <code>ActionBar</code> of this <code>Activity</code> when the device is in landscape mode
     * and the user interacts with the user interface.
     */
    private void fullScreen() {
        int orientation = context.get().getResources().getConfiguration().orientation;
        // Only landscape toggles the bar. In portrait the tap has no effect.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE)
            switchActionBarVisibility();
    }

    /**
     * Toggle the <code>ActionBar</code>'s visibility according to {@link #isFullScreen}.
     */
    private void switchActionBarVisibility() {
        if(isFullScreen) {
            context.get().getActionBar().show();
            isFullScreen = false;
        } else {
            context.get().getActionBar().hide();
            isFullScreen = true;
        }
    }

    @Override
	public void onClick(View v) {
		
		switch(v.getId()){		
			// A tap on the video surface toggles full screen.
			case R.id.camera_stream_surfaceView:
                fullScreen();
				break;
            case R.id.up:
                // Uses the camera last set through the constructor or setCamera.
                move(CameraActionContract.UP, camera.getId());
                break;
            case R.id.down:
                move(CameraActionContract.DOWN, camera.getId());
                break;
            case R.id.left:
                move(CameraActionContract.LEFT, camera.getId());
                break;
            case R.id.right:
                move(CameraActionContract.RIGHT, camera.getId());
                break;
            case R.id.zoom_out:
                zoom(CameraActionContract.OUT, camera.getId());
                break;
            case R.id.zoom_in:
                zoom(CameraActionContract.IN, camera.getId());
                break;
            default:
				break;
		}	
	}

    /**
     * Called by Stream.setValues, so commands go through the activity the fragment is currently
     * attached to.
     */
    public void setContext(Activity context) {
        this.context = new WeakReference<Activity>(context);
    }
}
