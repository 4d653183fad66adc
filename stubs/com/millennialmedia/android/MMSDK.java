// Stand-in for the Millennial Media SDK (not served, and it would contact ad servers).
package com.millennialmedia.android;

/** SDK-wide values. */
public class MMSDK {
	/** The view id the SDK gives an ad view when the app sets none. */
	public static int getDefaultAdId() {
		return 1897808289;
	}
}
