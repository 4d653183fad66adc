// Stand-in for the Millennial Media SDK (not served, and it would contact ad servers).
package com.millennialmedia.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/** A full-screen ad: display shows a fetched ad in an overlay, then closes it. */
public class MMInterstitial implements MMAd {
	private String mApid;
	private RequestListener mListener;
	private boolean mFetched;

	public MMInterstitial(Activity activity) {
	}

	public void setApid(String apid) {
		mApid = apid;
	}

	public void setListener(RequestListener listener) {
		mListener = listener;
	}

	public void fetch() {
		MMRequest.load(this, mApid, mListener, () -> mFetched = true);
	}

	public boolean display() {
		if (!mFetched)
			return false;
		mFetched = false;
		Log.i("MillennialMedia", "interstitial shown");
		mListener.MMAdOverlayLaunched(this);
		new Handler(Looper.getMainLooper()).post(() -> mListener.MMAdOverlayClosed(this));
		return true;
	}
}
