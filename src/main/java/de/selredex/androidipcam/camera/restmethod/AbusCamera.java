/*
 * Sends one HTTP request synchronously with OkHttp and wraps the reply in an AbusCameraResponse.
 * The request's method string picks POST, PUT or, for any other value, a GET without body; the
 * Authorization and Content-Type headers come from the AbusCameraRequest. Transport failures
 * become response codes instead of exceptions, so callers always get an object back.
 */
package de.selredex.androidipcam.camera.restmethod;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.net.ProtocolException;
import java.util.concurrent.TimeUnit;

public class AbusCamera {
    private final OkHttpClient httpClient = new OkHttpClient();

    public AbusCamera() {
        // Only the connect phase is limited to 20 seconds; execute blocks the calling thread,
        // which under CameraActionTask is the service's HandlerThread.
        httpClient.setConnectTimeout(20, TimeUnit.SECONDS);
    }

    public AbusCameraResponse execute(final AbusCameraRequest cameraRequest) {
        Request request;
        // Compared case-sensitively with the lowercase constants, so "POST" falls through to the
        // GET branch.
        if (cameraRequest.getMethod().equals(CameraConstants.POST)) {
            request = new Request.Builder()
                    .url(cameraRequest.getUrl())
                    .addHeader("Authorization", cameraRequest.getAuthorization())
                    .addHeader(CameraConstants.CONTENT_TYPE, cameraRequest.getContentType())
                    .post(cameraRequest.getRequestBody())
                    .build();
        } else if (cameraRequest.getMethod().equals(CameraConstants.PUT)) {
            request = new Request.Builder()
                    .url(cameraRequest.getUrl())
                    .addHeader("Authorization", cameraRequest.getAuthorization())
                    .addHeader(CameraConstants.CONTENT_TYPE, cameraRequest.getContentType())
                    .put(cameraRequest.getRequestBody())
                    .build();
        } else {
            request = new Request.Builder()
                    .url(cameraRequest.getUrl())
                    .addHeader("Authorization", cameraRequest.getAuthorization())
                    .addHeader(CameraConstants.CONTENT_TYPE, cameraRequest.getContentType())
                    .build();
        }

        AbusCameraResponse abusCameraResponse = null;
        try {
            Response response = httpClient.newCall(request).execute();
            abusCameraResponse = new AbusCameraResponse(response);
        } catch (ProtocolException e) {
            abusCameraResponse = new AbusCameraResponse();
            abusCameraResponse.setCode(CameraConstants.UNAUTHORIZED);
        } catch (IOException e) {
            e.printStackTrace();
            // an unreachable camera is reported as a request timeout
            abusCameraResponse = new AbusCameraResponse();
            abusCameraResponse.setCode(CameraConstants.NO_REPLY);
        }
        return abusCameraResponse;
    }
}
