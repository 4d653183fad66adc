// Stand-in for Amazon Mobile Ads (not served, and it would contact ad servers).
package com.amazon.device.ads;

/** The app's registration with the ad network: its app key. */
public class AdRegistration {
	static String sAppKey;

	public static void enableLogging(boolean enable) {
	}

	public static void enableTesting(boolean enable) {
	}

	public static void setAppKey(String appKey) {
		if (appKey == null)
			throw new IllegalArgumentException("appKey");
		sAppKey = appKey;
	}
}
