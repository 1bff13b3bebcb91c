package de.selredex.androidipcam.abusserver.restmethod;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

public class AbusServer {
    private final OkHttpClient httpClient;

    public static final String HOST = "api.remote-service.example";
    public static final String SCHEME = "https";

    /** System properties that point the client at another server, e.g. a stand-in on this machine */
    public static final String HOST_PROPERTY = "abus.server.host";
    public static final String SCHEME_PROPERTY = "abus.server.scheme";
    public static final String PORT_PROPERTY = "abus.server.port";

    /**
     * Client for the remote server
     */
    public AbusServer() {
        httpClient = new OkHttpClient();
    }

    /**
     * @param request to be processed by the server
     * @return the response from the server, or null if the request failed
     */
    public ResponseAbusServer execute(RequestAbusServer request) {
        // The Authorization header carries the Basic credentials built by RequestAbusServer; the
        // URL comes from the same request object.
        Request httpRequest = new Request.Builder()
                .url(request.getUrl())
                .addHeader("Authorization", request.getAuthorization())
                .build();

        ResponseAbusServer response = null;

        try {
            // Blocks the calling thread until the server answers or the call fails, so this must
            // not run on the main thread; an IOException leaves the result null.
            Response httpResponse = httpClient.newCall(httpRequest).execute();
            response = new ResponseAbusServer(httpResponse);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return response;
    }
}
