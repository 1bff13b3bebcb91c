/*
 * Listens for BROADCAST_PROTECT local broadcasts and answers each with protect(). When
 * ProtectionManager reports the PIN lock on, protect() sets the shared application status to
 * NOT_AUTHENTICATED, tells the activity to lock and adds one PinPrompt dialog. The prompt's OK
 * button calls unlock() on this fragment, its target. A right PIN sets AUTHENTICATED, unlocks the
 * activity and closes the dialog. A wrong one shows a toast and clears the field. When the lock is
 * off, protect() only marks the status as AUTHENTICATED.
 */
package de.selredex.androidipcam.pin;

import static de.selredex.androidipcam.AppContract.AUTHENTICATED;
import static de.selredex.androidipcam.AppContract.BROADCAST_PROTECT;
import static de.selredex.androidipcam.AppContract.NOT_AUTHENTICATED;
import static de.selredex.androidipcam.AppContract.TAG_PIN_PROMPT;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import de.selredex.androidipcam.PinProtectedActivity;
import de.selredex.androidipcam.SupplementContext;
import de.selredex.androidipcam.androidipcam.R;
import de.selredex.androidipcam.utils.ToastMaker;

/**
 * Fragment without a view that locks the activity behind the PIN prompt when protection is
 * requested (at start and after a time without interaction) and the PIN lock is on.
 */
public class ProtectionModel extends Fragment {

    /**
     * LocalBroadcastManager delivers on the main thread, so protect() can touch fragments directly
     * here.
     */
    private final BroadcastReceiver protectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            protect();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver stays registered from onCreate to onDestroy, so protection requests are
        // handled even while the activity is not visible.
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(protectionReceiver, new IntentFilter(BROADCAST_PROTECT));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(protectionReceiver);
    }

    private SupplementContext getSupplementContext() {
        // The application object must be a SupplementContext, which holds the authentication
        // status shared by the whole app.
        return (SupplementContext) getActivity().getApplicationContext();
    }

    private void protect() {
        SupplementContext context = getSupplementContext();
        // isPinRemembered defaults to true, so the lock is on until the setting has been stored as
        // false.
        if (new ProtectionManager(context).isPinRemembered()) {
            context.setStatus(NOT_AUTHENTICATED);
            ((PinProtectedActivity) getActivity()).onProtect(true);
            // Looking up the tag keeps a repeated protect broadcast from stacking a second prompt,
            // and it also finds a prompt that was restored after recreation.
            if (getFragmentManager().findFragmentByTag(TAG_PIN_PROMPT) == null) {
                PinPrompt prompt = new PinPrompt();
                // Back and outside touches cannot close the prompt, so only a right PIN in
                // unlock() removes it.
                prompt.setCancelable(false);
                // The target fragment links the prompt back to this model through the fragment
                // manager, so onClick can reach unlock() after the prompt is recreated.
                prompt.setTargetFragment(this, 0);
                // the lock may come while the activity is in the background
                getFragmentManager().beginTransaction().add(prompt, TAG_PIN_PROMPT).commitAllowingStateLoss();
            }
        } else {
            context.setStatus(AUTHENTICATED);
        }
    }

    /**
     * @return true if the pin is right; the activity is unlocked then
     */
    boolean unlock(String pin) {
        SupplementContext context = getSupplementContext();
        // checkPin rejects anything other than exactly six digits before any parsing, so input
        // such as "12a456" or "" is simply wrong and does not throw.
        boolean right = new ProtectionManager(context).checkPin(pin);
        if (right) {
            context.setStatus(AUTHENTICATED);
            ((PinProtectedActivity) getActivity()).onProtect(false);
        } else {
            ToastMaker.showMessage(context, getString(R.string.error_message_wrong_pin));
        }
        return right;
    }

    /**
     * Asks for the PIN until the right one is entered.
     */
    public static class PinPrompt extends DialogFragment {

        /**
         * Created anew in each onCreateDialog; onClick reads it through this field.
         */
        private EditText pinField;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            pinField = new EditText(getActivity());
            pinField.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            // The positive button gets a null listener here because AlertDialog would dismiss on
            // any click; onStart replaces it with a listener that keeps the dialog open on a wrong
            // PIN.
            return new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.title_pin_prompt)
                    .setView(pinField)
                    .setPositiveButton(R.string.button_ok, null)
                    .create();
        }

        @Override
        public void onStart() {
            // The dialog's buttons exist only once super.onStart has shown it, which is why the
            // listener is attached here and not in onCreateDialog.
            super.onStart();
            ((AlertDialog) getDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The target must be the ProtectionModel set by protect(); unlock()
                            // updates the status and the activity before the dialog is dismissed.
                            if (((ProtectionModel) getTargetFragment()).unlock(pinField.getText().toString())) {
                                dismiss();
                            } else {
                                // The wrong PIN is cleared so that the next try starts with an
                                // empty field.
                                pinField.setText("");
                            }
                        }
                    });
        }
    }
}
