package de.selredex.androidipcam.pin;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.SupplementContext;

/**
 * Ensures protection when last interaction is older than ten minutes.
 */
public class Protector extends Service {

    /** Instance of inner runnable that is executed */
    private Task task;

    /** Thread running protection inside */
    private Thread executor;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // start a new task unless one is still running
        if (getApplicationContext() != null) {
            // Starts a new task only when none exists yet or the previous one has ended or been
            // stopped. A start command that arrives while a task is still waiting is ignored.
            if (executor == null || !task.isRunning()) {
                task = new Task();
                executor = new Thread(task);
                executor.start();
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clear the flag before interrupting, so the woken loop sees running as false and exits
        // without sending protection.
        task.stop();
        executor.interrupt();
    }

    /**
     * Runnable continuously checking last time of interaction.
     * Determines the remaining time minus gap to actual time
     */
    private class Task implements Runnable {

        /** Marks state of current thread */
        private volatile boolean running;

        /** App-global application context */
        private final SupplementContext context;

        public Task() {
            running = true;
            context = (SupplementContext) getApplicationContext();
        }

        @Override
        public void run() {

            // Remaining time is the last interaction plus PROTECTION_INTERVAL minus now. For
            // example, with an interval of 600000 ms and a last interaction 200000 ms ago, the
            // first sleep lasts 400000 ms.
            long gap = calculateGap();

            // The gap is recomputed after every sleep, so an interaction during the wait extends
            // it. A gap of zero or less ends the wait at once.
            while(running && gap > 0) {
                try {
                    Thread.sleep(gap);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                gap = calculateGap();
            }
            // A task stopped through onDestroy sends nothing. Otherwise protection is broadcast
            // exactly once and the service stops itself, and a later start command creates a fresh
            // task.
            if (running) {
                sendProtection();
                running = false;
                stopSelf();
            }
        }

        /**
         * Tells whether thread is active
         */
        private boolean isRunning() {
            return this.running;
        }

        /**
         * Mark thread as not active
         */
        private void stop() {
            this.running = false;
        }

        /**
         * Calculate the remaining time until a status update for protection has to be send
         *
         * @return milliseconds until next protection
         */
        private long calculateGap() {

            // timespan until protection has to be ensured
            long deadline = AppContract.PROTECTION_INTERVAL;

            long now = System.currentTimeMillis();
            return context.getLastInteraction() + deadline - now;
        }

        /**
         * Broadcasts a request to activate protection
         */
        private void sendProtection() {
            Intent check = new Intent("abus.secvest.broadcast.action.protect");
            check.putExtra("protect", true);
            LocalBroadcastManager.getInstance(context).sendBroadcast(check);
        }
    }
}
