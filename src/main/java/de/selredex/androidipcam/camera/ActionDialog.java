/*
 * Shows a dialog listing the options of one camera action, loaded from the camera provider, and
 * applies the tapped option back to that camera. All settings come from the fragment arguments.
 * The loader reads the options path, and the adapter shows the actionAppendix column. A tap writes
 * the row's text into that same column through an update on the camera's action uri, then
 * dismisses the dialog.
 */
package de.selredex.androidipcam.camera;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import de.selredex.androidipcam.androidipcam.R;

public class ActionDialog extends DialogFragment implements DialogInterface.OnClickListener, AdapterView.OnItemClickListener {

    public final static String CAMERA_ID = "camera_id";
    public final static String ACTION_APPENDIX = "action_appendix";
    public final static String OPTION_APPENDIX = "option_appendix";
    public final static String LOADER_ID = "loader_id";
    public final static String TITLE = "title";
    public final static String EMPTY = "empty";

    private ActionOptionAdapter adapter;
    private int cameraId;
    private String actionAppendix;

    public ActionDialog() {
        // Required empty public constructor
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Arguments must be set before the dialog is created. The camera id and action appendix
        // are kept in fields because startAction needs them after a tap.
        cameraId = getArguments().getInt(CAMERA_ID);
        actionAppendix = getArguments().getString(ACTION_APPENDIX);
        int loaderId = getArguments().getInt(LOADER_ID);
        String title = getArguments().getString(TITLE);
        String optionAppendix = getArguments().getString(OPTION_APPENDIX);
        String emptyText = getArguments().getString(EMPTY);

        // The adapter starts without a cursor and fills once the loader delivers one.
        adapter = new ActionOptionAdapter(getActivity(), null, 0, new String[]{ actionAppendix });

        ActionLoaderCallback actionLoaderCallback = new ActionLoaderCallback(getActivity(), adapter, cameraId, optionAppendix);
        // initLoader reuses an existing loader with the same id, so different actions need
        // different loader ids.
        getLoaderManager().initLoader(loaderId, null, actionLoaderCallback);

        LayoutInflater inflater = getActivity().getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.action_dialog, null);

        ListView ptzOptions = (ListView) dialogView.findViewById(R.id.options);
        ptzOptions.setAdapter(adapter);
        ptzOptions.setOnItemClickListener(this);

        TextView emptyView = (TextView) dialogView.findViewById(R.id.empty);
        emptyView.setText(emptyText);
        // The list shows the supplied empty text while it has no rows.
        ptzOptions.setEmptyView(emptyView);

        TextView titleView = (TextView) dialogView.findViewById(R.id.title);
        titleView.setText(title);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(dialogView);

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The option is taken from the row's displayed text, which is the value bindView wrote
        // from the cursor.
        TextView optionNameTextView = (TextView) view.findViewById(R.id.option);
        String optionName = optionNameTextView.getText().toString();
        startAction(optionName);
        dismiss();
    }

    private void startAction(String optionName) {
        // For example, camera 3 with appendix ptz gives the path cameras-3/ptz under the camera
        // content uri.
        Uri actionUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/" + actionAppendix);
        ContentValues values = new ContentValues();
        values.put(actionAppendix, optionName);
        getActivity().getContentResolver().update(actionUri, values, null, null);
    }
}
