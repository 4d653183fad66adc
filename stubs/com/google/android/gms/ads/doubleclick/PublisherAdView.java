// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads.doubleclick;

import android.app.Activity;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/** A DoubleClick for Publishers banner; it takes the first of the sizes it is given. */
public class PublisherAdView extends AdView {
	public PublisherAdView(Activity activity) {
		super(activity);
	}

	public void setAdSizes(AdSize... adSizes) {
		setAdSize(adSizes[0]);
	}
}
