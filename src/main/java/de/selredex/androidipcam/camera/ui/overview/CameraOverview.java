/*
 * Fragment hosting the camera overview pages in a ViewPager with a line page indicator, opened on
 * the page given through setValues. onHiddenChanged and onPause pass visibility on to the
 * OverviewPage fragments through setUserVisibleHint. The menu's help and settings items are
 * forwarded as local broadcasts naming the fragment to show.
 */
package de.selredex.androidipcam.camera.ui.overview;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.viewpagerindicator.LinePageIndicator;

import de.selredex.androidipcam.BaseFragment;
import de.selredex.androidipcam.androidipcam.R;

/**
 * This Fragment shows the overview pages of the cameras
 */
public class CameraOverview extends BaseFragment {

    private ViewPager pager;
    /**
     * Page to open; set by setValues and read when the view is created.
     */
    private int selection = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ipcam_camera_overview_page, container,
                false);

        pager = (ViewPager) view.findViewById(R.id.pager);

        LinePageIndicator pageIndicator = (LinePageIndicator) view.findViewById(R.id.indicator);

        // Adapter and indicator both start on selection, so they agree on the first page.
        OverviewPageAdapter adapter = new OverviewPageAdapter(getChildFragmentManager(), selection);
        pager.setAdapter(adapter);
        pager.setCurrentItem(selection);

        pageIndicator.setViewPager(pager);
        pageIndicator.setCurrentItem(selection);

        ActionBar actionBar = getActivity().getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(false);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment can still be resumed, so the title is set only when it is on screen.
        if (!isHidden()) {
            getActivity().getActionBar().setTitle(R.string.app_name);
        }
    }

    @Override
    public void setValues(Bundle bundle) {
        // A missing currentPage resets to the first page rather than keeping the previous
        // selection.
        if (bundle.containsKey("currentPage")) {
            selection = bundle.getInt("currentPage");
        } else {
            selection = 0;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (getActivity() != null) {
            if (!hidden) {
                getActivity().getActionBar().setTitle(R.string.app_name);
                // getView guards the case where the view was never created or is gone, since pager
                // would then be stale or null.
                if (getView() != null) {
                    int position = pager.getCurrentItem();
                    PagerAdapter adapter = pager.getAdapter();
                    // instantiateItem is used here to get the page for the position; finishUpdate
                    // follows it, as the PagerAdapter contract requires, so any transaction the
                    // adapter opened is committed.
                    OverviewPage page = (OverviewPage) adapter.instantiateItem(pager, position);
                    page.setUserVisibleHint(true);
                    pager.getAdapter().finishUpdate(pager);
                }
            } else {
                if (getView() != null) {
                    int position = pager.getCurrentItem();
                    OverviewPage page = (OverviewPage) pager.getAdapter().instantiateItem(pager, position);
                    page.setUserVisibleHint(false);
                    pager.getAdapter().finishUpdate(pager);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getView() != null) {
            int position = pager.getCurrentItem();

            // Neighbours are included because ViewPager keeps adjacent pages alive; the lower end
            // stops at 0 and the upper end at 3, so position 0 covers 0-1 and position 3 covers
            // 2-3.
            int downLimit = position == 0 ? 0 : position - 1;
            int upLimit = position == 3 ? 3 : position + 1;

            for (int i = downLimit; i <= upLimit; i++) {
                OverviewPage page = (OverviewPage) pager.getAdapter().instantiateItem(pager, i);
                page.setUserVisibleHint(false);
                pager.getAdapter().finishUpdate(pager);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        // Each handled item sends one local broadcast whose fragment extra names the screen to
        // show, and returning true marks the item consumed.
        Intent interaction = new Intent("abus.secvest.broadcast.action.interact");
        switch (item.getItemId()) {
            case R.id.action_help:
                // Enable Help Screen
                interaction.putExtra("fragment", "help_view");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(interaction);
                result = true;
                break;
            case R.id.action_settings:
                interaction.putExtra("fragment", "camera_settings");
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(interaction);
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.overview, menu);
    }
}
