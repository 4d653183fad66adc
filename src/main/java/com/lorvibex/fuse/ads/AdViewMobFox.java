/*
 * Wraps a MobFox banner AdView behind AdViewIface for one ad stream, picking the publisher id by
 * stream index. An inner listener turns SDK events into the shared m_bIsReady flag and into
 * AdReturned or AdFailed calls on the external listener. These calls are skipped while that
 * listener is null. The constructor marks the view ready without waiting for any load callback.
 * Refresh asks the SDK for the next ad, and Pause and Resume pass straight through to the view.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.banner.AdView;

public class AdViewMobFox implements AdViewIface {

	private static final String LOG_TAG = "AdViewMobFox";
	private static final boolean mDebug = false;
	private static final int kBannerWidth = 320;
	private static final int kBannerHeight = 50;

	Context m_context;
	AdViewMain m_AdViewMain;
	AdView m_adview_banner;
	AdListener m_listener;
	boolean m_bIsReady = false;
	boolean m_bIsActive = false;
	int m_stream;

	AdViewMainListener m_extListener = null;
	int m_extListenerID = 0;
	boolean m_bTestFlag = true;

	public AdViewMobFox(Context context, AdViewMain parent, Intent intent,
			AdViewMainListener listener, int listenerID, int stream) {
		m_context = context;
		m_AdViewMain = parent;
		m_stream = stream;

		// Construct an add view object with the appropriate parameters
		m_adview_banner = new AdView(
				(Activity) m_context,
				"http://my.mobfox.com/request.php",
				AdDefs.MobFoxPublisherId[m_stream],
				m_bTestFlag,      //test mode
				true);     //clickable impressions

	    m_listener = new LocalAdListener();
	    m_adview_banner.setAdListener(m_listener);

		m_extListener = listener;
		m_extListenerID = listenerID;
        // Ready is set to true before any adLoadSucceeded, so IsReady reports true straight after
        // construction.
        m_bIsReady = true;
	}

	class LocalAdListener implements AdListener {

		@Override
		public void adClicked() 
		{
		}

		@Override
		public void adClosed(Ad ad, boolean closed) 
		{
		}

		@Override
		public void adLoadSucceeded(Ad ad) 
		{
            m_bIsReady = true;
	        if(m_extListener != null)
	        	m_extListener.AdReturned(m_extListenerID, m_stream);
		}

		@Override
		public void adShown(Ad ad, boolean shown) 
		{
			// Once the ad is shown it no longer counts as ready. Show itself leaves the flag alone
			// and relies on this callback to clear it.
			m_bIsReady = false;
		}

		@Override
		public void noAdFound() 
		{
			m_bIsReady = false;
            if(m_extListener != null)
            	m_extListener.AdFailed(m_extListenerID, m_stream);
		}

		
	}
	
	@Override
	public Boolean Hide() {
		m_AdViewMain.HideAdView(this);
		return true;
	}

	@Override
	public Boolean IsReady() {
		return m_bIsReady;
	}

	@Override
	public void Pause() {
		m_adview_banner.pause();
	}

	@Override
	public void Refresh(Boolean force) {
		// loadNextAd runs when forced, or when the last setActive call passed true.
		if(force || m_bIsActive) {
			m_adview_banner.loadNextAd();
		}
	}

	@Override
	public void Resume() {
		m_adview_banner.resume();
	}

	@Override
	public void SetListener(AdViewMainListener listener, int listenerID) {
		m_extListener = listener;
		m_extListenerID = listenerID;
	}

	@Override
	public Boolean Show() {
		m_AdViewMain.ShowAdView(this);
		return true;
	}

	@Override
	public int GetHeight() {
		final float scale = m_context.getResources().getDisplayMetrics().density;
		// Density 1.5 gives 50 * 1.5 = 75 px high, and GetWidth gives 320 * 1.5 = 480 px wide.
		return (int) (kBannerHeight * scale);
	}

	@Override
	public View GetView() {
		return m_adview_banner;
	}

	@Override
	public int GetWidth() {
		final float scale = m_context.getResources().getDisplayMetrics().density;
		return (int) (kBannerWidth * scale);
	}	

	@Override
	public void setActive(Boolean active) 
	{
		m_bIsActive = active;
	}

	@Override
	public int GetStream() 
	{
		return m_stream;
	}

}
