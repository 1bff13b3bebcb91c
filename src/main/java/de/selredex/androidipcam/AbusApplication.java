/*
 * Keeps a static application Context and the last selected camera and group IDs for the life of
 * the process. On creation it stores itself as that Context, clears sync status entries and seeds
 * the default pin.
 */
package de.selredex.androidipcam;

import android.content.Context;

import de.selredex.androidipcam.sync.SyncStateDatabaseHelper;

/**
 * Provides access to static members that need to be available during the whole
 * application lifecycle.
 */
public class AbusApplication extends SupplementContext {
	private static Context sContext;
	/**
	 * Both selection IDs stay -1 until their setter is called.
	 */
	private static int nLastSelectionCamID = -1;
	private static int nLastSelectionGroupID = -1;

	@Override
	public void onCreate() {
		super.onCreate();
		sContext = this;
		SyncStateDatabaseHelper sync = new SyncStateDatabaseHelper(this);
		sync.deleteStatusEntries();
		initializeWithDefaultPin();
	}
	
	public static Context getContext() {
		return sContext; 
	}

	public static void setLastSelectedCamID(int camID) {
		nLastSelectionCamID = camID;
	}

	public static int getLastSelectedCamID() {
		return nLastSelectionCamID;
	}

	public static void setLastSelectedGroupID(int groupID) {
		nLastSelectionGroupID = groupID;
	}

	public static int getLastSelectedGroupID() {
		return nLastSelectionGroupID;
	}
}
