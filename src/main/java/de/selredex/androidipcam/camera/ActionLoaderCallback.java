package de.selredex.androidipcam.camera;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.widget.CursorAdapter;

/**
 * Creates loader for an action
 *
 */
public class ActionLoaderCallback implements LoaderManager.LoaderCallbacks<Cursor> {

    private final Activity context;
    private final String appendix;
    private CursorAdapter adapter;
    private int cameraId;

    /**
     * @param context calling activity of this camera method
     * @param adapter which should receive future data
     */
    public ActionLoaderCallback(Activity context, CursorAdapter adapter, int cameraId, String appendix) {
        this.context = context;
        this.adapter = adapter;
        this.cameraId = cameraId;
        this.appendix = appendix;
    }

    /**
     * {@inheritDoc}
     */
    @Override public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // For cameraId 2 this queries ".../cameras-2/" + appendix; it must stay in step with the
        // URI in onLoadFinished.
        Uri actionOptionsUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/" + appendix);
        return new CursorLoader(context, actionOptionsUri, null, null, null, null);
    }

    /**
     * {@inheritDoc} Registers the cursor for change notifications on the action options uri
     */
    @Override public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        Uri actionOptionsUri = Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras-" + cameraId + "/" + appendix);
        // A notifyChange on this URI makes the loader reload, so the provider has to notify
        // exactly this URI.
        data.setNotificationUri(context.getContentResolver(), actionOptionsUri);
        // The loader owns the cursors; unlike changeCursor, swapCursor does not close the old one.
        adapter.swapCursor(data);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Drops the reference before the loader closes the cursor, so the list never reads a
        // closed cursor.
        adapter.swapCursor(null);
    }
}
