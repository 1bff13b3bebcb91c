package de.selredex.androidipcam.settings;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;

import de.selredex.androidipcam.AppContract;
import de.selredex.androidipcam.camera.CameraContract;

import java.lang.ref.WeakReference;

/**
 * Loads filtered cameras according page. Moreover ensures list display of camera overview is updated.
 */
public class CameraLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    /** Refers to fragments context */
    private WeakReference<Context> context;

    /** Refers to fragments adapter */
    private CursorAdapter adapter;

    /** Refers to currently shown page */
    private int pageNumber;

    /**
     * Constructor. Set context, adapter and stores current page
     *
     * @param context   fragments context
     * @param adapter   fragments adapter
     * @param pageNumber currently shown page
     */
    public CameraLoaderCallbacks(Context context, CursorAdapter adapter, int pageNumber) {
        // Held weakly so the callbacks do not keep the fragment's context alive. get() yields null
        // once the context has been collected.
        this.context = new WeakReference<Context>(context);
        this.adapter = adapter;
        this.pageNumber = pageNumber;
    }

    /**
     * Retrieves a uri for the cameras table, filtered to the cameras of the given page
     *
     * @param pageNumber currently shown page
     * @return uri for performing a query on the database
     */
    private static Uri buildFilteredUri(int pageNumber) {

        // Page n covers group ids from n*N inclusive up to (n+1)*N exclusive. With N = 4, page 2
        // selects group ids 8 to 11. The filter travels as the uri's raw query string.
        final String query = "pagefilter=" + "group_id < " + (pageNumber + 1) * AppContract.NUMBER_OF_CAMERAS_PER_PAGE
                + " AND group_id >= " + pageNumber * AppContract.NUMBER_OF_CAMERAS_PER_PAGE;

        Uri.Builder uriBuilder = new Uri.Builder();
        Uri uri = uriBuilder.scheme("content")
                .authority("de.selredex.androidipcam.cameras")
                .appendPath("cameras")
                .query(query)
                .build();
        return uri;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        CursorLoader cursorLoader = new CursorLoader(context.get(), buildFilteredUri(pageNumber), null, null, null, null);
        return cursorLoader;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // The cursor watches the unfiltered cameras uri, so a notifyChange on that uri, as sent
        // after deleting a camera, reloads every page.
        data.setNotificationUri(loader.getContext().getContentResolver(), Uri.withAppendedPath(CameraContract.CONTENT_URI, "cameras"));
        adapter.changeCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // changeCursor also closes the previously held cursor.
        adapter.changeCursor(null);
    }
}
