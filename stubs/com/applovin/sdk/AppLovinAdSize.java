// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.sdk;

/** The kind of ad asked for. */
public class AppLovinAdSize {
	public static final AppLovinAdSize BANNER = new AppLovinAdSize("BANNER");
	public static final AppLovinAdSize INTERSTITIAL = new AppLovinAdSize("INTERSTITIAL");

	private final String mLabel;

	private AppLovinAdSize(String label) {
		mLabel = label;
	}

	@Override
	public String toString() {
		return mLabel;
	}
}
