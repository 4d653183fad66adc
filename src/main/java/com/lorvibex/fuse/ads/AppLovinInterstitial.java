/*
 * Keeps at most one preloaded AppLovin interstitial ad behind the Interstitial interface. The
 * constructor initializes the SDK and starts a load. The load listener stores the received ad in
 * m_lastReceived or clears it on failure, and IsReady depends on that field alone. Show renders
 * the stored ad in a new SDK interstitial dialog, drops it, and calls Refresh so the next ad
 * starts loading.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdService;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.lorvibex.fuse.Jni;

public class AppLovinInterstitial implements Interstitial {
	private static final String LOG_TAG = "FUSE";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
   
    private Activity m_Context;
    private AppLovinAdView m_Interstitial;
    private boolean m_bReady;
    
    private AppLovinAdService m_service;
    /**
     * Ad delivered by the last successful load and not yet shown; null means nothing is ready to
     * show.
     */
    private AppLovinAd m_lastReceived;
    private AppLovinAdLoadListener m_listener;

    public AppLovinInterstitial(Activity context)
    {
        m_Context = context;
        
        AppLovinSdk.initializeSdk(m_Context);
      
        m_service = AppLovinSdk.getInstance( m_Context ).getAdService();
        
        m_Interstitial = new AppLovinAdView(AppLovinAdSize.BANNER, context);
        m_listener = new LocalAdListener();

        if (mDebug) Log.d(LOG_TAG, "AppLovinInterstitial init:");
        Refresh();
    }
    
    @Override
    public boolean IsReady() {
    	if (mDebug) Log.d(LOG_TAG, "Interstitial isready:" + m_lastReceived);
        return m_lastReceived != null;
    }
    
    @Override
    public void Refresh() {
    	if (mDebug) Log.d(LOG_TAG, "Interstitial Refresh:");
    	// Loads only while no ad is held, so a Refresh called while an ad waits keeps that ad
    	// instead of replacing it.
    	if( m_lastReceived ==null ) {
    		m_service.loadNextAd(AppLovinAdSize.INTERSTITIAL, m_listener);
    	}
    }
    
    @Override
    public void Show() {
    	if (mDebug) Log.d(LOG_TAG, "Interstitial show:" + m_lastReceived);
    	
    	if( m_lastReceived != null ) {
    		// The SDK's interstitial dialog shows it full screen; m_Interstitial is in no layout.
    		AppLovinInterstitialAd.create(AppLovinSdk.getInstance(m_Context), m_Context).showAndRender(m_lastReceived);
    		// Clearing this before the Refresh below is what lets Refresh request a new ad;
    		// otherwise Refresh would still see the shown ad and load nothing.
    		m_lastReceived = null;
    	}
    	
    	Refresh();
    }

    class LocalAdListener implements AppLovinAdLoadListener
    {
        @Override
        public void adReceived(AppLovinAd ad)
        {
            m_lastReceived = ad;
            if (mDebug) Log.d(LOG_TAG, "Interstitial adReceived:");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
        	if (mDebug) Log.d(LOG_TAG, "failedToReceiveAd:" + errorCode);
        	m_lastReceived = null;
        }
    }
}
