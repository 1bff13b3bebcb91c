package de.selredex.androidipcam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.util.ReflectionHelpers;

import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.provider.CameraProvider;
import de.selredex.androidipcam.sync.SyncStateManager;
import de.selredex.androidipcam.utils.DatabaseOpenHelper;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Plays Android's part for the tests: starts the app's activity, runs the services the app
 * starts (one instance per service class, as Android does) and lets the main looper run. As a
 * rule it clears the app's process-wide state after each test, as a new process would.
 */
public class AppHost extends ExternalResource {

    /**
     * Keyed by class name, so a second start reuses the instance and onCreate runs only once per
     * class.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Grows across all services for the life of this rule; each test's new rule starts again at 1.
     */
    private int startId = 1;

    @Override
    protected void after() {
        // the process ends, and its services with it: their queued and delayed work is dropped,
        // and the task that runs finishes before the next test's process starts
        for (ServiceController<? extends Service> service : services.values()) {
            service.destroy();
        }
        // Only HandlerThreads with "Executor" in the name are waited for, up to 5 s each; one
        // still running after that is left behind.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof HandlerThread && thread.getName().contains("Executor")) {
                try {
                    thread.join(5000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // The database singleton is closed and dropped so the next test opens a fresh one.
        DatabaseOpenHelper database = ReflectionHelpers.getStaticField(DatabaseOpenHelper.class, "instance");
        if (database != null) {
            database.close();
        }
        ReflectionHelpers.setStaticField(DatabaseOpenHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(SyncStateManager.class, "instance", null);
        // CameraProvider's static maps are emptied so the next test starts without this test's
        // entries.
        for (String cache : new String[]{"streamPaths", "tours", "presets", "audioCodecs"}) {
            ((Map<?, ?>) ReflectionHelpers.getStaticField(CameraProvider.class, cache)).clear();
        }
    }

    public ActivityController<Viewer> launch() {
        // setup takes the activity through create, start and resume until it is visible.
        ActivityController<Viewer> controller = Robolectric.buildActivity(Viewer.class).setup();
        idle();
        return controller;
    }

    /** Starts the activity and unlocks it with the PIN. */
    public Viewer launchUnlocked(String pin) {
        Viewer viewer = launch().get();
        enterPin(viewer, pin);
        // The PIN check can finish on another thread, so this waits until the app reports the
        // authenticated status.
        waitFor(() -> AppContract.AUTHENTICATED.equals(((SupplementContext) viewer.getApplication()).getStatus()));
        return viewer;
    }

    /** Waits for the PIN prompt, types the pin and presses its button. */
    public void enterPin(Viewer viewer, String pin) {
        // The prompt fragment can exist before its dialog does.
        waitFor(() -> prompt(viewer) != null && prompt(viewer).getDialog() != null);
        AlertDialog dialog = (AlertDialog) prompt(viewer).getDialog();
        // The dialog's own view is the PIN field itself.
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Lets the check and any toast or dialog it posts run.
        idle();
    }

    public DialogFragment prompt(Viewer viewer) {
        return (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(AppContract.TAG_PIN_PROMPT);
    }

    /**
     * Stores a camera of the model in the slot, at 127.0.0.1 and the port, in place of the slot's
     * placeholder as the setup does; returns its id.
     */
    public int storeCamera(int slot, String type, String name, int port, String user, String password) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri cameras = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras");
        Cursor cursor = resolver.query(cameras, null, null, null, null);
        // slot is a row position in the provider's default order; the new row gets the same number
        // as its group_id.
        cursor.moveToPosition(slot);
        int id = cursor.getInt(cursor.getColumnIndex("_id"));
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("name", name);
        values.put("intern_ip", "127.0.0.1");
        values.put("http_port", String.valueOf(port));
        values.put("rtsp_port", "554");
        values.put("user", user);
        values.put("password", password);
        values.put("slot_id", 1);
        values.put("group_id", slot);
        // The slot's placeholder is deleted before the insert, as the setup does, but here the
        // insert runs whatever the delete returns.
        resolver.delete(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + id), null, null);
        return CameraContract.extractCameraId(resolver.insert(cameras, values));
    }

    /** Runs the services started so far, and the main looper. */
    @SuppressWarnings("unchecked")
    public void idle() {
        Application application = RuntimeEnvironment.getApplication();
        ShadowApplication shadow = shadowOf(application);
        Intent intent;
        // Drains the queue until it is empty, so services started by a running service are handled
        // in the same call.
        while ((intent = shadow.getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> controller = services.get(name);
            try {
                if (controller == null) {
                    controller = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, controller);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            // Each start gets the next startId and flags 0.
            controller.withIntent(intent).startCommand(0, startId++);
        }
        // The main looper runs after the services, so the results they post get delivered.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs services and the main looper until the condition holds (at most 20 s). */
    public void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline, because the work waited for runs on real threads and sockets.
        long deadline = System.currentTimeMillis() + 20000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // Checked after the condition, so a condition met on the last pass still passes.
            assertTrue("condition not reached in time", System.currentTimeMillis() < deadline);
            try {
                // Gives background threads real time to progress.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            // the app's delayed work runs on the simulated clock: let it pass
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
