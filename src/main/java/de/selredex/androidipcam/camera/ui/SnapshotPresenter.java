/*
 * Receives a snapshot load status (FAILED, OUTDATED or SUCCESS) with its bitmap.
 */
package de.selredex.androidipcam.camera.ui;

import android.graphics.Bitmap;

public interface SnapshotPresenter {

    int FAILED = 0;

    int OUTDATED = 1;

    int SUCCESS = 2;

    void onSnapshotLoaded(int status, Bitmap bitmap);

}
