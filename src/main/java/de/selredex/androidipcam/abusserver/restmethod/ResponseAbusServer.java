package de.selredex.androidipcam.abusserver.restmethod;

import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

public class ResponseAbusServer {
    private final int code;
    private String contentType;
    private String data;

    /**
     * @param response the http respond of the server
     */
    public ResponseAbusServer(Response response) {
        this.code = response.code();
        String contentTypeHeader = response.header("Content-Type");
        // Keeps only the media type, e.g. "application/json; charset=utf-8" becomes
        // "application/json".
        this.contentType = contentTypeHeader != null ? contentTypeHeader.split(";")[0] : null;

        ResponseBody body = response.body();

        try {
            // Reads the whole body into memory and closes it, so it can be read only once; on a
            // read failure the data is null but the code is kept.
            this.data = body.string();
        } catch (IOException e) {
            this.data = null;
        }
    }

    /**
     * @return the http response code of the server
     */
    public int getCode() {
        return this.code;
    }

    /**
     * @return the http content type of the response
     */
    public String getContentType() {
        return contentType;
    }

    /**
     * @return the data if any has been send with the response
     */
    public String getData() {
        return data;
    }
}
