package de.cyviro.Tricorder;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * This class defines a Webview client that supports the display of a progress
 * dialog.
 * 
 */
final class ProgressChromeClient extends WebChromeClient {

	// the owner
	private ControlPanel owner = null;

	// the dialog to be canceled once the loading has finished
	private final ProgressDialog dialog;

	ProgressChromeClient(final ControlPanel owner, final ProgressDialog dialog) {

		super();
		this.owner = owner;
		this.dialog = dialog;

	}

	/**
	 * Hide the dialog when the progress reaches 100%.
	 * 
	 * @param view
	 *            Webview the progress is watched for
	 * @param newProgress
	 *            int the current progress
	 */
	@Override
	public final void onProgressChanged(final WebView view, final int newProgress) {
		// The dialog is cancelled only when exactly 100 is reported, so a load that never reports
		// 100 leaves it on screen.
		if (newProgress == 100) {
			dialog.cancel();
		}
	}

}
