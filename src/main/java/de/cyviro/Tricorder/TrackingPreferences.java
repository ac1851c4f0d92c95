package de.cyviro.Tricorder;

import android.app.Activity;

/**
 * Access to the settings of the preferences dialog.
 * 
 */
public final class TrackingPreferences {
	/**
	 * Get id for location tracking preference.
	 * 
	 * @return true if location tracking is enabled
	 */
	public static boolean isLocationTrackingEnabled() {

		// Reads the private "tricorderPrefs" file and gives false when the key was never written.
		// ActivityHolder.activity must be set first.
		return ActivityHolder.activity
		.getSharedPreferences("tricorderPrefs", Activity.MODE_PRIVATE)
		.getBoolean("locationTracking", false);

	}

}
