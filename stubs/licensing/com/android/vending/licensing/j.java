// Stand-in for the licensing library's callback interface as the app implements it: the
// licensing service can't be had here.
package com.android.vending.licensing;

public interface j extends LicenseCheckerCallback {
}
