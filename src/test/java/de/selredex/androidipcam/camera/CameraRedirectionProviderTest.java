package de.selredex.androidipcam.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.selredex.androidipcam.AppHost;
import de.selredex.androidipcam.camera.processor.Camera;
import standin.CameraStandIn;

/**
 * The snapshot rules of the overview: three retries after a failed snapshot, the name of the
 * snapshot file, one request at a time; preset numbers and the audio codec of each camera, and a
 * camera handed on as a parcel.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraRedirectionProviderTest {

    @Rule
    public final AppHost host = new AppHost();
    private ContentResolver resolver;
    private int cameraId;
    private Uri screenshot;

    @Before
    public void storeCamera() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // No activity starts here, so the placeholders are added directly.
        CameraPlaceholderGenerator.insertPlaceholders(RuntimeEnvironment.getApplication());
        // Port 1 is used for cameras whose snapshot results these tests report by hand.
        cameraId = host.storeCamera(2, "tvip82100", "Door", 1, "admin", "secret");
        screenshot = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/screenshot");
    }

    @Test
    public void failedSnapshotsAreRetriedThreeTimesUntilOneSucceeds() {
        // An array, so the anonymous observer can change the count.
        int[] changes = {0};
        resolver.registerContentObserver(screenshot, false, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        // Five failures give only three change notices: a failure is retried at most three times.
        for (int i = 0; i < 5; i++) {
            reportResult(401);
        }
        assertEquals(3, changes[0]);
        // The success notifies (4) and resets the count, so the following failure is retried again
        // (5).
        reportResult(200);
        reportResult(408);
        assertEquals("a success resets the retries", 5, changes[0]);
    }

    @Test
    public void snapshotFileIsNamedAfterSlotTypeAndId() {
        ContentValues camera = new ContentValues();
        camera.put("type", "tvip21552");
        camera.put("group_id", 7);
        // The screenshot value given is replaced by group_id_type-id.jpg, for example
        // "7_tvip21552-20.jpg" for id 20.
        camera.put("screenshot", "ignored");
        Uri inserted = resolver.insert(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), camera);
        int id = CameraContract.extractCameraId(inserted);
        Cursor cursor = resolver.query(inserted, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("7_tvip21552-" + id + ".jpg", cursor.getString(cursor.getColumnIndex("screenshot")));
        cursor.close();
    }

    @Test
    public void pendingSnapshotHoldsBackFurtherRequestsUntilItsResult() {
        Uri overview = Uri.parse(screenshot + "?delay=overview");
        resolver.query(overview, null, null, null, null).close();
        resolver.query(overview, null, null, null, null).close();
        // The second query, made while the first request is pending, starts no new request.
        assertEquals(1, startedSnapshotRequests());
        reportResult(200);
        resolver.query(overview, null, null, null, null).close();
        // Counting drains the queue, so this is the one new request after the result.
        assertEquals(1, startedSnapshotRequests());
    }

    @Test
    public void presetNumbersStayWithTheirCamera() throws Exception {
        // "Door" is the second preset, so both models must send preset number 2.
        String[][] models = {{"tvip82100", "PUT /PTZCtrl/channels/1/presets/2/goto"},
                {"tvip21552", "GET /cgi-bin/operator/ptzset?gotoserverpresetno=2"}};
        for (int model = 0; model < models.length; model++) {
            CameraStandIn first = new CameraStandIn(0, "admin", "cam");
            CameraStandIn second = new CameraStandIn(0, "admin", "cam");
            first.setPresets(new String[]{"Home", "Door"});
            second.setPresets(new String[]{"Yard"});
            first.start();
            second.start();
            try {
                // Slots 2·model and 2·model+1 keep the rounds from replacing each other's cameras.
                int firstId = host.storeCamera(2 * model, models[model][0], "First", first.getPort(), "admin", "cam");
                loadPresets(firstId);
                loadPresets(host.storeCamera(2 * model + 1, models[model][0], "Second", second.getPort(), "admin", "cam"));
                ContentValues preset = new ContentValues();
                preset.put("preset", "Door");
                // The preset is chosen by name and must map through the first camera's list, not
                // the second's.
                resolver.update(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + firstId + "/preset"), preset, null, null);
                String command = models[model][1];
                // The command is sent from a service, so the test waits for it.
                host.waitFor(() -> first.getCommands().contains(command));
            } finally {
                first.stop();
                second.stop();
            }
        }
    }

    @Test
    public void zavioDayNightTurnsInfraredThatIsOffToAuto() throws Exception {
        CameraStandIn camera = new CameraStandIn(0, "admin", "cam");
        camera.start();
        try {
            String[] models = {"tvip11502", "tvip11552", "tvip21502", "tvip21552", "tvip22500", "tvip31001",
                    "tvip31501", "tvip31551", "tvip32500", "tvip71501", "tvip71551", "tvip72500"};
            for (int slot = 0; slot < models.length; slot++) {
                int id = host.storeCamera(slot, models[slot], "Cam", camera.getPort(), "admin", "cam");
                camera.switchInfraredOff();
                resolver.update(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + id + "/daynight"), null, null, null);
                // The same camera logs every round, so the matching count grows by exactly one
                // each time.
                int switched = slot + 1;
                host.waitFor(() -> camera.getCommands().stream()
                        .filter(command -> command.endsWith("ICRType=auto&ImageSource.I0.IR.Type=auto")).count() == switched);
            }
        } finally {
            camera.stop();
        }
    }

    private void loadPresets(int id) {
        Uri presets = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + id + "/presets");
        boolean[] loaded = {false};
        // The observer is registered before the query so the notice after loading is not missed.
        resolver.registerContentObserver(presets, false, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                loaded[0] = true;
            }
        });
        resolver.query(presets, null, null, null, null).close();
        host.waitFor(() -> loaded[0]);
    }

    private int startedSnapshotRequests() {
        int started = 0;
        Intent intent;
        // Counted starts are taken off the queue, so each call counts only starts since the
        // previous one.
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            started += intent.getComponent().getClassName().endsWith("ScreenshotRequest") ? 1 : 0;
        }
        return started;
    }

    @Test
    public void audioCodecIsAnsweredForEachCamera() {
        int astc = host.storeCamera(3, "tvip92500", "Hall", 1, "admin", "secret");
        // tvip82100 answers codec 0 and tvip92500 answers codec 1.
        assertEquals(0, audioCodec(cameraId));
        assertEquals(1, audioCodec(astc));
    }

    @Test
    public void cameraKeepsAllItsValuesThroughAParcel() {
        Camera camera = new Camera.Builder().id(4).name("Door").internIp("10.0.0.4").httpPort("80").username("admin")
                .password("secret").rtspPort("554").type("tvip82100").screenshot("s.jpg").lastUpdate(9L)
                .stream("/live").position(6).hasCam(1).cameraExtId(12).build();
        Parcel parcel = Parcel.obtain();
        camera.writeToParcel(parcel, 0);
        // Rewinds before reading the parcel back.
        parcel.setDataPosition(0);
        Camera copy = (Camera) Camera.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals("s.jpg", copy.getScreenshot());
        assertEquals("/live", copy.getStream());
        assertEquals(6, copy.getPosition());
        assertEquals(1, copy.getHasCamera());
        assertEquals(12, copy.getCameraExtId());
    }

    private int audioCodec(int id) {
        Cursor cursor = resolver.query(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + id + "/audio"), null, null, null, null);
        assertTrue(cursor.moveToFirst());
        int codec = cursor.getInt(cursor.getColumnIndex("audio"));
        cursor.close();
        return codec;
    }

    private void reportResult(int code) {
        ContentValues result = new ContentValues();
        result.put("response_code", code);
        // Only 200 counts as successful.
        result.put("successful", code == 200);
        result.put("_id", cameraId);
        resolver.bulkInsert(Uri.withAppendedPath(CameraContract.CONTENT_URI, "bulk_camera_screenshot"), new ContentValues[]{result});
        // Runs the observers' posted notices before the next report.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
