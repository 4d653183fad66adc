// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

/** One ad request; the stand-in fills it when the ad unit id is not empty. */
public class AdRequest {
	/** The SDK's code for a request that can't be served, such as one with no ad unit id. */
	public static final int ERROR_CODE_INVALID_REQUEST = 1;

	/** Tells the listener on the main looper, as the SDK does, whether the load filled. */
	void load(String adUnitId, AdListener listener, Runnable onFill) {
		final boolean filled = adUnitId != null && !adUnitId.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (filled)
				onFill.run();
			if (listener == null)
				return;
			if (filled)
				listener.onAdLoaded();
			else
				listener.onAdFailedToLoad(ERROR_CODE_INVALID_REQUEST);
		});
	}

	public static class Builder {
		public Builder addNetworkExtras(AdMobExtras extras) {
			return this;
		}

		/** Targeting is the ad server's work, and no server is asked here. */
		public Builder addKeyword(String keyword) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
