/*
 * A screen for editing and deleting the stored camera row named by _id, read and written through
 * the content resolver at CONTENT_URI/cameras-<id>. setValues takes _id and group_id from a
 * Bundle, queries the row, fills the address, port, type and login fields, and sets the camera
 * name as title. Pressing Done on any editable field writes all five text fields back in one
 * update. Deleting removes the row, inserts an empty-slot placeholder at the same group_id,
 * notifies the cameras URI so lists reload, and leaves the screen. Both ids go into the saved
 * state and come back through setValues.
 */
package de.selredex.androidipcam.settings.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import de.selredex.androidipcam.BaseFragment;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.camera.processor.Camera;
import de.selredex.androidipcam.camera.processor.CameraParser;
import de.selredex.androidipcam.settings.SettingsContract;
import de.selredex.androidipcam.utils.ToastMaker;

/**
 * Represents detailed properties of a single camera and gives opportunity to alter.
 * Allows deleting of a camera
 */
public class CameraDetails extends BaseFragment implements View.OnClickListener, TextView.OnEditorActionListener {


    /** Current position of camera to be considered */
    private int position;

    /** Identifier of camera to be considered */
    private int cameraId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is needed so onOptionsItemSelected receives the home item.
        setHasOptionsMenu(true);

        if (savedInstanceState != null) {
            // In onCreate getView() is still null, so this restores only cameraId and position.
            // The field filling inside setValues is skipped here.
            setValues(savedInstanceState);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.camera_details, container, false);

