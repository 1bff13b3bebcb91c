/*
 * Binds camera rows from a cursor into a two-column grid of tiles, each showing either an
 * add-camera placeholder or the camera's name and latest snapshot. Every bind swaps the tile's
 * SnapshotObserver: the old one is unregistered and deactivated. A new one is registered on that
 * camera's screenshot URI and kept in a map under an increasing integer key stored in the
 * ViewHolder. On a content change, the observer reloads the snapshot file through SnapshotLoader,
 * updates the tile as its SnapshotPresenter, and queries the provider to request the next update.
 */
package de.selredex.androidipcam.camera.ui.overview;

import android.content.Context;
import android.content.res.Resources;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.widget.CursorAdapter;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.camera.CameraContract.Cameras;
import de.selredex.androidipcam.camera.ui.SnapshotLoader;
import de.selredex.androidipcam.camera.ui.SnapshotPresenter;

import java.util.Enumeration;
import java.util.Hashtable;

public class CameraAdapter extends CursorAdapter {

    private LayoutInflater inflater;

    /**
     * Next observer key; keys start at the smallest int and increase by one per registration.
     */
    private int index = Integer.MIN_VALUE;

    /**
     * PADDING_GRID_HEIGHT dp converted to pixels, e.g. 8 dp at density 3 gives 24 px.
     */
    private int scaledPaddingGridHeight;

    private final static int PADDING_GRID_HEIGHT = 8;

    /**
     * Live observers by key; bindView replaces a holder's entry rather than adding a second one.
     */
    private final Hashtable<Integer, SnapshotObserver> observers = new Hashtable<Integer, SnapshotObserver>();

    public CameraAdapter(Context context, Cursor c, int flags) {
        super(context, c, flags);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        scaledPaddingGridHeight = (int) (PADDING_GRID_HEIGHT * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View rowView = inflater.inflate(R.layout.ipcam_camera_overview_list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder();
        viewHolder.name = (TextView) rowView.findViewById(R.id.camera_list_name);
        viewHolder.imageView = (ImageView) rowView.findViewById(R.id.camera_list_imageView);
        viewHolder.plusIcon = (ImageView) rowView.findViewById(R.id.camera_list_addCamera);
        viewHolder.background = rowView.findViewById(R.id.camera_list_clickBackground);
        viewHolder.errorMessage = (TextView) rowView.findViewById(R.id.camera_list_error);
        rowView.setTag(viewHolder);

        // All three overlays share one size and are centred, so the error text and click
        // background cover the snapshot exactly.
        RelativeLayout.LayoutParams layoutParams = prepareGridLayoutParams(context);
        viewHolder.imageView.setLayoutParams(layoutParams);
        viewHolder.background.setLayoutParams(layoutParams);
        viewHolder.errorMessage.setLayoutParams(layoutParams);

        // Half the display width, used as the target width for downsampling a tile's snapshot.
        viewHolder.screenWidth = SnapshotLoader.determineScreenWidth(context) / 2;

        return rowView;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {

        ViewHolder viewHolder = (ViewHolder) view.getTag();

        viewHolder.id = cursor.getInt(cursor.getColumnIndex("_id"));
        viewHolder.hasCamera = cursor.getInt(cursor.getColumnIndex("slot_id"));
        viewHolder.positionInCollection = cursor.getInt(cursor.getColumnIndex("group_id"));
        String snapshot = cursor.getString(cursor.getColumnIndex("screenshot"));

        // The screenshot column holds a file name relative to the app's files directory.
        viewHolder.snapshot = Uri.parse(context.getFilesDir() + "/" + snapshot).toString();

        // Views are recycled across rows, so the previous binding's observer must be removed
        // first, or it would keep drawing another camera's snapshot into this tile.
        unregisterObserver(context, viewHolder);

        registerObserver(context, viewHolder);

        if (viewHolder.hasCamera == Cameras.NO_CAM) {
            viewHolder.name.setText("");
            viewHolder.imageView.setVisibility(View.GONE);
            viewHolder.plusIcon.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.INVISIBLE);
            viewHolder.background.setVisibility(View.VISIBLE);
            viewHolder.errorMessage.setVisibility(View.GONE);
        } else {
            viewHolder.id = cursor.getInt(cursor.getColumnIndex("_id"));
            viewHolder.name.setText(cursor.getString(cursor.getColumnIndex("name")));
            viewHolder.plusIcon.setVisibility(View.GONE);
            viewHolder.background.setVisibility(View.VISIBLE);
            viewHolder.name.setVisibility(View.VISIBLE);

            SnapshotObserver observer = observers.get(viewHolder.observer);
            // Loads whatever snapshot file exists now; later updates arrive through the observer.
            SnapshotLoader.update(viewHolder.snapshot, observer, viewHolder.screenWidth);

            showProgress(cursor, viewHolder);
        }
    }

    public void registerObserver(Context context, ViewHolder viewHolder) {
        viewHolder.observer = index;
        SnapshotObserver observer = new SnapshotObserver(context, new Handler(), viewHolder, index);
        observers.put(index, observer);
        index++;
        // notifyForDescendants is false, so only changes to this exact screenshot URI trigger the
        // observer.
        Uri snapshotUpdate = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + viewHolder.id + "/screenshot");
        context.getContentResolver().registerContentObserver(snapshotUpdate, false, observer);
    }

    public void unregisterObserver(Context context, ViewHolder viewHolder) {

        SnapshotObserver observer = observers.get(viewHolder.observer);
        // Nothing happens when the holder's key has no live observer.
        if (observer != null) {
            // unregister, mark as invalid and remove reference
            context.getContentResolver().unregisterContentObserver(observer);
            // setActive(false) also drops the context and holder references, so a callback already
            // queued ends up doing nothing.
            observer.setActive(false);
            observers.remove(observer.id);
        }
    }

    private void showProgress(Cursor cursor, ViewHolder holder) {
        cursor.getString(cursor.getColumnIndex("pending"));
    }

    private RelativeLayout.LayoutParams prepareGridLayoutParams(Context context) {
        int width = prepareGridWidth(context);
        int height = prepareGridHeight(context);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);

        return params;
    }

