/*
 * Fragment built for the help_view name: it shows an empty layout, keeps the action bar up arrow
 * off, and on the home item asks for the camera overview through a local broadcast.
 */
package de.selredex.androidipcam;

import static de.selredex.androidipcam.AppContract.FRAGMENT;
import static de.selredex.androidipcam.AppContract.PREFERENCES;
import static de.selredex.androidipcam.AppContract.UP;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import de.selredex.androidipcam.androidipcam.R;

/**
 * Placeholder fragment showing an empty layout; the home button returns to the camera overview.
 */
public class PlaceHolderFragment extends BaseFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
		getActivity().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.placeholder, container, false);
		return view;
	}

	@Override
	public void setValues(Bundle arguments) {
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// BaseFragment reports this fragment to its target InteractionModel here, so the target
		// set by UiFragmentFactory must be present.
		super.onHiddenChanged(hidden);
		// Skipped while detached, when there is no activity whose action bar could be changed.
		if (getActivity() != null) {
			if (!hidden) {
				ActionBar actionBar = getActivity().getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(Boolean.FALSE);
				actionBar.setTitle(R.string.app_name);
			} else {
				Activity activity = getActivity();
				ActionBar actionBar = activity.getActionBar();
				actionBar.setDisplayHomeAsUpEnabled(Boolean.FALSE);
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home is reported as handled; any other item goes to the superclass.
		boolean result = Boolean.TRUE;
		switch (item.getItemId()) {
			case android.R.id.home:
				// The action text equals AppContract.BROADCAST_INTERACT; the FRAGMENT extra is
				// UiFragmentFactory's key for the overview and UP marks upward navigation.
				Intent intent = new Intent("abus.secvest.broadcast.action.interact");
				intent.putExtra(FRAGMENT, "camera_overview");
				intent.putExtra(UP, true);
				LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
				break;
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
