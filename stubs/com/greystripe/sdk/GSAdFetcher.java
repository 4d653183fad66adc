// Stand-in for the Greystripe SDK (not served, and it would contact ad servers).
package com.greystripe.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** The fetching shared by banners and full-screen ads: it fills when the app id is not empty. */
class GSAdFetcher {
	private final GSAd mAd;
	private final String mAppId;
	private final List<GSAdListener> mListeners = new ArrayList<GSAdListener>();
	boolean mReady;

	GSAdFetcher(GSAd ad, String appId) {
		mAd = ad;
		mAppId = appId;
	}

	void addListener(GSAdListener listener) {
		mListeners.add(listener);
	}

	void fetch(Runnable onFill) {
		final boolean filled = mAppId != null && !mAppId.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			mReady = filled;
			if (filled)
				onFill.run();
			for (GSAdListener listener : mListeners) {
				if (filled)
					listener.onFetchedAd(mAd);
				else
					listener.onFailedToFetchAd(mAd, GSAdErrorCode.INVALID_APPLICATION_ID);
			}
		});
	}

	void dismiss() {
		for (GSAdListener listener : mListeners)
			listener.onAdDismissal(mAd);
	}
}
