/*
 * Polls a list of content URIs every two seconds on the thread running it, querying each and
 * closing the cursor at once, until setActive(false) is called.
 */
package de.selredex.androidipcam.camera.ui;

import android.app.Service;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public class UpdateTimer implements Runnable {

	/**
	 * Volatile so the loop sees a stop requested from another thread; an interrupt alone does not
	 * end the loop.
	 */
	private volatile boolean active = true;
	private WeakReference<Context> context;
	private final String[] uris;
	private final Uri notify;

	public UpdateTimer(Service context, Bundle extras) {
		this.context = new WeakReference<Context>(context);
		uris = extras.getStringArray("snapshot_uris");
		notify = extras.getParcelable("notify");
	}

	@Override
	public void run() {
		while (active) {
			if (uris != null) {
				notifyObservers(uris);
			}

			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void notifyObservers(String[] uris) {
		for (String uri : uris) {
			if (uri != null) {
				context.get().getContentResolver()
						.query(Uri.parse(uri), null, null, null, null).close();
			}
		}
	}

	public void setActive(boolean value) {
		active = value;
	}
}
