// Stand-in for Amazon Mobile Ads (not served, and it would contact ad servers).
package com.amazon.device.ads;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/** An ad view; a load fills when the app key is not empty and shows a placeholder colour. */
public class AdLayout extends View {
	/** The SDK's code for a request it can't serve. */
	static final int REQUEST_ERROR = 3;
	private AdListener mListener;

	public AdLayout(Activity activity, AdSize adSize) {
		super(activity);
	}

	public void setListener(AdListener listener) {
		mListener = listener;
	}

	public boolean loadAd(AdTargetingOptions options) {
		final boolean filled = AdRegistration.sAppKey != null && !AdRegistration.sAppKey.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (mListener == null)
				return;
			if (filled) {
				setBackgroundColor(Color.rgb(255, 153, 0));
				mListener.onAdLoaded(this, new AdProperties());
			} else {
				mListener.onAdFailedToLoad(this, new AdError(REQUEST_ERROR, "No app key"));
			}
		});
		return true;
	}
}
