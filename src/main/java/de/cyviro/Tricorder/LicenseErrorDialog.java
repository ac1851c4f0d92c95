package de.cyviro.Tricorder;

import android.app.AlertDialog;

final class LicenseErrorDialog implements Runnable {
	
	private final String message;
	
	private final String title;
	
	final MainScreen screen;

	/**
	 * Stores the screen, message and title needed to display the licensing
	 * error dialog
	 * 
	 * @param screen
	 */
	LicenseErrorDialog(MainScreen screen, String message, String title) {
		this.screen = screen;
		this.message = message;
		this.title = title;
	}

	/**
	 * Displays the Error Dialog
	 */
	public final void run() {

		System.out.println("TR-580 LICENSING: " + message);

		this.screen.setProgressBarIndeterminateVisibility(false);

		AlertDialog dialog = new AlertDialog.Builder(ActivityHolder.activity).create();
		dialog.setTitle(this.title);
		dialog.setMessage(this.message);

		dialog.setButton("Exit", new ExitClickListener(this));

		dialog.setButton2("Retry", new RetryClickListener(this));

		// now we're all configured let's show this dialog!
		dialog.show();

	}

}
