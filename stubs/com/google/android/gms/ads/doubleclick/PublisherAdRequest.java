// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/** A DoubleClick for Publishers request; it loads like any other ad request. */
public class PublisherAdRequest extends AdRequest {
	public static class Builder {
		public Builder addNetworkExtras(AdMobExtras extras) {
			return this;
		}

		public PublisherAdRequest build() {
			return new PublisherAdRequest();
		}
	}
}
