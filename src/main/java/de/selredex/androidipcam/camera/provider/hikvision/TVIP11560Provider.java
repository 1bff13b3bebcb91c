/*
 * Provider subclass supporting only day/night; preset, pan-tilt, zoom and tour flags are set false
 * here.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class TVIP11560Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
