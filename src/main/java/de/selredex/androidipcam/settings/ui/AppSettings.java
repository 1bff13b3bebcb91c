/*
 * A settings screen with a remember-pin switch, three pin fields and an OK button, all working
 * through one ProtectionManager. Toggling the switch stores the remembered flag at once. OK hides
 * the keyboard and runs setPin. setPin checks the old pin's format, then the new pin's format,
 * then that the new pin matches its repetition, and only then asks ProtectionManager to change the
 * pin. After a successful change, or when all three fields are left empty, a local broadcast asks
 * to navigate up to the camera settings. onResume and onHiddenChanged both refresh the title, the
 * up arrow and the switch state, so the screen stays current whether it is resumed or shown again
 * after being hidden.
 */
package de.selredex.androidipcam.settings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.Toast;

import de.selredex.androidipcam.BaseFragment;
import de.selredex.androidipcam.SupplementContext;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.pin.InputVerification;
import de.selredex.androidipcam.pin.ProtectionManager;
import de.selredex.androidipcam.settings.SettingsContract;

/**
 * Represents app settings to the user.
 *
 * At the actual state this just shows switches for pin.
 */
public class AppSettings extends BaseFragment implements View.OnClickListener {

    /** Manages pin configuration */
    private ProtectionManager protectionManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is cast to SupplementContext, so the application object must be
        // of that type or this throws a ClassCastException.
        protectionManager = new ProtectionManager((SupplementContext) getActivity().getApplicationContext());
        // Without this, onOptionsItemSelected never receives the home item.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.app_settings, container, false);

        Switch pinSwitch = (Switch) root.findViewById(R.id.switch_pin);
        // The switch and the button share this fragment as listener, and onClick tells them apart
        // by view id.
        pinSwitch.setOnClickListener(this);

        Button button = (Button) root.findViewById(R.id.button_ok);
        button.setOnClickListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // onResume also runs while the fragment is hidden. Only the visible fragment should set
        // the title and the up arrow.
        if (!isHidden()) {
            getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
            getActivity().setTitle(getString(R.string.activity_label_pin));

            // The switch is reloaded from storage each time, so it shows the stored value rather
            // than a stale view state.
            boolean rememberPin = protectionManager.isPinRemembered();

            Switch remember = (Switch) getView().findViewById(R.id.switch_pin);
            remember.setChecked(rememberPin);
        }
    }

    @Override
    public void setValues(Bundle arguments) {
        //there are none actually
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // getActivity() is null once the fragment is detached. The action bar and the title are
        // touched only while attached.
        if (getActivity() != null) {
            if (!hidden) {
                getActivity().getActionBar().setDisplayHomeAsUpEnabled(true);
                getActivity().setTitle(getString(R.string.activity_label_pin));

                boolean rememberPin = protectionManager.isPinRemembered();

                Switch remember = (Switch) getView().findViewById(R.id.switch_pin);
                remember.setChecked(rememberPin);

            } else {
                // Turning the up arrow off while hidden leaves the next visible screen to decide
                // whether it needs one.
                Activity activity = getActivity();
                activity.getActionBar().setDisplayHomeAsUpEnabled(false);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Home targets the camera overview, while a finished pin change targets the camera
                // settings. The "up" extra marks both as upward navigation.
                Intent up = new Intent("abus.secvest.broadcast.action.interact");
                up.putExtra("fragment", "camera_overview");
                up.putExtra("up", true);
                LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(up);

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() is null when no view has focus, so the keyboard is hidden only
                // when there is a focused view to take a token from.
                View homeView = getActivity().getCurrentFocus();
                if (homeView != null) {
                    inputManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                }

                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.switch_pin: {
                // view is the switch itself, and a view's findViewById returns the view when the
                // id matches.
                Switch remember = (Switch) view.findViewById(R.id.switch_pin);
                // The new checked state is written immediately, with no confirmation step.
                protectionManager.rememberPin(remember.isChecked());

                break;
            }
            case R.id.button_ok: {

                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                View homeView = getActivity().getCurrentFocus();
                if (homeView != null) {
                    inputManager.hideSoftInputFromWindow(homeView.getWindowToken(), 0);
                }

                // The keyboard is hidden before checking, so an error toast is not covered by it.
                setPin();

                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Tests new pins. Verifies matching due to format first. Changes if valid and notifies when pin has been set
     */
    private void setPin() {

        boolean changed = false;

        EditText pinOld = (EditText) getView().findViewById(R.id.pin_old);
        EditText pin = (EditText) getView().findViewById(R.id.pin);
        EditText pinRepeat = (EditText) getView().findViewById(R.id.pin_repeat);

        String oldPin = pinOld.getText().toString();
        String newPin = pin.getText().toString();
        String repeatPin = pinRepeat.getText().toString();

        // All three fields empty counts as leaving the pin unchanged. It navigates back with no
        // toast.
        if ("".equals(oldPin) && "".equals(newPin) && "".equals(repeatPin)) {
            notifyPinSet();
        } else {
            // The checks short-circuit. A badly formatted old pin skips verifyNewPins and setPin,
            // so changed stays false and the error toast appears. The toast also appears when
            // ProtectionManager.setPin returns false.
            if (InputVerification.checkPin(oldPin) && verifyNewPins(newPin, repeatPin)) {
                changed = protectionManager.setPin(oldPin, newPin);
            }

            if (!changed) {
                final String message = getActivity().getString(R.string.error_message_wrong_pin);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            } else {
                InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any window token of this window serves. pinRepeat is used because it is always
                // at hand here.
                inputManager.hideSoftInputFromWindow(pinRepeat.getWindowToken(), 0);

                // The fields are cleared so the pins are not shown again when the screen comes
                // back.
                pinOld.setText("");
                pin.setText("");
                pinRepeat.setText("");

                notifyPinSet();
            }
        }
    }

    /**
     * Broadcasts navigation back to the camera settings
     */
    private void notifyPinSet() {
        Intent intent = new Intent("abus.secvest.broadcast.action.interact");
        // The empty bundle goes out as fragment_details, so this broadcast carries no camera data,
        // only the target fragment and the up flag.
        Bundle args = new Bundle();
        intent.putExtra("fragment_details", args);
        intent.putExtra("fragment", SettingsContract.CAMERA_SETTINGS);
        intent.putExtra("up", true);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * Verifies format of new pin and compares it to its repetition
     *
     * @param newPin    new pin candidate
     * @param newRePin  matching pin candidate
     * @return true if new pin is valid and both pins match
     */
    private boolean verifyNewPins(String newPin, String newRePin) {

        // Example: newPin "1234" with repetition "1243" passes the format check, but equals fails,
        // so the result is false.
        boolean matches = InputVerification.checkPin(newPin);
        return matches && newPin.equals(newRePin);
    }
}
