/*
 * Supplies the two wizard pages for the view pager: position 0 is ManualSetup and every other
 * position is ServerSetup. It keeps a reference to the current fragment for each page, whether
 * getItem created it or the pager restored it, along with the last arguments bundle. It pushes
 * that bundle into both pages whenever setValues is called or a page is instantiated, and reads
 * the tab titles from resources through a weakly held context.
 */
package de.selredex.androidipcam.wizard.ui;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import de.selredex.androidipcam.androidipcam.R;

import java.lang.ref.WeakReference;

public class SetupAdapter extends FragmentStatePagerAdapter {
    /**
     * Latest fragment for each page, replaced on every getItem and instantiateItem call.
     */
    private ManualSetup manualSetup;
    private ServerSetup serverSetup;

    /**
     * Last bundle given to setValues. Pages created later receive it too; it stays null until
     * setValues is first called.
     */
    private Bundle arguments;

    /**
     * Held weakly so the adapter does not keep the context alive.
     */
    private WeakReference<Context> context;

    private static final int MAX_PAGES = 2;

    public SetupAdapter(FragmentManager supportFragmentManager, Context context) {
        super(supportFragmentManager);

        this.context = new WeakReference<>(context);
    }

    @Override
    public Fragment getItem(int position) {

        Fragment fragment;

        // Any position other than 0 yields the server setup page; getCount limits positions to 0
        // and 1.
        if (position == 0) {
            manualSetup = new ManualSetup();
            manualSetup.setValues(arguments);

            fragment = manualSetup;

        } else {
            serverSetup = new ServerSetup();
            serverSetup.setValues(arguments);

            fragment = serverSetup;
        }

        return fragment;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // pages restored from saved state come back here without getItem: keep them, hand on the values
        Fragment fragment = (Fragment) super.instantiateItem(container, position);

        if (position == 0) {
            manualSetup = (ManualSetup) fragment;
        } else {
            serverSetup = (ServerSetup) fragment;
        }

        // Reapplies the stored bundle to both pages every time one is instantiated.
        if (arguments != null) {
            setValues(arguments);
        }

        return fragment;
    }

    /**
     * Stores the bundle and forwards it to whichever page fragments exist yet.
     */
    public void setValues(Bundle arguments) {
        this.arguments = arguments;

        if(manualSetup != null) {
            manualSetup.setValues(arguments);
        }

        if(serverSetup != null) {
            serverSetup.setValues(arguments);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Resources res = this.context.get().getResources();

        CharSequence title;

        if (position == 0) {
            title = res.getString(R.string.tab_label_manual_setup);

        } else {
            title = res.getString(R.string.tab_label_server_setup);

        }

        return title;
    }

    @Override
    public int getCount() {
        // Fixed at two, matching the two branches in getItem and getPageTitle.
        return MAX_PAGES;
    }
}
