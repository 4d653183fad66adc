// Stand-in for the Greystripe SDK (not served, and it would contact ad servers).
package com.greystripe.sdk;

/** Told of an ad's fetches, clicks, expanding, collapsing and dismissal. */
public interface GSAdListener {
	void onFetchedAd(GSAd ad);

	void onFailedToFetchAd(GSAd ad, GSAdErrorCode errorCode);

	void onAdClickthrough(GSAd ad);

	void onAdExpansion(GSAd ad);

	void onAdCollapse(GSAd ad);

	void onAdDismissal(GSAd ad);
}
