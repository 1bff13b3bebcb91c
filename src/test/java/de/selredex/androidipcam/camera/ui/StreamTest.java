package de.selredex.androidipcam.camera.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.DialogFragment;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import de.selredex.androidipcam.AppHost;
import de.selredex.androidipcam.Viewer;
import de.selredex.androidipcam.ViewerTest;
import de.selredex.androidipcam.androidipcam.R;
import standin.CameraStandIn;

import java.util.ArrayList;
import java.util.List;

/**
 * The live view of each camera family against the camera stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StreamTest {

    @Rule
    public final AppHost host = new AppHost();
    private CameraStandIn camera;
    private Viewer viewer;

    @After
    public void stopCamera() {
        camera.stop();
    }

    @Test
    public void hikvisionPtzCamera() throws Exception {
        open("tvip82100", new String[]{"Home", "Door"}, new String[]{"Round"});
        assertEquals("playMRL rtsp://admin:cam@127.0.0.1:554/h264/ch1/sub/av_stream", mrl());
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.camera_stream_surfaceView).getVisibility());
        assertControls(true, true);
        assertMenu(true, true, true);

        viewer.findViewById(R.id.up).performClick();
        viewer.findViewById(R.id.zoom_in).performClick();
        host.waitFor(() -> camera.getCommands().size() >= 4);
        assertTrue(camera.getCommands().contains("PUT /PTZCtrl/channels/1/continuous " + ptz("<tilt>50</tilt>")));
        assertTrue(camera.getCommands().contains("PUT /PTZCtrl/channels/1/continuous " + ptz("<zoom>50</zoom>")));
        assertTrue(camera.getCommands().contains("PUT /PTZCtrl/channels/1/continuous " + ptz("<pan>0</pan>\n<tilt>0</tilt>")));

        flipDayNight();
        assertEquals(List.of("Home", "Door"), pick(R.id.action_preset, "preset_dialog", "Door"));
        host.waitFor(() -> camera.getCommands().contains("PUT /PTZCtrl/channels/1/presets/2/goto"));
        assertEquals(List.of("Round"), pick(R.id.action_tours, "tour_dialog", "Round"));
        host.waitFor(() -> camera.getCommands().contains("PUT /PTZCtrl/channels/1/patrols/Round/start"));

        shadowOf(viewer).clickMenuItem(R.id.action_screenshot);
        host.waitFor(() -> viewer.getString(R.string.message_saved_snapshot).equals(ShadowToast.getTextOfLatestToast()));

        shadowOf(viewer).clickMenuItem(android.R.id.home);
        host.idle();
        ViewerTest.assertShown(viewer, "camera_overview");
    }

    @Test
    public void zavioPtzCamera() throws Exception {
        open("tvip21552", new String[]{"Door", "", "Gate"}, new String[]{"Round"}); // the second preset is unset
        assertEquals("playMRL rtsp://admin:cam@127.0.0.1:554/video.3gp", mrl());
        assertControls(true, false);
        assertMenu(true, true, true);

        viewer.findViewById(R.id.left).performClick();
        host.waitFor(() -> camera.getCommands().contains("GET /cgi-bin/operator/ptzset?move=left&interval=250000"));
        flipDayNight();
        assertEquals(List.of("Door", "Gate"), pick(R.id.action_preset, "preset_dialog", "Gate"));
        host.waitFor(() -> camera.getCommands().contains("GET /cgi-bin/operator/ptzset?gotoserverpresetno=3"));
        assertEquals(List.of("Round"), pick(R.id.action_tours, "tour_dialog", "Round"));
        host.waitFor(() -> camera.getCommands().contains("GET /cgi-bin/operator/ptzset?runservertourno=0"));
    }

    @Test
    public void vivotekDayNightCamera() throws Exception {
        open("tvip41550", new String[0], new String[0]);
        assertEquals("playMRL rtsp://admin:cam@127.0.0.1:554/live3.sdp", mrl());
        assertControls(false, false);
        assertMenu(true, false, false);
        flipDayNight();
        assertTrue(camera.getCommands().contains("GET /cgi-bin/dido/setdo.cgi?do0=1"));
    }

    private void open(String type, String[] presets, String[] tours) throws Exception {
        camera = new CameraStandIn(0, "admin", "cam");
        camera.setPresets(presets);
        camera.setTours(tours);
        camera.start();
        viewer = host.launchUnlocked("123456");
        host.storeCamera(0, type, "Cam", camera.getPort(), "admin", "cam");
        GridView grid = (GridView) viewer.findViewById(R.id.camera_overview_gridView);
        host.waitFor(() -> grid.getChildCount() == 4
                && "Cam".equals(((TextView) grid.getChildAt(0).findViewById(R.id.camera_list_name)).getText().toString()));
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.waitFor(() -> mrl() != null);
        ViewerTest.assertShown(viewer, "camera_stream");
    }

    private static String mrl() {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("LibVLC")) {
            if (item.msg.startsWith("playMRL")) {
                return item.msg;
            }
        }
        return null;
    }

    private void assertControls(boolean panTilt, boolean zoom) {
        for (int arrow : new int[]{R.id.up, R.id.down, R.id.left, R.id.right}) {
            assertEquals(panTilt, viewer.findViewById(arrow).getVisibility() == View.VISIBLE);
        }
        assertEquals(zoom, viewer.findViewById(R.id.zoom_in).getVisibility() == View.VISIBLE);
        assertEquals(zoom, viewer.findViewById(R.id.zoom_out).getVisibility() == View.VISIBLE);
    }

    private void assertMenu(boolean dayNight, boolean presets, boolean tours) {
        viewer.invalidateOptionsMenu();
        host.idle();
        Menu menu = shadowOf(viewer).getOptionsMenu();
        assertEquals(dayNight, menu.findItem(R.id.action_daynight).isVisible());
        assertEquals(presets, menu.findItem(R.id.action_preset).isVisible());
        assertEquals(tours, menu.findItem(R.id.action_tours).isVisible());
    }

    /** Switches day/night twice: the camera's mode flips each time. */
    private void flipDayNight() {
        boolean night = camera.isNight();
        shadowOf(viewer).clickMenuItem(R.id.action_daynight);
        host.waitFor(() -> camera.isNight() != night);
        shadowOf(viewer).clickMenuItem(R.id.action_daynight);
        host.waitFor(() -> camera.isNight() == night);
    }

    /** Opens the action's dialog, waits for the camera's options and picks one; returns the options. */
    private List<String> pick(int action, String tag, String option) {
        int commands = camera.getCommands().size();
        shadowOf(viewer).clickMenuItem(action);
        host.waitFor(() -> dialogOptions(tag) != null && dialogOptions(tag).getAdapter().getCount() > 0
                && camera.getCommands().size() > commands);
        ListView options = dialogOptions(tag);
        List<String> names = new ArrayList<>();
        View picked = null;
        for (int i = 0; i < options.getAdapter().getCount(); i++) {
            View row = options.getAdapter().getView(i, null, options);
            names.add(((TextView) row.findViewById(R.id.option)).getText().toString());
            if (option.equals(names.get(i))) {
                picked = row;
            }
        }
        options.performItemClick(picked, names.indexOf(option), 0);
        host.idle();
        assertFalse(((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag)) != null
                && ((DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag)).isVisible());
        return names;
    }

    private ListView dialogOptions(String tag) {
        DialogFragment dialog = (DialogFragment) viewer.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getDialog() == null ? null : (ListView) dialog.getDialog().findViewById(R.id.options);
    }

    private static String ptz(String content) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<PTZData version=\"1.0\" xmlns=\"http://www.std-cgi.com/ver10/XMLSchema\">\n"
                + content + "\n</PTZData>";
    }
}
