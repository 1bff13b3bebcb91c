/*
 * Fetches one JPEG snapshot over HttpURLConnection with basic authentication and stores it either
 * in the media gallery or as a private file in the app's files directory. Whatever the outcome,
 * run then tells ScreenshotRequest's handler that the key is free again and bulk-inserts one row
 * under bulk_camera_screenshot with the HTTP code, a success flag and the camera id. Only a 200
 * reply yields a stream; any other code is recorded with success false.
 */
package de.selredex.androidipcam.camera.restmethod;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;

import com.squareup.okhttp.Credentials;

import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraContract;
import de.selredex.androidipcam.utils.ToastMaker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/*
 * This class represents one definite screenshot request to one camera.
 */
public class ScreenshotTask implements Runnable {

    private final Service context;
    private Uri resource;
    private final String username;
    private final String password;
    private final String screenshotName;
    private final int cameraId;
    private final Handler handler;
    private final String directory;

    public ScreenshotTask(Service context, Bundle extras, Handler handler) {
        this.context = context;
        this.resource = Uri.parse(extras.getString("resource"));
        this.username = extras.getString("username");
        this.password = extras.getString("password");
        this.screenshotName = extras.getString("screenshot");
        this.directory = extras.getString("directory");
        this.cameraId = extras.getInt("_id");
        this.handler = handler;
    }

    @Override
    public void run() {
        // Stays 408 when connect itself fails, because httpConnection is then still null and no
        // code is read.
        int responseCode = CameraConstants.NO_REPLY;
        boolean successful = false;
        HttpURLConnection httpConnection = null;
        try {
            httpConnection = getHttpConnection(resource.toString());
            if (httpConnection != null) {
                responseCode = httpConnection.getResponseCode();
                InputStream inputStream = getInputStream(httpConnection);
                successful = readAndSaveScreenshot(inputStream);
            }
         } catch (IOException e) {
             // Tries to read the real status and the error body to its end; if that fails as well,
             // the inner catch falls back to 408.
             try {
                 Log.i("SNAPSHOT", "" + responseCode, e);
                 responseCode = CameraConstants.NO_REPLY;
                 if (httpConnection != null) {
                     responseCode = httpConnection.getResponseCode();
                     InputStream errorStream = httpConnection.getErrorStream();
                     if (errorStream != null) {
                         while (errorStream.read() != -1);
                         errorStream.close();
                     }
                 }
             } catch (IOException e1) {
                 responseCode = CameraConstants.NO_REPLY;
                 Log.i("SNAPSHOT", "" + responseCode, e);
             }
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
        ContentValues resultValues = prepareResultValues(responseCode, successful);
        // Called on success and failure alike, so the next start for this key is accepted; the
        // message is handled on the handler's thread, not on this one.
        freeSpamGuard();
        context.getContentResolver().bulkInsert(Uri.withAppendedPath(CameraContract.CONTENT_URI, "bulk_camera_screenshot"), new ContentValues[] {resultValues});
    }

    private void freeSpamGuard() {
        Message freeSpamGuard = new Message();
        Bundle data = new Bundle();
        // Must equal the qualifier ScreenshotRequest built from the same extras, or a different
        // flag would be reset and this key would stay blocked.
        String resource = this.resource.toString() + "|" + directory;
        data.putString("resource", resource);
        freeSpamGuard.setData(data);
        handler.sendMessage(freeSpamGuard);
    }

    private ContentValues prepareResultValues(int responseCode, boolean successful) {
        ContentValues resultValues = new ContentValues();
        resultValues.put(CameraConstants.RESPONSE_CODE, responseCode);
        resultValues.put(CameraConstants.SUCCESSFUL, successful);
        resultValues.put("_id", cameraId);
        return resultValues;
    }

    private boolean readAndSaveScreenshot(InputStream inputStream) throws IOException {
        // Gallery screenshots are decoded to a Bitmap before saving; app directory
        // screenshots are copied as raw bytes.
        Bitmap bitmap = null;
        boolean successful = false;
        if (inputStream != null) {
            if (directory.equals(CameraConstants.GALLERY)) {
                // A sample size of 1 decodes at full resolution.
                bitmap = readScreenshot(inputStream, 1);
                successful = saveScreenshotToGallery(bitmap);
                if (bitmap != null) {
                    // Freed right away, since insertImage has already written the image out.
                    bitmap.recycle();
                }
            } else {
                successful = saveScreenshotToAppDirectory(inputStream);
            }
        } 
        return successful;
    }

    private Bitmap readScreenshot(InputStream in, int inSampleSize) throws IOException {
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inSampleSize = inSampleSize;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
        // The stream is closed here; a null Bitmap means the data could not be decoded and leads
        // to a false result.
        in.close();
        return bitmap;
    }

    private boolean saveScreenshotToAppDirectory(InputStream inputStream) throws IOException {
        boolean successful = false;
        if (inputStream != null) {
            File myDir = prepareFile();
            File file = new File(myDir, screenshotName);
            if (file.exists()) {
                file.delete();
            }
            // openFileOutput takes only the name and writes into the files directory, the same
            // directory prepareFile returns.
            OutputStream out = context.openFileOutput(file.getName(), Context.MODE_PRIVATE);
            byte[] buf = new byte[8192];
            int len;
            try {
                // Copies in 8 KB chunks until end of stream; the finally block closes both streams
                // even if a read or write fails, and success is set only once the copy has
                // finished.
                while ((len = inputStream.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            } finally {
                inputStream.close();
                out.close();
            }
            successful = true;
        }
        return successful;
    }

    private boolean saveScreenshotToGallery(Bitmap bitmap) {
        boolean successful;
        // insertImage returns null when the gallery insert fails; the toast is shown only on
        // success.
        if (bitmap != null && MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, screenshotName, screenshotName) != null) {
            final String message = context.getResources().getString(R.string.message_saved_snapshot);
            ToastMaker.showMessage(context, message);
            successful = true;
        } else {
            successful = false;
        }
        return successful;
    }

    private File prepareFile() {
        File myDir = new File(context.getFilesDir().toString());
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return myDir;
    }

    private InputStream getInputStream(HttpURLConnection httpConnection) throws IOException {
        // Codes other than 200, such as 401, give null, which readAndSaveScreenshot treats as not
        // saved.
        return (httpConnection.getResponseCode() == CameraConstants.OK) ? httpConnection.getInputStream() : null;
    }  

    private HttpURLConnection getHttpConnection(String resource) throws IOException {
        URL url = new URL(resource);
        HttpURLConnection httpConnection = (HttpURLConnection) url.openConnection();
        // the credentials of this camera go with this connection only
        httpConnection.setRequestProperty("Authorization", Credentials.basic(username, password));
        // With caching off each call fetches a fresh picture; connect waits at most 10 seconds and
        // throws an IOException on failure.
        httpConnection.setUseCaches(false);
        httpConnection.setConnectTimeout(10000);
        httpConnection.connect();
        return httpConnection;
    }

}
