/*
 * Stand-in for org.videolan.libvlc.EventHandler (LibVLC for Android, not served by a registry):
 * hands the player's events to the registered handlers as messages with the int "event".
 */
package org.videolan.libvlc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

public class EventHandler {

    public static final int MediaPlayerPlaying = 0x104;
    public static final int MediaPlayerPaused = 0x105;
    public static final int MediaPlayerStopped = 0x106;
    public static final int MediaPlayerEndReached = 0x109;

    private static final EventHandler INSTANCE = new EventHandler();

    private final List<Handler> handlers = new ArrayList<Handler>();

    public static EventHandler getInstance() {
        return INSTANCE;
    }

    public synchronized void addHandler(Handler handler) {
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    /**
     * LibVLC's own callback also takes a Bundle of event data. This stub's takes only the event
     * code.
     */
    synchronized void callback(int event) {
        for (Handler handler : handlers) {
            Bundle data = new Bundle();
            data.putInt("event", event);
            Message message = Message.obtain(handler);
            message.setData(data);
            message.sendToTarget();
        }
    }
}
