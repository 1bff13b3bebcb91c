/*
 * Provider subclass that advertises day/night support and nothing else among the five capability
 * flags it sets.
 */
package de.selredex.androidipcam.camera.provider.hikvision;

public class IPCB72500Provider extends HikvisionProvider {

    {
        hasDayNight = true;
        hasPreset = false;
        hasPanTilt = false;
        hasZoom = false;
        hasTour = false;
    }
}
