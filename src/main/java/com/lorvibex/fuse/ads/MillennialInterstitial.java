/*
 * Adapts a Millennial Media interstitial to the Interstitial interface, using an integer status
 * instead of a ready flag. The listener moves the status to Loaded or Failed when a fetch ends,
 * and IsReady is true only in Loaded. Show displays a loaded ad and resets the status to Init;
 * otherwise it calls Refresh. When the ad overlay opens, the listener resets the status again and
 * fetches the next ad.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;

import com.millennialmedia.android.MMAd;
import com.millennialmedia.android.MMException;
import com.millennialmedia.android.MMInterstitial;
import com.millennialmedia.android.RequestListener;
import com.lorvibex.fuse.Jni;

public class MillennialInterstitial implements Interstitial{
	private static final String LOG_TAG = "MillennialInterstitial";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	
	static final int Status_Init = 0;
	static final int Status_Refresh = 1;
	static final int Status_Loaded = 2;
	static final int Status_Failed = 3;
	
	private int mStatus;
	private Activity m_Context;
	private MMInterstitial m_Interstitial;
    
	
    public MillennialInterstitial(Activity context)
    {
    	mStatus = Status_Init;
    	
        m_Context = context;

        m_Interstitial = new MMInterstitial(context);
        m_Interstitial.setApid( AdDefs.MillennialAppId[2] );
        m_Interstitial.setListener(new LocalAdListener());
        Refresh();
    }

    @Override
    public boolean IsReady() {
    	if( mDebug) Log.i(LOG_TAG, "isready status:" + mStatus);
    	return (mStatus == Status_Loaded);
    }

    @Override
    public void Refresh()
    {
    	if (mDebug) Log.i(LOG_TAG, "m_AdView.fetch");
    	// Fetches unless the status is Refresh or Loaded, so a held ad is not replaced and a
    	// failed fetch is retried on the next call.
    	if( mStatus != Status_Refresh && mStatus != Status_Loaded )
    		m_Interstitial.fetch();
    }

    @Override
    public void Show() {
    	if( mStatus == Status_Loaded ) {
    		if (mDebug) Log.i(LOG_TAG, "m_AdView.display");
    		m_Interstitial.display();
    		mStatus = Status_Init;
    	} else {
    		Refresh();
    	}
    }
    
    // Ad listener
    class LocalAdListener implements RequestListener {

		@Override
		public void MMAdOverlayClosed(MMAd ad) {
			if (mDebug) Log.i(LOG_TAG, "MMAdOverlayClosed");	
		}

		@Override
		public void MMAdOverlayLaunched(MMAd ad) {
			if (mDebug) Log.i(LOG_TAG, "MMAdOverlayLaunched");
			// Resetting to Init before Refresh is what allows the new fetch, since Refresh skips
			// fetching in the Loaded state.
			mStatus = Status_Init;
			Refresh();
		}

		@Override
		public void MMAdRequestIsCaching(MMAd ad) {
			if (mDebug) Log.i(LOG_TAG, "MMAdRequestIsCaching");
		}

		@Override
		public void onSingleTap(MMAd ad) {
			if (mDebug) Log.i(LOG_TAG, "onSingleTap");
		}

		@Override
		public void requestCompleted(MMAd ad) {
			if (mDebug) Log.i(LOG_TAG, "requestCompleted");
			mStatus = Status_Loaded;
		}

		@Override
		public void requestFailed(MMAd ad, MMException error) {
			if (mDebug) Log.i(LOG_TAG, "requestFailed");
			mStatus = Status_Failed;
		}
    }
}
