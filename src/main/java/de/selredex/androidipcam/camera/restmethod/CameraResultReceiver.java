/*
 * A ResultReceiver whose results go to a listener that is set later, so the receiver can be handed
 * to a sender before a listener exists; results that arrive while no listener is set are dropped.
 */
package de.selredex.androidipcam.camera.restmethod;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

/**
 * Hands the result of a camera request on to its receiver.
 */
public class CameraResultReceiver extends ResultReceiver {

    private Receiver receiver;

    public CameraResultReceiver(Handler handler) {
        // With a null handler, Android calls onReceiveResult on the thread that sends the result;
        // otherwise it is posted to the handler's thread.
        super(handler);
    }

    public void setReceiver(Receiver receiver) {
        this.receiver = receiver;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
        if (receiver != null) {
            receiver.onReceiveResult(resultCode, resultData);
        }
    }

    public interface Receiver {
        void onReceiveResult(int resultCode, Bundle resultData);
    }
}
