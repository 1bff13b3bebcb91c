/*
 * Enables day/night, preset, pan-tilt and zoom but not tour, set after the parent constructor
 * runs.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class TVIP41660Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = true;
        hasPanTilt = true;
        hasZoom = true;
        hasTour = false;
    }
}
