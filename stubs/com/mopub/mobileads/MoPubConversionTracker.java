// Stand-in for the MoPub SDK (not served, and it would contact ad servers).
package com.mopub.mobileads;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/** Reports the app's first open once per install; the stand-in records it and logs it. */
public class MoPubConversionTracker {
	private static final String PREFERENCES = "mopubSettings";

	public void reportAppOpen(Context context) {
		SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		String key = context.getPackageName() + " tracked";
		if (preferences.getBoolean(key, false))
			return;
		preferences.edit().putBoolean(key, true).apply();
		Log.i("MoPub", "app open reported: " + context.getPackageName());
	}
}
