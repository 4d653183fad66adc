/*
 * Adapts a Greystripe mobile banner view to AdViewIface so AdViewMain can show and hide it. The
 * constructor creates the view with the identifier chosen by stream, attaches an inner listener
 * and starts a fetch at once with refresh(). Later fetches come from Refresh. The listener sets
 * m_bIsReady and forwards AdReturned or AdFailed to the external listener with its ID and stream.
 * A dismissal clears readiness without notifying anyone, and Show also clears it before AdViewMain
 * displays the view.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.greystripe.sdk.GSAd;
import com.greystripe.sdk.GSAdErrorCode;
import com.greystripe.sdk.GSAdListener;
import com.greystripe.sdk.GSMobileBannerAdView;
import com.greystripe.sdk.GSSdkInfo;
import com.lorvibex.fuse.Jni;

public class AdViewGreyStripe implements AdViewIface{
   private final static String LOG_TAG = "AdViewGreyStripe";
   private static final int kBannerWidth = 320;
   private static final int kBannerHeight = 50;

   Context m_context;
   private GSMobileBannerAdView m_adview_banner;
   AdViewMain m_AdViewMain;
   boolean m_bIsReady = false;
   boolean m_bTestFlag = true;
   boolean m_bIsActive = false;
   AdViewMainListener m_extListener = null;
   int m_extListenerID = 0;
   int m_stream;

   private GSAdListener m_listener;

   private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);

   public AdViewGreyStripe(Context context, AdViewMain adViewMain, Intent args, AdViewMainListener listener, int listenerID, int stream) {
      m_context = context;
      m_AdViewMain = adViewMain;
      m_stream = stream;

      // stream must be a valid index into AdDefs.GreyStripe, and the context must be an Activity
      // for the cast.
      m_adview_banner = new GSMobileBannerAdView((Activity) context, AdDefs.GreyStripe[stream]);

      m_listener = new LocalAdListener();
      m_adview_banner.addListener(m_listener);

      // The first fetch starts here; its result comes through m_listener.
      m_adview_banner.refresh();

      m_extListener = listener;
      m_extListenerID = listenerID;

      if (mDebug)
         Log.d(LOG_TAG, String.format("Greystripe device ID: %s", GSSdkInfo.getHashedDeviceId(context)));

      // args must be non-null, because getStringExtra is called on it.
      String keywords = args.getStringExtra("keywords");
      if (keywords != null) {
      }
   }

    private class LocalAdListener implements GSAdListener {
        @Override
        public void onAdClickthrough(GSAd ad) {
        }

        @Override
        public void onAdCollapse(GSAd ad) {
        }

        /**
         * Readiness is cleared, but the external listener gets no callback for a dismissal.
         */
        @Override
        public void onAdDismissal(GSAd ad) {
            if (mDebug) Log.d(LOG_TAG, "onAdDismissal:");
            m_bIsReady = false;
        }

        @Override
        public void onAdExpansion(GSAd ad) {
        }

        @Override
        public void onFailedToFetchAd(GSAd ad, GSAdErrorCode errorCode) {
            if (mDebug) Log.d(LOG_TAG, "onFailedToFetchAd:" + errorCode.toString());
            m_bIsReady = false;
            // Null listeners are skipped, so a banner can fetch with no one listening.
            if (m_extListener != null) m_extListener.AdFailed(m_extListenerID, m_stream);
        }

        @Override
        public void onFetchedAd(GSAd ad) {
            m_bIsReady = true;
            if (mDebug) Log.d(LOG_TAG, "onFetchedAd:");
            if (m_extListener != null) m_extListener.AdReturned(m_extListenerID, m_stream);
        }
    }

   public int GetWidth() {
      float scale = m_context.getResources().getDisplayMetrics().density;
      // Density 2.0 gives 640 px; a fractional result is truncated by the cast.
      return (int)(kBannerWidth * scale);
   }
   
   public int GetHeight() {
      float scale = m_context.getResources().getDisplayMetrics().density;
      return (int)(kBannerHeight * scale);
   }

   public int GetStream() {
      return m_stream;
   }

   public View GetView() {
      return m_adview_banner;
   }

   public Boolean Hide() {
      m_AdViewMain.HideAdView(this);
      if (mDebug) Log.d(LOG_TAG, "Hide");
      return true;
   }

   public Boolean IsReady() {
	  // Every readiness query is logged while ad logging is on.
	  if (mDebug) Log.d(LOG_TAG, "IsReady:" + m_bIsReady);
      return m_bIsReady;
   }

   public void Pause() {
   }

   public void Refresh(Boolean forced) {
      // Unforced refreshes fetch only while active; the log line below runs either way.
      if (forced || m_bIsActive) {
         m_adview_banner.refresh();
      }

      if (mDebug) Log.d(LOG_TAG, "Refresh");
   }

   public void Resume() {
   }

   public void SetListener(AdViewMainListener listener, int listenerID) {
      m_extListener = listener;
      m_extListenerID = listenerID;
   }

   public Boolean Show() {
      // The shown ad counts as used until onFetchedAd sets the flag again.
      m_bIsReady = false;

      m_AdViewMain.ShowAdView(this);

      if (mDebug) Log.d(LOG_TAG, "Show");

      return true;
   }

   /**
    * Read only by Refresh, to decide whether an unforced refresh fetches.
    */
   public void setActive(Boolean active) {
      m_bIsActive = active;
   }
}
