/*
 * Instance initializer leaves day/night as this provider's sole enabled capability, overwriting
 * whatever the parent constructor assigned.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCB71500Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
