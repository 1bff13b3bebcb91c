package de.selredex.androidipcam.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.AppHost;
import de.selredex.androidipcam.SupplementContext;
import de.selredex.androidipcam.Viewer;
import de.selredex.androidipcam.ViewerTest;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.pin.Protector;
import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void cameraDetailsEditAndDelete() throws Exception {
        CameraStandIn before = new CameraStandIn(0, "admin", "cam");
        CameraStandIn after = new CameraStandIn(0, "admin", "cam");
        before.start();
        after.start();
        try {
            Viewer viewer = host.launchUnlocked("123456");
            host.storeCamera(0, "tvip82100", "Entrance", before.getPort(), "admin", "cam");
            host.waitFor(() -> before.getSnapshots() > 0);
            shadowOf(viewer).clickMenuItem(R.id.action_settings);
            ListView group1 = (ListView) viewer.findViewById(R.id.settings_list_1);
            host.waitFor(() -> group1.getAdapter().getCount() == 4 && "Entrance".equals(name(group1, 0)));
            openDetails(viewer, group1);
            View details = viewer.getSupportFragmentManager().findFragmentByTag("camera_details").getView();
            assertEquals("127.0.0.1", text(details, R.id.camera_ip_address));
            assertEquals(String.valueOf(before.getPort()), text(details, R.id.camera_http_port));
            assertEquals("554", text(details, R.id.camera_rtsp_port));
            assertEquals("admin", text(details, R.id.camera_login_username));
            assertEquals("cam", text(details, R.id.camera_login_password));
            assertEquals("tvip82100", text(details, R.id.autocomplete_cams));

            EditText port = (EditText) details.findViewById(R.id.camera_http_port);
            port.setText(String.valueOf(after.getPort()));
            port.onEditorAction(EditorInfo.IME_ACTION_DONE);
            host.idle();
            assertEquals(viewer.getString(R.string.message_settings_camera_details_update), ShadowToast.getTextOfLatestToast());
            shadowOf(viewer).clickMenuItem(android.R.id.home);
            host.idle();
            shadowOf(viewer).clickMenuItem(android.R.id.home);
            host.waitFor(() -> after.getSnapshots() > 0);

            shadowOf(viewer).clickMenuItem(R.id.action_settings);
            host.idle();
            openDetails(viewer, group1);
            details.findViewById(R.id.button_delete_camera).performClick();
            host.idle();
            ViewerTest.assertShown(viewer, "camera_settings");
            host.waitFor(() -> "".equals(name(group1, 0)));
            Cursor slot = (Cursor) group1.getAdapter().getItem(0);
            assertEquals(0, slot.getInt(slot.getColumnIndex("group_id")));
            assertEquals(0, slot.getInt(slot.getColumnIndex("slot_id")));
            assertEquals(4, group1.getAdapter().getCount());
        } finally {
            before.stop();
            after.stop();
        }
    }

    @Test
    public void appSettingsChangeThePinAndTurnTheLockOff() {
        Viewer viewer = host.launchUnlocked("123456");
        shadowOf(viewer).clickMenuItem(R.id.action_settings);
        host.idle();
        viewer.findViewById(R.id.app_settings).performClick();
        host.idle();
        View settings = viewer.getSupportFragmentManager().findFragmentByTag("app_settings").getView();

        for (String[] wrong : new String[][]{{"111111", "654321", "654321"}, {"123456", "6543", "6543"},
                {"123456", "654321", "654322"}}) {
            ShadowToast.reset();
            changePin(viewer, settings, wrong);
            assertEquals(viewer.getString(R.string.error_message_wrong_pin), ShadowToast.getTextOfLatestToast());
            ViewerTest.assertShown(viewer, "app_settings");
        }
        changePin(viewer, settings, new String[]{"", "", ""});
        ViewerTest.assertShown(viewer, "camera_settings");

        viewer.findViewById(R.id.app_settings).performClick();
        host.idle();
        changePin(viewer, settings, new String[]{"123456", "654321", "654321"});
        ViewerTest.assertShown(viewer, "camera_settings");

        Viewer restarted = host.launch().get();
        host.enterPin(restarted, "123456");
        assertEquals(restarted.getString(R.string.error_message_wrong_pin), ShadowToast.getTextOfLatestToast());
        host.enterPin(restarted, "654321");
        assertNull(host.prompt(restarted));

        shadowOf(restarted).clickMenuItem(R.id.action_settings);
        host.idle();
        restarted.findViewById(R.id.app_settings).performClick();
        host.idle();
        restarted.findViewById(R.id.switch_pin).performClick();
        Viewer unlocked = host.launch().get();
        assertNull(host.prompt(unlocked));
        assertEquals(AppContract.AUTHENTICATED, ((SupplementContext) unlocked.getApplication()).getStatus());
    }

    @Test
    public void protectorLocksTenMinutesAfterTheLastInteraction() {
        Viewer viewer = host.launchUnlocked("123456");
        assertTrue(viewer.getActionBar().isShowing());
        SupplementContext context = (SupplementContext) viewer.getApplication();
        context.setLastInteraction(System.currentTimeMillis() - AppContract.LOCK_SCREEN_TIMEOUT + 1000);
        RuntimeEnvironment.getApplication().startService(new Intent(viewer, Protector.class));
        host.idle();
        assertNull("not before the deadline", host.prompt(viewer));

        host.waitFor(() -> host.prompt(viewer) != null);
        assertEquals(AppContract.NOT_AUTHENTICATED, context.getStatus());
        assertFalse(viewer.getActionBar().isShowing());
        host.enterPin(viewer, "123456");
        assertTrue(viewer.getActionBar().isShowing());
    }

    private void changePin(Viewer viewer, View settings, String[] pins) {
        ((EditText) settings.findViewById(R.id.pin_old)).setText(pins[0]);
        ((EditText) settings.findViewById(R.id.pin)).setText(pins[1]);
        ((EditText) settings.findViewById(R.id.pin_repeat)).setText(pins[2]);
        settings.findViewById(R.id.button_ok).performClick();
        host.idle();
    }

    private void openDetails(Viewer viewer, ListView group) {
        group.performItemClick(group.getAdapter().getView(0, null, group), 0, 0);
        host.idle();
        ViewerTest.assertShown(viewer, "camera_details");
    }

    private static String name(ListView group, int position) {
        return ((TextView) group.getAdapter().getView(position, null, group).findViewById(R.id.settings_camera_name)).getText().toString();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
