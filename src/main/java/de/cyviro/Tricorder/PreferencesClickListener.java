package de.cyviro.Tricorder;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Preferences clicklistener.
 * 
 */
final class PreferencesClickListener implements DialogInterface.OnClickListener {

	// the owner
	private ControlPanel owner = null;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            the owner of this instance
	 */
	PreferencesClickListener(final ControlPanel owner) {

		// A click starts PreferencesDialog through ActivityHolder.activity, so that field must be
		// set before this dialog can be clicked.
		this.owner = owner;

	}

	/**
	 * Do the work requested.
	 * 
	 * @param dialog
	 *            the dialog to be used
	 * @param which
	 *            int which identifies the clicked button on the dialog, not
	 *            used here
	 */
	public final void onClick(final DialogInterface dialog, final int which) {

		// the preferences dialog is started from the activity holder's activity
		Intent intent = new Intent(ActivityHolder.activity.getBaseContext(), PreferencesDialog.class);

		// start the activity
		ActivityHolder.activity.startActivity(intent);

	}

}
