// Stand-in for the licensing library's callback type: the licensing service can't be had here.
// b() is the not-licensed answer, the only one the stand-in checker gives.
package com.android.vending.licensing;

public interface LicenseCheckerCallback {

	void b();
}
