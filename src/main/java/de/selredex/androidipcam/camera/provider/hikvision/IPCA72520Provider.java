/*
 * Enables day/night switching and turns off preset, pan-tilt, zoom and tour, overriding the
 * parent's constructor-time flag values.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCA72520Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
