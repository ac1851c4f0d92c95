// Stand-in for the licensing library's AESObfuscator: the licensing service can't be had here.
// It only keeps what it is built with; nothing is obfuscated and no key is made.
package com.android.vending.licensing;

public class AESObfuscator {

	private final byte[] salt;
	private final String applicationId;
	private final String deviceId;

	public AESObfuscator(byte[] salt, String applicationId, String deviceId) {
		this.salt = salt;
		this.applicationId = applicationId;
		this.deviceId = deviceId;
	}
}
