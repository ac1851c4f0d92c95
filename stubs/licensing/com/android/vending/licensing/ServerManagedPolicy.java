// Stand-in for the licensing library's ServerManagedPolicy: the licensing service can't be had
// here. It only keeps what it is built with; the stand-in checker never allows.
package com.android.vending.licensing;

import android.content.Context;

public class ServerManagedPolicy {

	private final Context context;
	private final AESObfuscator obfuscator;

	public ServerManagedPolicy(Context context, AESObfuscator obfuscator) {
		this.context = context;
		this.obfuscator = obfuscator;
	}
}
