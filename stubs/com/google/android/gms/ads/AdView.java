// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** A banner view; a filled load shows a plain placeholder colour in place of the ad. */
public class AdView extends View {
	private String mAdUnitId;
	private AdListener mAdListener;

	public AdView(Activity activity) {
		super(activity);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
		mAdUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		mAdListener = listener;
	}

	public void loadAd(AdRequest request) {
		request.load(mAdUnitId, mAdListener, () -> setBackgroundColor(Color.rgb(255, 193, 7)));
	}
}
