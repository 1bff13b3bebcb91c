package de.selredex.androidipcam.abusserver.restmethod;

import com.squareup.okhttp.Credentials;

import java.net.MalformedURLException;
import java.net.URL;

public class RequestAbusServer {
    private final String host;
    private final String scheme;
    private final int port;
    private final String authorization;

    /**
     * @param builder holding the credentials for the request
     */
    private RequestAbusServer(Builder builder) {
        // Properties are read once per request object, so a changed property only affects requests
        // built afterwards.
        this.host = System.getProperty(AbusServer.HOST_PROPERTY, AbusServer.HOST);
        this.scheme = System.getProperty(AbusServer.SCHEME_PROPERTY, AbusServer.SCHEME);
        // Yields -1 when the property is missing or not an integer, and java.net.URL treats -1 as
        // the scheme's default port.
        this.port = Integer.getInteger(AbusServer.PORT_PROPERTY, -1);
        // Produces "Basic " followed by the base64 encoding of "user:password".
        this.authorization = Credentials.basic(builder.user, builder.password);
    }

    /**
     * @return url host
     */
    public String getHost() {
        return this.host;
    }

    /**
     * @return url scheme
     */
    public String getScheme() {
        return this.scheme;
    }

    /**
     * @return the http credentials as a base64 string
     */
    public String getAuthorization() {
        return this.authorization;
    }

    /**
     * @return the composed server url
     */
    public URL getUrl() {
        URL url = null;

        try {
            // Always the root path "/". An unknown scheme throws MalformedURLException, and the
            // method then returns null.
            url = new URL(this.scheme, this.host, this.port, "/");
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * Builder class for specific RequestAbusServer
     */
    public static class Builder {
        private String user;
        private String password;

        /**
         * Default builder for the RequestAbusServer
         */
        public Builder() {
        }

        /**
         * @return a RequestAbusServer instance for the root resource of the server
         */
        public RequestAbusServer build() {
            return new RequestAbusServer(this);
        }

        /**
         * @param user for the request
         * @param password for the request
         * @return the RequestAbusServer builder with credentials
         */
        public Builder credentials(String user, String password) {
            this.user = user;
            this.password = password;

            return this;
        }
    }
}
