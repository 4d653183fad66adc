/*
 * Wraps a MoPub banner view behind AdViewIface so the owning AdViewMain can load, show, hide and
 * size it for one ad stream. The constructor sets the stream's ad unit, turns auto refresh off and
 * starts the first load. After that, new loads happen only through Refresh. Load results set
 * m_bIsReady and go to whatever external listener is set when the callback fires. Show clears
 * readiness before it asks the parent to display the view.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.mopub.mobileads.MoPubConversionTracker;
import com.mopub.mobileads.MoPubView;

public class AdViewMoPub implements AdViewIface
{
    private static final String LOG_TAG = "AdViewMoPub";
    private static final boolean mDebug = false;
    private static final int	kBannerWidth  = 320;
    /**
     * These are banner sizes in density-independent pixels, and GetWidth and GetHeight scale them
     * to physical pixels.
     */
    private static final int	kBannerHeight = 52;

    boolean m_bTestFlag = false;
    Context  m_context;
    AdViewMain	m_AdViewMain;
    MoPubView m_adview_banner;
    boolean m_bIsReady = false;
    boolean m_bIsActive = false;
    int m_stream;
	
    AdViewMainListener m_extListener = null;
    int                m_extListenerID = 0;
    
	public AdViewMoPub(Context context, AdViewMain parent, Intent intent,
		        AdViewMainListener listener, int listenerID, int stream)
    {
        m_context   = context;
        m_AdViewMain = parent;
        m_stream = stream;
        m_extListener = listener;
        m_extListenerID = listenerID;
        
    	// Only stream 0 reports the app open, so the views built for other streams do not report
    	// it again.
    	if(m_stream == 0)
    		new MoPubConversionTracker().reportAppOpen(context);
        
        m_adview_banner  = new MoPubView((Activity) m_context);
        m_adview_banner.setAdUnitId(AdDefs.MoPub[m_stream]);
        // With auto refresh off, a new ad is fetched only when the constructor or Refresh calls
        // loadAd.
        m_adview_banner.setAutorefreshEnabled(false);
        m_adview_banner.setOnAdLoadedListener(new MoPubView.OnAdLoadedListener() {
			
			@Override
			public void OnAdLoaded(MoPubView mpv) {
				// The callback reads m_extListener and m_extListenerID when it fires, so a later
				// SetListener also redirects the results of loads already in progress.
				m_bIsReady = true;
				m_extListener.AdReturned(m_extListenerID, m_stream);
			}
		});
        
        m_adview_banner.setOnAdFailedListener(new MoPubView.OnAdFailedListener() {
			
			@Override
			public void OnAdFailed(MoPubView failedView) 
			{
				m_bIsReady = false;
				m_extListener.AdFailed(m_extListenerID, m_stream);
			}
		});
        
        String keywords = intent.getStringExtra("keywords");
        if(keywords != null){
	        /*
	         * You may also pass in a comma separated String of keywords,
	         * which will be used to obtain better targeted ads.
	         */
	        m_adview_banner.setKeywords(keywords);
        }
        
        m_adview_banner.loadAd();
    }

	@Override
	public int GetHeight() 
	{
        // With density 2.0 this gives 52 * 2 = 104 px, and with density 1.33 the cast truncates
        // 69.16 to 69.
        final float scale = m_context.getResources().getDisplayMetrics().density;	
		return (int) (kBannerHeight * scale);
	}

	@Override
	public int GetStream() 
	{
		return m_stream;
	}

	@Override
	public View GetView() 
	{
		return m_adview_banner;
	}

	@Override
	public int GetWidth() 
	{
        final float scale = m_context.getResources().getDisplayMetrics().density;		
		return (int) (kBannerWidth * scale);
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
	public void Pause() 
	{
	}

	@Override
	public void Refresh(Boolean force) 
	{
		// A forced refresh loads even while the view is inactive; otherwise only an active view
		// reloads.
		if(force || m_bIsActive)
			m_adview_banner.loadAd();
	}

	@Override
	public void Resume() 
	{
	}

	@Override
	public void SetListener(AdViewMainListener listener, int listenerID) 
	{
        m_extListener = listener;
        m_extListenerID = listenerID;		
	}

	@Override
	public Boolean Show() 
	{
		// Readiness is cleared on show, so IsReady stays false until the next load succeeds.
		m_bIsReady = false;
		m_AdViewMain.ShowAdView(this);
		return true;
	}

	@Override
	public void setActive(Boolean active) 
	{
        m_bIsActive = active;
	}

}
