/*
 * Main activity that sets the layout and creates the InteractionModel controller fragment, handing
 * it a list of fragment names.
 */
package de.selredex.androidipcam;

import static de.selredex.androidipcam.AppContract.CONTROLLER;
import static de.selredex.androidipcam.AppContract.FRAGMENTS;
import static de.selredex.androidipcam.AppContract.TAG_APP_SETTINGS;
import static de.selredex.androidipcam.AppContract.TAG_CAMERA_DETAILS;
import static de.selredex.androidipcam.AppContract.TAG_CAMERA_SETTINGS;
import static de.selredex.androidipcam.AppContract.TAG_SETUP;

import android.os.Bundle;

import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.camera.CameraPlaceholderGenerator;

/**
 * Activity for displaying the camera views and the settings.
 */
public class Viewer extends PinProtectedActivity {

	private InteractionModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The superclass adds the ProtectionModel and starts the Protector before any layout is
		// set.
		super.onCreate(savedInstanceState);
        // Insert placeholder images.
        CameraPlaceholderGenerator.insertPlaceholders(this);
		setContentView(R.layout.activity);
		// After recreation the fragment manager restores the model under CONTROLLER, so a new one
		// with arguments is built only when none exists.
		model = (InteractionModel) getSupportFragmentManager().findFragmentByTag(CONTROLLER);
		if (model == null) {
			model = new InteractionModel();
			Bundle args = new Bundle();
			// Each name here is a key of UiFragmentFactory's map.
			args.putStringArray(FRAGMENTS,
                    new String[]{"camera_overview", "camera_stream", "help_view", TAG_CAMERA_SETTINGS, TAG_APP_SETTINGS, TAG_CAMERA_DETAILS,
							TAG_SETUP});
			model.setArguments(args);
			getSupportFragmentManager().beginTransaction().add(model, CONTROLLER).commit();
		}
	}

}
