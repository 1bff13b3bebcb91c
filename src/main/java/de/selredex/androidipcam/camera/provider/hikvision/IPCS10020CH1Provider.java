/*
 * Points the snapshot path at channel 101 and the stream suffix at ch1's sub stream, and sets all
 * five capability flags false, overriding values the parent constructor set.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCS10020CH1Provider extends HikvisionProvider {

    {
        PATH_TO_SCREENSHOT = "/Streaming/channels/101/picture";
        STREAM_TARGET_APPENDIX = "/h264/ch1/sub/av_stream";

        hasDayNight = false;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
