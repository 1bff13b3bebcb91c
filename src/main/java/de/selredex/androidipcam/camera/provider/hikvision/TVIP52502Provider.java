/*
 * Provider subclass advertising day/night switching only; preset, pan-tilt, zoom and tour are all
 * disabled.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class TVIP52502Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
