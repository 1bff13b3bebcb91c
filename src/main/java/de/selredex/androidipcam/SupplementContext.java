/*
 * Application base class holding the in-memory authentication status and the time of the last user
 * interaction, and seeding the stored pin. Both values start again as NOT_AUTHENTICATED and 0
 * whenever the process starts, while the remember-pin flag stays in the default SharedPreferences.
 */
package de.selredex.androidipcam;

import static de.selredex.androidipcam.AppContract.DEFAULT_PIN;
import static de.selredex.androidipcam.AppContract.NOT_AUTHENTICATED;
import static de.selredex.androidipcam.AppContract.SETTINGS_REMEMBER_PIN;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.selredex.androidipcam.utils.SecurePreferencesManager;

public class SupplementContext extends Application {

		private long lastInteraction;
		
		private String status;
		
		public SupplementContext(){
			super();
			lastInteraction = 0;
			status = NOT_AUTHENTICATED;
		}

		public long getLastInteraction(){
			return lastInteraction;
		}
		
		public void setLastInteraction(long lastInteraction){
			this.lastInteraction = lastInteraction;
		}
		
		public String getStatus(){
			return this.status;
		}
		
		public void setStatus(String status){
			this.status = status;
		}
		
	@Override
	public void onCreate() {
		super.onCreate();
	}
	
	public void initializeWithDefaultPin() {
		SecurePreferencesManager secureManager = new SecurePreferencesManager(this);
		// DEFAULT_PIN is stored only when no key_pin value exists, so an existing pin is not
		// overwritten; that first run also turns the remember-pin setting on.
		if(!secureManager.hasValue("key_pin")) {
			secureManager.saveObfuscatedValue("key_pin", DEFAULT_PIN);
			saveRememberPin(true);
		} 
	}

	/**
	 * Enables / disables pin lock.
	 * 
	 * @param rememberPin
	 */
	public void saveRememberPin(boolean rememberPin) {
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean(SETTINGS_REMEMBER_PIN, rememberPin);
		// commit writes synchronously and returns whether it succeeded; that result is not checked
		// here.
		editor.commit();
	}
}
