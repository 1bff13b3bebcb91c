package de.selredex.androidipcam.settings.ui;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract.Cameras;

/**
 * Adapter for ListView on {@link CameraOverview}.
 */
public class CameraAdapter extends CursorAdapter {

    /** Specifies appearance of each item of ListView */
    private LayoutInflater inflater;

    /**
     * Constructor. Just calls super constructor and handles inflation of layout for ListView items.
     *
     * @param context   application context where to instanciate views
     * @param cursor    data source
     * @param flag      flags to be set
     */
    public CameraAdapter(Context context, Cursor cursor, int flag) {
        super(context, cursor, flag);
        // The inflater is taken once from the constructor's context and reused for every row.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Instanciates our custom list view item
     *
     * @param context       application context where to instanciate views
     * @param cursor        datasource
     * @param viewGroup     parent view
     * @return  custom view item
     */
    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {

        // attachToRoot is false because the ListView adds the row itself; the parent only supplies
        // layout params.
        View rowView = inflater.inflate(R.layout.settings_overview_list, viewGroup, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name = (TextView) rowView.findViewById(R.id.settings_camera_name);
        viewHolder.imageView = (ImageView) rowView.findViewById(R.id.settings_camera_list_imageView);
        // The holder caches child views so bindView avoids lookups on recycled rows.
        rowView.setTag(viewHolder);

        return rowView;
    }

    /**
     * Handles data binding on our custom list view item
     *
     * @param view      list view item
     * @param context   application context
     * @param cursor    datasource
     */
    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ViewHolder viewHolder = (ViewHolder) view.getTag();
        // The cursor must contain _id, slot_id, group_id and name. getColumnIndex returns -1 for a
        // missing column, and reading -1 throws.
        viewHolder.id = cursor.getInt(cursor.getColumnIndex("_id"));
        viewHolder.hasCamera = cursor.getInt(cursor.getColumnIndex("slot_id"));
        viewHolder.position = cursor.getInt(cursor.getColumnIndex("group_id"));

        // Both branches set visibility and text because a recycled row still carries the previous
        // row's state. Empty slots show only the image.
        if (viewHolder.hasCamera == Cameras.NO_CAM) {
            viewHolder.imageView.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.GONE);
            viewHolder.name.setText("");
        } else {
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.name.setVisibility(View.VISIBLE);
            viewHolder.name.setText(cursor.getString(cursor.getColumnIndex("name")));
        }

    }

    /**
     * Represents our custom view item
     */
    static class ViewHolder {

        public TextView name;
        public ImageView imageView;

        public int id;
        public int hasCamera;
        public int position;
    }

}
