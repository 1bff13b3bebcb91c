package de.selredex.androidipcam.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import de.selredex.androidipcam.AppHost;
import de.selredex.androidipcam.Viewer;
import de.selredex.androidipcam.ViewerTest;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.ui.SnapshotLoader;
import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class CameraOverviewTest {

    @Rule
    public final AppHost host = new AppHost();
    private CameraStandIn hikvision;
    private CameraStandIn zavio;
    private CameraStandIn garage;

    @Before
    public void startCameras() throws Exception {
        // Port 0 takes a free port; getPort gives the one actually bound.
        hikvision = new CameraStandIn(0, "admin", "hik");
        zavio = new CameraStandIn(0, "admin", "zav");
        garage = new CameraStandIn(0, "admin", "gar");
        garage.start();
        hikvision.start();
        zavio.start();
    }

    @After
    public void stopCameras() {
        hikvision.stop();
        garage.stop();
        zavio.stop();
    }

    @Test
    public void camerasShowNamesAndSnapshotsOnTheirPages() {
        Viewer viewer = host.launchUnlocked("123456");
        // Slot 0 is page 0, position 0; slot 5 is page 1, position 1, since 5 = 1 × 4 + 1.
        host.storeCamera(0, "tvip82100", "Entrance", hikvision.getPort(), "admin", "hik");
        host.storeCamera(5, "tvip21552", "Yard", zavio.getPort(), "admin", "zav");

        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        host.waitFor(() -> hasSnapshot(slot(pager, 0, 0)));
        assertEquals("Entrance", ((TextView) slot(pager, 0, 0).findViewById(R.id.camera_list_name)).getText().toString());

        // a camera with the wrong password is refused
        host.storeCamera(1, "tvip82100", "Garage", garage.getPort(), "admin", "wrong");
        // 4 refusals are the first request and three retries.
        host.waitFor(() -> garage.getRefusals() >= 4); // the first request and three retries
        assertFalse(hasSnapshot(slot(pager, 0, 1)));

        pager.setCurrentItem(1);
        // The pager builds page 1 only after it is selected, so the slot can be null at first.
        host.waitFor(() -> slot(pager, 1, 1) != null && hasSnapshot(slot(pager, 1, 1)));
        assertEquals("Yard", ((TextView) slot(pager, 1, 1).findViewById(R.id.camera_list_name)).getText().toString());

        // Slot 6 (page 1, position 2) is empty, and clicking it opens the setup.
        View empty = slot(pager, 1, 2);
        ((GridView) empty.getParent()).performItemClick(empty, 2, 0);
        host.idle();
        ViewerTest.assertShown(viewer, "setup");
    }

    @Test
    public void slotShowsErrorAfterTenFailedLoads() {
        Viewer viewer = host.launchUnlocked("123456");
        int id = host.storeCamera(0, "tvip82100", "Entrance", garage.getPort(), "admin", "wrong");
        ViewPager pager = (ViewPager) viewer.findViewById(R.id.pager);
        host.waitFor(() -> garage.getRefusals() >= 4);
        TextView error = (TextView) slot(pager, 0, 0).findViewById(R.id.camera_list_error);
        Uri snapshot = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + id + "/screenshot");
        // Each change notice makes the slot load again; the error must show within 12 loads, and
        // the loop stops as soon as it does.
        for (int load = 0; load < 12 && error.getVisibility() != View.VISIBLE; load++) {
            viewer.getContentResolver().notifyChange(snapshot, null);
            host.idle();
        }
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(viewer.getString(R.string.error_message_overview_no_screenshot), error.getText().toString());
    }

    @Test
    public void snapshotsWiderThanTheScreenAreSampledDownByPowersOfTwo() throws Exception {
        File snapshot = File.createTempFile("snapshot", ".jpg");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", snapshot);
        // Image width 64: a target of 64 gives 1, 32 gives 2 and 16 gives 4, always a power of
        // two.
        assertEquals(1, SnapshotLoader.calculateSampleSize(snapshot.getPath(), 64));
        assertEquals(2, SnapshotLoader.calculateSampleSize(snapshot.getPath(), 32));
        assertEquals(4, SnapshotLoader.calculateSampleSize(snapshot.getPath(), 16));
        snapshot.delete();
    }

    /**
     * Pager children are not in page order, so a page is found by its first slot's group_id, page
     * × 4; null while the page is not built.
     */
    private static View slot(ViewPager pager, int page, int position) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            GridView grid = (GridView) pager.getChildAt(i).findViewById(R.id.camera_overview_gridView);
            android.database.Cursor first = grid.getAdapter().getCount() > 0 ? (android.database.Cursor) grid.getAdapter().getItem(0) : null;
            if (first != null && first.getInt(first.getColumnIndex("group_id")) == page * 4) {
                // position counts the grid's child views.
                return grid.getChildAt(position);
            }
        }
        return null;
    }

    private static boolean hasSnapshot(View slot) {
        ImageView image = (ImageView) slot.findViewById(R.id.camera_list_imageView);
        // Only a visible bitmap counts as a loaded snapshot.
        return image.getVisibility() == View.VISIBLE && image.getDrawable() instanceof BitmapDrawable;
    }
}
