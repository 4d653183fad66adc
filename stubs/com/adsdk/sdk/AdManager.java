// Stand-in for the MobFox SDK (not served, and it would contact ad servers).
package com.adsdk.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** Requests one full-screen ad; showing a loaded one reports it shown and then closed. */
public class AdManager {
	private final String mPublisherId;
	private AdListener mListener;
	private Ad mAd;

	public AdManager(Activity activity, String requestURL, String publisherId, boolean includeLocation) {
		mPublisherId = publisherId;
	}

	public void setListener(AdListener listener) {
		mListener = listener;
	}

	public void requestAd() {
		Ad.request(mPublisherId, mListener, ad -> mAd = ad);
	}

	public boolean isAdLoaded() {
		return mAd != null;
	}

	public void showAd() {
		final Ad ad = mAd;
		if (ad == null)
			return;
		mAd = null;
		Log.i("MobFox", "interstitial shown");
		mListener.adShown(ad, true);
		new Handler(Looper.getMainLooper()).post(() -> mListener.adClosed(ad, true));
	}
}
