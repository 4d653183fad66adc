/*
 * Adapts a Greystripe full-screen ad to the Interstitial interface. The constructor attaches the
 * listener and fetches. onFetchedAd sets m_bReady, which IsReady returns, while Show asks the
 * SDK's own isAdReady before displaying and then clears the flag. Dismissal fetches the next ad.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;

import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;
import com.greystripe.sdk.GSFullscreenAd;
import com.lorvibex.fuse.Jni;

public class GreystripeInterstitial implements Interstitial {
	private static final String LOG_TAG = "GreystripeInterstitial";
	private static final boolean m_bTestMode = false;
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	
	/**
	 * Static field, so it holds the ad of the most recently constructed instance, and Refresh and
	 * Show act on that ad.
	 */
	private static GSFullscreenAd mInterstitial;
	private Activity m_Context;
	private boolean m_bReady;

    public GreystripeInterstitial(Activity context) {
    	m_bReady = false;    	
    	m_Context = context;
    	mInterstitial = new GSFullscreenAd(m_Context, AdDefs.GreyStripe[2]);
    	mInterstitial.addListener(new AdListener());
		Refresh();
	}
    
    @Override
	public boolean IsReady()
    {
		if( mDebug) Log.d(LOG_TAG, "IsReady :" + m_bReady);
		return m_bReady;
    }
    
    @Override
	public void Refresh() {
    	// Fetches on every call without checking m_bReady; the manager's scans call this for each
    	// provider that is not ready.
    	mInterstitial.fetch();
	}
    
    @Override
	public void Show() {
		// Checks the SDK's own readiness rather than m_bReady; when the SDK reports not ready,
		// nothing is shown and the flag is left as is.
		if (!mInterstitial.isAdReady()) {
			if( mDebug) Log.d(LOG_TAG, "Show ad not ready:");
			return;
		}
		
		mInterstitial.display();  
		m_bReady = false;
	}
	
	private class AdListener implements GSAdListener {

		@Override
		public void onAdClickthrough(GSAd ad) {
			if( mDebug) Log.d(LOG_TAG, "onAdClickthrough");
		}

		@Override
		public void onAdCollapse(GSAd ad) {
			if( mDebug) Log.d(LOG_TAG, "onAdCollapse");
		}

		@Override
		public void onAdDismissal(GSAd ad) {
			if( mDebug) Log.d(LOG_TAG, "onAdDismissal");
			Refresh();
		}

		@Override
		public void onAdExpansion(GSAd ad) {
			if( mDebug) Log.d(LOG_TAG, "onAdExpansion");
		}

		@Override
		public void onFailedToFetchAd(GSAd ad, GSAdErrorCode error) {
			if( mDebug) Log.d(LOG_TAG, "onFailedToFetchAd :" + error.toString());
		}

		@Override
		public void onFetchedAd(GSAd ad) {
			if( mDebug) Log.d(LOG_TAG, "onFetchedAd");
			m_bReady = true;
		}
	}
}
