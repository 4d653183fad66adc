/*
 * Wraps one Millennial Media MMAdView banner as an AdViewIface for one stream of AdViewMain. The
 * constructor sets the stream's app id, a 320x50 request with any "keywords" extra, and a request
 * listener. Refresh starts a load, and the listener sets m_bIsReady and reports AdReturned or
 * AdFailed with its id and stream. Show and Hide call back into the owning AdViewMain to add or
 * remove the view in its layout.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMAdView;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMRequest;
import com.millennialmedia.android.MMSDK;
import com.millennialmedia.android.RequestListener;

import java.util.Hashtable;

public class AdViewMillennial implements AdViewIface {
	private static final String LOG_TAG = "AdViewMillennial";
	private static final boolean mDebug = false;

	private static final int kBannerWidth = 320;
	private static final int kBannerHeight = 53;

	Context m_context;
	MMAdView m_adview_banner = null;

	boolean m_bTestFlag = false;
	/**
	 * Cleared on failure, on overlay launch and on Show, so an ad already displayed does not count
	 * as ready until a new one loads.
	 */
	boolean m_bIsReady = false;
	/**
	 * Set by AdViewMain for the selected view; Refresh(false) loads only while this is true.
	 */
	boolean m_bIsActive = false;

	RequestListener listener;

	AdViewMainListener m_extListener = null;
	/**
	 * This view's position in its stream's vector, returned in callbacks so AdViewMain can compare
	 * it with its current index.
	 */
	int m_extListenerID = 0;

	AdViewMain m_AdViewMain;

	int m_stream;

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            The assigned {@link Context}.
	 * @param adViewMain
	 *            The owning {@link AdViewMain}.
	 * @param intent
	 *            Intent carrying optional keywords.
	 * @param extListener
	 *            Listener notified about ad results.
	 * @param extListenerID
	 *            Id reported to the listener.
	 * @param stream
	 *            Ad stream this view belongs to.
	 */
	public AdViewMillennial(Context context, AdViewMain adViewMain,
			Intent intent, AdViewMainListener extListener, int extListenerID,
			int stream) {

		m_context = context;
		m_AdViewMain = adViewMain;

		m_stream = stream;

		Hashtable<String, String> metaValues = new Hashtable<String, String>();
		metaValues.put("height", "50");
		metaValues.put("width", "320");
		String keywords = intent.getStringExtra("keywords");

		if (keywords != null)
			metaValues.put("keywords", keywords);

		// The context must be an Activity, otherwise this cast throws ClassCastException.
		m_adview_banner = new MMAdView((Activity) context);
		// stream must be a valid index into AdDefs.MillennialAppId, since each stream uses its own
		// app id.
		m_adview_banner.setApid(AdDefs.MillennialAppId[stream]);
		m_adview_banner.setId(MMSDK.getDefaultAdId());

		m_adview_banner.setWidth(kBannerWidth);
		m_adview_banner.setHeight(50);

		MMRequest request = new MMRequest();
		request.setMetaValues(metaValues);
		m_adview_banner.setMMRequest(request);

		listener = new LocalAdListener();
		m_adview_banner.setListener(listener);

		m_extListener = extListener;
		m_extListenerID = extListenerID;

	}

	public int GetHeight() {
		// Density-scaled and truncated: at density 1.5, 53 dp gives 79 pixels.
		float density = m_context.getResources().getDisplayMetrics().density;
		return (int) (density * kBannerHeight);
	}

	public int GetStream() {
		return m_stream;
	}

	public View GetView() {
		return m_adview_banner;
	}

	public int GetWidth() {
		float density = m_context.getResources().getDisplayMetrics().density;
		return (int) (density * kBannerWidth);
	}

	public Boolean Hide() {
		m_AdViewMain.HideAdView(this);
		return true;
	}

	public Boolean IsReady() {
		return m_bIsReady;
	}

	public void Pause() {

	}

	public void Refresh(Boolean force) {
		// With force false, only the active view reloads, which is how "refresh" renews the shown
		// ad.
		if (force || m_bIsActive) {
			m_adview_banner.getAd();
		}
	}

	public void Resume() {

	}

	public void SetListener(AdViewMainListener extListener, int extListenerID) {
		m_extListener = extListener;
		m_extListenerID = extListenerID;
	}

	public Boolean Show() {
		// Clearing readiness first stops getBestAvailableAdIndex from choosing this ad while it is
		// on screen.
		m_bIsReady = false;
		m_AdViewMain.ShowAdView(this);
		return true;
	}

	public void setActive(Boolean active) {
		m_bIsActive = active;
	}

	class LocalAdListener implements RequestListener {

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.millennialmedia.android.RequestListener#MMAdOverlayClosed(com
		 * .millennialmedia.android.MMAd)
		 */
		public void MMAdOverlayClosed(MMAd ad) {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.millennialmedia.android.RequestListener#MMAdOverlayLaunched(com
		 * .millennialmedia.android.MMAd)
		 */
		public void MMAdOverlayLaunched(MMAd ad) {
			m_bIsReady = false;

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.millennialmedia.android.RequestListener#MMAdRequestIsCaching(com
		 * .millennialmedia.android.MMAd)
		 */
		public void MMAdRequestIsCaching(MMAd ad) {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.millennialmedia.android.RequestListener#onSingleTap(com.millennialmedia
		 * .android.MMAd)
		 */
		public void onSingleTap(MMAd ad) {

		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.millennialmedia.android.RequestListener#requestCompleted(com.
		 * millennialmedia.android.MMAd)
		 */
		public void requestCompleted(MMAd ad) {
			// Readiness is set before the callback, so any index lookup it triggers sees this view
			// as ready.
			m_bIsReady = true;
			if (m_extListener != null) {
				m_extListener.AdReturned(m_extListenerID, m_stream);
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see
		 * com.millennialmedia.android.RequestListener#requestFailed(com.millennialmedia
		 * .android.MMAd, com.millennialmedia.android.MMException)
		 */
		public void requestFailed(MMAd ad, MMException exception) {
			// AdViewMain acts on this only when the id matches its selected view for the stream.
			m_bIsReady = false;
			if (m_extListener != null) {
				m_extListener.AdFailed(m_extListenerID, m_stream);
			}

		}

	}

}
