// Stand-in for Amazon Mobile Ads (not served, and it would contact ad servers).
package com.amazon.device.ads;

/** Why a load failed. */
public class AdError {
	private final int mCode;
	private final String mMessage;

	AdError(int code, String message) {
		mCode = code;
		mMessage = message;
	}

	public int getCode() {
		return mCode;
	}

	public String getMessage() {
		return mMessage;
	}
}