    private int prepareGridHeight(Context context) {
        int actionBarHeight = getActionBarHeight(context);
        int statusBarHeight = getStatusBarHeight(context);

        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        // Tile height is half the space left below the status and action bars after padding,
        // capped at half the width. On 1080x1920 with bars of 72 and 168 and 24 px padding:
        // (1920-168-72-24)/2=828, but 1080<1656, so the height becomes 540.
        int height = (size.y - actionBarHeight - statusBarHeight - scaledPaddingGridHeight) / 2;

        if (size.x < (height * 2)) {
            height = size.x / 2;
        }

        return height;

    }

    private int prepareGridWidth(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        return size.x / 2;
    }

    /**
     * Reads the platform status_bar_height dimension; 0 when the resource is not found.
     */
    private int getStatusBarHeight(Context context) {
        int result = 0;
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = resources.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private int getActionBarHeight(Context context) {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        // 0 when the theme defines no actionBarSize.
        if (context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public Enumeration<SnapshotObserver> getObservers() {
        return observers.elements();
    }

    /**
     * Removes only the map entry; the observer stays registered with the content resolver and
     * stays active.
     */
    public void removeObserver(SnapshotObserver observer) {
        observers.remove(observer.id);
    }

    public Hashtable<Integer, SnapshotObserver> getObserverMap() {
        return observers;
    }

    /**
     * A ContentObserver that doubles as the presenter for its own loads, so a change notification
     * reloads the file and renders it into the holder it was created for.
     */
    static class SnapshotObserver extends ContentObserver implements SnapshotPresenter {

        public final int id;
        private boolean active = false;
        private Context context;
        private ViewHolder viewHolder;

        public SnapshotObserver(Context context, Handler h, ViewHolder viewHolder, int id) {

            super(h);

            this.context = context;
            this.viewHolder = viewHolder;
            this.active = true;
            this.id = id;
        }

        /**
         * Besides setting the flag, clears the context and holder references.
         */
        public void setActive(boolean value) {
            active = value;
            this.context = null;
            this.viewHolder = null;
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);

            if (viewHolder != null) {
                SnapshotLoader.update(viewHolder.snapshot, this, viewHolder.screenWidth);
            }
            // While active, each change triggers a query for the next snapshot with
            // delay=overview; the cursor is closed at once, since only the request matters.
            if (active) {
                // Request the next screenshot update
                String snapshotUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + viewHolder.id + "/screenshot").toString();
                Uri snapshotUpdate = Uri.parse(snapshotUri + "?delay=overview");
                context.getContentResolver().query(snapshotUpdate, null, null, null, null).close();
            }
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            // Both onChange variants take the same path, regardless of the URI.
            onChange(selfChange);
        }

        @Override
        public void onSnapshotLoaded(int status, Bitmap bitmap) {
            switch (status) {
                case FAILED:
                    // Consecutive failures are counted; count reaches 10 on the tenth, so the
                    // error text appears from the eleventh onward until a load succeeds.
                    if (viewHolder.count >= 10) {
                        if (viewHolder.errorMessage != null) {
                            viewHolder.errorMessage.setText(R.string.error_message_overview_no_screenshot);
                            viewHolder.errorMessage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        viewHolder.count++;
                    }
                    break;
                case OUTDATED:
                // An outdated snapshot is shown like a fresh one.
                case SUCCESS:
                    // The previous bitmap is recycled before being replaced, to free its memory;
                    // any success resets the failure count and hides the error.
                    recycleBitmap(viewHolder.imageView);
                    viewHolder.imageView.setImageBitmap(bitmap);
                    viewHolder.imageView.postInvalidate();
                    viewHolder.imageView.setVisibility(View.VISIBLE);
                    viewHolder.count = 0;
                    if (viewHolder.errorMessage != null) {
                        viewHolder.errorMessage.setVisibility(View.GONE);
                    }
                    break;
            }

        }

        /**
         * Only bitmap drawables are recycled; other drawables and an empty view are left
         * untouched.
         */
        private void recycleBitmap(ImageView iv) {
            Drawable d = iv.getDrawable();
            if (d instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) d;
                Bitmap b = bd.getBitmap();
                if (b != null) {
                    b.recycle();
                }
            }
        }
    }

    /**
     * Per-tile cache of views plus binding state: the camera id, the observer key into the
     * adapter's map, the downsampling width and the failure count.
     */
    static class ViewHolder {
        public View background;
        public ImageView imageView;
        public TextView name;
        public TextView errorMessage;
        public ImageView plusIcon;
        public String snapshot;
        public int id;
        public int hasCamera;
        public int positionInCollection;
        public int observer;
        public int screenWidth;
        public int count;
    }
}
