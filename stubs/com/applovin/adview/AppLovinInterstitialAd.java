// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.adview;

import android.app.Activity;
import android.app.Dialog;
import android.util.Log;

import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** Makes interstitial dialogs: each shows an ad in a full-screen dialog that a tap closes. */
public class AppLovinInterstitialAd {
	public static AppLovinInterstitialAdDialog create(AppLovinSdk sdk, Activity activity) {
		return ad -> {
			AppLovinAdView view = new AppLovinAdView(sdk, AppLovinAdSize.INTERSTITIAL, activity);
			view.renderAd(ad);
			Dialog dialog = new Dialog(activity, android.R.style.Theme_NoTitleBar_Fullscreen);
			dialog.setContentView(view);
			view.setOnClickListener(v -> dialog.dismiss());
			dialog.show();
			Log.i("AppLovinSdk", "interstitial shown");
		};
	}
}
