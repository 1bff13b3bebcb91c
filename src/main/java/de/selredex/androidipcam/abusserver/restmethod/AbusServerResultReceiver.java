package de.selredex.androidipcam.abusserver.restmethod;

import android.os.Handler;

import de.selredex.androidipcam.camera.restmethod.CameraResultReceiver;

/**
 * Hands the result of an ABUS server request on to its receiver.
 */
public class AbusServerResultReceiver extends CameraResultReceiver {

    public AbusServerResultReceiver(Handler handler) {
        super(handler);
    }
}
