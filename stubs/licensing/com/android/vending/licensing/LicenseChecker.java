// Stand-in for the licensing library's LicenseChecker: the licensing service can't be had here,
// so every check is refused. checkAccess always answers not licensed through the callback's b().
package com.android.vending.licensing;

import android.content.Context;

public class LicenseChecker {

	private final Context context;
	private final ServerManagedPolicy policy;
	private final String publicKey;

	public LicenseChecker(Context context, ServerManagedPolicy policy, String publicKey) {
		this.context = context;
		this.policy = policy;
		this.publicKey = publicKey;
	}

	public void checkAccess(LicenseCheckerCallback callback) {
		callback.b();
	}

	public void onDestroy() {
	}
}
