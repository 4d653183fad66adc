/*
 * Wraps a Google Mobile Ads InterstitialAd. The constructor builds one AdRequest with extras and
 * starts the first load. The extras hold the app package, an installer package and a value read
 * from a content provider, and every Refresh reuses that same request. A boolean flag gates
 * display: onAdLoaded sets it, while a failed load or Show clears it. Closing an ad posts a
 * message to a Handler that calls Refresh, so a new ad loads after each close.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.lorvibex.fuse.Jni;

import unnamed.u5104;

public class WildTangentInterstitial implements Interstitial
{
	private InterstitialAd m_Interstitial;
	private AdRequest m_AdRequest;
	private boolean m_bReady = false;
	private Activity m_Context;
	private static final String LOG_TAG = "WildTangentInterstitial";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	
	/**
	 * Shared by the constructor's single InterstitialAd, so its callbacks write this object's
	 * m_bReady.
	 */
	class LocalAdListener extends AdListener 
	{
		// Reloads the next ad once the current one has been closed
		Handler handler = new Handler() 
	    {
	        @Override
	        public void handleMessage(Message msg)
	        {
	        	// The no-argument Handler is bound to the Looper of the thread that built the
	        	// listener, so Refresh runs on that thread.
	        	Refresh();
	        }
	    };
	    
	    @Override
	    public void onAdOpened() {
	    	
	    }
		
	    
		@Override
		public void onAdFailedToLoad(int errorCode)
		{

			if(mDebug)
				Log.v(LOG_TAG, "OnFailedToReceiveAd"+errorCode);
			// Nothing retries here; another load happens only when Refresh is called again.
			m_bReady = false;
		}
		
		@Override
		public void onAdLeftApplication() 
		{
			if(mDebug)
				Log.v(LOG_TAG, "onAdLeftApplication");
		}

		@Override
		public void onAdLoaded()
		{
			if(mDebug)
				Log.v(LOG_TAG, "OnReceiveAd");
			m_bReady = true;
		}

		@Override
		public void onAdClosed() 
		{
			if(mDebug)
				Log.v(LOG_TAG, "onAdClosed");
			
			// The message is empty because only its arrival matters; handleMessage ignores its
			// content.
			Message msg = new Message();
			
	        handler.sendMessage(msg);
		}
	}
	
	WildTangentInterstitial(Activity context)
	{
		m_Context = context;
		m_Interstitial = new InterstitialAd(m_Context);
	    m_Interstitial.setAdListener(new LocalAdListener());
	    m_Interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    
	    // getInstallerPackageName returns null when no installer is recorded, and the fallback
	    // applies only if the named package is installed.
	    String installerPackageName = m_Context.getPackageManager().getInstallerPackageName(m_Context.getPackageName());
	    if(installerPackageName == null || installerPackageName.isEmpty())
	    {
	    	if(isAppInstalled("com.wildtangent.android"))
	    	{
	    		installerPackageName = "com.wildtangent.android";
	        }
	    }
	    
	    // If neither lookup finds an installer, "isrc" is stored as null.
	    Bundle extras = new Bundle();
	    extras.putString("pkg",m_Context.getPackageName());
	    extras.putString("isrc", installerPackageName);
	    extras.putString("dp", getDp());
	    
	    m_AdRequest = new AdRequest.Builder()
		.addNetworkExtras(new AdMobExtras(extras))
		.build();
	    
	    Refresh();
	}
	
	/**
	 * Counts a package as installed when the lookup returns without NameNotFoundException.
	 */
	private boolean isAppInstalled(String packageName) 
	{		
		PackageManager pm =  m_Context.getPackageManager();
		boolean app_installed = false;
		try 
		{
			u5104.getPackageInfo(pm, packageName, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		}
		catch (PackageManager.NameNotFoundException e) 
		{
			app_installed = false;
		}
		return app_installed;
	}
	
	
	public boolean IsReady()
	{
		return m_bReady;
	}

	public void Refresh()
	{
	    // Reuses the request built in the constructor, so the extras, including getDp's result,
	    // are fixed for this object's lifetime.
	    m_Interstitial.loadAd(m_AdRequest);
	}
	
	public void Show()
	{
		if(m_bReady)
		{
			// Cleared before showing, so repeated Show calls do nothing until the reload after
			// close fires onAdLoaded.
			m_bReady = false;
			if(mDebug)
				Log.v(LOG_TAG, "Show");
			m_Interstitial.show();
		}
	}
	
	public String getDp()
	{
		Uri uri = Uri.parse("content://com.wildtangent.android.provider.propertyprovider/dp");
		// The default stays when the query returns null, has no rows or throws.
		String dp = "wildgames";
		Cursor cur = null;
		try
		{
			cur = m_Context.getContentResolver().query(uri, new String[] {"dp"}, null, null, null);
			if (cur != null && cur.moveToFirst())
			{
				// Reads only the first column of the first row.
				dp = cur.getString(0);
			}
		}
		catch (Exception e)
		{
		}
		finally
		{
			// Closed in finally, so the cursor is released even when reading fails.
			if (cur != null)
				cur.close();
		}
		if(mDebug)
			Log.i(LOG_TAG, "dp: "+dp);
		return dp;
	}
}
