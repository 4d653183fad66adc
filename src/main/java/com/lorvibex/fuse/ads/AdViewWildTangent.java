/*
 * Wraps a Google Mobile Ads PublisherAdView behind AdViewIface and sends extra targeting values
 * with each request. The constructor sets a smart banner size and an ad unit and attaches a local
 * listener. It also builds one PublisherAdRequest carrying the package name, the install source
 * and a value read from a content provider. No ad is requested until Refresh, which reuses that
 * same request each time. Listener callbacks update m_bIsReady and forward to the external
 * listener when it is not null, and Show clears readiness before the parent displays the view.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.lorvibex.fuse.Jni;

import unnamed.u5104;

public class AdViewWildTangent implements AdViewIface 
{
	/**
	 * Logging is decided once, when the class loads, from Jni.IsLogging(Jni.kLogAds).
	 */
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);
	private static final String LOG_TAG = "AdViewWildTangent";
	private static final int kBannerWidth = 320;
	private static final int kBannerHeight = 50;

	Context m_context;
	AdViewMain m_AdViewMain;
	AdListener m_listener;
	PublisherAdView m_adview_banner;
	PublisherAdRequest m_adRequest;
	boolean m_bIsReady = false;
	boolean m_bIsActive = false;
	int m_stream;

	AdViewMainListener m_extListener = null;
	int m_extListenerID = 0;

	public AdViewWildTangent(Context context, AdViewMain parent, Intent intent,
			AdViewMainListener listener, int listenerID, int stream) 
	{
		m_stream = stream;
		m_context = context;
		m_AdViewMain = parent;

		m_adview_banner = new PublisherAdView((Activity) m_context);
		// SMART_BANNER lets the SDK choose the banner size, but GetWidth and GetHeight still
		// report the fixed 320 by 50 dp values.
		m_adview_banner.setAdSizes(AdSize.SMART_BANNER);
		m_adview_banner.setAdUnitId("/6253334/dfp_example_ad");
		m_listener = new LocalAdListener();
		m_adview_banner.setAdListener(m_listener);

		String packageName = m_context.getPackageName();
		PackageManager pm = m_context.getPackageManager();

		// Try to get install source
		// This returns null when no installer is recorded, for example for a sideloaded app.
		String installSource = pm.getInstallerPackageName(packageName);

		// When no installer is recorded, or the name is empty, and the com.wildtangent.android
		// package is present, that package is reported as the install source. Otherwise the value
		// is sent as it is, and it may be null.
		if ((installSource == null || installSource.isEmpty())
				&& isAppInstalled("com.wildtangent.android")) 
		{
			installSource = "com.wildtangent.android";
		}

		// The keys pkg, isrc and dp travel as AdMob network extras with every request made from
		// m_adRequest.
		Bundle args = new Bundle();        
		args.putString("pkg", packageName);
		args.putString("isrc", installSource);
		args.putString("dp", getDp());
		AdMobExtras extras = new AdMobExtras(args);

		// The request is built once here, so the extras reflect the state at construction. Later
		// installs or provider changes are not picked up.
		m_adRequest = new PublisherAdRequest.Builder().addNetworkExtras(extras).build();
       
		m_extListener = listener;
		m_extListenerID = listenerID;	
	}

	/**
	 * Returns true when the lookup completes without throwing, and false when it throws
	 * NameNotFoundException for the given package.
	 */
	private boolean isAppInstalled(String strPackageName) {
		boolean boolInstalled = false;
		PackageManager pm = m_context.getPackageManager();
		try {
			u5104.getPackageInfo(pm, strPackageName, PackageManager.GET_ACTIVITIES);
			boolInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
			boolInstalled = false;
		}
		return boolInstalled;
	}

	class LocalAdListener extends AdListener 
	{
		@Override
		public void onAdClosed() 
		{
			if (mDebug)
				Log.v(LOG_TAG, "onDismissScreen!");

			// Closing the ad clears readiness and is reported through AdFailed, so the owner
			// treats a closed ad the same as a failed load.
			m_bIsReady = false;
			if(m_extListener != null)
				m_extListener.AdFailed(m_extListenerID, m_stream);
		}

		@Override
		public void onAdFailedToLoad(int error) 
		{
			if (mDebug)
				Log.v(LOG_TAG, "onFailedToReceiveAd! (" + error + ")" );
			
			m_bIsReady = false;
		    if(m_extListener != null)
		    	m_extListener.AdFailed(m_extListenerID, m_stream);
		}

		@Override
		public void onAdLeftApplication() 
		{
		}

		@Override
		public void onAdLoaded() 
		{
			if (mDebug)
				Log.v(LOG_TAG, "onReceiveAd!");
			
	        m_bIsReady = true;
	        if(m_extListener != null)
	        	m_extListener.AdReturned(m_extListenerID, m_stream);
		}

		@Override
		public void onAdOpened() 
		{
		}
	}

	@Override
	public Boolean Hide() 
	{
		m_AdViewMain.HideAdView(this);
		if (mDebug)
			Log.d(LOG_TAG, "Hide");
		return true;
	}

	@Override
	public Boolean IsReady() 
	{
		return m_bIsReady;
	}

	@Override
	public void Pause() 
	{
	}

	@Override
	public void Refresh(Boolean force) 
	{
		// Loads only when forced, or when the view has been made active through setActive.
		if(force || m_bIsActive) {
			if (mDebug)
				Log.v(LOG_TAG, "Refreshing...");
			m_adview_banner.loadAd(m_adRequest);
		}
	}

	@Override
	public void Resume() 
	{
	}

	@Override
	public void SetListener(AdViewMainListener listener, int listenerID) 
	{
		m_extListener = listener;
		m_extListenerID = listenerID;		
	}

	@Override
	public Boolean Show() 
	{
		// Readiness is cleared on show, so IsReady is false until onAdLoaded fires for the next
		// request.
		m_bIsReady = false;
		m_AdViewMain.ShowAdView(this);
		if (mDebug)
			Log.d(LOG_TAG, "Show");
		return true;
	}

	@Override
	public int GetHeight() 
	{
		final float scale = m_context.getResources().getDisplayMetrics().density;
		return (int) (kBannerHeight * scale);
	}

	@Override
	public View GetView() 
	{
		return m_adview_banner;
	}

	@Override
	public int GetWidth() 
	{
		final float scale = m_context.getResources().getDisplayMetrics().density;
		return (int) (kBannerWidth * scale);
	}

	/**
	 * Queries the dp column of the provider's first row. If the cursor is null, has no rows, or
	 * any exception is thrown, the default wildgames is returned. The cursor is closed in finally
	 * on every path.
	 */
	public String getDp() {
		final Uri uri = Uri.parse("content://com.wildtangent.android.provider.propertyprovider/dp");
		Cursor cursor = null;
		String value = "wildgames";
		try {
			cursor = m_context.getContentResolver().query(uri, new String[] { "dp" }, null, null, null);
			if ((null != cursor) && (cursor.moveToFirst()))
				value = cursor.getString(0);
			} catch (Exception e) {
		} finally {
			if (cursor != null)
				cursor.close();
		}
			if (mDebug)
				Log.i(LOG_TAG, "dp: " + value);
			return value;
		}
		
		@Override
		public void setActive(Boolean active) 
		{
			m_bIsActive = active;
		}

		@Override
		public int GetStream() 
		{
			return m_stream;
		}
}
