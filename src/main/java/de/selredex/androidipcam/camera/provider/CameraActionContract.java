/*
 * Holds shared constants that describe camera actions: signed zoom steps, four move direction
 * codes, and string names for the actions and on/off states.
 */
package de.selredex.androidipcam.camera.provider;

public class CameraActionContract {

    public static final int IN = 1;
    public static final int OUT = -1;

    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int UP = 2;
    public static final int DOWN = 3;

    public static final String MOVE = "move", OFF = "off", ON = "on";
    public static final String DAY_NIGHT_MODE = "day_night_mode", PRESET = "preset", ZOOM = "zoom";
    public static final String TOUR = "tour";
}
