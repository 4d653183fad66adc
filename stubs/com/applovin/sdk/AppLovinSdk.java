// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** The SDK of one app, keyed by the "applovin.sdk.key" meta-data of its manifest. */
public class AppLovinSdk {
	private static AppLovinSdk sInstance;
	private final AppLovinAdService mAdService;

	private AppLovinSdk(String sdkKey) {
		mAdService = new AppLovinAdService(sdkKey);
	}

	public static void initializeSdk(Context context) {
		getInstance(context);
	}

	public static synchronized AppLovinSdk getInstance(Context context) {
		if (sInstance == null) {
			String sdkKey = null;
			try {
				ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
						PackageManager.GET_META_DATA);
				Bundle metaData = info.metaData;
				sdkKey = metaData != null ? metaData.getString("applovin.sdk.key") : null;
			} catch (PackageManager.NameNotFoundException e) {
			}
			sInstance = new AppLovinSdk(sdkKey);
		}
		return sInstance;
	}

	public AppLovinAdService getAdService() {
		return mAdService;
	}
}
