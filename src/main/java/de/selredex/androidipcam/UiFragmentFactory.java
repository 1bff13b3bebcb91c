/*
 * Turns a fragment name into a new fragment instance linked to the InteractionModel. The name is
 * first mapped to a private integer code through the static FRAGMENTS map, then a switch on that
 * code picks the class. Before returning, the new fragment gets the model as its target, which is
 * how BaseFragment reaches the model when it is shown.
 */
package de.selredex.androidipcam;

import static de.selredex.androidipcam.AppContract.TAG_APP_SETTINGS;
import static de.selredex.androidipcam.AppContract.TAG_CAMERA_DETAILS;
import static de.selredex.androidipcam.AppContract.TAG_CAMERA_SETTINGS;
import static de.selredex.androidipcam.AppContract.TAG_SETUP;

import android.support.v4.app.Fragment;

import de.selredex.androidipcam.camera.ui.overview.CameraOverview;
import de.selredex.androidipcam.camera.ui.stream.Stream;
import de.selredex.androidipcam.settings.ui.AppSettings;
import de.selredex.androidipcam.settings.ui.CameraDetails;
import de.selredex.androidipcam.settings.ui.CameraSettings;
import de.selredex.androidipcam.wizard.ui.Setup;

import java.util.HashMap;

public class UiFragmentFactory {

    /**
     * These codes serve only as switch labels inside this class, so they must be distinct.
     */
    private static final int HELP_VIEW = 21;
    private static final int APP_SETTINGS = 31;
    private static final int CAMERA_SETTINGS = 32;
    private static final int CAMERA_DETAILS = 33;
    private static final int SETUP = 34;

    private static final int CAMERA_OVERVIEW = 51;
    private static final int CAMERA_STREAM = 52;



    private static final HashMap<String, Integer> FRAGMENTS;

    static {
        FRAGMENTS = new HashMap<String, Integer>();
        // The first three names are literals that Viewer and PlaceHolderFragment repeat, so they
        // must match exactly.
        FRAGMENTS.put("camera_overview", CAMERA_OVERVIEW);
        FRAGMENTS.put("camera_stream", CAMERA_STREAM);
        FRAGMENTS.put("help_view", HELP_VIEW);
        FRAGMENTS.put(TAG_APP_SETTINGS, APP_SETTINGS);
        FRAGMENTS.put(TAG_CAMERA_SETTINGS, CAMERA_SETTINGS);
        FRAGMENTS.put(TAG_CAMERA_DETAILS, CAMERA_DETAILS);
        FRAGMENTS.put(TAG_SETUP, SETUP);
    }

    public static final Fragment buildFragment(InteractionModel interactionModel, String fragment) {
        Fragment newInstance;
        // An unknown name has no entry, so unboxing the null result throws NullPointerException
        // before any case is tried.
        switch (FRAGMENTS.get(fragment)) {

            case CAMERA_OVERVIEW:
                newInstance = new CameraOverview();
                break;
            case CAMERA_STREAM:
                newInstance = new Stream();
                break;
            case HELP_VIEW:
                newInstance = new PlaceHolderFragment();
                break;
            case APP_SETTINGS:
                newInstance = new AppSettings();
                break;
            case CAMERA_SETTINGS:
                newInstance = new CameraSettings();
                break;
            case CAMERA_DETAILS:
                newInstance = new CameraDetails();
                break;
            case SETUP:
                newInstance = new Setup();
                break;
            default:
                newInstance = null;
        }
        // Request code -1; BaseFragment casts getTargetFragment() back to InteractionModel when
        // the fragment is shown.
        newInstance.setTargetFragment(interactionModel, -1);
        return newInstance;
    }

}
