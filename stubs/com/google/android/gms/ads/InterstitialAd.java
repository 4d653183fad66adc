// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad; showing a loaded one reports it opened and then closed. */
public class InterstitialAd {
	private static final String LOG_TAG = "GoogleMobileAds";
	private String mAdUnitId;
	private AdListener mAdListener;
	private boolean mLoaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(mAdUnitId, mAdListener, () -> mLoaded = true);
	}

	public void show() {
		if (!mLoaded)
			return;
		mLoaded = false;
		Log.i(LOG_TAG, "interstitial shown: " + mAdUnitId);
		new Handler(Looper.getMainLooper()).post(() -> {
			mAdListener.onAdOpened();
			mAdListener.onAdClosed();
		});
	}
}
