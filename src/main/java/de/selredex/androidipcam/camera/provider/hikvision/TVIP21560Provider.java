/*
 * Enables day/night, preset and pan-tilt while leaving zoom and tour off, overriding the parent's
 * constructor-time values.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class TVIP21560Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = true;
        hasPanTilt = true;
        hasZoom = false;
        hasTour = false;
    }
}
