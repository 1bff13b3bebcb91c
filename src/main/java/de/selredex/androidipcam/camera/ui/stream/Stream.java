/*
 * A fragment that plays an IP camera's RTSP stream with LibVLC on a SurfaceView, and shows
 * periodically refreshed snapshots in an ImageView until playback starts. setValues loads the
 * camera, snapshot delay, supported actions and snapshot URI from the content provider. onResume
 * and onHiddenChanged then create the player and start snapshot polling, while onPause, hiding and
 * onDestroy tear both down. Player events and video sizes reach SurfaceEventHandler, which
 * switches the visible view through showActiveView; that method also sets streamPlaying.
 * SnapshotObserver reads streamPlaying to decide whether to keep requesting snapshots, and control
 * clicks and menu items are forwarded to StreamModel.
 */
package de.selredex.androidipcam.camera.ui.stream;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import de.selredex.androidipcam.BaseFragment;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.processor.Camera;
import de.selredex.androidipcam.camera.processor.CameraParser;
import de.selredex.androidipcam.camera.ui.SnapshotLoader;
import de.selredex.androidipcam.camera.ui.SnapshotPresenter;

import java.util.HashSet;
import java.util.Set;

import org.videolan.libvlc.EventHandler;
import org.videolan.libvlc.IVideoPlayer;
import org.videolan.libvlc.LibVLC;

/**
 * FragmentView that shows a stream from an <code>IP-Cam</code>. The preview updates itself with screenshots until
 * the stream is playing. Layout can be found in <code>R.layout.camerastream_view</code>.
 *
 */
public class Stream extends BaseFragment implements SurfaceHolder.Callback, IVideoPlayer {

    /**
     * SURFACE_VIEW and SNAPSHOT_VIEW are the only values showActiveView acts on. VideoSizeChanged
     * is both the what code of size messages posted to surfaceHandler and the value
     * configureSurface returns; handleMessage checks what against it before reading any event
     * bundle.
     */
    private static final int SURFACE_VIEW = 1, SNAPSHOT_VIEW = 0, VideoSizeChanged = -1;

    /**
     * Created with the default Handler constructor, so it is bound to the Looper of the thread
     * that constructs the fragment. It receives LibVLC events once createPlayer registers it, and
     * size messages from setSurfaceLayout.
     */
    private Handler surfaceHandler = new SurfaceEventHandler();
    private SnapshotObserver observer;
    private SurfaceHolder surfaceHolder;

    /**
     * Written only by showActiveView. SnapshotObserver reads it to stop requesting snapshots and
     * to ignore loaded snapshots while the stream plays.
     */
    private boolean streamPlaying = false;

    private StreamModel streamModel;
    /**
     * Stays null until setValues finds a camera. registerPinchTilt, registerZoom and
     * onPrepareOptionsMenu read it to decide which controls are visible.
     */
    private Set<String> actions;
    private Camera camera;
    private Uri snapshotUri;
    private SurfaceView surfaceView;
    private LibVLC libVlc;
    /**
     * releasePlayer resets both to 0, and setSize ignores any size whose product is at most 1.
     */
    private int mVideoHeight, mVideoWidth;
    /**
     * Comes from queryDelay and defaults to 2000. It is passed to the provider as the ?delay=
     * query parameter of every snapshot request.
     */
    private long delay;
    
    @Override
    public void onCreate(Bundle savedInstanceState){
    	super.onCreate(savedInstanceState);
    	// State is restored only when a bundle exists, and onSaveInstanceState stores nothing but
    	// "_id", which setValues reads back.
    	if(savedInstanceState != null)
    		setValues(savedInstanceState);
    	// Without this the options menu callbacks below are never invoked for this fragment.
    	setHasOptionsMenu(true);
    }
    
