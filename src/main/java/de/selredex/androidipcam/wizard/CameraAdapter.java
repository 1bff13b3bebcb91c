/*
 * Fills each list row from the cursor's current article row: name and external id in the header,
 * and the account's user name and password in the credentials block. CursorAdapter inflates rows
 * in newView and may reuse them, so bindView sets every field again on each bind.
 */
package de.selredex.androidipcam.wizard;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.selredex.androidipcam.abusserver.ArticleContract.Articles;
import de.selredex.androidipcam.androidipcam.R;

/**
 * Rows of the cameras of the ABUS server account: name and id, with the collapsed block for
 * the camera's credentials, filled in with those of the account.
 */
public class CameraAdapter extends CursorAdapter {

    private final LayoutInflater inflater;

    public CameraAdapter(Context context, Cursor cursor, int flags) {
        super(context, cursor, flags);
        // Fetched once here so newView does not look the service up for each row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        return inflater.inflate(R.layout.ipcam_wizard_camera_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.tvip_name))
                .setText(cursor.getString(cursor.getColumnIndex(Articles.NAME)));
        ((TextView) view.findViewById(R.id.tvip_id))
                .setText(cursor.getString(cursor.getColumnIndex(Articles.ARTICLES_EXT_ID)));
        ((TextView) view.findViewById(R.id.camera_login_username))
                .setText(cursor.getString(cursor.getColumnIndex(Articles.USER_NAME)));
        ((TextView) view.findViewById(R.id.camera_login_password))
                .setText(cursor.getString(cursor.getColumnIndex(Articles.PASSWORD)));
        ((ImageView) view.findViewById(R.id.arrow)).setImageResource(R.drawable.ic_arrowright);
        // The block is hidden and the arrow points right on every bind, since a reused row may
        // still show the expanded state of the row it last held.
        view.findViewById(R.id.tvip_credentials).setVisibility(View.GONE);
    }
}
