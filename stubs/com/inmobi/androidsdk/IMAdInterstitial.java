// Stand-in for the InMobi SDK (not served, and it would contact ad servers).
package com.inmobi.androidsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad: show displays a READY ad, then reports its screen shown and dismissed. */
public class IMAdInterstitial {
	public enum State {
		INIT, LOADING, READY, ACTIVE
	}

	private final String mAppId;
	private IMAdInterstitialListener mListener;
	private State mState = State.INIT;

	public IMAdInterstitial(Activity activity, String appId) {
		mAppId = appId;
	}

	public void setIMAdInterstitialListener(IMAdInterstitialListener listener) {
		mListener = listener;
	}

	public State getState() {
		return mState;
	}

	public void loadNewAd(IMAdRequest request) {
		mState = State.LOADING;
		IMAdRequest.load(mAppId, () -> {
			mState = State.READY;
			mListener.onAdRequestLoaded(this);
		}, () -> {
			mState = State.INIT;
			mListener.onAdRequestFailed(this, IMAdRequest.ErrorCode.INVALID_APP_ID);
		});
	}

	public void show() {
		if (mState != State.READY)
			return;
		mState = State.ACTIVE;
		Log.i("InMobi", "interstitial shown");
		mListener.onShowAdScreen(this);
		new Handler(Looper.getMainLooper()).post(() -> {
			mState = State.INIT;
			mListener.onDismissAdScreen(this);
		});
	}
}
