// Stand-in for the licensing library's error reason: the licensing service can't be had here.
package com.android.vending.licensing;

public class r {
}
