/*
 * Wraps an AppLovin banner view behind AdViewIface for AdViewMain. The constructor initializes the
 * SDK from the context, builds the view and attaches an inner load listener, but requests no ad
 * itself; Refresh asks for the next ad. The listener sets m_bIsReady and reports AdReturned or
 * AdFailed to the external listener with its ID and stream. Show clears readiness before
 * AdViewMain displays the view, so each loaded ad is counted as shown once.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.lorvibex.fuse.Jni;

public class AdViewAppLovin implements AdViewIface {
    private final static String LOG_TAG = "AdViewAppLovin";
    private static final int kBannerWidth = 320;
    private static final int kBannerHeight = 50;

    AppLovinAdView m_adview_banner;
    Context m_context;
    AdViewMain m_AdViewMain;
    boolean m_bIsReady = false;
    boolean m_bTestFlag = true;
    boolean m_bIsActive = false;
    AdViewMainListener m_extListener = null;
    int m_extListenerID = 0;

    AppLovinAdLoadListener m_listener;

    int m_stream;

    private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);

    public AdViewAppLovin(Context context, AdViewMain adViewMain, Intent args, AdViewMainListener listener, int listenerID, int stream) {
        m_stream = stream;
        m_context = context;
        m_AdViewMain = adViewMain;

        // Initialization runs before getInstance; the context must also be an Activity for the
        // cast below.
        AppLovinSdk.initializeSdk(context);
        AppLovinSdk sdk = AppLovinSdk.getInstance(context);

        m_adview_banner = new AppLovinAdView(sdk, AppLovinAdSize.BANNER, (Activity)context);
        // With auto-destroy off, the SDK does not destroy the view when it is detached, which
        // matters because Hide and Show reuse this one view.
        m_adview_banner.setAutoDestroy(false);

        m_listener = new LocalAdListener();
        m_adview_banner.setAdLoadListener(m_listener);

        m_extListener = listener;
        m_extListenerID = listenerID;
    }

    class LocalAdListener implements AppLovinAdLoadListener {
        @Override
        public void adReceived(AppLovinAd ad) {
            m_bIsReady = true;
            if (mDebug) Log.d(LOG_TAG, "adReceived:");
            if (m_extListener != null) m_extListener.AdReturned(m_extListenerID, m_stream);
        }

        @Override
        public void failedToReceiveAd(int error) {
            if (mDebug) Log.d(LOG_TAG, "failedToReceiveAd:" + error);
            m_bIsReady = false;
            if (m_extListener != null) m_extListener.AdFailed(m_extListenerID, m_stream);
        }
    }

    @Override
    public int GetWidth() {
        float scale = m_context.getResources().getDisplayMetrics().density;
        // At density 1.5 this is 480 px; the int cast drops any fraction.
        return (int)(kBannerWidth * scale);
    }

    @Override
    public int GetHeight() {
        float scale = m_context.getResources().getDisplayMetrics().density;
        return (int)(kBannerHeight * scale);
    }

    @Override
    public int GetStream() {
        return m_stream;
    }


    @Override
    public View GetView() {
        return m_adview_banner;
    }

    @Override
    public Boolean Hide() {
        // AdViewMain removes the view from screen; the result is always true.
        m_AdViewMain.HideAdView(this);
        if (mDebug) Log.d(LOG_TAG, "Hide");
        return true;
    }

    @Override
    public Boolean IsReady() {
        return m_bIsReady;
    }

    @Override
    public void Pause() {
    }

    @Override
    public void Refresh(Boolean forced) {
        // Unforced refreshes load only while setActive(true) is in effect.
        if (forced || m_bIsActive) {
            if (mDebug) Log.v(LOG_TAG, "Refreshing...");
            m_adview_banner.loadNextAd();
        }
    }

    @Override
    public void Resume() {
    }

    @Override
    public void SetListener(AdViewMainListener listener, int listenerID) {
        // The ID is passed back unchanged in every load callback.
        m_extListener = listener;
        m_extListenerID = listenerID;
    }

    @Override
    public Boolean Show() {
        // Clearing readiness first means a second Show without a new adReceived finds IsReady
        // false.
        m_bIsReady = false;
        m_AdViewMain.ShowAdView(this);
        if (mDebug) Log.d(LOG_TAG, "Show");
        return true;
    }

    @Override
    public void setActive(Boolean active) {
        m_bIsActive = active;
    }

}
