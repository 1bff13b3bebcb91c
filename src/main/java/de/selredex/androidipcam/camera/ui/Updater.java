/*
 * Started service that runs one UpdateTimer at a time on a single background HandlerThread. Each
 * start command stops the current timer, then starts a new one only when the operation extra
 * equals START_UPDATER.
 */
package de.selredex.androidipcam.camera.ui;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import de.selredex.androidipcam.camera.CameraContract;

public class Updater extends Service {

	HandlerThread executor = new HandlerThread("Snapshot Requester");
	private Handler handler = null;
	private UpdateTimer timer;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (executor == null || !executor.isAlive()) {
			executor.start();
			handler = new Handler(executor.getLooper());
		}

		if (timer != null) {
			timer.setActive(false);
		}

		// Both timers share one thread, so the new one starts only after the old loop sees the
		// stop, up to one two-second sleep later.
		if (intent.getExtras().getInt("operation") == CameraContract.START_UPDATER) {
			timer = new UpdateTimer(this, intent.getExtras());
			handler.post(timer);
		} else {
			timer = null;
		}

		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (timer != null) {
			timer.setActive(false);
		}
		executor.quit();
		timer = null;
		executor = null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("This server should never be bound.");
	}
}
