// Stand-in for the Chartboost SDK (not served, and it would contact ad servers).
package com.chartboost.sdk;

/** The SDK's settings. */
public class CBPreferences {
	private static final CBPreferences sInstance = new CBPreferences();

	public static CBPreferences getInstance() {
		return sInstance;
	}

	/** The stand-in shows impressions in no activity of its own, so this changes nothing. */
	public void setImpressionsUseActivities(boolean useActivities) {
	}
}
