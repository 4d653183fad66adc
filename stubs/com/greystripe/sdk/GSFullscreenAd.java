// Stand-in for the Greystripe SDK (not served, and it would contact ad servers).
package com.greystripe.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad: display shows a fetched ad once, then reports it dismissed. */
public class GSFullscreenAd implements GSAd {
	private final GSAdFetcher mFetcher;

	public GSFullscreenAd(Activity activity, String appId) {
		mFetcher = new GSAdFetcher(this, appId);
	}

	public void addListener(GSAdListener listener) {
		mFetcher.addListener(listener);
	}

	public void fetch() {
		mFetcher.fetch(() -> { });
	}

	public boolean isAdReady() {
		return mFetcher.mReady;
	}

	public void display() {
		if (!mFetcher.mReady)
			return;
		mFetcher.mReady = false;
		Log.i("Greystripe", "full-screen ad shown");
		new Handler(Looper.getMainLooper()).post(mFetcher::dismiss);
	}
}
