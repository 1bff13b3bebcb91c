/*
 * Fragment that fills four camera lists, one per group index 0 to 3, each with its own
 * CameraAdapter and loader, and turns user actions into local broadcasts. Every broadcast uses the
 * same action and names the target screen in the "fragment" extra. Camera clicks add a
 * "fragment_details" bundle with the camera id and group; the setup path also records both in
 * AbusApplication first. The action bar's up arrow is switched on when the fragment is resumed or
 * shown, and off when it is hidden.
 */
package de.selredex.androidipcam.settings.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.selredex.androidipcam.AbusApplication;
import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.BaseFragment;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.settings.CameraLoaderCallbacks;

public class CameraSettings extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so the home (up) item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);

        getActivity().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.camera_settings, container, false);

        TextView settings = (TextView) v.findViewById(R.id.app_settings);
        settings.setOnClickListener(this);

        // The group index both selects what CameraLoaderCallbacks loads and offsets the loader id,
        // so the four lists never share a loader.
        initializeList(v, R.id.settings_list_1, 0);
        initializeList(v, R.id.settings_list_2, 1);
        initializeList(v, R.id.settings_list_3, 2);
        initializeList(v, R.id.settings_list_4, 3);

        return v;
    }

    private void initializeList(View v, int listId, int group) {
        ListView listView = (ListView) v.findViewById(listId);
        listView.setOnItemClickListener(this);

        prepareContent(listView, group);
    }

    private void prepareContent(ListView listView, int group) {

        // Created without a cursor; the same adapter instance goes to both the callbacks and the
        // list.
        CameraAdapter cameraAdapter = new CameraAdapter(getActivity(), null, 0);
        CameraLoaderCallbacks callbacks = new CameraLoaderCallbacks(getActivity(), cameraAdapter, group);

        listView.setAdapter(cameraAdapter);
        // one loader per group, ids offset by 1000
        getLoaderManager().initLoader(group + AppContract.SETTINGS_CAMERAS_LOADER_ID, null, callbacks);
    }

    @Override
    public void setValues(Bundle arguments) {
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment can still be resumed, so the action bar is changed only when visible;
        // onHiddenChanged covers later show and hide.
        if (!isHidden()) {
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Guards against a hide or show arriving while the fragment is detached, when
        // getActivity() returns null.
        if (getActivity() != null) {
            if (!hidden) {
                ActionBar actionBar = getActivity().getActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.app_name);
            } else {
                Activity activity = getActivity();
                activity.getActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up asks for the camera overview with "up" set to true; returning true stops
                // other handlers from seeing the item.
                Intent back_to_overview = new Intent("abus.secvest.broadcast.action.interact");
                back_to_overview.putExtra("fragment", "camera_overview");
                back_to_overview.putExtra("up", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(back_to_overview);

                isHandled = true;
                break;
            default:
                // Any other item falls back to the superclass's handling.
                isHandled = super.onOptionsItemSelected(item);
                break;
        }
        return isHandled;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The row's tag must be a CameraAdapter.ViewHolder; a slot with NO_CAM opens setup, and
        // any other value opens the camera details.
        CameraAdapter.ViewHolder viewholder = (CameraAdapter.ViewHolder) v.getTag();

        if (viewholder.hasCamera == Cameras.NO_CAM) {
            startCameraSetup(viewholder);
        } else {
            showCameraDetails(viewholder);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_settings:

                // Unlike the camera actions, this broadcast carries no details bundle.
                Intent app_settings = new Intent("abus.secvest.broadcast.action.interact");
                app_settings.putExtra("fragment", "app_settings");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(app_settings);
                break;
            default:
                break;
        }
    }

    /**
     * Show camera details
     *
     * @param viewholder contains camera data
     */
    private void showCameraDetails(CameraAdapter.ViewHolder viewholder) {
        Intent details = new Intent("abus.secvest.broadcast.action.interact");
        details.putExtra("fragment", "camera_details");

        Bundle bundle = new Bundle();
        bundle.putInt("_id", viewholder.id);
        bundle.putInt("group_id", viewholder.position);

        details.putExtra("fragment_details", bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(details);
    }

    /**
     * Show camera setup
     *
     * @param viewholder contains camera data
     */
    private void startCameraSetup(CameraAdapter.ViewHolder viewholder) {
        // save selected camera id and group
        AbusApplication.setLastSelectedCamID(viewholder.id);
        AbusApplication.setLastSelectedGroupID(viewholder.position);

        Intent setup = new Intent("abus.secvest.broadcast.action.interact");
        setup.putExtra("fragment", "setup");

        Bundle bundle = new Bundle();
        // "return_to" names this screen, camera_settings, next to the same _id and group_id keys
        // that the details bundle uses.
        bundle.putString("return_to", "camera_settings");
        bundle.putInt("_id", viewholder.id);
        bundle.putInt("group_id", viewholder.position);
        setup.putExtra("fragment_details", bundle);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(setup);
    }
}
