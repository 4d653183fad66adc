/*
 * Adapts a MoPub interstitial to the Interstitial interface; the SDK class is named in full
 * because this class shares its simple name. The inline listener sets m_bReady on load and clears
 * it on failure. IsReady returns that flag, Show displays only a loaded ad, and Refresh reloads
 * only while nothing is ready.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;

import com.lorvibex.fuse.Jni;

public class MoPubInterstitial implements Interstitial {
	private static final String LOG_TAG = "MoPubInterstitial";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	
    private Activity m_Context;
    private com.mopub.mobileads.MoPubInterstitial m_Interstitial;
    private boolean m_bReady;
    private boolean m_bShow;
    
    public MoPubInterstitial(Activity context)
    {
        m_Context = context;
        
        m_Interstitial = new com.mopub.mobileads.MoPubInterstitial(m_Context, AdDefs.MoPub[2]);
     
        m_bShow = false;
        m_Interstitial.setListener(new com.mopub.mobileads.MoPubInterstitial.MoPubInterstitialListener() {
			@Override
			public void OnInterstitialFailed() {
				if( mDebug ) Log.i(LOG_TAG, "OnInterstitialFailed");
				m_bReady = false;
			}
			
			@Override
			public void OnInterstitialLoaded() {
				if( mDebug ) Log.i(LOG_TAG, "OnInterstitialLoaded");
				m_bReady = true;
			}
		});
        
        // Loads directly rather than through Refresh; m_bReady starts false, so IsReady stays
        // false until OnInterstitialLoaded.
        m_Interstitial.load();
    }
    
    @Override
    public boolean IsReady() {
        return m_bReady;
    }
    
    @Override
    public void Refresh() {
    	if (mDebug) Log.d(LOG_TAG, "Interstitial Refresh:");
    	if( !m_bReady ) {
    		m_bShow = false;
    		m_Interstitial.load();
    	}
    }
    
    @Override
    public void Show() {
    	if( m_bReady ) {
    		m_bShow = true;
    		// Cleared before showing, so the next Refresh of this provider loads a new ad.
    		m_bReady = false;
    		m_Interstitial.show();
    	} 
    }
}
