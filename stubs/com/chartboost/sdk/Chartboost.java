// Stand-in for the Chartboost SDK (not served, and it would contact ad servers).
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

/**
 * The shared SDK object. Caching fills when the app id and signature given to onCreate are not
 * empty; a cached interstitial is shown when the delegate allows it, and then closed.
 */
public class Chartboost {
	private static final String LOG_TAG = "Chartboost";
	private static final String DEFAULT_LOCATION = "Default";
	private static final Chartboost sInstance = new Chartboost();

	private String mAppId;
	private String mAppSignature;
	private ChartboostDelegate mDelegate;
	private boolean mCached;

	/** Answered by the app when a click asks the user to confirm their age. */
	public interface CBAgeGateConfirmation {
	}

	public static Chartboost sharedChartboost() {
		return sInstance;
	}

	public void onCreate(Activity activity, String appId, String appSignature, ChartboostDelegate delegate) {
		mAppId = appId;
		mAppSignature = appSignature;
		mDelegate = delegate;
	}

	public void startSession() {
	}

	public void onStart(Activity activity) {
	}

	public void cacheInterstitial() {
		if (!mDelegate.shouldRequestInterstitial(DEFAULT_LOCATION))
			return;
		final boolean filled = mAppId != null && !mAppId.isEmpty() && mAppSignature != null && !mAppSignature.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			mCached = filled;
			if (filled)
				mDelegate.didCacheInterstitial(DEFAULT_LOCATION);
			else
				mDelegate.didFailToLoadInterstitial(DEFAULT_LOCATION, CBError.CBImpressionError.INVALID_LOCATION);
		});
	}

	public void showInterstitial() {
		if (!mCached || !mDelegate.shouldDisplayInterstitial(DEFAULT_LOCATION))
			return;
		mCached = false;
		Log.i(LOG_TAG, "interstitial shown: " + DEFAULT_LOCATION);
		mDelegate.didShowInterstitial(DEFAULT_LOCATION);
		new Handler(Looper.getMainLooper()).post(() -> {
			mDelegate.didCloseInterstitial(DEFAULT_LOCATION);
			mDelegate.didDismissInterstitial(DEFAULT_LOCATION);
		});
	}
}
