// Stand-in for the Greystripe SDK (not served, and it would contact ad servers).
package com.greystripe.sdk;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** A banner view; a fetched ad shows as a placeholder colour. */
public class GSMobileBannerAdView extends View implements GSAd {
	private final GSAdFetcher mFetcher;

	public GSMobileBannerAdView(Activity activity, String appId) {
		super(activity);
		mFetcher = new GSAdFetcher(this, appId);
	}

	public void addListener(GSAdListener listener) {
		mFetcher.addListener(listener);
	}

	public void refresh() {
		mFetcher.fetch(() -> setBackgroundColor(Color.rgb(76, 175, 80)));
	}
}
