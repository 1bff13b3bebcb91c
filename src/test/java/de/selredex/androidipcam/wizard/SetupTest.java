/*
 * Drives the camera setup flows of the Viewer activity under Robolectric against two local HTTP
 * servers: CameraStandIn for the camera and AbusServerStandIn for the account server. Manual setup
 * opens an empty slot of the overview grid and fills the setup form; a camera is stored only once
 * it accepts the credentials. Server setup logs in from the settings list, picks one of the
 * account's articles and stores it. Each result is checked through the camera content provider,
 * the toasts and the fragments shown.
 */
package de.selredex.androidipcam.wizard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import de.selredex.androidipcam.AppHost;
import de.selredex.androidipcam.Viewer;
import de.selredex.androidipcam.ViewerTest;
import de.selredex.androidipcam.abusserver.restmethod.AbusServer;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import standin.AbusServerStandIn;
import standin.CameraStandIn;

@RunWith(RobolectricTestRunner.class)
public class SetupTest {

    /**
     * Both %d are filled with the camera server's port, so articles 11 and 13 point at it. Article
     * 12 has type TVIP99999, and the server setup test expects it to be left out of the list of
     * two.
     */
    private static final String ARTICLES = "["
            + "{\"id\":11,\"article\":\"TVIP82100\",\"name\":\"Gate\",\"hostname\":\"gate.example\",\"public_ip\":\"127.0.0.1\",\"http_port\":%d,\"rtsp_port\":554,\"username\":\"admin\",\"password\":\"cam\"},"
            + "{\"id\":12,\"article\":\"TVIP99999\",\"name\":\"Unknown\",\"hostname\":\"x.example\",\"public_ip\":\"127.0.0.1\",\"http_port\":80,\"rtsp_port\":554,\"username\":\"admin\",\"password\":\"cam\"},"
            + "{\"id\":13,\"article\":\"TVIP21552\",\"name\":\"Shed\",\"hostname\":\"shed.example\",\"public_ip\":\"127.0.0.1\",\"http_port\":%d,\"rtsp_port\":554,\"username\":\"admin\",\"password\":\"cam\"}]";

    @Rule
    public final AppHost host = new AppHost();
    private CameraStandIn camera;
    private AbusServerStandIn abusServer;

    /**
     * Port 0 lets the system pick a free port, which is read back through getPort. The properties
     * point AbusServer at the local server, which answers only anna/s3cret's Basic credentials
     * with the articles and gives 401 otherwise.
     */
    @Before
    public void startStandIns() throws Exception {
        camera = new CameraStandIn(0, "admin", "cam");
        camera.start();
        abusServer = new AbusServerStandIn(0);
        abusServer.addAccount("anna", "s3cret", String.format(ARTICLES, camera.getPort(), camera.getPort()));
        abusServer.start();
        System.setProperty(AbusServer.SCHEME_PROPERTY, "http");
        System.setProperty(AbusServer.HOST_PROPERTY, "127.0.0.1");
        System.setProperty(AbusServer.PORT_PROPERTY, String.valueOf(abusServer.getPort()));
    }

    /**
     * The servers are stopped and the properties cleared, so no later test reaches these ports.
     */
    @After
    public void stopStandIns() {
        camera.stop();
        abusServer.stop();
        System.clearProperty(AbusServer.SCHEME_PROPERTY);
        System.clearProperty(AbusServer.HOST_PROPERTY);
        System.clearProperty(AbusServer.PORT_PROPERTY);
    }

