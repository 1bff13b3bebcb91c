/*
 * Started service that runs a CameraActionTask for each Intent's extras, one after another in
 * arrival order, on a single background HandlerThread.
 */
package de.selredex.androidipcam.camera.restmethod;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

public class CameraActionRequest extends Service {

    private HandlerThread executor;
    private Handler handler;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The thread is built lazily and rebuilt once it has ended, so a later start still finds a
        // live looper.
        if (executor == null || !executor.isAlive()) {
            executor = new HandlerThread("Alarm Panel Executor");
            executor.start();
            handler = new Handler(executor.getLooper());
        }

        CameraActionTask cameraActionTask = new CameraActionTask(intent.getExtras());
        handler.post(cameraActionTask);
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executor != null) {
            executor.quit();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
