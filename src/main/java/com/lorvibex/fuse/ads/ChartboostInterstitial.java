/*
 * Wraps the shared Chartboost instance as an Interstitial, tracking whether an interstitial is
 * cached in m_bReady and whether the app asked to show it in m_bShow. The constructor registers
 * the delegate, starts the session and calls Refresh, which asks Chartboost to cache an
 * interstitial; the delegate's didCacheInterstitial then marks it ready. Show turns m_bShow on and
 * asks Chartboost to display, and the SDK's shouldDisplayInterstitial query is answered with
 * m_bShow. Dismissal clears readiness and caches the next ad.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.util.Log;

import com.chartboost.sdk.CBPreferences;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Model.CBError;
import com.lorvibex.fuse.Jni;

public class ChartboostInterstitial implements Interstitial {
	private static final String LOG_TAG = "FUSE chartboost";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	
    private Activity m_Context;
    private Chartboost m_service;
    private boolean m_bReady;
    /**
     * Answer given to shouldDisplayInterstitial: set true by Show, and set back to false when
     * Refresh starts a new cache request.
     */
    private boolean m_bShow;
    
    /**
     * Receives the Chartboost callbacks; only the cache, close, dismiss and load-failure callbacks
     * for interstitials change state, and the rest log when ads logging is on and return fixed
     * answers.
     */
    private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
        @Override
        public void didCacheInterstitial(String location) {
        	if (mDebug) Log.d(LOG_TAG, "didCacheInterstitial");
        	m_bReady = true;
        }
        
        @Override
        public void didCacheMoreApps() {
            if (mDebug) {
                 Log.i(LOG_TAG, "MORE APPS CACHED");
            }
        }

        @Override
        public void didClickInterstitial(String location) {
            if (mDebug) {
                Log.i(LOG_TAG, "DID CLICK INTERSTITIAL '" + location + "'");
            }
        }

        @Override
        public void didClickMoreApps() {
            if (mDebug) {
                Log.i(LOG_TAG, "MORE APPS CLICKED");
            }
        }

        @Override
        public void didCloseInterstitial(String location) {
        	if (mDebug) Log.d(LOG_TAG, "didCloseInterstitial");
        	m_bReady = false;
        }

        @Override
        public void didCloseMoreApps() {
            if (mDebug) {
                Log.i(LOG_TAG, "MORE APPS CLOSED");
            }
        }

        // Dismissal is the only callback here that starts a new cache request, so the next ad
        // begins loading after the user leaves one; closing alone only clears readiness.
        @Override
        public void didDismissInterstitial(String location) {
        	if (mDebug) Log.d(LOG_TAG, "didDismissInterstitial");
        	m_bReady = false;
        	Refresh();
        }

        @Override
        public void didDismissMoreApps() {
            if (mDebug) {
                Log.i(LOG_TAG, "MORE APPS DISMISSED");
            }
        }

        @Override
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
        	if (mDebug) Log.d(LOG_TAG, "didFailToLoadInterstitial" + error.name());
        	m_bReady = false;
        }
        
        @Override
        public void didFailToLoadMoreApps(CBError.CBImpressionError error) {
            if (mDebug) {
                Log.i(LOG_TAG, "MORE APPS REQUEST FAILED - " + error.name());
            }
        }

        @Override
        public void didFailToRecordClick(String location, CBError.CBClickError error) {
            if (mDebug) {
                Log.i(LOG_TAG, "FAILED TO RECORD CLICK " + (location == null ? "null" : location) + ", error: " + error.name());
            }
        }

        @Override
        public void didShowInterstitial(String location) {
            if (mDebug) {
                Log.i(LOG_TAG, "INTERSTITIAL '" + location + "' SHOWED");
            }
        }

        @Override
        public void didShowMoreApps() {
            if (mDebug) {
                Log.i(LOG_TAG, "MORE APPS SHOWED");
            }
        }
        
        // Returns false from a Refresh until the next Show, so a display request the SDK raises
        // outside Show is refused.
        @Override
        public boolean shouldDisplayInterstitial(String location) {
        	if (mDebug) Log.d(LOG_TAG, "shouldDisplayInterstitial:" + m_bShow);
            return m_bShow;
        }

        @Override
        public boolean shouldDisplayLoadingViewForMoreApps() {
            return true;
        }

        @Override
        public boolean shouldDisplayMoreApps() {
            if (mDebug) {
                Log.i(LOG_TAG, "SHOULD DISPLAY MORE APPS?");
            }
            return true;
        }
        
        @Override
        public boolean shouldPauseClickForConfirmation(Chartboost.CBAgeGateConfirmation callback) {
            return false;
        }
        
        @Override
        public boolean shouldRequestInterstitial(String location) {
            if (mDebug) {
                Log.i(LOG_TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
            }
            return true;
        }
        
        @Override
        public boolean shouldRequestInterstitialsInFirstSession() {
            return true;
        }
        
        @Override
        public boolean shouldRequestMoreApps() {
            if (mDebug) {
                Log.i(LOG_TAG, "SHOULD REQUEST MORE APPS?");
            }
            return true;
        }
    };
    
    public ChartboostInterstitial(Activity context) {
        m_Context = context;
        
        m_service = Chartboost.sharedChartboost();
        // Registers chartBoostDelegate, so the callbacks above update this instance's fields.
        m_service.onCreate(m_Context, AdDefs.AdChartboost[0], AdDefs.AdChartboost[1], chartBoostDelegate);
        m_service.startSession();
        CBPreferences.getInstance().setImpressionsUseActivities(true);
        m_service.onStart(m_Context);

        m_bReady = false;
        // Both flags start false, so IsReady reports false and shouldDisplayInterstitial refuses
        // until the first didCacheInterstitial and Show.
        m_bShow = false;
        
        if (mDebug) Log.d(LOG_TAG, "ChartboostInterstitial init:");
        Refresh();
    }
    
    @Override
    public boolean IsReady() {
    	if (mDebug) Log.d(LOG_TAG, "Interstitial isready:" + m_bReady);
        return m_bReady;
    }
    
    @Override
    public void Refresh() {
    	if (mDebug) Log.d(LOG_TAG, "Interstitial Refresh:");
    	// Skips caching when an interstitial is already cached, which also leaves m_bShow
    	// untouched in that case.
    	if( !m_bReady ) {
    		m_bShow = false;
    		m_service.cacheInterstitial();
    	}
    }
    
    @Override
    public void Show() {
    	if (mDebug) Log.d(LOG_TAG, "Interstitial show:" + m_bReady);
    	
    	if( m_bReady ) {
    		m_bShow = true;
    		// Readiness is cleared before displaying, so IsReady is false while this ad is on
    		// screen, and a Refresh during that time caches a new one.
    		m_bReady = false;
    		m_service.showInterstitial();
    	} 
    }
}
