// Stand-in for the InMobi SDK (not served, and it would contact ad servers).
package com.inmobi.androidsdk;

/** Told of a full-screen ad's requests and of its screen. */
public interface IMAdInterstitialListener {
	void onAdRequestLoaded(IMAdInterstitial ad);

	void onAdRequestFailed(IMAdInterstitial ad, IMAdRequest.ErrorCode errorCode);

	void onShowAdScreen(IMAdInterstitial ad);

	void onDismissAdScreen(IMAdInterstitial ad);

	void onLeaveApplication(IMAdInterstitial ad);
}
