package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.Jni;

/**
 * Interstitial shown by attaching the last loaded AdLayout to the game's layout. It is ready
 * exactly when m_lastReceived is non-null.
 */
public class AmazonInterstitial implements Interstitial {

	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	private static final String LOG_TAG = "AmazonInterstitial";
	private static final int kBannerWidth = 320;
	private static final int kBannerHeight = 250;

	private Activity m_Context;
    AdLayout m_Interstitial;
    AdListener m_listener;
    private boolean m_bReady;
    private ViewGroup      m_ViewGroup;
    private AdLayout       m_lastReceived = null;
    
    class LocalAdListener implements AdListener {

	    @Override
	    public void onAdExpanded(AdLayout adLayout) {
	        if(mDebug) Log.d(LOG_TAG, "Ad expanded.");
	    }

	    @Override
	    public void onAdCollapsed(AdLayout adLayout) {
	        if(mDebug) Log.d(LOG_TAG, "Ad collapsed.");
	        // Collapsing removes the ad and clears m_lastReceived, so IsReady turns false until
	        // the next load.
	        detachView();
	    }

		@Override
		public void onAdFailedToLoad(AdLayout layout, AdError e) 
		{
			// Failures are only logged. m_lastReceived is left unchanged and nothing retries from
			// here.
			if(mDebug) 
				Log.d(LOG_TAG, "failedToReceiveAd: " + e.getCode() + ", Message: " + e.getMessage());
		}

		@Override
		public void onAdLoaded(AdLayout layout, AdProperties properties) 
		{
			// Any previously held ad is detached before the new layout is remembered, so at most
			// one ad is tracked.
			detachView();
			m_lastReceived = layout;
			if(mDebug) Log.d(LOG_TAG, "Interstitial adReceived:");			
		}
	}

    public AmazonInterstitial(Activity context) 
    {
        m_Context = context;
        
        //init ads
        AdRegistration.enableLogging(mDebug);
        // Testing mode follows the debug flag, so test ads appear only while logging is on.
        AdRegistration.enableTesting(mDebug);        
        
        // The Activity must be a Fuse. If getLayout returns null, ads are added with
        // addContentView instead.
        m_ViewGroup = ((Fuse)m_Context).getLayout();
        
        m_Interstitial = new AdLayout(m_Context, AdSize.SIZE_300x250);
        m_Interstitial.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
        // If setting the app key throws, construction stops here: no listener is set and no first
        // load is requested.
        try {
            /**
             * This call sets the app key. App key is unique for every
             * application that uses Amazon Mobile Ads. It helps to
             * identify the corresponding application.
             */
            AdRegistration.setAppKey(AdDefs.AdAmazon[2]);
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception thrown: " + e.toString());
            return;
        }

        /**
         * Create an ad listener object. The listener instance should
         * implement AdListener interface.
         * 
         * The ad listener callbacks, as declared in AdListener interface,
         * are raised after an ad expands, collapsed, when ad fails and when
         * an ad loads. The ad listener methods are called on the application
         * UI thread.
         */
        m_listener = new LocalAdListener();

        /**
         * Set the listener for receiving the ad events. AdListener
         * instance must be set on AdLayout before calling
         * AdLayout.loadAd() for that call back methods implemented by the
         * app will be associated with the corresponding AdLayout.
         */
        m_Interstitial.setListener(m_listener);
        
        // Requests the first ad at construction, so one may be ready by the first Show.
        Refresh();
        if(mDebug) Log.d(LOG_TAG, "AmazonInterstitial init:");
    }

	
	private void attachView()
	{
		final LinearLayout.LayoutParams adViewLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);			
		
		if(m_ViewGroup != null && m_lastReceived != null)
		{
	        // The ad is added only when it is not already a child, so repeated Show calls do not
	        // add it twice.
	        if (m_ViewGroup.indexOfChild(m_lastReceived) == -1)
	        {
	        	m_ViewGroup.addView(m_lastReceived, adViewLp);
				m_ViewGroup.bringChildToFront(m_lastReceived);
	        }
		}
		else
			// As above, a view that is already shown is not added again.
			if(m_lastReceived != null && m_lastReceived.getParent() == null)
				m_Context.addContentView(m_lastReceived, adViewLp); 
		
	}
	
	private void detachView()
	{
		if(m_ViewGroup != null && m_lastReceived != null)
		{
	        final int idx = m_ViewGroup.indexOfChild(m_lastReceived);
	        if(idx != -1)
	        	m_ViewGroup.removeViewAt(idx);
		}
		else
			if(m_lastReceived != null)
			{
				// Without a view group, the parent is assumed to be the FrameLayout that
				// addContentView used. Any other parent type makes this cast throw.
				final FrameLayout parent = (FrameLayout) m_lastReceived.getParent();
				parent.removeView(m_lastReceived);
			}
		// This is cleared even if the view was never attached, which makes IsReady false.
		m_lastReceived = null;
	}
	
	@Override
	public boolean IsReady()
	{
		if (mDebug) Log.d(LOG_TAG, "Interstitial isready:" + m_lastReceived);
		return m_lastReceived != null;
	}
	
	@Override
	public void Refresh()
	{
		if(mDebug) Log.d(LOG_TAG, "Interstitial Refresh:");
		// A load is requested only while nothing is held. A held ad stays until it collapses.
		if (m_lastReceived == null)
		{
	        m_Interstitial.loadAd(new AdTargetingOptions());
		}
	}
	
	@Override
	public void Show()
	{
		// With nothing loaded, Show only requests a load, so the caller must call Show again once
		// IsReady is true.
		if(m_lastReceived != null)
		{
			if (mDebug) Log.d(LOG_TAG, "Interstitial show:" + m_lastReceived + " w:" + m_Context.getResources().getDisplayMetrics().widthPixels  + " h:" + m_Context.getResources().getDisplayMetrics().heightPixels);
			attachView();
		}
		else
			Refresh();
	}
}
