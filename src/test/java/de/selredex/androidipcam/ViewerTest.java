/*
 * Drives Viewer through AppHost, which runs started services and the main looper between steps and
 * clears process-wide state after each test. The tests check the PIN prompt on a fresh start, the
 * seeded placeholder slots, and how menu, home and back move between the tagged screens.
 */
package de.selredex.androidipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;

/**
 * Starts the app in its host: the launch of Viewer behind the PIN lock.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewerTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void startShowsPinPromptThenFirstOverviewPage() {
        Viewer viewer = host.launch().get();

        // A wrong PIN shows a toast and keeps the prompt; back while the prompt is open must not
        // close the app.
        host.enterPin(viewer, "111111");
        assertEquals("Wrong PIN", ShadowToast.getTextOfLatestToast());
        assertNotNull(host.prompt(viewer));
        viewer.onBackPressed();
        assertFalse(viewer.isFinishing());

        // The test relies on 123456 being accepted on a fresh start.
        host.enterPin(viewer, "123456");
        assertNull(host.prompt(viewer));
        assertEquals(AppContract.AUTHENTICATED, ((SupplementContext) viewer.getApplication()).getStatus());

        View overview = viewer.getSupportFragmentManager().findFragmentByTag("camera_overview").getView();
        ViewPager pager = (ViewPager) overview.findViewById(R.id.pager);
        // Four overview pages. The grid is awaited, since its rows may arrive after the page is
        // shown.
        assertEquals(4, pager.getAdapter().getCount());
        host.waitFor(() -> {
            GridView grid = (GridView) pager.findViewById(R.id.camera_overview_gridView);
            return grid != null && grid.getAdapter().getCount() == 4;
        });
        GridView grid = (GridView) pager.findViewById(R.id.camera_overview_gridView);
        // Each of the first page's four cells is a placeholder: its group_id is its position and
        // its slot_id is 0.
        for (int i = 0; i < 4; i++) {
            Cursor slot = (Cursor) grid.getAdapter().getItem(i);
            assertEquals(i, slot.getInt(slot.getColumnIndex("group_id")));
            assertEquals(0, slot.getInt(slot.getColumnIndex("slot_id")));
        }

        assertEquals(16, countCameras(viewer));
        // A second launch in the same process must not seed the placeholders again.
        host.launch();
        assertEquals(16, countCameras(viewer));
    }

    @Test
    public void menuAndHomeAndBackNavigate() {
        Viewer viewer = host.launchUnlocked("123456");

        shadowOf(viewer).clickMenuItem(R.id.action_settings);
        host.idle();
        assertShown(viewer, "camera_settings");
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        host.idle();
        assertShown(viewer, "camera_overview");

        shadowOf(viewer).clickMenuItem(R.id.action_help);
        host.idle();
        assertShown(viewer, "help_view");
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        host.idle();
        assertShown(viewer, "camera_overview");
        viewer.onBackPressed();
        // Home here is an up move, and back after it finds nothing behind the overview, so the
        // activity finishes.
        assertTrue("nothing to return to after an up move", viewer.isFinishing());
    }

    @Test
    public void backReturnsToTheScreenBefore() {
        Viewer viewer = host.launchUnlocked("123456");
        shadowOf(viewer).clickMenuItem(R.id.action_settings);
        host.idle();
        viewer.getSupportFragmentManager().findFragmentByTag("camera_settings").getView()
                .findViewById(R.id.app_settings).performClick();
        host.idle();
        assertShown(viewer, "app_settings");

        // Back, unlike home, returns to the screen before, and getCurrentFragment follows it.
        viewer.onBackPressed();
        host.idle();
        assertShown(viewer, "camera_settings");
        assertEquals("camera_settings", viewer.getCurrentFragment());
    }

    public static void assertShown(Viewer viewer, String tag) {
        for (String screen : new String[]{"camera_overview", "camera_stream", "help_view", "camera_settings",
                "app_settings", "camera_details", "setup"}) {
            // findFragmentByTag must find each of the seven screens, or this throws. Only the
            // screen named by tag may be visible, and a failure message names the screen.
            assertEquals(screen, screen.equals(tag), !viewer.getSupportFragmentManager().findFragmentByTag(screen).isHidden());
        }
    }

    private int countCameras(Viewer viewer) {
        Cursor cameras = viewer.getContentResolver().query(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null, null, null, null);
        int count = cameras.getCount();
        cameras.close();
        return count;
    }
}
