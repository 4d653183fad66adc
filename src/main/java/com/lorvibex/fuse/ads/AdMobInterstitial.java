/*
 * Runs a fullscreen Play Services InterstitialAd behind the Interstitial interface. Construction
 * configures the ad and requests the first one. Callbacks keep m_bReady in step with load results,
 * and Show displays an ad only while m_bReady is true, clearing it as it does. Each close posts a
 * message whose handler calls Refresh, so the next ad is already loading when Show is called
 * again.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.lorvibex.fuse.Jni;

/*
 * The interface used to access the AdMob ads specifically for fullscreen interstitial.
 */
public class AdMobInterstitial implements Interstitial 
{
    private InterstitialAd m_Interstitial;
    private AdRequest m_AdRequest;
	private boolean m_bReady = false;
	private Activity m_Context;
	
    class LocalAdListener extends AdListener  
    {
        /**
         * Created with the constructor's thread looper, because the listener is built in the
         * constructor; handleMessage therefore runs Refresh on that thread after the close
         * callback returns.
         */
        Handler handler = new Handler() 
        {
            @Override
            public void handleMessage(Message msg) 
            {
            	Refresh();	
            }
        };

        @Override public void onAdLoaded() 
        {
            if (mDebug) Log.v(LOG_TAG, "OnReceiveAd");
            m_bReady = true;
        }

        @Override public void onAdFailedToLoad(int errorCode) 
        {
            if (mDebug) Log.v(LOG_TAG, "OnFailedToReceiveAd" + errorCode);
        	// There is no automatic retry; m_bReady stays false until a later load succeeds.
        	m_bReady = false;
        }

        @Override public void onAdOpened() 
        { 
        } 

        @Override public void onAdClosed() 
        {
            if (mDebug) Log.v(LOG_TAG, "onAdClosed");
            Message msg = new Message();
            handler.sendMessage(msg);
        }

        @Override public void onAdLeftApplication() 
        {
            if (mDebug) Log.v(LOG_TAG, "onAdLeftApplication");
        }
    }	
	
	AdMobInterstitial(Activity context)
	{
		m_Context = context;

        // Create an ad.
        m_Interstitial = new InterstitialAd(m_Context);
        
        // Set the adListener
        m_Interstitial.setAdListener(new LocalAdListener());
        
        // Set the adUnitId
        m_Interstitial.setAdUnitId(AdDefs.AdMobPublisherId[2]);

        // Create ad request.
        m_AdRequest = new AdRequest.Builder().build();
        
        Refresh();
	}
	
	public boolean IsReady()
	{
		return(m_bReady);
	}

	public void Refresh()
	{
		// Reuses the single request built in the constructor for every load.
		m_Interstitial.loadAd(m_AdRequest);
	}

	// Begin displaying the ad.
	public void Show()
	{
		if (m_bReady == true)
		{
			// Reset first, so repeated Show calls do nothing until onAdLoaded reports a fresh ad.
			m_bReady = false;
			if (mDebug) Log.v(LOG_TAG, "Show");
			m_Interstitial.show();
		}
	}
	
    private static final String LOG_TAG = "AdMobInterstitial";
	/**
	 * Evaluated once at class load through Jni.IsLogging.
	 */
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);	
}
