/*
 * Instance initializer marks this provider as day/night capable only, running after the parent
 * constructor so its flags stick.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCA76500Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
