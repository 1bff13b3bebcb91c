/*
 * Feeds an adapter with a cursor over every row of Articles.CONTENT_URI, with all columns and no
 * order. The LoaderManager calls onCreateLoader once for the id, onLoadFinished with each new
 * result and onLoaderReset when the loader goes away.
 */
package de.selredex.androidipcam.wizard;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.widget.CursorAdapter;

import de.selredex.androidipcam.abusserver.ArticleContract.Articles;

import java.lang.ref.WeakReference;

/**
 * Loads the cameras of the ABUS server account into the adapter and keeps them updated.
 */
public class CameraLoaderCallbacks implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * A weak reference keeps these callbacks from holding the context alive; onCreateLoader needs
     * it to be still reachable.
     */
    private final WeakReference<Context> context;
    private final CursorAdapter adapter;

    public CameraLoaderCallbacks(Context context, CursorAdapter adapter) {
        this.context = new WeakReference<Context>(context);
        this.adapter = adapter;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored, so every loader these callbacks create queries the same
        // URI.
        return new CursorLoader(context.get(), Articles.CONTENT_URI, null, null, null, null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // Watching CONTENT_URI makes the cursor report content changes there, and CursorLoader
        // then reloads and calls onLoadFinished again. swapCursor does not close the old cursor;
        // the loader does that.
        data.setNotificationUri(loader.getContext().getContentResolver(), Articles.CONTENT_URI);
        adapter.swapCursor(data);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // The adapter must drop the cursor here because the loader is about to close it.
        adapter.swapCursor(null);
    }
}
