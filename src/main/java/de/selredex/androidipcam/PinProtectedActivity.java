/*
 * Base activity that keeps the pin lock running: on creation and on every user interaction it
 * starts the Protector service with the current time, and interactions are also stored in the
 * SupplementContext application. It adds a view-less ProtectionModel fragment under the PROTECTOR
 * tag. It tracks the current fragment name reported by InteractionModel and carries it across
 * recreation in saved state. Back presses pass through only while the application status is
 * AUTHENTICATED.
 */
package de.selredex.androidipcam;

import static de.selredex.androidipcam.AppContract.FRAGMENT;
import static de.selredex.androidipcam.AppContract.PROTECTOR;
import static de.selredex.androidipcam.AppContract.USER_INTERACTION;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import de.selredex.androidipcam.pin.ProtectionModel;
import de.selredex.androidipcam.pin.Protector;

/**
 * Base class for each activity that is protected by a pin.
 */
public class PinProtectedActivity extends FragmentActivity implements
		InteractionModel.OnInteractionListener {

	protected static String TAG = "PinProtectedBaseActivity";

	protected boolean navigationDrawerEnabled;

	private String currentFragment;

	private ProtectionModel pinProtectionModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the name saved by onSaveInstanceState; it stays null on a fresh start.
		if (savedInstanceState != null) {
			// get the current fragment
			currentFragment = savedInstanceState.getString(FRAGMENT);
		}
		enablePinProtection();
		startProtector();
	}

	protected void enablePinProtection() {
		// Reuses a ProtectionModel the fragment manager restored after recreation, so only one is
		// added.
		pinProtectionModel = (ProtectionModel) getSupportFragmentManager()
				.findFragmentByTag(PROTECTOR);
		if (pinProtectionModel == null) {
			pinProtectionModel = new ProtectionModel();
			getSupportFragmentManager().beginTransaction()
					.add(pinProtectionModel, PROTECTOR).commit();
		}
	}

	@Override
	public void onUserInteraction() {
		// The application class must be a SupplementContext, otherwise this cast throws
		// ClassCastException.
		SupplementContext ctx = (SupplementContext) getApplicationContext();
		ctx.setLastInteraction(System.currentTimeMillis());
		startProtector();
	}

	private void startProtector() {
		Intent i = new Intent(this, Protector.class);
		i.putExtra(USER_INTERACTION, System.currentTimeMillis());
		startService(i);
	}

	@Override
	public void onCurrentFragmentChanged(String currentFragment) {
		this.currentFragment = currentFragment;
	}

	@Override
	public String getCurrentFragment() {
		return currentFragment;
	}

	@Override
	public void onBackPressed() {
		SupplementContext ctx = (SupplementContext) getApplicationContext();
		if (ctx.getStatus() == AppContract.AUTHENTICATED) {
			super.onBackPressed();
		}
	}

	public void onProtect(boolean isProtected) {
		if (isProtected) {
			getActionBar().hide();
		} else {
			getActionBar().show();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Restarts the activity with its own intent on a configuration change; the zero
		// transitions around finish and start suppress the animations.
		Intent intent = getIntent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		finish();
		overridePendingTransition(0, 0);
		startActivity(intent);
		overridePendingTransition(0, 0);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(FRAGMENT, getCurrentFragment());
	}

}
