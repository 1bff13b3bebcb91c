package de.selredex.androidipcam.camera;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import de.selredex.androidipcam.androidipcam.R;

public class ActionOptionAdapter extends CursorAdapter {

    /**
     * An index into columns, not a cursor column index.
     */
    private static final int NAME = 0;

    private LayoutInflater inflater;
    private String[] columns;

    /**
     * @param context context used to inflate the rows
     * @param c cursor with the options
     * @param flags cursor adapter flags
     * @param columns columns of the cursor, the first one holds the option name
     */
    public ActionOptionAdapter(Context context, Cursor c, int flags, String[] columns) {
        // ActionDialog passes flags 0, so there is no automatic requery; fresh data arrives
        // through the loader's swapCursor.
        super(context, c, flags);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.columns = columns;
    }

    /**
     * {@inheritDoc}
     */
    @Override public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        View rowView = inflater.inflate(R.layout.action_option_item, viewGroup, false);

        ViewHolder holder = new ViewHolder();
        // Caching the view avoids a findViewById on every bind.
        holder.optionName = (TextView) rowView.findViewById(R.id.option);

        rowView.setTag(holder);

        return rowView;
    }

    /**
     * {@inheritDoc}
     */
    @Override public void bindView(View view, Context context, Cursor cursor) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // The column is looked up by name on each bind; if the cursor lacks it, getColumnIndex
        // returns -1.
        String name = cursor.getString(cursor.getColumnIndex(columns[NAME]));
        holder.optionName.setText(name);
    }

    /**
     * {@inheritDoc}
     */
    @Override public Cursor swapCursor(Cursor cursor) {
        return super.swapCursor(cursor);
    }

    /**
     * Hold the views for faster loading of a row
     */
    static class ViewHolder {
        public TextView optionName;
    }

}
