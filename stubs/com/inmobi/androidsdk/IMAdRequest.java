// Stand-in for the InMobi SDK (not served, and it would contact ad servers).
package com.inmobi.androidsdk;

import android.os.Handler;
import android.os.Looper;

/** The targeting of a request, and why a request failed. */
public class IMAdRequest {
	public enum ErrorCode {
		INVALID_REQUEST, AD_CLICK_IN_PROGRESS, AD_DOWNLOAD_IN_PROGRESS, INVALID_APP_ID
	}

	/** Calls onFilled, or onFailed with INVALID_APP_ID, on the main looper as the SDK does. */
	static void load(String appId, Runnable onFilled, Runnable onFailed) {
		final boolean filled = appId != null && !appId.isEmpty();
		new Handler(Looper.getMainLooper()).post(filled ? onFilled : onFailed);
	}
}
