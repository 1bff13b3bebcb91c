/*
 * Posts each toast to the main looper, so background threads can show messages; the runnable holds
 * only the application context, and the toast appears after showMessage returns.
 */
package de.selredex.androidipcam.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows short messages from any thread.
 */
public class ToastMaker {

    public static void showMessage(Context context, final String message) {
        final Context appContext = context.getApplicationContext();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(appContext, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