        AutoCompleteTextView type = (AutoCompleteTextView) root.findViewById(R.id.autocomplete_cams);
        // The type field is shown but not editable. Its text comes only from the stored row, and
        // updateCamera never writes a type.
        type.setEnabled(false);
        String[] options = getResources().getStringArray(R.array.camera_providers);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, options);

        type.setAdapter(adapter);

        EditText ip = (EditText) root.findViewById(R.id.camera_ip_address);
        // All five editable fields share onEditorAction, which saves the whole form.
        ip.setOnEditorActionListener(this);

        EditText http = (EditText) root.findViewById(R.id.camera_http_port);
        http.setOnEditorActionListener(this);

        EditText rtsp = (EditText) root.findViewById(R.id.camera_rtsp_port);
        rtsp.setOnEditorActionListener(this);

        EditText user = (EditText) root.findViewById(R.id.camera_login_username);
        user.setOnEditorActionListener(this);

        EditText password = (EditText) root.findViewById(R.id.camera_login_password);
        password.setOnEditorActionListener(this);

        Button delete = (Button) root.findViewById(R.id.button_delete_camera);
        delete.setOnClickListener(this);

        return root;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // These keys match the ones setValues reads, so saving and restoring round-trip through
        // the same method.
        outState.putInt("_id", cameraId);
        outState.putInt("group_id", position);
    }

    @Override
    public void setValues(Bundle arguments) {

        // A missing _id reads as 0. A missing group_id reads as -1.
        cameraId = arguments.getInt("_id");
        position = arguments.getInt("group_id", -1);

        // NO_CAM marks an unregistered slot, which has no row to query.
        if (cameraId != SettingsContract.NO_CAM) {
            Camera camera = queryCamera(cameraId);

            // A missing row or a view not yet created leaves the fields as they are.
            if (camera != null && getView() != null) {

                EditText ip = (EditText) getView().findViewById(R.id.camera_ip_address);
                ip.setText(camera.getInternIp());

                EditText http = (EditText) getView().findViewById(R.id.camera_http_port);
                http.setText(camera.getHttpPort());

                EditText rtsp = (EditText) getView().findViewById(R.id.camera_rtsp_port);
                rtsp.setText(camera.getRtspPort());

                AutoCompleteTextView type = (AutoCompleteTextView) getView().findViewById(R.id.autocomplete_cams);
                type.setText(camera.getType());

                EditText user = (EditText) getView().findViewById(R.id.camera_login_username);
                user.setText(camera.getUser());

                EditText password = (EditText) getView().findViewById(R.id.camera_login_password);
                password.setText(camera.getPassword());

                // The camera name goes to both the activity title and the action bar title.
                getActivity().setTitle(camera.getName());
                getActivity().getActionBar().setTitle(camera.getName());
            }
        }
    }

    /**
     * Searches camera inside database according cameraId
     *
     * @param cameraId  identifier of {@link Camera} in database
     * @return          Instance of camera being found, null if none found
     */
    private Camera queryCamera(int cameraId) {

        Camera camera = null;

        // The id is appended after a hyphen. For example, id 7 gives CONTENT_URI/cameras-7.
        Cursor cursor = getActivity().getContentResolver().query(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId),
                null,
                null,
                null,
                null);
        // An empty cursor returns null. Otherwise row 0 is parsed, and the cursor is closed before
        // returning in both cases.
        if (cursor.moveToFirst()) {
            camera = CameraParser.parse(cursor, 0);
        }
        cursor.close();

        return camera;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs while hidden. Only a visible fragment claims the action bar.
        if (!isHidden()) {
            ActionBar bar = getActivity().getActionBar();
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setTitle(R.string.app_name);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() != null) {
            if (!hidden) {
                ActionBar bar = getActivity().getActionBar();
                bar.setDisplayHomeAsUpEnabled(true);
                bar.setTitle(R.string.app_name);

            } else {
                Activity activity = getActivity();
                // The up arrow is turned off while hidden, so the next visible screen sets its
                // own.
                activity.getActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home returns to the camera settings list, not the overview.
                Intent up = new Intent("abus.secvest.broadcast.action.interact");
                up.putExtra("fragment", SettingsContract.CAMERA_SETTINGS);
                up.putExtra("up", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(up);

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View homeView = getActivity().getCurrentFocus();
                // getCurrentFocus() may be null, so the keyboard is hidden only when a view is
                // focused.
                if (homeView != null) {
                    inputManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                }

                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.button_delete_camera: {
                deleteCamera();
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Removes current camera from database and inserts a placeholder camera for display
     */
    private void deleteCamera() {
        // A placeholder slot (NO_CAM) has nothing to delete.
        if (cameraId != SettingsContract.NO_CAM) {
            getActivity().getContentResolver().delete(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId), null, null);

            ContentValues values = preparePlaceholder();
            // The placeholder keeps the slot's group_id filled, so the page still lists an empty
            // slot after the delete.
            getActivity().getContentResolver().insert(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), values);
            // CameraLoaderCallbacks sets its cursor's notification URI to CONTENT_URI/cameras.
            // This notify makes that list reload and show the placeholder.
            getActivity().getContentResolver().notifyChange(Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"), null);

            // Leaving by back press returns from the details screen once the change is stored.
            getActivity().onBackPressed();
        }
    }

    /**
     * Builds the values of an empty camera slot at the current position
     */
    private ContentValues preparePlaceholder() {

        // hasCam NO_CAM makes CameraAdapter show the image instead of a name. position keeps the
        // page: with four cameras per page, group_id 5 stays on page 1.
        Camera camera = new Camera.Builder()
                .id(SettingsContract.NO_CAM)
                .position(position)
                .hasCam(Cameras.NO_CAM)
                .type("tvip41550")
                .name("")
                .internIp("")
                .username("")
                .password("")
                .rtspPort("")
                .httpPort("")
                .build();

        ContentValues values = CameraParser.parse(camera);

        // _id is removed so the inserted row does not carry NO_CAM as its id. The id is left to
        // the insert.
        values.remove("_id");

        return values;
    }

    /**
     * Handles input of soft keyboard. Filters done actions of defined views and hides keyboard
     *
     * @param v         view being the caller
     * @param actionId  id defining specific action
     * @param event     event caused by user
     * @return true if done action, otherwise false
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // Only the Done action is consumed. Other actions return false, so their default handling
        // still runs.
        boolean consumed = false;

        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            View focusedView = null;

            // Each listed field resolves to the IP field. Any view of the fragment gives the same
            // window token for hiding the keyboard.
            switch (v.getId()) {
                case R.id.camera_ip_address: {
                    focusedView = getView().findViewById(R.id.camera_ip_address);
                    break;
                }
                case R.id.camera_http_port: {
                    focusedView = getView().findViewById(R.id.camera_ip_address);
                    break;
                }
                case R.id.camera_rtsp_port: {
                    focusedView = getView().findViewById(R.id.camera_ip_address);
                    break;
                }
                case R.id.camera_login_username: {
                    focusedView = getView().findViewById(R.id.camera_ip_address);
                    break;
                }
                case R.id.camera_login_password: {
                    focusedView = getView().findViewById(R.id.camera_ip_address);
                    break;
                }
                default: {
                    break;
                }
            }

            imm.hideSoftInputFromWindow(focusedView.getApplicationWindowToken(), 0);

            // Done on any field saves every editable field, not just the one edited.
            updateCamera(cameraId);
            consumed = true;
        }

        return consumed;
    }

    /**
     * Writes the IP, both ports, the user and the password as text to the row at cameras-<id>.
     * Name, type and group_id are left untouched. A confirmation toast follows the update call.
     */
    public void updateCamera(int cameraId) {
        ContentValues values = new ContentValues();
        EditText ip = (EditText) getView().findViewById(R.id.camera_ip_address);
        values.put("intern_ip", ip.getText().toString());

        EditText http = (EditText) getView().findViewById(R.id.camera_http_port);
        values.put("http_port", http.getText().toString());

        EditText rtsp = (EditText) getView().findViewById(R.id.camera_rtsp_port);
        values.put("rtsp_port", rtsp.getText().toString());

        EditText user = (EditText) getView().findViewById(R.id.camera_login_username);
        values.put("user", user.getText().toString());

        EditText password = (EditText) getView().findViewById(R.id.camera_login_password);
        values.put("password", password.getText().toString());


        // The row URI uses the same hyphenated form as queryCamera and deleteCamera.
        Uri uri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId);
        getActivity().getContentResolver().update(uri, values, null, null);

        ToastMaker.showMessage(getActivity(), getString(R.string.message_settings_camera_details_update));
    }
}
