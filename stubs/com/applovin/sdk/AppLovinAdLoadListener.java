// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.sdk;

/** Told whether a load returned an ad. */
public interface AppLovinAdLoadListener {
	void adReceived(AppLovinAd ad);

	void failedToReceiveAd(int errorCode);
}