    @Test
    public void manualSetupChecksTheCameraAndFillsTheSlot() {
        Viewer viewer = host.launchUnlocked("123456");
        ViewPager overview = (ViewPager) viewer.findViewById(R.id.pager);
        // a snapshot of another camera with the right password comes first
        host.storeCamera(0, "tvip82100", "Front", camera.getPort(), "admin", "cam");
        // The wait covers four grid children and a decoded snapshot in slot 0. Clicking earlier
        // could hit a child that doesn't exist yet.
        host.waitFor(() -> grid(overview).getChildCount() == 4 && ((ImageView) grid(overview).getChildAt(0)
                .findViewById(R.id.camera_list_imageView)).getDrawable() instanceof BitmapDrawable);
        // Slot 2 is empty, so clicking it opens the setup fragment.
        grid(overview).performItemClick(grid(overview).getChildAt(2), 2, 0);
        host.idle();
        ViewerTest.assertShown(viewer, "setup");

        // An empty IP address is caught before any network call, so the toast can be checked at
        // once without waiting.
        fill(viewer, "Porch", "", String.valueOf(camera.getPort()), "admin", "cam");
        assertEquals(viewer.getString(R.string.error_message_missing_fields), ShadowToast.getTextOfLatestToast());

        // The camera rejects the wrong password during verification, which only finishes later,
        // hence waitFor. No row named Porch is stored.
        fill(viewer, "Porch", "127.0.0.1", String.valueOf(camera.getPort()), "admin", "wrong");
        host.waitFor(() -> viewer.getString(R.string.error_message_camera_not_verified).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, camerasNamed(viewer, "Porch"));

        fill(viewer, "Porch", "127.0.0.1", String.valueOf(camera.getPort()), "admin", "cam");
        // Success hides setup and shows the overview again. Slot 2's label follows once the grid
        // reloads.
        host.waitFor(() -> !viewer.getSupportFragmentManager().findFragmentByTag("camera_overview").isHidden());
        host.waitFor(() -> "Porch".equals(((TextView) grid(overview).getChildAt(2).findViewById(R.id.camera_list_name)).getText().toString()));
        assertEquals(1, camerasNamed(viewer, "Porch"));
    }

    @Test
    public void setupRecreatedByRotationTakesTheNextSlot() {
        // The activity is recreated while setup is open on slot 2, as a rotation would do. Home
        // then leaves it, and slot 3 is opened.
        ActivityController<Viewer> controller = host.launch();
        host.enterPin(controller.get(), "123456");
        openSlot(controller.get(), 2);
        Viewer viewer = controller.recreate().get();
        host.idle();
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        host.idle();
        openSlot(viewer, 3);

        fill(viewer, "Porch", "127.0.0.1", String.valueOf(camera.getPort()), "admin", "cam");
        host.waitFor(() -> camerasNamed(viewer, "Porch") == 1);
        Cursor cameras = viewer.getContentResolver().query(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null, null, null, null);
        // The empty loop stops the cursor on the Porch row, which the wait above guarantees
        // exists.
        while (cameras.moveToNext() && !"Porch".equals(cameras.getString(cameras.getColumnIndex("name")))) { }
        // group_id 3 shows the camera went to the slot opened after recreation, not to slot 2.
        assertEquals(3, cameras.getInt(cameras.getColumnIndex("group_id")));
        cameras.close();
    }

