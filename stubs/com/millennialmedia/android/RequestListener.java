// Stand-in for the Millennial Media SDK (not served, and it would contact ad servers).
package com.millennialmedia.android;

/** Told of an ad's requests, its overlay and taps. */
public interface RequestListener {
	void requestCompleted(MMAd ad);

	void requestFailed(MMAd ad, MMException error);

	void MMAdRequestIsCaching(MMAd ad);

	void MMAdOverlayLaunched(MMAd ad);

	void MMAdOverlayClosed(MMAd ad);

	void onSingleTap(MMAd ad);
}
