/*
 * Shared string keys for Intent extras, Bundle entries and ContentValues, the method names and
 * media types used in requests, and the HTTP codes the request code checks.
 */
package de.selredex.androidipcam.camera.restmethod;

public class CameraConstants {
    public static final String SCHEME = "http";
    /**
     * Lowercase, and AbusCamera compares them with equals, so callers must pass these exact
     * strings.
     */
    public final static String GET = "get";
    public final static String POST = "post";
    public final static String PUT = "put";
    public final static String RESOURCE = "resource";
    public final static String USERNAME = "username";
    public final static String PASSWORD = "password";
    public final static String METHOD = "method";
    /**
     * Serves both as the HTTP header name and as the Intent extra key.
     */
    public final static String CONTENT_TYPE = "Content-Type";
    public static final String ACTION = "action";
    public static final String BODY = "body";
    public final static String RESPONSE_CODE = "response_code";
    public static final String GALLERY = "gallery";
    public static final String DIRECTORY = "directory";
    public static final String SCREENSHOT = "screenshot";
    public static final String PAGE_NUMBER = "pagenumber";
    public static final String SELECTED = "selected";
    public static final String APP = "app";
    public static final int OK = 200;
    public static final String OPEN_CAMERA_STREAM = "openStream";
    public static final String DELAY = "delay";
    /**
     * Also used for local failures such as an unreachable host or an unreadable body, not only for
     * a real 408 reply.
     */
    public static final int NO_REPLY = 408;
    public static final String RESULT_RECEIVER = "result_receiver";
    public static final String RESULT = "result";
    public static final String XML = "application/xml";
    public static final String JSON = "application/json";
    public static final String SUCCESSFUL = "successful";
    public static final String TEXT_PLAIN = "text/plain";
    public static final int UNAUTHORIZED = 401;
}
