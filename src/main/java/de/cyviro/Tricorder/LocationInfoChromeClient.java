package de.cyviro.Tricorder;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Class defines Chrome client for webbrowser showing location details.
 * 
 */
final class LocationInfoChromeClient extends WebChromeClient {

	// the owner
	private TrackingController owner = null;

	// the dialog currently showing
	private final ProgressDialog dialog;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            this instance's owner
	 * @param dialog
	 *            the dialog currently showing
	 */
	LocationInfoChromeClient(final TrackingController owner, final ProgressDialog dialog) {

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
		// Only a report of exactly 100 cancels the progress dialog opened by showLocationInfo.
		// Earlier values leave it open.
		if (newProgress == 100) {
			dialog.cancel();
		}
	}

}
