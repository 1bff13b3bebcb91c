package de.selredex.androidipcam;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Fragment that reports itself as the current fragment to its interaction model when shown.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Stays true until the first onHiddenChanged(false); a plain add without show/hide does not
     * clear it.
     */
    private boolean init = Boolean.TRUE;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Called when the hidden state of this fragment has changed when a fragment is added / removed / replaced / is shown or hidden.
        if (!hidden) {
            // The target fragment must be an InteractionModel; UiFragmentFactory links it when
            // building each fragment.
            InteractionModel interaction = (InteractionModel) getTargetFragment();
            interaction.setCurrentFragment(getTag());
            init = Boolean.FALSE;
        }
    }

    protected boolean hasBeenShown() {
        return !init;
    }

    public abstract void setValues(Bundle arguments);

}
