// Stand-in for the Millennial Media SDK (not served, and it would contact ad servers).
package com.millennialmedia.android;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;

/** The targeting of a request; the stand-in sends none. */
public class MMRequest {
	public void setMetaValues(Map<String, String> metaValues) {
	}

	/** Calls requestCompleted, or requestFailed, on the main looper as the SDK does. */
	static void load(MMAd ad, String apid, RequestListener listener, Runnable onFilled) {
		final boolean filled = apid != null && !apid.isEmpty();
		new Handler(Looper.getMainLooper()).post(() -> {
			if (filled)
				onFilled.run();
			if (listener == null)
				return;
			if (filled)
				listener.requestCompleted(ad);
			else
				listener.requestFailed(ad, new MMException("No apid"));
		});
	}
}
