/*
 * Wraps an Amazon AdLayout 320x50 banner behind AdViewIface so AdViewMain can place, show and hide
 * it. The constructor builds the layout, sizes it in pixels from the display density, sets the app
 * key chosen by the stream index and attaches an inner listener. Within this class an ad is
 * requested only in Refresh. The inner listener sets m_bIsReady and forwards success or failure to
 * the external listener with its ID and the stream. Show clears readiness before AdViewMain
 * displays the view, so IsReady stays false until a new load reports back.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsoluteLayout;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdTargetingOptions;
import com.lorvibex.fuse.Jni;

public class AdViewAmazon implements AdViewIface {
    private static final String LOG_TAG = "AdViewAmazon";
    private static final int kBannerWidth = 320;
    private static final int kBannerHeight = 50;

    AdLayout m_adview_banner;
    Context m_context;
    AdViewMain m_AdViewMain;
    boolean m_bIsReady = false;
    boolean m_bIsActive = false;
    AdViewMainListener m_extListener = null;
    int m_extListenerID = 0;

    AdListener m_listener;

    int m_stream;

    /**
     * Read once when the class loads; the constructor also uses it to switch on SDK logging and
     * test mode.
     */
    private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);

    public AdViewAmazon(Context context, AdViewMain adViewMain, Intent intent, AdViewMainListener listener, int listenerID, int stream) {
        m_stream = stream;
        m_context = context;
        m_AdViewMain = adViewMain;

        AdRegistration.enableLogging(mDebug);
        AdRegistration.enableTesting(mDebug);

        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException here.
        m_adview_banner = new AdLayout((Activity)context, AdSize.SIZE_320x50);

        // Density turns the 320x50 dp size into pixels: at density 1.5 the layout is 480x75, at
        // 0.75 it is 240x37 because the int cast truncates.
        float scale = m_context.getResources().getDisplayMetrics().density;

        m_adview_banner.setLayoutParams(new AbsoluteLayout.LayoutParams(
                (int)(kBannerWidth * scale), (int)(kBannerHeight * scale), 0, 0));

        try {
          // stream indexes AdDefs.AdAmazon and must be within that array; an out-of-range index
          // throws and is caught below. The constructor then returns early, with no listener
          // attached and m_extListener still null.
          AdRegistration.setAppKey(AdDefs.AdAmazon[stream]);
        } catch (Exception e) {
          Log.e(LOG_TAG, "Exception thrown: " + e.toString());
          return;
        }

        m_listener = new LocalAdListener();
        m_adview_banner.setListener(m_listener);

        m_extListener = listener;
        m_extListenerID = listenerID;
    }

    /**
     * Turns SDK callbacks into the ready flag and AdReturned/AdFailed calls; collapse and expand
     * events are only logged.
     */
    class LocalAdListener implements AdListener {
        @Override
        public void onAdCollapsed(AdLayout layout) {
          Log.d(LOG_TAG, "Ad collapsed.");
        }

        @Override
        public void onAdExpanded(AdLayout layout) {
          Log.d(LOG_TAG, "Ad expanded.");
        }

        @Override
        public void onAdFailedToLoad(AdLayout view, AdError error) {
          if (mDebug) {
            Log.d(LOG_TAG, "failedToReceiveAd: " + error.getCode() + ", Message: " +
                error.getMessage());
          }

          m_bIsReady = false;
          // A null listener, whether passed in or set later, just skips the notification.
          if (m_extListener != null)
            m_extListener.AdFailed(m_extListenerID, m_stream);
        }

        @Override
        public void onAdLoaded(AdLayout view, AdProperties adProperties) {
          m_bIsReady = true;
          if (mDebug) Log.d(LOG_TAG, "adReceived:");
          if (m_extListener != null) m_extListener.AdReturned(m_extListenerID, m_stream);
        }
    }

    @Override
    public int GetWidth() {
        // Recomputed on each call from the current density; at density 2.0 this gives 640.
        float scale = m_context.getResources().getDisplayMetrics().density;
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
        // AdViewMain takes the view off screen; this always reports true.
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
        // A forced refresh loads even while inactive; otherwise only a banner marked active by
        // setActive requests an ad, each time with new default targeting options.
        if (forced || m_bIsActive) {
            if (mDebug) Log.v(LOG_TAG, "Refreshing...");
            m_adview_banner.loadAd(new AdTargetingOptions());
        }
    }

    @Override
    public void Resume() {
    }

    @Override
    public void SetListener(AdViewMainListener listener, int listenerID) {
        // The ID is handed back unchanged in every AdReturned and AdFailed call.
        m_extListener = listener;
        m_extListenerID = listenerID;
    }

    @Override
    public Boolean Show() {
        // The shown ad counts as used: IsReady stays false until the next onAdLoaded.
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
