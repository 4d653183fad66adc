/*
 * Holds an ordered list of interstitial providers and picks one to show when a broadcast asks for
 * it. The manager registers itself as a receiver at construction. An initInterstitialManager
 * message builds the list through Init, showInterstitial calls Show, and DISABLE_ADS turns showing
 * off. Show either scans from the front for the first ready provider or, for other logic values,
 * cycles on from the last position, refreshing each provider it passes that is not ready.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorvibex.fuse.FuseMessage;
import com.lorvibex.fuse.Jni;

import java.util.Vector;

public class InterstitialManager extends BroadcastReceiver {
	private static final String LOG_TAG = "InterstitialManager";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	
	/**
	 * Set to the latest constructed manager.
	 */
	public static InterstitialManager m_Instance;
	private Activity m_context;
	private Vector<Interstitial>m_Interstitials;
	/**
	 * 0 or 1 selects front-first back-fill in Show; any other value selects the rotating scan.
	 */
	private int m_AdLogic;
	private boolean m_bInterstitialEnabled;
	int m_InterstitialIndex; // interstitial index on sequential show.
	
	InterstitialManager(Activity context) {
		if( mDebug ) Log.i(LOG_TAG, "InterstitialManager()");
		m_AdLogic = 0;
		m_bInterstitialEnabled = true;
		m_Interstitials =  new Vector<Interstitial>();
		m_InterstitialIndex = 0;
		
		m_Instance = this;
		m_context = context;
		FuseMessage.register(m_context, this, AdsHelpers.CUSTOM_INTENT);
		FuseMessage.register(m_context, this, FuseMessage.MESSAGE);
	}
	
	private void AddInterstitial(int type) {
		Interstitial interstitial = Providers.AddInterstitial(m_context, type);
		if (interstitial != null) {
			m_Interstitials.add(interstitial);
		}
	}
	
	/**
	 * Appends to the existing list on each call. When types is null or typeCount is 0, the default
	 * priority list is used; otherwise at most types.length entries are read, so typeCount 5 with
	 * three types adds three. A provider is skipped when the factory returns null for it.
	 */
	void Init(int[] types, int typeCount, int logic) {
		m_AdLogic = logic;
	    
		if( typeCount==0 || types==null ) { // default init
			if( mDebug ) Log.i(LOG_TAG, "Init count = 0");
			for(int i = 0; i<AdNetworks.DEFAULT_AD_PRIORITY_LIST.length; i++) {
				AddInterstitial(AdNetworks.DEFAULT_AD_PRIORITY_LIST[i]);
			}
		} else {  // sorted adtype list
			if( mDebug ) Log.i(LOG_TAG, "Init count = " + typeCount);
			int count = Math.min(typeCount, types.length);
			for(int i = 0; i<count; i++){
				if( mDebug ) Log.i(LOG_TAG, "Init :" + i + "type :" + types[i]);
				AddInterstitial(types[i]);
			}
		}
	}

	void Show()
	{
		if( mDebug ) Log.i(LOG_TAG, "show() enbled :" + m_bInterstitialEnabled);
		
		if (!m_bInterstitialEnabled)
			return;

		int count = m_Interstitials.size();
		if (count == 0)
			return;
		
		// Back fill interstitials
		if (m_AdLogic == 0 || m_AdLogic == 1) {
		    // Providers after the first ready one are neither shown nor refreshed in this call.
		    for (int i = 0; i < m_Interstitials.size(); i++)
		    {
		        Interstitial interstitial = m_Interstitials.elementAt(i);
		        
		        if (interstitial.IsReady())
		        {
					if( mDebug ) Log.i(LOG_TAG, "show() pos :" + i);
		            interstitial.Show();
		            break;
		        }
		        
				if( mDebug ) Log.i(LOG_TAG, "refresh() pos :" + i);
		        interstitial.Refresh();
		    }
		} else {
			for (int i = 0; i < count; i++) {
				// Example: with three providers and index 4, 4 % 3 = 1, so the scan checks 1, 2,
				// then 0. The index is not advanced after a show, so the next call starts with the
				// same provider.
				m_InterstitialIndex = m_InterstitialIndex%count; // keep index in bounds
		        Interstitial interstitial = m_Interstitials.elementAt(m_InterstitialIndex);
		        
		        if (interstitial.IsReady())
		        {
					if( mDebug ) Log.i(LOG_TAG, "show() pos :" + i);
		            interstitial.Show();
		            break;
		        }
		        
				if( mDebug ) Log.i(LOG_TAG, "refresh() pos :" + i);
		        interstitial.Refresh();
		        
		        m_InterstitialIndex++;
		    }
		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(AdsHelpers.CUSTOM_INTENT)) {
			String type = intent.getStringExtra("type");
			if( mDebug ) Log.i(LOG_TAG, "onReceive() type:" + type);
			if ("initInterstitialManager".equals(type)) {
				// A missing adcount extra reads as 0, which makes Init fall back to the default
				// priority list.
				int adCount = intent.getIntExtra("adcount", 0);
				int[] adTypeList = intent.getIntArrayExtra("adtypes");
				int adLogic = intent.getIntExtra("adlogic", 0);
				Init(adTypeList, adCount, adLogic);
			} else if( "showInterstitial".equals(type)) {
				Show();
			} else if( "DISABLE_ADS".equals(type)) {
				m_bInterstitialEnabled = false;
			}
		} else if (intent.getAction().equals(FuseMessage.MESSAGE)) {
			String type = intent.getStringExtra("type");
			if (mDebug)
				Log.v(LOG_TAG, "onReceive type: " + type);
			
			if ("pause".equals(type)) {
			} else if ("resume".equals(type)) {
			} else if ("destroy".equals(type)) {
				m_context.unregisterReceiver(this);
			}
		}
	}
}
