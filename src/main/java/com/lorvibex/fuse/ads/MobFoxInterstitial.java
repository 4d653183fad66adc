/*
 * Wraps the MobFox AdManager as an Interstitial whose readiness is an int status that listener
 * callbacks update. The constructor requests an ad at once. A load callback yields Loaded only if
 * the manager confirms an ad, noAdFound yields Failed, and closing resets to Init and drops the
 * manager. Show displays only when Loaded and otherwise starts a new request, so callers poll
 * IsReady before Show.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;

import com.adsdk.sdk.Ad;
import com.adsdk.sdk.AdListener;
import com.adsdk.sdk.AdManager;
import com.lorvibex.fuse.Jni;

public class MobFoxInterstitial implements Interstitial
{
	private Activity m_Context;
	private AdManager m_AdManager;	
	static final int Status_Init =0;
	static final int Status_Refresh =1;
	static final int Status_Loaded =2;
	static final int Status_Failed =3;
	/**
	 * Holds one of the Status_ constants; only Status_Loaded makes IsReady true and lets Show
	 * display.
	 */
	private int mStatus = Status_Init;
	private static final String LOG_TAG = "MobFoxInterstitial";
	/**
	 * Read once when the class loads, so later logging changes don't reach this class.
	 */
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);

	class LocalAdListener implements AdListener {
	
		@Override
		public void adClicked() 
		{
			if(mDebug)
				Log.i(LOG_TAG, "adClicked");
		}

		@Override
		public void adClosed(Ad ad, boolean closed) 
		{	
			if(mDebug)
				Log.i(LOG_TAG, "adClosed");
			// Resetting to Init and dropping the manager means the next Show finds nothing loaded
			// and calls Refresh, which builds a fresh manager.
			mStatus = Status_Init;
			m_AdManager = null;
		}

		@Override
		public void adLoadSucceeded(Ad ad) 
		{	
			// A success callback counts as loaded only while a manager exists and confirms an ad;
			// if adClosed already cleared the manager, the result is Failed.
			if(m_AdManager != null && m_AdManager.isAdLoaded())
			{
				mStatus = Status_Loaded;
			}
			else
			{
				mStatus = Status_Failed;
			}
			
			if(mDebug)
				Log.i(LOG_TAG, "adLoadSucceeded");
			
		}

		@Override
		public void adShown(Ad ad, boolean shown) 
		{
			if(mDebug)
				Log.i(LOG_TAG, "adShown");
		}

		@Override
		public void noAdFound() 
		{
			mStatus = Status_Failed;
			if(mDebug)
				Log.i(LOG_TAG, "noAdFound");
		}
	}
	
	public MobFoxInterstitial(Activity context)
	{
		m_Context = context;
		Refresh();
	}
		
	@Override
	public boolean IsReady() 
	{
		if(mDebug)
			Log.i(LOG_TAG, "isready status:" + mStatus);
		return mStatus == Status_Loaded;
	}

	@Override
	public void Refresh() 
	{
		if(mDebug)
			Log.i(LOG_TAG, "Refresh");
		
		// Every Refresh replaces the manager, but listeners from earlier managers still write the
		// shared mStatus field.
		m_AdManager = new AdManager(m_Context, "http://my.mobfox.com/vrequest.php", "YOUR_MOBFOX_PUBLISHER_ID", true);
     	m_AdManager.setListener(new LocalAdListener());
     	m_AdManager.requestAd();
	}

	@Override
	public void Show() 
	{
		if(mStatus == Status_Loaded)
		{
			if(mDebug)
				Log.i(LOG_TAG, "m_AdManager.display");
			m_AdManager.showAd();
			// Back to Init right after showing, so a second Show before a reload calls Refresh
			// instead of showing again.
			mStatus = Status_Init;
		}
		else
		{
			// With no loaded ad, Show displays nothing and only starts a new request.
			Refresh();
		}
	}
}
