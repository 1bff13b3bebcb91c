/*
 * Decodes a snapshot image file into a bitmap downsampled to fit a target width and reports the
 * result to a SnapshotPresenter. update checks that the file exists and loads it through
 * loadBitmap, which first reads only the image bounds in calculateSampleSize. It then classifies
 * the result by the file's age.
 */
package de.selredex.androidipcam.camera.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import de.selredex.androidipcam.AppContract;

import java.io.File;

public class SnapshotLoader {

    public static void update(String snapshot, SnapshotPresenter presenter, int screenWidth) {

        File snapshotFile = new File(snapshot);
        // A missing file and an undecodable one both report FAILED with no bitmap.
        if (!snapshotFile.exists()) {
            presenter.onSnapshotLoaded(SnapshotPresenter.FAILED, null);
        } else {
            Bitmap bitmap = loadBitmap(snapshot, screenWidth);

            if (bitmap == null) {
                presenter.onSnapshotLoaded(SnapshotPresenter.FAILED, null);
            } else if (snapshotFile.lastModified() + AppContract.EXPIRE < System.currentTimeMillis()) {
                presenter.onSnapshotLoaded(SnapshotPresenter.OUTDATED, bitmap);
            } else {
                presenter.onSnapshotLoaded(SnapshotPresenter.SUCCESS, bitmap);
            }
        }
    }

    public static int determineScreenWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        int screenWidth;

        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        screenWidth = point.x;

        return screenWidth;
    }

    public static int calculateSampleSize(String snapshot, int screenWidth) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth without allocating pixels.
        options.inJustDecodeBounds = true;

        Bitmap bitmap = BitmapFactory.decodeFile(snapshot, options);
        int imageWidth = options.outWidth;
        if (bitmap != null) {
            bitmap.recycle();
        }

        int sampleSize = 1;
        // The sample size is the next power of two at or above the width ratio: a 1920-wide image
        // for 540 gives ceil(3.56)=4, log2 4=2, so 4. A 1280-wide image gives ratio 3, which is
        // rounded up to 4. Images no wider than the target keep 1.
        double sizeRatio = Math.ceil((double) imageWidth / screenWidth);
        if (sizeRatio > 1.0) {
            sampleSize = 1 << (int) Math.ceil(Math.log(sizeRatio) / Math.log(2));
        }
        return sampleSize;
    }

    public static Bitmap loadBitmap(String snapshot, int screenWidth) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = calculateSampleSize(snapshot, screenWidth);

        Bitmap bitmap = BitmapFactory.decodeFile(snapshot, options);

        return bitmap;
    }

}
