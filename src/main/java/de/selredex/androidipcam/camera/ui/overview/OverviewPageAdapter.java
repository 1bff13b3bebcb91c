/*
 * Supplies the camera overview pager with a fixed number of OverviewPage fragments, each given its
 * page number and a flag set only for the page chosen at construction. Since the state adapter may
 * destroy and recreate pages, each page rebuilds itself from these arguments.
 */
package de.selredex.androidipcam.camera.ui.overview;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import de.selredex.androidipcam.AppContract;

public class OverviewPageAdapter extends FragmentStatePagerAdapter {

    private final int selectionOnStart;

    public OverviewPageAdapter(FragmentManager fm, int selectionOnStart) {
        super(fm);
        this.selectionOnStart = selectionOnStart;
    }

    @Override
    public Fragment getItem(int position) {
        OverviewPage pageFragment = new OverviewPage();
        Bundle arguments = new Bundle();
        arguments.putInt("pagenumber", position);
        arguments.putBoolean("selected", isSelected(position, selectionOnStart));
        pageFragment.setArguments(arguments);
        return pageFragment;
    }

    private boolean isSelected(int position, int selectionOnStart){
        if(position == selectionOnStart){
            return true;
        } else {
            return false;
        }
    }


    @Override
    public int getCount() {
        // The page count is a constant, independent of how many cameras exist.
        return AppContract.NUMBER_OF_CAMERA_PAGES;
    }
}
