// Stand-in for the InMobi SDK (not served, and it would contact ad servers).
package com.inmobi.androidsdk;

/** Told of a banner's requests and of its full-screen ad screen. */
public interface IMAdListener {
	void onAdRequestCompleted(IMAdView adView);

	void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode errorCode);

	void onShowAdScreen(IMAdView adView);

	void onDismissAdScreen(IMAdView adView);

	void onLeaveApplication(IMAdView adView);
}
