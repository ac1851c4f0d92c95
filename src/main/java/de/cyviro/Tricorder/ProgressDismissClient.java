/*
 * Cancels the given progress dialog once the web view it serves reports its page fully loaded.
 */
package de.cyviro.Tricorder;

import android.app.ProgressDialog;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressDismissClient extends WebChromeClient {

	private final ProgressDialog progressDialog;
	private TrackingController host;

	ProgressDismissClient(TrackingController host, ProgressDialog progressDialog) {
		this.host = host;
		this.progressDialog = progressDialog;
	}

	@Override
	public final void onProgressChanged(final WebView view,
			final int newProgress) {
		// Intermediate progress values leave the dialog showing.
		if (newProgress == 100) {
			this.progressDialog.cancel();
		}
	}
	
}
