/*
 * Adapts an InMobi IMAdView banner to AdViewIface for AdViewMain. The constructor stores the
 * external listener first, then builds the view with the app ID chosen by stream, attaches an
 * inner IMAdListener and calls loadNewAd once. Completed requests set m_bIsReady and call
 * AdReturned. Failures clear it and call AdFailed, except three codes that are ignored. Show and
 * Hide only log and hand the view to AdViewMain.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.inmobi.androidsdk.IMAdListener;
import com.inmobi.androidsdk.IMAdRequest;
import com.inmobi.androidsdk.IMAdView;
import com.lorvibex.fuse.Jni;

public class AdViewInMobi implements AdViewIface {
   private final static String LOG_TAG = "AdViewInMobi";
   private static final int kBannerWidth = 320;
   private static final int kBannerHeight = 50;

   private static final boolean mTest = false;

   Context m_context;
   AdViewMain m_AdViewMain;
   boolean m_bIsReady = false;
   boolean m_bIsActive = false;
   AdViewMainListener m_extListener = null;
   int m_extListenerID = 0;

   private LocalAdListener m_AdListener;
   int m_stream;

   IMAdView m_adview_banner;

   private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);

    class LocalAdListener implements IMAdListener {
        @Override
        public void onAdRequestCompleted(IMAdView adView) {
          if (mDebug)
             Log.i(LOG_TAG, "Ad Request Completed - Stream: "+Integer.toString(m_stream));

          m_bIsReady = true;
          // m_extListener must be non-null here, since it is called without a check.
          m_extListener.AdReturned(m_extListenerID, m_stream);
        }

        @Override
        public void onAdRequestFailed(IMAdView adView, IMAdRequest.ErrorCode error) {
          // These three codes return early and leave m_bIsReady and the listener untouched; for
          // example, AD_DOWNLOAD_IN_PROGRESS while a load is pending sends no AdFailed.
          if (
                (error == IMAdRequest.ErrorCode.AD_CLICK_IN_PROGRESS) ||
                (error == IMAdRequest.ErrorCode.AD_DOWNLOAD_IN_PROGRESS) ||
                (error == IMAdRequest.ErrorCode.INVALID_REQUEST)
          )
          return;

          if (mDebug)
             Log.i(LOG_TAG, "Ad Request Failed - Stream: "+Integer.toString(m_stream));

          m_bIsReady = false;
          m_extListener.AdFailed(m_extListenerID, m_stream);
        }

        @Override
        public void onDismissAdScreen(IMAdView adView) {
        }



        @Override
        public void onLeaveApplication(IMAdView adView) {
        }

        @Override
        public void onShowAdScreen(IMAdView adView) {
        }
    }

   /**
    * Package-private, so only classes in com.lorvibex.fuse.ads can construct it.
    */
   AdViewInMobi(Context context, AdViewMain adViewMain, Intent args, AdViewMainListener listener, int listenerID, int stream) {
      m_context = context;
      m_AdViewMain = adViewMain;
      m_stream = stream;
      // The listener is stored before loadNewAd below, so callbacks from that first load can reach
      // it.
      m_extListener = listener;
      m_extListenerID = listenerID;

      if (mDebug) Log.d(LOG_TAG, "appid:" + AdDefs.InMobi[stream]);

      // stream must be a valid index into AdDefs.InMobi, and the context must be an Activity.
      m_adview_banner = new IMAdView((Activity)context, 15, AdDefs.InMobi[stream]);

      m_AdListener = new LocalAdListener();

      m_adview_banner.setIMAdListener(m_AdListener);

      // Starts the one load that the constructor makes; the result arrives through m_AdListener.
      m_adview_banner.loadNewAd();
   }

   public int GetWidth() {
      float scale = m_context.getResources().getDisplayMetrics().density;
      // Density 0.75 gives 240 px; the cast truncates any fraction.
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

   /**
    * Logs before AdViewMain hides the view; always returns true.
    */
   public Boolean Hide() {
      if (mDebug) Log.d(LOG_TAG, "Hide");

      m_AdViewMain.HideAdView(this);
      return true;
   }

   public Boolean IsReady() {
      // Stays true after Show, until a counted failure clears it.
      return m_bIsReady;
   }

   public void Pause() {
   }

   public void Refresh(Boolean forced) {
      if (forced || m_bIsActive) {
         if (mDebug) Log.v(LOG_TAG, "Refreshing stream " + Integer.toString(m_stream));
      }
   }

   public void Resume() {
   }

   /**
    * The new listener must be non-null, because both inner callbacks call it unchecked.
    */
   public void SetListener(AdViewMainListener listener, int listenerID) {
      m_extListener = listener;
      m_extListenerID = listenerID;
   }

   public Boolean Show() {
      if (mDebug) Log.d(LOG_TAG, "Show");

      m_AdViewMain.ShowAdView(this);
      return true;
   }

   public void setActive(Boolean active) {
      // Read only by Refresh, together with the forced flag.
      m_bIsActive = active;
   }
}
