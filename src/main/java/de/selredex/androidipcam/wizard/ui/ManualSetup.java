/*
 * Adds a camera typed in by hand to an overview slot. A click builds the camera from the form and
 * starts VerifyCameraRequest with its snapshot address. The service answers through
 * resultReceiver, and only an OK answer deletes the slot's placeholder row, inserts the camera,
 * empties the form and broadcasts a move back to returnTo. position, cameraId and returnTo must be
 * set through setValues, or restored from saved state, before the click; the camera field carries
 * the last clicked form over to the answer.
 */
package de.selredex.androidipcam.wizard.ui;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;

import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.camera.processor.Camera;
import de.selredex.androidipcam.camera.processor.CameraParser;
import de.selredex.androidipcam.camera.restmethod.CameraConstants;
import de.selredex.androidipcam.camera.restmethod.CameraResultReceiver;
import de.selredex.androidipcam.camera.restmethod.VerifyCameraRequest;
import de.selredex.androidipcam.utils.ToastMaker;

/**
 * Camera setup by hand: the camera is checked at its snapshot address before it takes the slot.
 */
public class ManualSetup extends Fragment implements View.OnClickListener, CameraResultReceiver.Receiver {

    private static final int[] FIELDS = {R.id.camera_name, R.id.camera_ip_address, R.id.camera_http_port,
            R.id.camera_rtsp_port, R.id.camera_login_username, R.id.camera_login_password};

    /**
     * Shared by onClick and onReceiveResult: each click overwrites it, so an answer stores the
     * camera of the latest click.
     */
    private CameraResultReceiver resultReceiver;
    private Camera camera;

    private int position;
    private int cameraId;
    private String returnTo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            setValues(savedInstanceState);
        }
        // The handler belongs to the looper of onCreate's thread, the main thread, so answers
        // arrive on the UI thread, where views and the activity may be touched.
        resultReceiver = new CameraResultReceiver(new Handler());
        resultReceiver.setReceiver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.ipcam_wizard_manual_setup, container, false);
        rootView.findViewById(R.id.button_add_camera).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("group_id", position);
        outState.putInt("_id", cameraId);
        outState.putString("return_to", returnTo);
    }

    public void setValues(Bundle bundle) {
        if (bundle != null) {
            // Absent keys give -1 for the slot and the placeholder id, and null for returnTo.
            position = bundle.getInt("group_id", -1);
            cameraId = bundle.getInt("_id", -1);
            returnTo = bundle.getString("return_to");
        }
    }

    /** Empties the form. */
    public void resetToCameraDetails() {
        if (getView() != null) {
            for (int field : FIELDS) {
                ((EditText) getView().findViewById(field)).setText("");
            }
        }
    }

    @Override
    public void onClick(View v) {
        String name = text(R.id.camera_name);
        String ip = text(R.id.camera_ip_address);
        String httpPort = text(R.id.camera_http_port);
        String rtspPort = text(R.id.camera_rtsp_port);
        // Text is trimmed first, so blanks count as missing; user name and password may stay
        // empty.
        if (name.isEmpty() || ip.isEmpty() || httpPort.isEmpty() || rtspPort.isEmpty()) {
            ToastMaker.showMessage(getActivity(), getString(R.string.error_message_missing_fields));
            return;
        }
        String type = ((Spinner) getView().findViewById(R.id.camera_type)).getSelectedItem().toString();
        String user = text(R.id.camera_login_username);
        String password = text(R.id.camera_login_password);
        // The id of -1 is only for the builder; it is removed from the values before the insert.
        camera = new Camera.Builder().id(-1)
                .name(name)
                .internIp(ip)
                .httpPort(httpPort)
                .rtspPort(rtspPort)
                .username(user)
                .password(password)
                .type(type)
                .position(position)
                .hasCam(Cameras.HAS_CAM)
                .build();

        String snapshot = "http://" + ip + ":" + httpPort
                + CameraContract.getCameraProviderForType(type).getTargetAppendix(user, password);
        Intent intent = new Intent(getActivity(), VerifyCameraRequest.class);
        intent.putExtra("result_receiver", resultReceiver);
        intent.putExtra("resource", snapshot);
        intent.putExtra("method", "get");
        intent.putExtra("username", user);
        intent.putExtra("password", password);
        getActivity().startService(intent);
    }

    @Override
    public void onReceiveResult(int resultCode, Bundle resultData) {
        // An answer that comes after the fragment has left its activity is dropped, and nothing is
        // stored.
        if (getActivity() == null) {
            return;
        }
        if (resultCode == CameraConstants.OK) {
            insertCamera();
            resetToCameraDetails();
            // Receivers of this action get the screen to return to and an up move.
            Intent intent = new Intent("abus.secvest.broadcast.action.interact");
            intent.putExtra("fragment", returnTo);
            intent.putExtra("up", true);
            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        } else {
            ToastMaker.showMessage(getActivity(), getString(R.string.error_message_camera_not_verified));
        }
    }

    /**
     * Replaces the placeholder of the slot with the checked camera.
     */
    private void insertCamera() {
        ContentValues camValues = CameraParser.parse(camera);
        // The builder's id is removed so it is not written as the new row's id.
        camValues.remove("_id");
        Uri cameras = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras");
        int rows = getActivity().getContentResolver().delete(
                Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId), null, null);
        // If no placeholder with cameraId was deleted, nothing is inserted here, so this path does
        // not add a second camera to the slot.
        if (rows > 0) {
            // the provider tells the camera lists about the insert
            getActivity().getContentResolver().insert(cameras, camValues);
        }
    }

    private String text(int field) {
        return ((EditText) getView().findViewById(field)).getText().toString().trim();
    }
}
