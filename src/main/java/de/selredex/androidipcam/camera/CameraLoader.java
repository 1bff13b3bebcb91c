package de.selredex.androidipcam.camera;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.CursorLoader;

/**
 * Loads the cameras of an overview page and knows whether that page is the selected one.
 */
public class CameraLoader extends CursorLoader {

    private boolean selected;

    public CameraLoader(Context context, Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        super(context, uri, projection, selection, selectionArgs, sortOrder);
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
