/*
 * Test shadow for ResultReceiver.send: it reads the receiver's handler by reflection and posts
 * onReceiveResult to it. An answer therefore arrives only when the test runs that handler's
 * looper, as AppHost.idle does for the main looper.
 */
package de.selredex.androidipcam;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Delivers results on the receiver's handler, as Android does (Robolectric's own shadow calls
 * onReceiveResult on the sending thread).
 */
@Implements(ResultReceiver.class)
public class AndroidResultReceiver {

    @RealObject
    private ResultReceiver realReceiver;

    @Implementation
    protected void send(final int resultCode, final Bundle resultData) {
        Handler handler = ReflectionHelpers.getField(realReceiver, "mHandler");
        Runnable delivery = () -> ReflectionHelpers.callInstanceMethod(realReceiver, "onReceiveResult",
                ClassParameter.from(int.class, resultCode), ClassParameter.from(Bundle.class, resultData));
        if (handler != null) {
            handler.post(delivery);
        } else {
            // Without a handler the result is delivered at once on the sending thread.
            delivery.run();
        }
    }
}
