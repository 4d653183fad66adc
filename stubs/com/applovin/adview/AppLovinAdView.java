// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.adview;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/** A view that loads ads of one size through the SDK and renders them as a placeholder colour. */
public class AppLovinAdView extends View {
	private final AppLovinSdk mSdk;
	private final AppLovinAdSize mSize;
	private AppLovinAdLoadListener mListener;

	public AppLovinAdView(AppLovinSdk sdk, AppLovinAdSize size, Activity activity) {
		super(activity);
		mSdk = sdk;
		mSize = size;
	}

	public AppLovinAdView(AppLovinAdSize size, Activity activity) {
		this(AppLovinSdk.getInstance(activity), size, activity);
	}

	public void setAutoDestroy(boolean autoDestroy) {
	}

	public void setAdLoadListener(AppLovinAdLoadListener listener) {
		mListener = listener;
	}

	public void loadNextAd() {
		mSdk.getAdService().loadNextAd(mSize, new AppLovinAdLoadListener() {
			public void adReceived(AppLovinAd ad) {
				renderAd(ad);
				if (mListener != null)
					mListener.adReceived(ad);
			}

			public void failedToReceiveAd(int errorCode) {
				if (mListener != null)
					mListener.failedToReceiveAd(errorCode);
			}
		});
	}

	public void renderAd(AppLovinAd ad) {
		Log.i("AppLovinSdk", "ad rendered: " + mSize);
		setBackgroundColor(Color.rgb(0, 150, 136));
	}
}
