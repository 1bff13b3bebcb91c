/*
 * Copies status code, media type and body out of an OkHttp Response so the connection can be let
 * go. A JPEG body is kept as an in-memory stream, any other body as a string.
 */
package de.selredex.androidipcam.camera.restmethod;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class AbusCameraResponse {

    private int code;
    private String contentType;
    private InputStream dataStream;
    private String data;

    public AbusCameraResponse(Response response) {
        if (response != null) {
            code = response.code();
            String header = response.header(CameraConstants.CONTENT_TYPE);
            if (header != null) {
                // Parameters are dropped: "text/plain; charset=utf-8" becomes "text/plain", which
                // is what the JPEG check compares.
                contentType = header.split(";")[0];
            }
            ResponseBody responseBody = response.body();
            try {
                if ("image/jpeg".equals(contentType)) {
                    // read whole, which closes the connection's body
                    dataStream = new ByteArrayInputStream(responseBody.bytes());
                } else {
                    data = responseBody.string();
                }
            } catch (IOException e) {
                // A body that cannot be read turns the result into 408 with no data, even after a
                // 200 status.
                data = null;
                code = CameraConstants.NO_REPLY;
            }
        }
    }

    /**
     * Leaves code 0 and every field null; AbusCamera sets the code afterwards.
     */
    public AbusCameraResponse() {

    }

    public Integer getCode() {
        return code;
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getDataStream() {
        return dataStream;
    }

    public String getData() {
        return data;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
