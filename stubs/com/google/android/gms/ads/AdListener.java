// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads;

/** Told of an ad's load, opening and closing; every callback does nothing unless overridden. */
public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
