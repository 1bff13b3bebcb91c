/*
 * Holds one eagerly created instance returned by getInstance; its queue getter returns null and
 * its cancel and add methods have empty bodies, so calls through it have no effect.
 */
package de.selredex.androidipcam.camera.restmethod;

import android.content.Context;
import android.net.Uri;

import com.android.volley.RequestQueue;

import de.selredex.androidipcam.AbusApplication;

import java.util.LinkedHashMap;

public class CameraOverviewRequestManager {

    private static CameraOverviewRequestManager sInstance = new CameraOverviewRequestManager();
    /**
     * Read once, when the class is first loaded.
     */
    private static Context sContext = AbusApplication.getContext();
    private LinkedHashMap<Integer, AbusCameraRequest> mRequestMap = new LinkedHashMap<>(4);
    private CameraOverviewRequestManager() {
    }

    public static synchronized CameraOverviewRequestManager getInstance() {
        return sInstance;
    }

    public RequestQueue getRequestQueue() {
        return null;
    }

    public void cancelAllRequests() {
    }
    
    public void addCameraOverviewRequestToQueue(Uri uri, String username, String password, String cameraId) {
    }
}