    @Override
    public void onResume(){
    	super.onResume();		
    	// Hidden fragments skip setup here; onHiddenChanged runs the same steps once the fragment
    	// becomes visible.
    	if (!isHidden()) {

            // actionbar
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            if (camera != null) actionBar.setTitle(camera.getName());
            else actionBar.setTitle(R.string.app_name);

            // Starts snapshot polling so an image is visible before the stream plays.
            onBecomeSnapshotShown();

            // A null player means none was created yet or onPause released it. The surface is
            // re-initialised first because releasePlayer clears surfaceHolder, and createPlayer
            // does nothing without it.
            if(libVlc == null) {
                // surface
                initializeSurface();
                createPlayer();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() != null) {
            if (!hidden){
                if (hasBeenShown()) {
                    // actionbar
                    ActionBar actionBar = getActivity().getActionBar();
                    actionBar.setDisplayHomeAsUpEnabled(true);
                    if (camera != null) actionBar.setTitle(camera.getName());
                    else actionBar.setTitle(R.string.app_name);

                    onBecomeSnapshotShown();

                    if(libVlc == null) {
                        // surface
                        initializeSurface();
                        createPlayer();
                    }
                }
            } else {
                // Teardown mirrors onPause: the player is released first, then the snapshot
                // observer is unregistered.
                if(hasBeenShown()) {
                    Activity activity = getActivity();
                    activity.getActionBar().setDisplayHomeAsUpEnabled(false);
                    releasePlayer();
                    onBecomeSnapshotHidden();
                }
            }
        }
    }
    
    @Override
    public void onPause(){
    	super.onPause();
        // Both the player and snapshot polling stop whenever the fragment leaves the foreground;
        // onResume rebuilds them.
        releasePlayer();

        onBecomeSnapshotHidden();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
    	final View view = inflater.inflate(R.layout.camerastream_view, container, false);

        // surface
        surfaceView = (SurfaceView) view.findViewById(R.id.camera_stream_surfaceView);
        // Runs before the surface is set up, so the container is already resized for landscape
        // when the view is laid out.
        adjustOrientation();
        // Registering this fragment as callback lets surfaceChanged attach the surface to a player
        // created later.
        initializeSurface();
        
        // Register controls if actions is already called.
        if(actions != null) {
            registerPinchTilt(view);
            registerZoom(view);
        }
    	
        return view;
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState){
    	super.onSaveInstanceState(outState);
    	// Only the id survives; camera, delay, actions and URIs are all re-queried from it in
    	// setValues.
    	if(camera != null) outState.putInt("_id", camera.getId());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {

	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceholder, int format, int width, int height) {
	    // surfaceChanged fires at least once after creation and again on every resize, so the
	    // player is given the current surface each time its format or size changes.
	    if (libVlc != null)
	        libVlc.attachSurface(surfaceholder.getSurface(), this);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // the player outlives its surface: a new one is attached in surfaceChanged
        if (libVlc != null)
            libVlc.detachSurface();
	}

    /**
     * Creates the player and starts playing the camera's <code>rtsp</code> stream.
     */
    private void createPlayer() {
        // Releasing first ensures a repeated call never leaves two players or a doubly registered
        // event handler.
        releasePlayer();
        FragmentActivity activity = getActivity();
        // All three preconditions are needed: an activity, a holder from initializeSurface and a
        // camera from setValues. If any is missing, libVlc stays null and the next onResume tries
        // again.
        if(activity != null)
            if(surfaceHolder != null)
                if(camera != null) {
                Context context = activity.getApplicationContext();
                try {
                    libVlc = LibVLC.getInstance();
                    libVlc.setHardwareAcceleration(0);
                    libVlc.setSubtitlesEncoding("");
                    libVlc.setAout(requestAudioCodec());
                    libVlc.setAout(1);
                    libVlc.setTimeStretching(true);
                    libVlc.setChroma("RV32");
                    libVlc.setVerboseMode(true);
                    libVlc.eventVideoPlayerActivityCreated(true);
                    libVlc.setVout(0);
                    LibVLC.restart(context);
                    // Routes player events to SurfaceEventHandler.handleMessage; releasePlayer
                    // removes the handler again.
                    EventHandler.getInstance().addHandler(surfaceHandler);
                    surfaceHolder.setFormat(PixelFormat.RGBX_8888);
                    surfaceHolder.setKeepScreenOn(true);
                    libVlc.version();
                    // Null when the provider has no stream path for the camera; nothing is played
                    // and the snapshot view stays in place.
                    String url = requestStreamLocation();
                    if (url != null) {
                        libVlc.playMRL(url);
                    }
                } catch (Exception e) {
                    // Errors are only logged. No Playing event follows, so the view keeps showing
                    // snapshots.
                    Log.e("STREAM", "creation",e);
                }
            }
    }

    /**
     * Stop the player completely. Be aware that after calling this method the internal
     * {@link SurfaceHolder} will be ripped out as well.
     */
    private void releasePlayer() {
        // The null check makes repeated calls harmless, which matters because onPause, hiding,
        // onDestroy, createPlayer and the end-of-media event all call this.
        if (libVlc != null) {
            libVlc.stop();
            EventHandler.getInstance().removeHandler(surfaceHandler);
            libVlc.detachSurface();
            libVlc.destroy();
            // Clearing the holder obliges callers to run initializeSurface before createPlayer
            // again. Resetting the size forces the next layout message to recompute the view size.
            surfaceHolder = null;
            libVlc = null;
            mVideoWidth = 0;
            mVideoHeight = 0;
        }
    }

    private void initializeSurface() {
        // Depends on surfaceView, which is only set in onCreateView.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
    }

	@Override
	public int configureSurface(Surface surface, int width, int height, int hal) {
		// Returns VideoSizeChanged (-1) for every call and leaves the surface untouched.
		return VideoSizeChanged;
	}

	@Override
	public void eventHardwareAccelerationError() {
		
	}

	@Override
	public void setSurfaceLayout(int width, int height, int visible_width, int visible_height, int sar_num, int sar_den) {
		// Posting the width and height as arg1 and arg2 hands them to surfaceHandler. setSize and
		// the view changes therefore run on the handler's thread, not the caller's.
		Message msg = Message.obtain(surfaceHandler, VideoSizeChanged, width, height);
        msg.sendToTarget();
	}

    @Override
    public void setValues(Bundle arguments){
    	// -1 marks a missing id, in which case nothing is changed.
    	int cameraId = arguments.getInt("_id", -1);
    	if(cameraId != -1){

    		// query single camera from db
    		camera = queryCamera(cameraId);
    		// For an unknown id, camera is now null while delay, actions and snapshotUri keep
    		// their earlier values.
    		if(camera == null)
    			return;
            // The delay, actions and snapshot URI all derive from the camera id. For id 7 the URI
            // becomes CONTENT_URI/cameras-7/screenshot, and the delay and actions are read from
            // .../cameras-7/delay and .../cameras-7/actions.
            delay = queryDelay();
    		
    		// collect actions 
    		actions = getSupportedActions();
    		
    		// uri for receiving screenshot events
    		snapshotUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + camera.getId() + "/screenshot");

            // create model
            if(streamModel == null)
                streamModel = new StreamModel(getActivity(), camera);
            else {
                // Reusing the model keeps the same listener object on the controls; it only
                // receives the current activity and camera.
                streamModel.setContext(getActivity());
                streamModel.setCamera(camera);
            }

    		// register actions if views are layouted
            if(getView() != null){
                // getView is null when this runs from onCreate; onCreateView then performs the
                // registration instead.
                registerPinchTilt(getView());
                registerZoom(getView());
            }
    	}
    }

    private Camera queryCamera(int cameraId) {

        Camera camera = null;
        Cursor cursor = getActivity().getContentResolver().query(Uri.withAppendedPath(
                CameraContract.CONTENT_URI, "cameras-" + cameraId), null, null, null, null);
        // Only the first row is parsed, and an empty result yields null.
        if(cursor.moveToFirst()){

            camera = CameraParser.parse(cursor, 0);

        }
        cursor.close();

        return camera;
    }

    private long queryDelay() {
        // default value
        long delay = 2000L;

        // The default of 2000 is kept when there is no camera or the provider returns no row.
        if (camera != null) {
            Cursor cursorDelay = getActivity().getContentResolver().query(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + camera.getId() + "/delay"), null, null, null, null);
            if (cursorDelay.moveToFirst()) {
                delay = cursorDelay.getInt(cursorDelay.getColumnIndex("delay"));
            }
            cursorDelay.close();
        }
        return delay;
    }
    
