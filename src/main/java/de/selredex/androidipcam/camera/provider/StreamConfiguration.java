/*
 * Fixed stream parameters held as strings in three prefixed groups: bitrate, frame rate, channel
 * and resolution in the first, frame rate in the second, codec and frame rate in the third.
 */
package de.selredex.androidipcam.camera.provider;

public class StreamConfiguration {

    //TODO Streaming
    public static final String ASCT_BITRATE = "64000";
    public static final String ASCT_FPS = "10";
    public static final String ASCT_CHANNEL = "2";
    public static final String ASCT_RESOLUTION = "320x240";

    public static final String ZAVIO_FPS = "10";

    public static final String HIKVISION_CODEC_TYPE = "H.264";
    public static final String HIKVISION_FPS = "12";

}