    @Test
    public void serverSetupListsTheAccountsSupportedCameras() {
        Viewer viewer = host.launchUnlocked("123456");
        shadowOf(viewer).clickMenuItem(R.id.action_settings);
        host.idle();
        ListView group3 = (ListView) viewer.findViewById(R.id.settings_list_3);
        // The third settings list fills later, so the click waits for its four entries.
        host.waitFor(() -> group3.getAdapter().getCount() == 4);
        group3.performItemClick(group3.getAdapter().getView(1, null, group3), 1, 0);
        host.idle();
        ViewerTest.assertShown(viewer, "setup");
        // Page 1 of the setup pager holds the server login.
        ViewPager setupPager = (ViewPager) viewer.getSupportFragmentManager().findFragmentByTag("setup").getView().findViewById(R.id.pager);
        setupPager.setCurrentItem(1);
        host.idle();

        login(viewer, "anna", "wrong");
        host.waitFor(() -> viewer.getString(R.string.error_msg_wrong_credentials).equals(ShadowToast.getTextOfLatestToast()));
        // Rejected credentials leave the login details visible so they can be entered again.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.server_details).getVisibility());

        login(viewer, "anna", "s3cret");
        ListView list = (ListView) viewer.findViewById(R.id.list_cameras);
        // Two rows, not three: the article with the unknown type is not offered.
        host.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, viewer.findViewById(R.id.server_details).getVisibility());
        View gate = null;
        for (int i = 0; i < 2; i++) {
            // getView with no view to reuse builds a new row, so the row that was clicked is the
            // one checked below.
            View row = list.getAdapter().getView(i, null, list);
            if ("Gate".equals(((TextView) row.findViewById(R.id.tvip_name)).getText().toString())) {
                gate = row;
                list.performItemClick(row, i, 0);
            }
        }
        assertEquals(View.VISIBLE, gate.findViewById(R.id.tvip_credentials).getVisibility());
        ((EditText) gate.findViewById(R.id.camera_login_password)).setText("typed");
        gate.findViewById(R.id.button_add_camera).performClick();
        host.idle();
        ViewerTest.assertShown(viewer, "camera_settings");
        host.waitFor(() -> "Gate".equals(((TextView) group3.getAdapter().getView(1, null, group3)
                .findViewById(R.id.settings_camera_name)).getText().toString()));
        Cursor slot = (Cursor) group3.getAdapter().getItem(1);
        assertEquals(9, slot.getInt(slot.getColumnIndex("group_id")));
        // The server path stores the article code in capitals, while manual setup selects the
        // lowercase provider "tvip82100".
        assertEquals("TVIP82100", slot.getString(slot.getColumnIndex("type")));
        assertEquals("typed", slot.getString(slot.getColumnIndex("password")));
    }

    private void openSlot(Viewer viewer, int slot) {
        ViewPager overview = (ViewPager) viewer.findViewById(R.id.pager);
        // The grid is filled after loading, so getChildAt(slot) would give null before four
        // children exist.
        host.waitFor(() -> grid(overview).getChildCount() == 4);
        grid(overview).performItemClick(grid(overview).getChildAt(slot), slot, 0);
        host.idle();
        ViewerTest.assertShown(viewer, "setup");
    }

    private void login(Viewer viewer, String user, String password) {
        ((EditText) viewer.findViewById(R.id.abus_username)).setText(user);
        EditText passwordField = (EditText) viewer.findViewById(R.id.abus_passwort);
        passwordField.setText(password);
        // The done action on the password field submits the login; no button is pressed.
        passwordField.onEditorAction(EditorInfo.IME_ACTION_DONE);
        host.idle();
    }

    private void fill(Viewer viewer, String name, String ip, String port, String user, String password) {
        // Fields are searched inside the setup fragment's view because server list rows use the
        // same ids, such as camera_login_password and button_add_camera.
        View form = viewer.getSupportFragmentManager().findFragmentByTag("setup").getView();
        ((EditText) form.findViewById(R.id.camera_name)).setText(name);
        Spinner type = (Spinner) form.findViewById(R.id.camera_type);
        // The spinner index is the position of "tvip82100" in the camera_providers array.
        type.setSelection(java.util.Arrays.asList(viewer.getResources().getStringArray(R.array.camera_providers)).indexOf("tvip82100"));
        ((EditText) form.findViewById(R.id.camera_ip_address)).setText(ip);
        ((EditText) form.findViewById(R.id.camera_http_port)).setText(port);
        ((EditText) form.findViewById(R.id.camera_rtsp_port)).setText("554");
        ((EditText) form.findViewById(R.id.camera_login_username)).setText(user);
        ((EditText) form.findViewById(R.id.camera_login_password)).setText(password);
        form.findViewById(R.id.button_add_camera).performClick();
        host.idle();
    }

    private static GridView grid(ViewPager overview) {
        // The grid sits in the overview pager's first child.
        return (GridView) overview.getChildAt(0).findViewById(R.id.camera_overview_gridView);
    }

    private static int camerasNamed(Viewer viewer, String name) {
        // Counts rows with an exact name match over every camera the provider returns, then closes
        // the cursor.
        Cursor cursor = viewer.getContentResolver().query(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null, null, null, null);
        int count = 0;
        while (cursor.moveToNext()) {
            count += name.equals(cursor.getString(cursor.getColumnIndex("name"))) ? 1 : 0;
        }
        cursor.close();
        return count;
    }
}
