/*
 * Provider subclass with all five capability flags enabled: day/night, preset, pan-tilt, zoom and
 * tour.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCS82500Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = true;
        hasPanTilt = true;
        hasZoom = true;
        hasTour = true;
    }
}
