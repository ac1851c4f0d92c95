package de.cyviro.Tricorder;

import android.app.Activity;

/**
 * Singleton token that keeps the current activity available for other classes
 * running in the same VM.
 * 
 */
public final class ActivityHolder {

	// reference to the control activity
	public static Activity activity = null;

	/**
	 * This is static state, shared by every class in the same process.
	 */
	public static boolean debugMode = false;

}
