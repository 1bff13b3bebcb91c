package de.selredex.androidipcam.pin;

import static de.selredex.androidipcam.AppContract.SETTINGS_REMEMBER_PIN;

import android.preference.PreferenceManager;

import de.selredex.androidipcam.SupplementContext;
import de.selredex.androidipcam.utils.SecurePreferencesManager;

/**
 * Reads and changes the PIN and whether the PIN lock is on.
 */
public class ProtectionManager {

    private static final String KEY_PIN = "key_pin";

    private final SupplementContext context;
    private final SecurePreferencesManager securePreferences;

    public ProtectionManager(SupplementContext context) {
        this.context = context;
        this.securePreferences = new SecurePreferencesManager(context);
    }

    /**
     * @return true if the PIN lock is on
     */
    public boolean isPinRemembered() {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(SETTINGS_REMEMBER_PIN, true);
    }

    public void rememberPin(boolean rememberPin) {
        context.saveRememberPin(rememberPin);
    }

    /**
     * @return true if the pin is the stored PIN
     */
    public boolean checkPin(String pin) {
        return InputVerification.checkPin(pin) && securePreferences.matchesObfuscatedValue(KEY_PIN, Integer.parseInt(pin));
    }

    /**
     * Stores the new PIN if the old one is the stored PIN.
     *
     * @return true if the PIN has been changed
     */
    public boolean setPin(String oldPin, String newPin) {
        boolean changed = checkPin(oldPin) && InputVerification.checkPin(newPin);
        if (changed) {
            securePreferences.saveObfuscatedValue(KEY_PIN, Integer.parseInt(newPin));
        }
        return changed;
    }
}
