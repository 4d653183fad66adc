// Stand-in for the MoPub SDK (not served, and it would contact ad servers).
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad: a load fills when the ad unit id is not empty; show displays a loaded one. */
public class MoPubInterstitial {
	public interface MoPubInterstitialListener {
		void OnInterstitialLoaded();

		void OnInterstitialFailed();
	}

	private final String mAdUnitId;
	private MoPubInterstitialListener mListener;
	private boolean mLoaded;

	public MoPubInterstitial(Activity activity, String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setListener(MoPubInterstitialListener listener) {
		mListener = listener;
	}

	public void load() {
		final boolean filled = mAdUnitId != null && !mAdUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			mLoaded = filled;
			if (mListener == null)
				return;
			if (filled)
				mListener.OnInterstitialLoaded();
			else
				mListener.OnInterstitialFailed();
		});
	}

	public void show() {
		if (!mLoaded)
			return;
		mLoaded = false;
		Log.i("MoPub", "interstitial shown: " + mAdUnitId);
	}
}
