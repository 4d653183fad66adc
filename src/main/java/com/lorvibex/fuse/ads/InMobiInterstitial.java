/*
 * Adapts an InMobi interstitial to the Interstitial interface with one reusable request object.
 * The listener sets m_bReady on load and clears it on failure or dismissal, and dismissal also
 * calls Refresh to load the next ad. Show displays only when the SDK reports the READY state.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;

import com.inmobi.androidsdk.IMAdInterstitial;
import com.inmobi.androidsdk.IMAdInterstitialListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.lorvibex.fuse.Jni;

public class InMobiInterstitial implements Interstitial
{
	private static final String LOG_TAG = "InMobiInterstitial";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);

	private Activity m_Context;
	private IMAdInterstitial m_Interstitial;
	private IMAdRequest m_Request;
	private boolean m_bReady;

	InMobiInterstitial(Activity context)
	{
		m_Context = context;
		m_Request = new IMAdRequest();
		m_Interstitial = new IMAdInterstitial(m_Context, AdDefs.InMobi[2]);
		m_Interstitial.setIMAdInterstitialListener(new AdListener());

		Refresh();
	}
	
	@Override
	public boolean IsReady()
	{
		return m_bReady;
	}

	@Override
	public void Refresh()
	{
	    // Loads only while no ad is marked ready, reusing m_Request for each load.
	    if (!m_bReady)
	    {
	        m_Interstitial.loadNewAd(m_Request);
	    }
	}

	@Override
	public void Show()
	{
		// Uses the SDK's state rather than m_bReady, and returns without refreshing when the state
		// is not READY.
		if (!IMAdInterstitial.State.READY.equals(m_Interstitial.getState()))
		{
			return;
		}

		m_Interstitial.show();
		// Cleared at show time so IsReady is false while the ad is on screen, until
		// onDismissAdScreen refreshes.
		m_bReady = false;
	}

	// Ad listener
	class AdListener implements IMAdInterstitialListener
	{
		@Override
		public void onAdRequestFailed(IMAdInterstitial iad, IMAdRequest.ErrorCode errorCode)
		{
			if (mDebug) Log.i(LOG_TAG, "OnInterstitialFailed");
			m_bReady = false;
		}

		@Override
		public void onAdRequestLoaded(IMAdInterstitial iad)
		{
			if (mDebug) Log.i(LOG_TAG, "OnInterstitialLoaded");
			m_bReady = true;
		}

		@Override
		public void onLeaveApplication(IMAdInterstitial iad)
		{
			
		}

		@Override
		public void onShowAdScreen(IMAdInterstitial iad)
		{
			
		}
		
		@Override
		public void onDismissAdScreen(IMAdInterstitial iad)
		{
			m_bReady = false;
			Refresh();
		}
	}
}
