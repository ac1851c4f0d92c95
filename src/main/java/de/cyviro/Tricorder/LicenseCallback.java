/*
 * Reports licensing outcomes to the owning screen: a() only logs the success string, while a(r)
 * and b() build a title and message from string resources and pass them to MainScreen.postResult,
 * skipping this once the owner is finishing.
 */
package de.cyviro.Tricorder;

import com.android.vending.licensing.j;
import com.android.vending.licensing.r;

/**
 * Callback for licensing library.
 * 
 */
final class LicenseCallback implements j {

	// the owner
	private MainScreen owner = null;

	/**
	 * Constructor.
	 * 
	 * @param owner
	 *            this instance's owner
	 */
	LicenseCallback(MainScreen owner) {

		super();
		this.owner = owner;

	}

	public void a() {

		System.out.println("TR-580 LICENSING: " + owner.getString(R.string.license_ok_message));

	}

	public void a(r reason) {

		if (!owner.isFinishing()) {

			String title = owner.getString(R.string.app_error_title);
			String message = owner.getString(R.string.ap_error_message);

			// The reason's toString() is appended after " RC=" so the shown error includes the
			// returned code.
			message += " RC=" + reason.toString();
			MainScreen.postResult(owner, title, message);

		}

	}

	public void b() {

		if (!owner.isFinishing()) {

			String title = owner.getString(R.string.not_licensed_title);
			String message = owner.getString(R.string.not_licensed);

			MainScreen.postResult(owner, title, message);

		}

	}

}
