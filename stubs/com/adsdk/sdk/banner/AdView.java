// Stand-in for the MobFox SDK (not served, and it would contact ad servers).
package com.adsdk.sdk.banner;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;

/** A banner view; a loaded ad shows a placeholder colour. Paused, it loads nothing. */
public class AdView extends View {
	private final String mPublisherId;
	private AdListener mListener;
	private boolean mPaused;

	public AdView(Activity activity, String requestURL, String publisherId, boolean includeLocation, boolean animation) {
		super(activity);
		mPublisherId = publisherId;
	}

	public void setAdListener(AdListener listener) {
		mListener = listener;
	}

	public void loadNextAd() {
		if (!mPaused)
			Ad.request(mPublisherId, mListener, ad -> setBackgroundColor(Color.rgb(244, 67, 54)));
	}

	public void pause() {
		mPaused = true;
	}

	public void resume() {
		mPaused = false;
	}
}
