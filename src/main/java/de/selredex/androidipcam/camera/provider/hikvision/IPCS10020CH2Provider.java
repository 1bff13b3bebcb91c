/*
 * Points the snapshot path at channel 201 and the stream suffix at ch2's sub stream, and sets all
 * five capability flags false, overriding values the parent constructor set.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCS10020CH2Provider extends HikvisionProvider {

    {
        PATH_TO_SCREENSHOT = "/Streaming/channels/201/picture";
        STREAM_TARGET_APPENDIX = "/h264/ch2/sub/av_stream";

        hasDayNight = false;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
