package de.selredex.androidipcam.camera;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import de.selredex.androidipcam.AppHost;

/**
 * The snapshot rules of the overview: three retries after a failed snapshot, the name of the
 * snapshot file.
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
        CameraPlaceholderGenerator.insertPlaceholders(RuntimeEnvironment.getApplication());
        cameraId = host.storeCamera(2, "tvip82100", "Door", 1, "admin", "secret");
        screenshot = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/screenshot");
    }

    @Test
    public void failedSnapshotsAreRetriedThreeTimesUntilOneSucceeds() {
        int[] changes = {0};
        resolver.registerContentObserver(screenshot, false, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changes[0]++;
            }
        });
        for (int i = 0; i < 5; i++) {
            reportResult(401);
        }
        assertEquals(3, changes[0]);
        reportResult(200);
        reportResult(408);
        assertEquals("a success resets the retries", 5, changes[0]);
    }

    @Test
    public void snapshotFileIsNamedAfterSlotTypeAndId() {
        ContentValues camera = new ContentValues();
        camera.put("type", "tvip21552");
        camera.put("group_id", 7);
        camera.put("screenshot", "ignored");
        Uri inserted = resolver.insert(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), camera);
        int id = CameraContract.extractCameraId(inserted);
        Cursor cursor = resolver.query(inserted, null, null, null, null);
        cursor.moveToFirst();
        assertEquals("7_tvip21552-" + id + ".jpg", cursor.getString(cursor.getColumnIndex("screenshot")));
        cursor.close();
    }

    private void reportResult(int code) {
        ContentValues result = new ContentValues();
        result.put("response_code", code);
        result.put("successful", code == 200);
        result.put("_id", cameraId);
        resolver.bulkInsert(Uri.withAppendedPath(CameraContract.CONTENT_URI, "bulk_camera_screenshot"), new ContentValues[]{result});
        shadowOf(Looper.getMainLooper()).idle();
    }
}
