/*
 * Wraps a private SharedPreferences file. Strings are stored as given. Int values are stored as
 * the lowercase hex SHA-256 of "key:value" and checked by hashing the candidate the same way and
 * comparing. ProtectionManager stores the PIN through this.
 */
package de.selredex.androidipcam.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Private preferences for credentials; obfuscated values (the PIN) are kept only as a hash.
 */
public class SecurePreferencesManager {

    private static final String PREFERENCES = "secure_preferences";

    private final SharedPreferences preferences;

    public SecurePreferencesManager(Context context) {
        preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean hasValue(String key) {
        return preferences.contains(key);
    }

    public void saveValue(String key, String value) {
        // commit() writes synchronously before returning; its boolean result is not used.
        preferences.edit().putString(key, value).commit();
    }

    public String getValue(String key) {
        return preferences.getString(key, null);
    }

    public void saveObfuscatedValue(String key, int value) {
        saveValue(key, obfuscate(key, value));
    }

    /**
     * @return true if the value stored obfuscated under the key is the given one
     */
    public boolean matchesObfuscatedValue(String key, int value) {
        // With no value stored, getValue gives null and equals is false, so no PIN is stored means
        // every check fails.
        return obfuscate(key, value).equals(getValue(key));
    }

    private static String obfuscate(String key, int value) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // Hashing the key with the value makes the same number differ per key. The value is an
            // int, so PIN "012345" reaches here as 12345 and hashes the text "key_pin:12345".
            byte[] hash = digest.digest((key + ":" + value).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                // Two hex digits per byte, so the stored text is always 64 characters for the
                // 32-byte digest.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this is rethrown unchecked instead of
            // being declared.
            throw new IllegalStateException(e);
        }
    }
}
