/*
 * Runs each start command on one background HandlerThread: the intent extras are wrapped in an
 * AbusServerTask and posted, followed by a stopSelf for that start id. The looper runs posts in
 * order, so each stop comes after its task, and stopSelf(startId) ends the service only when no
 * newer start has arrived.
 */
package de.selredex.androidipcam.abusserver.restmethod;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

/**
 * Service to perform REST Requests
 */
public class AbusServerRequest extends Service {

    private Handler handler;
    private HandlerThread executor;

    /**
     * {@inheritDoc}
     */
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A fresh thread and handler are made on the first start, or after onDestroy has cleared
        // the thread.
        if(executor == null || !executor.isAlive()) {
            executor = new HandlerThread("Remote-Server Executor");
            executor.start();
            handler = new Handler(executor.getLooper());
        }

        Bundle extras = intent.getExtras();

        AbusServerTask task = new AbusServerTask(this, extras);

        handler.post(task);
        // the service ends once the last task started has run
        handler.post(new Runnable() {
            @Override
            public void run() {
                stopSelf(startId);
            }
        });

        return START_NOT_STICKY;
    }

    /**
     * {@inheritDoc}
     */
    @Override public void onDestroy() {
        super.onDestroy();
        executor.quit();
        executor = null;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("This server should never be bound.");
    }

}
