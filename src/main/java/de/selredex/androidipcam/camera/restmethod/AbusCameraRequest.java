/*
 * Describes one camera HTTP request without sending it. The Builder collects the fields, and the
 * private constructor fills in the defaults and computes the Basic authorization header once.
 * Callers then read the finished values through the getters.
 */
package de.selredex.androidipcam.camera.restmethod;

import com.squareup.okhttp.Credentials;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.RequestBody;

/**
 * One HTTP request to a camera, authorized with HTTP Basic. Without a method it is a GET,
 * without a content type plain text, and a POST or PUT without a body sends an empty one.
 */
public class AbusCameraRequest {

    private final String url;
    private final String method;
    private final String authorization;
    private final String contentType;
    private final RequestBody requestBody;

    private AbusCameraRequest(Builder builder) {
        // The URI is kept as given; it is neither parsed nor checked, and build() leaves it null
        // when uri() was never called.
        url = builder.uri;
        method = builder.method != null ? builder.method : CameraConstants.GET;
        // Credentials.basic gives "Basic " followed by the Base64 of "user:password", ready to be
        // used as the Authorization header value.
        authorization = Credentials.basic(builder.user, builder.password);
        contentType = builder.contentType != null ? builder.contentType : CameraConstants.TEXT_PLAIN;
        // A request body exists even for a GET: it is an empty body typed with the request's
        // content type.
        requestBody = builder.requestBody != null ? builder.requestBody
                : RequestBody.create(getMediaType(contentType), "");
    }

    /**
     * Public so that callers can type their own bodies with the same plain-text default;
     * MediaType.parse returns null for a malformed type, and the body then has no media type.
     */
    public static MediaType getMediaType(String contentType) {
        return MediaType.parse(contentType != null ? contentType : CameraConstants.TEXT_PLAIN);
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getAuthorization() {
        return authorization;
    }

    public String getContentType() {
        return contentType;
    }

    public RequestBody getRequestBody() {
        return requestBody;
    }

    /**
     * Each setter returns the builder for chaining; nothing is required, and a field left unset
     * gets the constructor's default.
     */
    public static class Builder {
        private String uri;
        private String user;
        private String password;
        private String method;
        private String contentType;
        private RequestBody requestBody;

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        public Builder user(String user) {
            this.user = user;
            return this;
        }

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder contentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder requestBody(RequestBody requestBody) {
            this.requestBody = requestBody;
            return this;
        }

        public AbusCameraRequest build() {
            return new AbusCameraRequest(this);
        }
    }
}
