/*
 * Enables all five capability flags, assigned after the parent constructor completes for each new
 * instance.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class TVIP82000Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = true;
        hasPanTilt = true;
        hasZoom = true;
        hasTour = true;
    }
}
