package de.cyviro.Tricorder;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
	
	/**
	 * stores reference to parent
	 */
	private LicenseErrorDialog dialog = null;

	/**
	 * Constructor, stores reference to parent
	 * 
	 * @param dialog
	 *            {@link LicenseErrorDialog} instance that references this class
	 */
	ExitClickListener(LicenseErrorDialog dialog) {
		super();
		this.dialog = dialog;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface,
	 *      int)
	 */
	public final void onClick(DialogInterface dlg, int id) {
		// stop the sound player instance
		SoundPlayer.getInstance().stopTricorderSound();
		this.dialog.screen.finish();
	}

}
