// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.adview;

import com.applovin.sdk.AppLovinAd;

/** Shows interstitial ads full screen. */
public interface AppLovinInterstitialAdDialog {
	void showAndRender(AppLovinAd ad);
}
