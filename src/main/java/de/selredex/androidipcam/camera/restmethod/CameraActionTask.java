/*
 * Turns the Intent extras handed over by CameraActionRequest into one AbusCameraRequest, runs it
 * on the calling thread and, when a ResultReceiver was supplied, sends back the HTTP code together
 * with the action and the text body.
 */
package de.selredex.androidipcam.camera.restmethod;

import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.util.Log;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

/*
 * This class represents one definite command that is sent to a camera.
 */
public class CameraActionTask implements Runnable {

    private final Uri resource;
    private final int action;
    private final String username;
    private final String password;
    private final String method;
    private final String contentType;
    private final RequestBody body;
    private final ResultReceiver resultReceiver;

    public CameraActionTask(Bundle extras) {
        resource = Uri.parse(extras.getString(CameraConstants.RESOURCE));
        action = extras.getInt(CameraConstants.ACTION);
        username = extras.getString(CameraConstants.USERNAME);
        password = extras.getString(CameraConstants.PASSWORD);
        method = extras.getString(CameraConstants.METHOD);
        contentType = extras.getString(CameraConstants.CONTENT_TYPE);
        // contentType is assigned above because prepareBody reads it to pick the media type.
        body = prepareBody(extras);
        resultReceiver = prepareResultReceiver(extras);
    }

    @Override
    public void run() {
        AbusCameraResponse response = executeRequest();
        if (response != null) {
            processResponse(response);
        }
    }

    private AbusCameraResponse executeRequest() {
        AbusCameraRequest request = new AbusCameraRequest.Builder()
            .uri(resource.toString())
            .user(username)
            .password(password)
            .method(method)
            .contentType(contentType)
            .requestBody(body)
            .build();
        AbusCamera abusCamera = new AbusCamera();
        Log.d("Request", "executing abus request: " + abusCamera.toString());
        return abusCamera.execute(request);
    }

    private void processResponse(AbusCameraResponse response) {
        int responseCode = response.getCode();
        if (resultReceiver != null) {
            Bundle result = prepareBundle(response);
            // The HTTP code becomes the result code, so a receiver can test it against
            // CameraConstants.OK.
            resultReceiver.send(responseCode, result);
        }
    }

    private Bundle prepareBundle(AbusCameraResponse response) {
        Bundle result = new Bundle();
        result.putInt(CameraConstants.ACTION, action);
        // Only the text body is passed on; for a JPEG reply getData is null, so RESULT is null.
        result.putString(CameraConstants.RESULT, response.getData());
        return result;
    }

    private ResultReceiver prepareResultReceiver(Bundle extras) {
        // A key stored with a null value also gives null here, which turns off the reply.
        return extras.containsKey(CameraConstants.RESULT_RECEIVER) ? extras.getParcelable(CameraConstants.RESULT_RECEIVER) : null;
    }

    private RequestBody prepareBody(Bundle extras) {
        RequestBody requestBody = null;
        // A body is built only when the "body" extra exists and is non-null; otherwise the request
        // carries none.
        if (extras.containsKey("body")) {
            String body = extras.getString("body");
            MediaType mediaType = AbusCameraRequest.getMediaType(contentType);
            if (body != null) {
                requestBody = RequestBody.create(mediaType, body);
            }
        }
        return requestBody;
    }

}
