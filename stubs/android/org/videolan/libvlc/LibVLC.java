/*
 * Stand-in for org.videolan.libvlc.LibVLC (LibVLC for Android, not served by a registry). It does
 * not decode video: it takes the MRL to play, logs it, and reports to the EventHandler that the
 * player plays, and that it stopped when stopped. The player settings have no effect on it.
 */
package org.videolan.libvlc;

import android.content.Context;
import android.util.Log;
import android.view.Surface;

public class LibVLC {

    private static final String TAG = "LibVLC";

    private static LibVLC instance;

    private String mrl;

    public static synchronized LibVLC getInstance() {
        if (instance == null) {
            instance = new LibVLC();
        }
        return instance;
    }

    public static void restart(Context context) {
        Log.d(TAG, "restart");
    }

    public void setHardwareAcceleration(int hardwareAcceleration) {
    }

    public void setSubtitlesEncoding(String encoding) {
    }

    public void setAout(int aout) {
    }

    public void setTimeStretching(boolean timeStretching) {
    }

    public void setChroma(String chroma) {
    }

    public void setVerboseMode(boolean verbose) {
    }

    public void eventVideoPlayerActivityCreated(boolean created) {
    }

    public void setVout(int vout) {
    }

    public String version() {
        return "stand-in";
    }

    public void attachSurface(Surface surface, IVideoPlayer player) {
    }

    public void detachSurface() {
    }

    public void playMRL(String mrl) {
        this.mrl = mrl;
        Log.i(TAG, "playMRL " + mrl);
        EventHandler.getInstance().callback(EventHandler.MediaPlayerPlaying);
    }

    public void stop() {
        if (mrl != null) {
            Log.i(TAG, "stop " + mrl);
            mrl = null;
            EventHandler.getInstance().callback(EventHandler.MediaPlayerStopped);
        }
    }

    public void destroy() {
        synchronized (LibVLC.class) {
            instance = null;
        }
    }
}
