// Stand-in for the InMobi SDK (not served, and it would contact ad servers).
package com.inmobi.androidsdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** A banner view of one size; a filled request shows a placeholder colour. */
public class IMAdView extends View {
	private final String mAppId;
	private IMAdListener mListener;

	public IMAdView(Activity activity, int adSize, String appId) {
		super(activity);
		mAppId = appId;
	}

	public void setIMAdListener(IMAdListener listener) {
		mListener = listener;
	}

	public void loadNewAd() {
		IMAdRequest.load(mAppId, () -> {
			setBackgroundColor(Color.rgb(33, 150, 243));
			mListener.onAdRequestCompleted(this);
		}, () -> mListener.onAdRequestFailed(this, IMAdRequest.ErrorCode.INVALID_APP_ID));
	}
}
