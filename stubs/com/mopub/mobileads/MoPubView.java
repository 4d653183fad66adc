// Stand-in for the MoPub SDK (not served, and it would contact ad servers).
package com.mopub.mobileads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** A banner view; a load fills when the ad unit id is not empty and shows a placeholder colour. */
public class MoPubView extends View {
	public interface OnAdLoadedListener {
		void OnAdLoaded(MoPubView view);
	}

	public interface OnAdFailedListener {
		void OnAdFailed(MoPubView view);
	}

	private String mAdUnitId;
	private OnAdLoadedListener mLoadedListener;
	private OnAdFailedListener mFailedListener;

	public MoPubView(Activity activity) {
		super(activity);
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	/** The stand-in loads only when asked, so there is nothing to refresh by itself. */
	public void setAutorefreshEnabled(boolean enabled) {
	}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {
		mLoadedListener = listener;
	}

	public void setOnAdFailedListener(OnAdFailedListener listener) {
		mFailedListener = listener;
	}

	public void setKeywords(String keywords) {
	}

	public void loadAd() {
		final boolean filled = mAdUnitId != null && !mAdUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (filled) {
				setBackgroundColor(Color.rgb(121, 85, 72));
				if (mLoadedListener != null)
					mLoadedListener.OnAdLoaded(this);
			} else if (mFailedListener != null) {
				mFailedListener.OnAdFailed(this);
			}
		});
	}
}
