/*
 * Keeps a set of screen fragments in one container, each added once, with one shown at a time.
 * onCreate builds any screen the fragment manager lacks, shows the activity's current screen (or
 * "camera_overview" when the activity reports none) and hides the rest. It then listens for
 * BROADCAST_INTERACT local broadcasts, which carry a screen tag, optional details and an up flag.
 * show() uses these to switch screens. The activity must implement OnInteractionListener: it keeps
 * the current tag, which onCreate reads once and setCurrentFragment updates.
 */
package de.selredex.androidipcam;

import static de.selredex.androidipcam.AppContract.BROADCAST_INTERACT;
import static de.selredex.androidipcam.AppContract.FRAGMENT;
import static de.selredex.androidipcam.AppContract.FRAGMENTS;
import static de.selredex.androidipcam.AppContract.FRAGMENT_DETAILS;
import static de.selredex.androidipcam.AppContract.UP;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;

import de.selredex.androidipcam.androidipcam.R;

/**
 * Fragment without a view that holds the screens of the activity and shows one of them at a
 * time, as the interaction broadcasts of the screens ask.
 */
public class InteractionModel extends Fragment {

    /**
     * Used only when the activity reports no current screen; it must also be in the FRAGMENTS
     * argument, or onCreate leaves every screen hidden.
     */
    private static final String FIRST_FRAGMENT = "camera_overview";

    /**
     * Screen tags from the arguments; both onCreate and show() walk this array, so every tag here
     * must name a screen in the fragment manager.
     */
    private String[] fragments;

    private final BroadcastReceiver interactionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle details = intent.getBundleExtra(FRAGMENT_DETAILS);
            show(intent.getStringExtra(FRAGMENT), details, intent.getBooleanExtra(UP, false));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must carry the FRAGMENTS array; without any arguments this line throws a
        // NullPointerException.
        fragments = getArguments().getStringArray(FRAGMENTS);
        // The cast throws a ClassCastException unless the host activity implements
        // OnInteractionListener.
        String current = ((OnInteractionListener) getActivity()).getCurrentFragment();
        if (current == null) {
            current = FIRST_FRAGMENT;
        }

        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String tag : fragments) {
            // After the activity is recreated, the fragment manager has already restored the
            // screens under their tags, so only missing ones are built; adding them again would
            // put duplicates in the container.
            Fragment screen = manager.findFragmentByTag(tag);
            if (screen == null) {
                screen = UiFragmentFactory.buildFragment(this, tag);
                transaction.add(R.id.fragment_container, screen, tag);
            }
            if (tag.equals(current)) {
                transaction.show(screen);
            } else {
                transaction.hide(screen);
            }
        }
        // The commit runs later, so screens added here can be found by tag only once the
        // transaction has executed.
        transaction.commit();
        setCurrentFragment(current);

        // Registered in onCreate and removed in onDestroy, so switches are handled for the
        // fragment's whole life, also while the activity is stopped.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(interactionReceiver, new IntentFilter(BROADCAST_INTERACT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(interactionReceiver);
    }

    /**
     * Shows the screen with the tag. A forward move can be undone with the back key, an up move
     * clears what the back key could return to.
     */
    private void show(String tag, Bundle details, boolean up) {
        FragmentManager manager = getFragmentManager();
        if (up) {
            // Pops every back stack entry, so after an up move the back key can no longer return
            // to screens reached by forward moves.
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        Fragment target = manager.findFragmentByTag(tag);
        // A screen that receives details must be a BaseFragment; an unknown tag makes target null
        // and fails here or at the isHidden check.
        if (details != null) {
            ((BaseFragment) target).setValues(details);
        }
        // When the target is already visible, no transaction runs and no back stack entry is
        // added; details are still delivered. Example: overview is shown and a forward move to a
        // detail screen arrives; overview is hidden, detail is shown and the entry is stacked, so
        // the back key returns to overview.
        if (target.isHidden()) {
            FragmentTransaction transaction = manager.beginTransaction();
            for (String other : fragments) {
                Fragment screen = manager.findFragmentByTag(other);
                if (screen != target && !screen.isHidden()) {
                    transaction.hide(screen);
                }
            }
            transaction.show(target);
            if (!up) {
                transaction.addToBackStack(tag);
            }
            transaction.commit();
        }
    }

    /**
     * Called by the screen that is shown now.
     */
    public void setCurrentFragment(String tag) {
        ((OnInteractionListener) getActivity()).onCurrentFragmentChanged(tag);
    }

    /**
     * The activity keeps the current tag across recreation; getCurrentFragment is read only in
     * onCreate, and onCurrentFragmentChanged is called from setCurrentFragment.
     */
    public interface OnInteractionListener {
        void onCurrentFragmentChanged(String currentFragment);

        String getCurrentFragment();
    }
}