    private Set<String> getSupportedActions(){
    	
    	Uri actionUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + camera.getId() + "/actions");
    	Cursor cursor = getActivity().getContentResolver().query(actionUri, null, null, null, null);
    	Set<String> actions = new HashSet<String>();
    	// Each row contributes the value of its "actions" column, and the set drops duplicates. An
    	// empty set hides every optional control and menu item.
    	while(cursor.moveToNext()){
    		actions.add(cursor.getString(cursor.getColumnIndex(
    				"actions")));
    	}
    	cursor.close();
    	
    	return actions;
    }

    /**
     * Builds the location of the camera's stream.
     * @return the location (<code>rtsp://...</code>) of the stream or <code>null</code> if no such.
     */
    private String requestStreamLocation() {

        Cursor streamCursor = getActivity().getContentResolver().query(Uri.withAppendedPath(
                CameraContract.CONTENT_URI, "cameras-" + camera.getId() + "/stream"), null, null, null, null);
        String streamLocation = null;
        if(streamCursor.moveToFirst()){

            streamLocation = streamCursor.getString(streamCursor.getColumnIndex("stream"));
        }
        streamCursor.close();

        if(streamLocation != null)
            return Uri.parse("rtsp://"+Uri.encode(camera.getUser()) +":" + Uri.encode(camera.getPassword()) +"@"+
                    camera.getInternIp()+":" + camera.getRtspPort() + streamLocation +
                    "").toString();

        return null;
    }

    private int requestAudioCodec() {
        Cursor audioCursor = getActivity().getContentResolver().query(Uri.withAppendedPath(
                CameraContract.CONTENT_URI, "cameras-" + camera.getId() + "/audio"), null, null, null, null);
        // 0 is returned when the provider has no audio row.
        int audioCodec = 0;
        if(audioCursor.moveToFirst()){
            audioCodec = audioCursor.getInt(audioCursor.getColumnIndex("audio"));
        }
        audioCursor.close();

        return audioCodec;
    }

    /**
     * Adjust the height of this <code>Fragment</code> when the parent is in landscape mode. This method
     * takes <code>Display size</code> and <code>Orientation</code> into account.
     */
    private void adjustOrientation() {
        int orientation = getResources().getConfiguration().orientation;
        // Only landscape changes the layout. The container is resized to the full display size
        // with no top margin; portrait leaves it as it is.
        if(orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Activity activity = getActivity();
            FrameLayout frame = (FrameLayout) activity.findViewById(R.id.fragment_container);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getSize().x, getSize().y);
            layoutParams.topMargin = 0;
            frame.setLayoutParams(layoutParams);
        }
    }

    /**
     * Get the current {@link Display} size
     * @return a {@link Point} that contains the <code>Display</code> size.
     */
    private Point getSize() {
        // The default display's size is what setSize and adjustOrientation fit the video into.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        return size;
    }
    
    /**
     * Setup a rectangle that fits the current <code>WindowManager</code>'s {@link Display}.
     * @param width the <code>VideoWidth</code> of the current <code>Media</code>.
     * @param height the <code>VideoHeight</code> of the current <code>Media</code>.
     */
    private void setSize(int width, int height) {
        mVideoWidth = width;
        mVideoHeight = height;
        // A product of at most 1 treats sizes such as 0x0 or 1x1 as unknown, and the layout is
        // left unchanged.
        if (mVideoWidth * mVideoHeight <= 1)
            return;

        if(surfaceHolder == null || surfaceView == null)
            return;

        // get screen size
        Point p = getSize();
        int w = p.x;
        int h = p.y;

        boolean isPortrait;
        int orientation = getResources().getConfiguration().orientation;
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            isPortrait = true;
        } else {
            isPortrait = false;
        }

        // Swaps the screen sides so that they match the configured orientation. For example,
        // 1920x1080 reported while in portrait becomes 1080x1920.
        if ((w > h && isPortrait) || (w < h && !isPortrait)) {
            int i = w;
            w = h;
            h = i;
        }

        // The video is fitted inside the screen while keeping its ratio. With 1280x720 video
        // (1.78) on a 1080x1920 portrait screen (0.56), the screen ratio is smaller, so the height
        // becomes 1080/1.78 = 607 at full width. With 640x480 video (1.33) on 1920x1080 (1.78),
        // the width becomes 1080*1.33 = 1440 at full height.
        float videoAR = (float) mVideoWidth / (float) mVideoHeight;
        float screenAR = (float) w / (float) h;

        if (screenAR < videoAR) h = (int) ((float) w / videoAR);
        else w = (int) ((float) h * videoAR);

        // force surface buffer size
        surfaceHolder.setFixedSize(mVideoWidth, mVideoHeight);

        // set display size
        ViewGroup.LayoutParams lp = surfaceView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        surfaceView.setLayoutParams(lp);
        surfaceView.invalidate();
    }

    /* here are the actions that UI interaction can be performed */
	
	private void registerPinchTilt(View view) {
		// All four arrows share streamModel as click listener, which tells them apart by view id.
		// Both actions and streamModel must already be set by setValues.
		ImageView up = (ImageView)view.findViewById(R.id.up);
		up.setOnClickListener(streamModel);
		ImageView down = (ImageView)view.findViewById(R.id.down);
		down.setOnClickListener(streamModel);
		ImageView left = (ImageView)view.findViewById(R.id.left);
		left.setOnClickListener(streamModel);
		ImageView right = (ImageView)view.findViewById(R.id.right);
		right.setOnClickListener(streamModel);
	
		// The arrows are shown only for cameras whose actions include "pantilt"; otherwise they
		// are removed from the layout.
		if(actions.contains("pantilt")){
			up.setVisibility(View.VISIBLE);
			down.setVisibility(View.VISIBLE);
			left.setVisibility(View.VISIBLE);
			right.setVisibility(View.VISIBLE);
		} else {
			up.setVisibility(View.GONE);
			down.setVisibility(View.GONE);
			left.setVisibility(View.GONE);
			right.setVisibility(View.GONE);
		}
	}
    
    private void registerZoom(View view) {
    	
    	// Follows the same pattern as registerPinchTilt, driven by the "zoom" action.
    	ImageView zoomIn = (ImageView)view.findViewById(R.id.zoom_in);
		zoomIn.setOnClickListener(streamModel);
		ImageView zoomOut = (ImageView)view.findViewById(R.id.zoom_out);
		zoomOut.setOnClickListener(streamModel);
		
		if(actions.contains("zoom")){
			zoomIn.setVisibility(View.VISIBLE);
			zoomOut.setVisibility(View.VISIBLE);
		} else {
			zoomIn.setVisibility(View.GONE);
			zoomOut.setVisibility(View.GONE);
		}
    }
       
    /* options menu */
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
    	super.onCreateOptionsMenu(menu, inflater);
    	inflater.inflate(R.menu.stream, menu);
    }
    
    @Override
    public void onPrepareOptionsMenu(Menu menu){
    	super.onPrepareOptionsMenu(menu);
    	
    	// Each item is shown only when its action string ("daynight", "preset", "tour") was
    	// returned for the camera.
    	MenuItem daynight  = menu.findItem(R.id.action_daynight);
    	daynight.setVisible(actions.contains("daynight"));
    	MenuItem presets = menu.findItem(R.id.action_preset);
    	presets.setVisible(actions.contains("preset"));
    	MenuItem tours = menu.findItem(R.id.action_tours);
    	tours.setVisible(actions.contains("tour"));
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
    	switch (item.getItemId()) {
        	case android.R.id.home:
                // Navigation up is delegated to a local broadcast that names the "camera_overview"
                // fragment with up set to true, rather than handled here.
                Intent intentInteract = new Intent("abus.secvest.broadcast.action.interact");
                intentInteract.putExtra("fragment", "camera_overview");
                intentInteract.putExtra("up", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentInteract);
                handled = true;
                break;
        	case R.id.action_screenshot:
        		// This and the following items forward to streamModel with the camera's id, so a
        		// camera must be loaded.
        		streamModel.makeScreenshot(camera.getId());
        		handled = true;
        		break;
        	case R.id.action_daynight:
        		streamModel.switchDayNightMode(camera.getId());
        		handled = true;
        		break;
        	// if a presets or tours element is selected, the camera will make the specific actions
        	case R.id.action_preset:
        		streamModel.queryPresets(getFragmentManager(), camera.getId());
        		handled = true;
        		break;
        	case R.id.action_tours:
        		streamModel.queryTours(getFragmentManager(), camera.getId());
        		handled = true;
        		break;
        	default:
                handled = super.onOptionsItemSelected(item);
                break;
    	}

        return handled;
    }

    /**
     * Make {@link SurfaceView player} and {@link ImageView Screenshot} toggle each other's
     * visibility.
     * @param activeView the visibility status. Must be one of {@link #SNAPSHOT_VIEW} or {@link #SURFACE_VIEW}.
     */
    private void showActiveView(int activeView) {
        // Without a view nothing changes, and streamPlaying keeps its value. Any activeView other
        // than the two constants is ignored.
        if(getView() == null)
            return;

        ImageView snapshotView = (ImageView) getView().findViewById(R.id.camera_stream_imageView);
        switch(activeView) {
            case SNAPSHOT_VIEW:
                snapshotView.setVisibility(View.VISIBLE);
                surfaceView.setVisibility(View.GONE);
                streamPlaying = false;
                break;
            case SURFACE_VIEW:
                surfaceView.setVisibility(View.VISIBLE);
                snapshotView.setVisibility(View.GONE);
                streamPlaying = true;
                break;
        }
    }

    private void onBecomeSnapshotShown() {
        if(getView() != null) {
            // snapshotUri is set only by setValues, so no polling starts before a camera is
            // loaded.
            if(snapshotUri != null) {
                onSnapshotInit(getView());
            }
        }
    }

    private void onBecomeSnapshotHidden() {
        if (getActivity() != null) {
            // The activity check guards unregisterSnapshotObserver, which needs the content
            // resolver.
            unregisterSnapshotObserver();
        }
    }

    /**
     * Register a {@link ContentObserver} for screenshot filenames from the screenshot table and
     * fetches the last available screenshot when the user starts the fragment again.
     * @see CameraContract
     * @see #unregisterSnapshotObserver()
     */
    private void onSnapshotInit(View view) {
        final ImageView snapshotView = (ImageView) view.findViewById(R.id.camera_stream_imageView);

        int screenWidth = SnapshotLoader.determineScreenWidth(getActivity());
        // The snapshot file lives in the app's files directory under the camera's screenshot name,
        // for example <filesDir>/<screenshot>.
        String snapshot = Uri.parse(getActivity().getFilesDir() + "/" + camera.getScreenshot()).toString();

        // The observer is registered before startUpdater issues the request, so the change
        // notified for that request can reach it. The following update then shows the existing
        // file immediately.
        registerSnapshotObserver(snapshotView, screenWidth, snapshot);
        startUpdater();

        SnapshotLoader.update(snapshot, observer, screenWidth);
    }

    /**
     * Register a temporary observer to be informed when a new screenshot has been inserted into
     * screenshot table.
     */
    private void registerSnapshotObserver(ImageView snapshotView, int screenWidth, String snapshot) {
        // Unregistering first keeps at most one observer registered, so showing the fragment
        // repeatedly never stacks polling chains.
        unregisterSnapshotObserver();
        // Passing a new Handler makes onChange run on the calling thread's Looper.
        observer = new SnapshotObserver(getActivity(), new Handler(), this, snapshotView,
                snapshot, screenWidth, snapshotUri, delay);
        // With notifyForDescendants false, only changes to exactly this URI trigger the observer.
        getActivity().getContentResolver().registerContentObserver(snapshotUri,false,
                observer);
    }

    private void unregisterSnapshotObserver() {
        // unregister observer when view is hidden again
        if(observer != null) {
            getActivity().getContentResolver().unregisterContentObserver(observer);
            // Deactivating stops an onChange that is already dispatched from issuing another
            // snapshot request.
            observer.setActive(false);
            observer = null;
        }
    }

    /**
     * Start the screenshot collection update chain for the server with {@link #delay delay}.
     */
    private void startUpdater() {
        // The query is issued only for its side effect on the provider and the cursor is closed
        // unread; for example .../cameras-7/screenshot?delay=2000.
        Cursor cursor = getActivity().getContentResolver().query(Uri.parse(snapshotUri.toString() + "?delay=" + delay), null, null, null, null);
        cursor.close();
    }

    private class SurfaceEventHandler extends Handler {

        public SurfaceEventHandler() {}

        @Override
        public void handleMessage(Message msg) {

            // Size messages carry the video dimensions in arg1 and arg2 and also reveal the
            // surface. All other messages are player events stored under "event" in the data
            // bundle.
            if(msg.what == VideoSizeChanged) {
                setSize(msg.arg1, msg.arg2);
                showActiveView(SURFACE_VIEW);
                return;
            }

            Bundle b = msg.getData();
            switch(b.getInt("event")) {
                case EventHandler.MediaPlayerPlaying:
                    // Showing the surface sets streamPlaying, which ends the snapshot request
                    // chain in SnapshotObserver.onChange.
                    showActiveView(SURFACE_VIEW);
                    break;
                case EventHandler.MediaPlayerPaused:
                    showActiveView(SNAPSHOT_VIEW);
                    break;
                case EventHandler.MediaPlayerStopped:
                    showActiveView(SNAPSHOT_VIEW);
                    break;
                case EventHandler.MediaPlayerEndReached:
                    showActiveView(SNAPSHOT_VIEW);
                    // At the end of the media the player is released as well. libVlc becomes null,
                    // so the next onResume or unhide creates a new one.
                    releasePlayer();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Being static, it holds the fragment through an explicit reference. Each instance drives one
     * polling chain: request, provider notification, onChange, next request.
     */
    private static class SnapshotObserver extends ContentObserver implements SnapshotPresenter {

        private final Uri snapshotUpdate;
        private final ImageView snapshotView;
        private final String snapshot;
        private final int screenWidth;
        private final Stream stream;
        private final Context context;
        private boolean active = false;
        private long delay;

        private SnapshotObserver(Context context, Handler handler, Stream stream, ImageView snapshotView,
                                 String snapshot, int screenWidth, Uri snapshotUpdate, long delay) {

            super(handler);
            this.context = context;
            this.snapshotUpdate = snapshotUpdate;
            this.snapshotView = snapshotView;
            this.snapshot = snapshot;
            this.screenWidth = screenWidth;
            this.stream = stream;
            this.active = true;
            this.delay = delay;

        }

        public void setActive(boolean active) {
            this.active = active;
        }

        /**
         * Each notification reloads the snapshot file. While the stream is not playing and the
         * observer is active, it also requests the next snapshot with the same delay, continuing
         * the loop.
         */
        @Override
        public void onChange(boolean selfChange) {

            super.onChange(selfChange);

            // screenshot to show
            SnapshotLoader.update(snapshot, this, screenWidth);

            // get another screenshot
            if(!stream.streamPlaying && active)
                context.getContentResolver().query(Uri.parse(snapshotUpdate.toString() +
                        "?delay=" + delay), null, null, null, null).close();
        }


        /**
         * The overload that also carries the URI forwards here, so both notification paths behave
         * the same.
         */
        @Override
        public void onChange(boolean selfChange, Uri uri) {
            onChange(selfChange);
        }

        @Override
        public void onSnapshotLoaded(int state, Bitmap bitmap) {
            // Loaded snapshots are dropped while the stream plays, so they never cover the video.
            if(!stream.streamPlaying) {
                // update image view only for the loaded states
                switch(state){
                    // Only OUTDATED and SUCCESS replace the image; any other state leaves the
                    // current one in place.
                    case OUTDATED:
                    case SUCCESS: {
                        // The previous bitmap is recycled just before it is replaced, so the view
                        // never draws a recycled bitmap.
                        recycleBitmap(snapshotView);
                        snapshotView.setImageBitmap(bitmap);
                        snapshotView.postInvalidate();
                        // Showing the snapshot view also sets streamPlaying to false.
                        stream.showActiveView(SNAPSHOT_VIEW);

                        break;
                    }
                }
            }
        }

        /**
         * Recycles the {@link Bitmap} of the source {@link ImageView} if it has an outdated
         * screenshot.
         * @param imageView the view, holding an outdated screenshot.
         */
        private void recycleBitmap(ImageView imageView) {
            Drawable drawable = imageView.getDrawable();
            // instanceof already excludes null, and only bitmap-backed drawables are recycled.
            if(drawable != null && drawable instanceof BitmapDrawable){
                BitmapDrawable bd = (BitmapDrawable) drawable;
                Bitmap bitmap = bd.getBitmap();
                // A BitmapDrawable may hold no bitmap, so recycle is skipped in that case.
                if(bitmap != null)
                    bitmap.recycle();
            }
        }
    }
}
