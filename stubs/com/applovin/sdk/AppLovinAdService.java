// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

/** Loads ads: a load fills when the app has an SDK key, and fails otherwise. */
public class AppLovinAdService {
	/** The SDK's code for a request that can't be served. */
	static final int INVALID_SDK_KEY = -300;
	private final String mSdkKey;

	AppLovinAdService(String sdkKey) {
		mSdkKey = sdkKey;
	}

	public void loadNextAd(AppLovinAdSize size, AppLovinAdLoadListener listener) {
		final boolean filled = mSdkKey != null && !mSdkKey.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (listener == null)
				return;
			if (filled)
				listener.adReceived(new AppLovinAd());
			else
				listener.failedToReceiveAd(INVALID_SDK_KEY);
		});
	}
}
