// Stand-in for the MobFox SDK (not served, and it would contact ad servers).
package com.adsdk.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

/** One ad that the server returned. */
public class Ad {
	private Ad() {
	}

	/**
	 * Fills when the publisher id is not empty: hands the ad to onFilled, then tells the listener,
	 * on the main looper as the SDK does.
	 */
	public static void request(String publisherId, AdListener listener, Consumer<Ad> onFilled) {
		final boolean filled = publisherId != null && !publisherId.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			Ad ad = filled ? new Ad() : null;
			if (filled)
				onFilled.accept(ad);
			if (listener == null)
				return;
			if (filled)
				listener.adLoadSucceeded(ad);
			else
				listener.noAdFound();
		});
	}
}
