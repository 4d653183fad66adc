// Stand-in for the Millennial Media SDK (not served, and it would contact ad servers).
package com.millennialmedia.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

/** A banner view; a filled request shows a placeholder colour. */
public class MMAdView extends View implements MMAd {
	private String mApid;
	private RequestListener mListener;

	public MMAdView(Activity activity) {
		super(activity);
	}

	public void setApid(String apid) {
		mApid = apid;
	}

	/** Width and height in dp of the ad to request; the view takes the size its layout gives. */
	public void setWidth(int width) {
	}

	public void setHeight(int height) {
	}

	public void setMMRequest(MMRequest request) {
	}

	public void setListener(RequestListener listener) {
		mListener = listener;
	}

	public void getAd() {
		MMRequest.load(this, mApid, mListener, () -> setBackgroundColor(Color.rgb(156, 39, 176)));
	}
}
