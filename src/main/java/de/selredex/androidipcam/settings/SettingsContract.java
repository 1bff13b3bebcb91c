package de.selredex.androidipcam.settings;

/**
 * Contract object for settings context
 */
public class SettingsContract {

    /** Placeholder tag for unregistered cams */
    public static final int NO_CAM = -1;

    /** Inner fragments used by settings context */
    public static final String CAMERA_SETTINGS = "camera_settings";
    /**
     * Fragment tags. CAMERA_SETTINGS is the value broadcast as "fragment" to navigate back to the
     * camera settings.
     */
    public static final String CAMERA_DETAILS = "camera_details";
    public static final String APP_SETTINGS = "app_settings";
}
