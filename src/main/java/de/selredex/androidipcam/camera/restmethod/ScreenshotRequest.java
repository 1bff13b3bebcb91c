/*
 * Queues screenshot fetches so that each key, the resource URL plus "|" plus the target directory,
 * has its own HandlerThread and at most one ScreenshotTask waiting or running. spamGuard holds
 * false while a task for a key is pending; further starts for that key are dropped until the
 * task's message reaches FreeResourceHandler and sets it back to true. timingGuard spaces tasks
 * per resource URL, across directories, using the delay passed in the Intent.
 */
package de.selredex.androidipcam.camera.restmethod;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import de.selredex.androidipcam.AppContract;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Set;

/*
 * This class accepts requests and passes them to the corresponding ScreenshotTask.
 * It keeps track of multiple screenshot worker thread to ensure a sequential request 
 * processing per screenshot.
 */
public class ScreenshotRequest extends Service {

    private HashMap<String, HandlerThread> executors;
    private HashMap<Uri, Long> timingGuard;
    private Hashtable<String, Boolean> spamGuard;

    public ScreenshotRequest() {
        executors = new HashMap<>();
        timingGuard = new HashMap<>();
        spamGuard = new Hashtable<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Uri resource = Uri.parse(intent.getExtras().getString("resource"));
        String qualifier = resource.toString();
        qualifier += "|" + intent.getExtras().getString("directory");
        HandlerThread executor = executors.get(qualifier);
        if (executor == null) {
            executor = new HandlerThread("ABUS-Screenshot Executor " + qualifier);
            executors.put(qualifier, executor);
        }
        if (!executor.isAlive()) {
            executor.start();
        }
        Handler handler = new Handler(executor.getLooper());
        // Locked because FreeResourceHandler writes the same flags; it is created in postDelayed
        // on the thread that started the service and gets its messages on that thread.
        synchronized (spamGuard) {
            Boolean guard = spamGuard.get(qualifier);
            if (guard == null || guard) { // may enqueue if there is no request scheduled for this resource
                spamGuard.put(qualifier, false);
                postDelayed(handler, intent);
            } else {
                Log.d("SNAPSHOT", "ignore spam " + qualifier);
            }
        }
        return Service.START_NOT_STICKY;
    }

    private void postDelayed(Handler handler, Intent intent) {
        Uri resource = Uri.parse(intent.getExtras().getString("resource"));
        long maxDelay = intent.getExtras().getLong(CameraConstants.DELAY);
        long delay = 0;
        Long timestamp = timingGuard.get(resource);
        if (timestamp == null) {
            timingGuard.put(resource, System.currentTimeMillis());
        } else {
            // With maxDelay 1500 and the last slot at 10000, a request at 10400 waits 1100; one at
            // 12000 gives -500 and is raised to CAMERA_MIN_REFRESH_TIME. The lower bound is tested
            // first, so it wins when it exceeds maxDelay.
            delay = (timestamp + maxDelay) - System.currentTimeMillis();
            if (delay < AppContract.CAMERA_MIN_REFRESH_TIME) {
                delay = AppContract.CAMERA_MIN_REFRESH_TIME;
            } else if (delay > maxDelay) {
                delay = maxDelay;
            }
            // Stores when the task will run, not when it was queued, so the next delay is measured
            // from that slot.
            timingGuard.put(resource, System.currentTimeMillis() + delay);
        }
        handler.postDelayed(
                new ScreenshotTask(this, intent.getExtras(), new FreeResourceHandler()), delay);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Set<String> keySet = executors.keySet();
        for (String key : keySet) {
            HandlerThread executor = executors.get(key);
            executor.quit();
        }
        executors.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("This server should never be bound.");
    }

    private class FreeResourceHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle data = msg.getData();
            String resource = data.getString("resource");
            synchronized (spamGuard) {
                // The key is the resource|directory string built by ScreenshotTask.freeSpamGuard,
                // matching the qualifier used in onStartCommand.
                spamGuard.put(resource, true);
            }
        }
    }

}
