package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lorvibex.fuse.Jni;

import java.util.StringTokenizer;

/**
 * Fixed 320x50 dp AdMob banner for one stream. The stream picks the ad unit ID and is passed back
 * in every listener callback.
 */
public class AdViewAdMob implements AdViewIface
{
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
    private static final String LOG_TAG = "AdViewAdMob";
    
	// Member data
    AdView m_adview_banner;
    AdViewMain m_AdViewMain;
    AdRequest m_adRequest = null;
    Context m_context;
	boolean m_bIsReady = false;
	boolean m_bIsActive = false;
    int m_stream;
	
	// Listener who should be notified about ads
    AdViewMainListener m_extListener = null;
    // Identifies this view to the external listener
	int m_extListenerID = 0;		

	// Banner size in dp
	private static final int kBannerWidth=320;
	private static final int kBannerHeight=50;
	
    // Tracks ad load state and forwards it to the external listener.
    class LocalAdListener extends AdListener 
    {
        @Override
        public void onAdLoaded() 
        {
            if (mDebug) Log.v(LOG_TAG, "onReceiveAd!");
            m_bIsReady = true;
            if (m_extListener != null) m_extListener.AdReturned(m_extListenerID, m_stream);
        }

        @Override
        public void onAdFailedToLoad(int errorCode) 
        {
            if (mDebug) Log.v(LOG_TAG, "onFailedToReceiveAd! (" + errorCode + ")");
            m_bIsReady = false;
            if (m_extListener != null) m_extListener.AdFailed(m_extListenerID, m_stream);
        }

        @Override
        public void onAdOpened() { }

        /**
         * A closed ad is reported as AdFailed, so the listener treats this view as having no ad to
         * show.
         */
        @Override
        public void onAdClosed() 
        { 
            if (mDebug) Log.v(LOG_TAG, "onDismissScreen!");
            m_bIsReady = false;
            if (m_extListener != null) m_extListener.AdFailed(m_extListenerID, m_stream);
        }

        @Override
        public void onAdLeftApplication() { }
    }

	// Constructor adview and ad request.
	public AdViewAdMob(Context context, AdViewMain adViewMain, Intent intent, AdViewMainListener listener, int listenerID, int stream)
	{
	    m_stream = stream;
	    m_context = context;
		m_AdViewMain = adViewMain;

		// The context must be an Activity or this cast throws ClassCastException.
		m_adview_banner = new AdView((Activity) m_context);		
        m_adview_banner.setAdSize(AdSize.BANNER);
        // stream must be 0 to 2, the length of AdDefs.AdMobPublisherId, or this throws.
        m_adview_banner.setAdUnitId(AdDefs.AdMobPublisherId[m_stream]);
		
        m_adview_banner.setAdListener(new LocalAdListener());
        
        AdRequest.Builder requestBuilder = new AdRequest.Builder();
		
        String keywords = intent.getStringExtra("keywords");
        if (keywords != null)
        {
            StringTokenizer tokenizer = new StringTokenizer(keywords, ",");
            while (tokenizer.hasMoreTokens())
            {
            	requestBuilder.addKeyword(tokenizer.nextToken());
            }
        }		
        // Built once, with the keywords, and reused for every Refresh.
        m_adRequest = requestBuilder.build();
		
        // Set our listener
		m_extListener = listener;
		m_extListenerID = listenerID;
	}

	// Get the ad height in pixels.
	@Override
	public int GetHeight()
	{
		DisplayMetrics metrics = m_context.getResources().getDisplayMetrics();
		// Converts dp to pixels and truncates: density 1.5 gives 75, density 1.33 gives 66.
		return (int) (kBannerHeight * metrics.density);
	}
	
	@Override
	public int GetStream() 
	{
		return m_stream;
	}

	// The ad view to be laid out by AdViewMain
	@Override
	public View GetView() 
	{
		return m_adview_banner;
	}
	
	// Get the ad width in pixels.
	@Override
	public int GetWidth()
	{
		DisplayMetrics metrics = m_context.getResources().getDisplayMetrics();
		// Density 2.0 gives 640 pixels.
		return (int) (kBannerWidth * metrics.density);
	}
	
	// Remove the ad view via AdViewMain.
	@Override
	public Boolean Hide() 
	{
		m_AdViewMain.HideAdView(this);
		if (mDebug) Log.d(LOG_TAG, "Hide");		
		return true;
	}

	@Override
	public Boolean IsReady() 
	{
		return m_bIsReady;
	}

	@Override
	public void Pause()
	{
	}
	
	// Requests a new ad when forced or while active.
	@Override
	public void Refresh(Boolean bForceRefresh) 
	{
		// An inactive view loads only when forced. The constructor requests no ad, so the first
		// load needs a Refresh call.
		if (bForceRefresh == true || m_bIsActive == true)
		{
			if (mDebug) Log.v(LOG_TAG, "Refreshing...");
			m_adview_banner.loadAd(m_adRequest);
		}
	}
	
	@Override
	public void Resume() 
	{
	}

	// Set an external listener to tie to this ad provider. 
	@Override
	public void SetListener(AdViewMainListener listener, int listenerID) 
	{
		// The ID is passed back in AdReturned and AdFailed so one listener can tell several views
		// apart.
		m_extListener = listener;
		m_extListenerID = listenerID;
	}
	
	// Hand the ad view to AdViewMain for display.
	@Override
	public Boolean Show() 
	{
		// Cleared so IsReady stays false until the next onAdLoaded.
		m_bIsReady = false;		
		m_AdViewMain.ShowAdView(this);
		if (mDebug) Log.d(LOG_TAG, "Show");
		return true;
	}

	@Override
	public void setActive(Boolean active) 
	{
		m_bIsActive = active;
	}	
}
