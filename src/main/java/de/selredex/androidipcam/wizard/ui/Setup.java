/*
 * Hosts the camera wizard as a view pager with two tabbed pages, manual setup and server setup,
 * built by SetupAdapter on the child fragment manager. It keeps the current page index and the
 * returnTo target across recreation and hide/show cycles, and reapplies the page when it becomes
 * visible again. Whenever it is shown again or the user presses home, it resets both pages through
 * resetSetupProcess. Home also sends a local broadcast asking the host to go back to returnTo.
 */
package de.selredex.androidipcam.wizard.ui;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.viewpagerindicator.TabPageIndicator;

import de.selredex.androidipcam.BaseFragment;
import de.selredex.androidipcam.androidipcam.R;

/**
 * Start view of the wizard setup process for a camera
 */
public class Setup extends BaseFragment {
    private SetupAdapter setupAdapter;

    private ViewPager pager;

    private String returnTo;
    /**
     * Page index to reapply; it is refreshed from the pager when state is saved or the fragment is
     * hidden.
     */
    private int page = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null) {
            setValues(savedInstanceState);
        }

        // Needed for onOptionsItemSelected to receive the action bar home button.
        setHasOptionsMenu(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A hidden fragment leaves the action bar to whichever fragment is visible.
        if (!isHidden()) {
            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.app_name);

            ViewPager pager = (ViewPager)getView().findViewById(R.id.pager);
            pager.setCurrentItem(page);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.setup, container, false);
        pager = (ViewPager)rootView.findViewById(R.id.pager);
        // The child fragment manager makes the two pages belong to this fragment, not to the
        // activity.
        setupAdapter = new SetupAdapter(getChildFragmentManager(), getActivity());
        pager.setAdapter(setupAdapter);

        // The tab indicator takes its titles from SetupAdapter.getPageTitle through the pager.
        TabPageIndicator indicator = (TabPageIndicator)rootView.findViewById(R.id.titles);
        indicator.setBackgroundColor(getResources().getColor(R.color.ipcam_abus_light_blue));
        indicator.setViewPager(pager);

        pager.setCurrentItem(page);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Read from the pager at save time so the restored instance opens on the same tab.
        page = pager.getCurrentItem();

        outState.putInt("current_page", page);
        outState.putString("return_to", returnTo);
    }

    @Override
    public void setValues(Bundle bundle) {
        // Keeps the current page when the bundle has no "current_page".
        page = bundle.getInt("current_page", page);
        returnTo = bundle.getString("return_to");

        // The adapter exists only after onCreateView, so values passed before that are not
        // forwarded here.
        if(setupAdapter != null) {
            setupAdapter.setValues(bundle);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Skips all work while the fragment is not attached to an activity.
        if(getActivity() != null) {
            if (!hidden) {
                ActionBar actionBar = getActivity().getActionBar();
                actionBar.setDisplayHomeAsUpEnabled(true);
                actionBar.setTitle(R.string.app_name);

                ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
                pager.setCurrentItem(page);

                // Coming back into view restarts both pages from their first screen.
                resetSetupProcess();
            } else {
                Activity activity = getActivity();
                activity.getActionBar().setDisplayHomeAsUpEnabled(false);
                // Remember the tab so it can be restored when shown again.
                page = pager.getCurrentItem();
            }
        }
    }

    /** {@inheritDoc} **/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Same local broadcast action that ServerSetup sends after adding a camera; the
                // host handles the navigation.
                Intent intent = new Intent("abus.secvest.broadcast.action.interact");
                // prepare the fragment to show
                intent.putExtra("fragment", returnTo);
                // go up in the fragment backstack
                intent.putExtra("up", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

                // Pages are reset before leaving so the next visit starts fresh.
                resetSetupProcess();

                InputMethodManager imm = (InputMethodManager)getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // getView can be null, so the keyboard is hidden only when a view exists.
                View v = getView();
                if(v != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }

                return true;

            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Iterate over the available fragments and call their reset methods.
     */
    private void resetSetupProcess() {
        // Requires onCreateView to have run, since it uses setupAdapter and pager.
        int count = setupAdapter.getCount();
        for(int i = 0; i < count; i++) {
            // instantiateItem returns the page fragment that already exists for this position, or
            // creates it through getItem.
            Fragment fragment = (Fragment) setupAdapter.instantiateItem(pager, i);
            if(fragment instanceof ManualSetup) {
                ((ManualSetup) fragment).resetToCameraDetails();
            } else if(fragment instanceof ServerSetup) {
                ((ServerSetup) fragment).resetToCameraList();
            }
        }
    }
}
