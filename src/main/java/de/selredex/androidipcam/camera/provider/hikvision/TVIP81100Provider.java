/*
 * Provider subclass with day/night, preset, pan-tilt, zoom and tour all switched on in its
 * initializer.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class TVIP81100Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = true;
        hasPanTilt = true;
        hasZoom = true;
        hasTour = true;
    }
}
