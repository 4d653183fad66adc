/*
 * Puts an AdWhirlLayout banner for one stream behind AdViewIface, and AdViewMain displays and
 * removes it. The constructor takes the layout key from AdDefs.AdWhirl, turns comma-separated
 * intent keywords into space-separated targeting, and caps the layout at the banner size in
 * pixels. m_bIsReady is set true once in the constructor and nothing changes it, so IsReady
 * returns true from construction on. Refresh, Pause and Resume ask the layout for nothing; Refresh
 * only logs.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlTargeting;
import com.lorvibex.fuse.Jni;

public class AdViewAdWhirl implements AdViewIface
{
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	private static final String LOG_TAG = "AdViewAdWhirl";
	private static final int kBannerWidth=320;
	/**
	 * Height in dp, two more than the 50 used by the AdMob banners.
	 */
	private static final int kBannerHeight=52;	
	
	Context m_context;
	int m_stream;

	// Listener who should be notified about ads
	AdViewMainListener m_extListener = null;
	int m_extListenerID = 0;

	AdWhirlLayout m_adview_banner;
	boolean m_bTestFlag = true;
	boolean m_bIsReady = false;
	boolean m_bIsActive = false;
	AdViewMain m_AdViewMain;

	AdWhirlLayout.AdWhirlInterface m_listener;

	class LocalAdListener implements AdWhirlLayout.AdWhirlInterface 
	{
		@Override
		public void adWhirlGeneric() 
		{
			// The only callback from the layout; it logs and changes no state.
			if (mDebug) Log.v(LOG_TAG, "In adWhirlGeneric()");		
		}
	}

	public AdViewAdWhirl(Context context, AdViewMain adViewMain, Intent intent, AdViewMainListener listener, int listenerID, int stream)
	{
		m_context = context;
		m_AdViewMain = adViewMain;
		m_stream = stream;

		// Set our listener
		m_extListener = listener;
		m_extListenerID = listenerID;		
		
        m_adview_banner = new AdWhirlLayout((Activity) context, AdDefs.AdWhirl[m_stream]);
        m_listener = new LocalAdListener();
        m_adview_banner.setAdWhirlInterface(m_listener);     
        
        String keywords = intent.getStringExtra("keywords");
        if (keywords != null)
        {
        	// AdWhirlTargeting.setKeywords is static, so the keywords affect every AdWhirl layout
        	// in the process. For example, "game,puzzle" becomes "game puzzle".
        	AdWhirlTargeting.setKeywords(keywords.replace(',', ' '));
        }
        
		if (mDebug)
		{
			// Test mode is a static setting, turned on whenever ad logging is enabled.
			AdWhirlTargeting.setTestMode(true);
		}
		
		// GetWidth and GetHeight read m_context, so these calls must stay after it is set. At
		// density 2.0 the caps are 640 by 104 pixels.
		m_adview_banner.setMaxWidth(GetWidth());
		m_adview_banner.setMaxHeight(GetHeight());
        
        m_bIsReady = true; // reported ready without waiting for an ad
	}

	@Override
	public int GetHeight()
	{
		DisplayMetrics metrics = m_context.getResources().getDisplayMetrics();
		// The cast truncates: at density 1.5 the height is 78, and at 1.33 it is 69.16, which
		// becomes 69.
		return (int) (kBannerHeight * metrics.density);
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
		DisplayMetrics metrics = m_context.getResources().getDisplayMetrics();
		return (int) (kBannerWidth * metrics.density);
	}
	
	@Override
	public Boolean Hide() 
	{
		m_AdViewMain.HideAdView(this);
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
	
	@Override
	public void Refresh(Boolean bForceRefresh) 
	{
		// The force flag and the active state only decide whether the message is logged.
		if (bForceRefresh == true || m_bIsActive == true)
		{
			if (mDebug) Log.v(LOG_TAG, "Refreshing...");
		}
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
		// Unlike the AdMob banners, Show leaves m_bIsReady set, and it logs nothing.
		m_AdViewMain.ShowAdView(this);
		return true;
	}
	
	@Override
	public void setActive(Boolean active) 
	{
		m_bIsActive = active;
	}
}
