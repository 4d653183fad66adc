/*
 * Runs an ad banner with two streams of provider views, driven by broadcasts. "create" builds one
 * view per ad type in each stream. "show" and "hide" fade the selected view in and out at a given
 * position, and "refresh", "switchStream", pause and resume are passed on to the views. Each
 * stream keeps its views in priority order, and m_adViewIndex holds the position on display.
 * Provider callbacks write a wanted position into m_adViewIndexWanted and post mUpdateViews, which
 * calls ChangeAdView to apply it; "create" must come first because init() builds the handler,
 * listener and runnable they use.
 */
package com.lorvibex.fuse.ads;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AbsoluteLayout;

import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.FuseMessage;
import com.lorvibex.fuse.Jni;

import java.util.Vector;

public class AdViewMain extends BroadcastReceiver {

	private static final String LOG_TAG = "AdViewMain";
	private static boolean mDebug = Jni.IsLogging(Jni.kLogAds);

	private static final int kTransitionDuration = 400;
	private static final int kBannerWidth = 320;
	private static final int kBannerHeight = 48;
	private static final int STREAM_COUNT = 2;
	/**
	 * Sentinel for "no view selected"; each index read either checks for it or bounds the index by
	 * the vector size before calling elementAt.
	 */
	private static final int INVALID_AD_ID = 255;

	protected AbsoluteLayout m_layout;
	protected Activity m_context;

	private boolean m_bAdsEnabled = true;

	private int m_currentStream = 0;
	/**
	 * switchStream sets only this field; m_currentStream takes its value at the next ChangeAdView,
	 * so a switch appears on the next show or callback update.
	 */
	private int m_nextStream = 0;

	/**
	 * One vector per stream, where a view's position is both its priority (0 is highest) and the
	 * id it reports to LocalAdListener.
	 */
	private Vector<AdViewIface> m_adViews[]; // array of ads used by current
	// provider
	private int[] m_adViewIndex; // index of currently used banner
	/**
	 * Written by the listener callbacks and read by mUpdateViews, so a new value changes the
	 * display only once the runnable runs.
	 */
	private int[] m_adViewIndexWanted; // index of banner to switch to

	private int m_x; // screen position & size
	private int m_y;
	private int m_w;
	private int m_h;
	/**
	 * Stays true through the fade-out after hide(), while m_isVisible goes false at its start, so
	 * visible false with in-view true means the banner is fading away.
	 */
	protected boolean m_isInView;
	public boolean m_isVisible;
	protected boolean m_bTestFlag;
	/**
	 * Set when show() arrives during a fade; the fade-out listener then shows the best ad on
	 * m_nextStream.
	 */
	public boolean m_bRestartAfterHide;
	/**
	 * Selects the rules used by AdFailed, AdReturned and "refresh": 0 switches to higher-priority
	 * ads as they load, 1 keeps the current ad until it fails, and 2 rotates to the next ready ad
	 * on failure.
	 */
	private int m_adLogic;

	private AdViewMainListener m_adListener;

	Handler mHandler;
	Runnable mUpdateViews;

	//
	// initialization
	//

	private void AddAdView(Context apContext, Intent intent, int adType) {

		// The id passed is the vector size before the add, so it equals the view's position; if
		// Providers returns null nothing is added and the next type reuses that id.
		for (int id = 0; id < STREAM_COUNT; id++) {
			AdViewIface adView = Providers.AddAdView(apContext, intent, this,
					m_adListener, m_adViews[id].size(), id, adType);

			if (adView != null) {
				m_adViews[id].add(adView);
			}

		}

	}

	public AdViewMain(Activity context) {
		m_adViews = (Vector<AdViewIface>[]) new Vector[STREAM_COUNT];
		for (int id = 0; id < STREAM_COUNT; id++) {
			m_adViews[id] = new Vector<AdViewIface>();
		}

		m_adViewIndex = new int[STREAM_COUNT];
		for (int id = 0; id < STREAM_COUNT; id++) {
			m_adViewIndex[id] = INVALID_AD_ID;
		}

		m_adViewIndexWanted = new int[STREAM_COUNT];
		for (int id = 0; id < STREAM_COUNT; id++) {
			m_adViewIndexWanted[id] = INVALID_AD_ID;
		}

		m_context = context;
		// The Activity must be a Fuse whose layout is an AbsoluteLayout, otherwise these casts
		// throw ClassCastException.
		m_layout = (AbsoluteLayout) ((Fuse) context).getLayout();
		m_isInView = false;
		m_isVisible = false;
		m_bTestFlag = true;
		m_bRestartAfterHide = false;

		for (int id = 0; id < STREAM_COUNT; id++) {
			m_adViewIndex[id] = INVALID_AD_ID;
		}

		FuseMessage.register(m_context, this, AdsHelpers.CUSTOM_INTENT);
		FuseMessage.register(m_context, this, FuseMessage.MESSAGE);
		new InterstitialManager(context);
	}

	void HideAdView(AdViewIface adView) {
		if (mDebug)
			Log.v(LOG_TAG, "HideAdView");
		m_layout.removeView(adView.GetView());
	}

	void ShowAdView(AdViewIface adView) {
		if (mDebug)
			Log.v(LOG_TAG, "ShowAdView");

		AbsoluteLayout.LayoutParams params = CreateLayoutParams(adView);

		m_layout.addView(adView.GetView(), params);

	}

	void MoveAdViewIn(AdViewIface adView) {

		if (mDebug)
			Log.v(LOG_TAG, "MoveAdViewIn");

		if (adView != null) {
			AbsoluteLayout.LayoutParams params = CreateLayoutParams(adView);
			adView.GetView().setLayoutParams(params);
		} else {
			Log.w(LOG_TAG, "MoveAdViewIn: adView = null");
		}

	}

	void MoveAdViewAway(AdViewIface adView) {
		if (mDebug)
			Log.v(LOG_TAG, "MoveAdViewAway");

		if (adView != null) {
			// Keeps the view's size but puts its top-left corner at the display's width and height
			// in pixels, just off screen; MoveAdViewIn restores m_x, m_y.
			AbsoluteLayout.LayoutParams params = new AbsoluteLayout.LayoutParams(
					adView.GetWidth(), adView.GetHeight(),
					m_context.getResources().getDisplayMetrics().widthPixels,
					m_context.getResources().getDisplayMetrics().heightPixels);

			adView.GetView().setLayoutParams(params);
		} else {
			Log.w(LOG_TAG, "MoveAdViewIn: adView = null");
		}
	}

	/**
	 * Generate an {@link AbsoluteLayout.LayoutParams} that can apply to the ad
	 * view, using the ad view's size and the current screen position.
	 * 
	 */
	private AbsoluteLayout.LayoutParams CreateLayoutParams(
			AdViewIface adProviderView) {
		if (mDebug)
			Log.v(LOG_TAG, "CreateLayoutParams w:" + adProviderView.GetWidth()
					+ " h:" + adProviderView.GetHeight() + " x:" + m_x + " y:"
					+ m_y);

		return new AbsoluteLayout.LayoutParams(adProviderView.GetWidth(),
				adProviderView.GetHeight(), m_x, m_y);
	}

	public static int getWidth(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The 320x48 dp banner scaled by display density and truncated; at density 1.5 this gives
		// 480x72.
		return (int) (density * kBannerWidth);
	}

	public static int getHeight(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (density * kBannerHeight);
	}

	//
	// API needed by Providers
	//
	int getBestAvailableAdIndex(int stream) {
		// Stops at the first ready view in priority order: for [not ready, ready, ready] it
		// returns 1, and with none ready it returns INVALID_AD_ID.
		int index = 0;
		while (index < m_adViews[stream].size()) {
			AdViewIface adDisplay = m_adViews[stream].elementAt(index);
			if (adDisplay != null && adDisplay.IsReady())
				break;
			++index;
		}
		if (index >= m_adViews[stream].size())
			index = INVALID_AD_ID;
		return index;
	}

	AdViewIface getAdView(int stream) {
		// The size check turns INVALID_AD_ID or an out-of-range index into null instead of an
		// exception.
		if (m_adViewIndex[stream] != INVALID_AD_ID
				&& m_adViewIndex[stream] < m_adViews[stream].size())
			return m_adViews[stream].elementAt(m_adViewIndex[stream]);
		else
			return null;
	}

	AdViewIface getAdView() {
		return getAdView(m_currentStream);
	}

	//
	// public tick and show/
	//
	public void hide() {
		if (mDebug)
			Log.v(LOG_TAG, "Adview Banner: HIDE");

		AdViewIface adView = getAdView();

		if (adView == null) {
			// nobody to hide -> set everything to hidden state
			m_isVisible = false;
			m_isInView = false;
			return;
		}

		// An explicit hide cancels any reshow queued by a show() that came in during an earlier
		// fade.
		m_bRestartAfterHide = false;

		if (m_isVisible) {
			// only do something if something is visible
			if (mDebug)
				Log.v(LOG_TAG, "Starting FadeAway Animation!");

			View view = adView.GetView();

			AlphaAnimation aa = new AlphaAnimation(1.0f, 0.0f);
			aa.setDuration(kTransitionDuration);
			// Fill-after holds the view at alpha 0 once the 400 ms fade ends, until ChangeAdView
			// fades a view in again.
			aa.setFillAfter(true);
			

			aa.setInterpolator(new AccelerateInterpolator());

			// The stream is captured now, so the view that faded out is the one cleaned up even if
			// m_currentStream changes before the animation ends.
			aa.setAnimationListener(new LocalAnimationListener(m_currentStream));

			if (view != null)
				view.startAnimation(aa);

			m_isVisible = false;
		}
	}

	void switchStream(int stream) {
		if (stream < 0 || stream >= STREAM_COUNT)
			return;
		m_nextStream = stream;
	}

	public void show(int x, int y, int w, int h) {
		if (!m_bAdsEnabled)
			return;

		if (mDebug)
			Log.v(LOG_TAG, "Adview Banner: SHOW (" + x + "," + y + "," + w
					+ "," + h + ") m_isInView = " + m_isInView
					+ ", m_isVisible = " + m_isVisible + ", m_adViewIndex = "
					+ m_adViewIndex);

		m_x = x;
		m_y = y;
		m_w = w;
		m_h = h;

		if (m_isVisible) {
			// banner is already visible -> keep it
			if (mDebug)
				Log.v(LOG_TAG, "Show Returned! Already Visible!");
		} else if (m_isInView) {
			// banner is not visible, but still in view -> wait it out
			m_bRestartAfterHide = true;
			if (mDebug)
				Log.v(LOG_TAG, "Show Aborted! Is Fading away");
		} else {
			m_bRestartAfterHide = false;
			m_isVisible = true;

			// Deactivates the old view and moves m_currentStream to m_nextStream with nothing
			// selected, so the loop below works on the stream being switched to.
			ChangeAdView(INVALID_AD_ID);

			// refresh unavailable ads and initiate animation
			Boolean isAvailable = false;

			for (int i = 0; i < m_adViews[m_currentStream].size(); i++) {
				AdViewIface adView = m_adViews[m_currentStream].elementAt(i);

				if (adView != null)
				{
					if (adView.IsReady()) {
						isAvailable = true;
					}

					// isAvailable latches at the first ready view, so only views ranked above it
					// are force-refreshed; for [not ready, ready, not ready] only view 0 is. Every
					// view is set inactive here, and ChangeAdView reactivates the chosen one.
					if (!isAvailable) {
						adView.Refresh(true);
					}

					adView.setActive(false);
				}
			}

			// get best ad and move in
			int index = getBestAvailableAdIndex(m_currentStream);
			// With nothing ready the banner stays logically visible with no view selected, and the
			// first AdReturned fills it through the runnable.
			if (index != INVALID_AD_ID) {
				ChangeAdView(index);
			}
		}
	}

	public void ChangeAdView(int aNewAdViewIndex) {

		if (mDebug)
			Log.v(LOG_TAG, "ChangeAdView " + m_adViewIndex + " -> "
					+ aNewAdViewIndex);

		// The outgoing view is deactivated in all cases, so Refresh(false) stops reloading it, but
		// it is removed from the layout only while a banner is in view.
		if (m_adViewIndex[m_currentStream] != INVALID_AD_ID && getAdView() != null) {
			getAdView().setActive(false);

			View view = getAdView().GetView();

			if (m_isInView && view != null) {
				getAdView().Hide();
			}
		}

		m_currentStream = m_nextStream;
		// The new index goes to the new stream, and the old stream keeps its previous index.
		m_adViewIndex[m_currentStream] = aNewAdViewIndex;

		if (m_adViewIndex[m_currentStream] != INVALID_AD_ID && getAdView() != null) {
			getAdView().setActive(true);

			View view = getAdView().GetView();

			if (view != null) {
				getAdView().Show();
				view.setVisibility(AbsoluteLayout.VISIBLE);

				// Only the first view to come in from a hidden state fades in; replacing one ad
				// with another while in view swaps at once.
				if (!m_isInView) {
					// animate

					AlphaAnimation aa = new AlphaAnimation(0.0f, 1.0f);
					aa.setDuration(kTransitionDuration);
					aa.setFillAfter(true);
					aa.setInterpolator(new AccelerateInterpolator());
					view.startAnimation(aa);

				}
				m_isInView = true;
			}
		}
	}

	public void init() {

		// Handler() binds to the calling thread's looper, so mUpdateViews runs on the thread that
		// handled "create".
		mHandler = new Handler();
		m_adListener = new LocalAdListener();

		mUpdateViews = new Runnable() {
			public void run() {
				if (mDebug)
					Log.v(LOG_TAG, "Runnable Tick!");
				// Reads the wanted index of m_nextStream, which ChangeAdView also makes current,
				// so after a switch the new stream's choice is applied with it.
				ChangeAdView(m_adViewIndexWanted[m_nextStream]);
			}
		};
	}

	public void onReceive(Context context, Intent intent) {

		if (intent.getAction().equals(AdsHelpers.CUSTOM_INTENT)) {
			String type = intent.getStringExtra("type");

			if (mDebug)
				Log.v(LOG_TAG, "onReceive type: " + type);
			if (type.equals("hide")) {
				hide();
			} else if (type.equals("DISABLE_ADS"))
			{
				// There is no message that re-enables ads, so from here on show() returns at once.
				m_bAdsEnabled = false;
				hide();
			} else if (type.equals("switchStream")) {
				int stream = intent.getIntExtra("stream", 0);
				switchStream(stream);
			} else if (type.equals("show")) {
				show(intent.getIntExtra("xpos", 0),
						intent.getIntExtra("ypos", 0),
						intent.getIntExtra("width", kBannerWidth),
						intent.getIntExtra("height", kBannerHeight));
			} else if (type.equals("create")) {
				// init() must run before AddAdView, because the providers receive m_adListener and
				// its callbacks post to mHandler.
				init();
				int count = intent.getIntExtra("adcount", 0);
				int adTypes[] = intent.getIntArrayExtra("adtypes");

				// With no count or no type list, the default priority list is used. Otherwise at
				// most min(count, adTypes.length) types are loaded.
				// The views are built on m_context, the Activity that the providers need, since not
				// every host hands the receiver that Activity as onReceive's context.
				if (count == 0 || adTypes ==null) {
					for (int i = 0; i < AdNetworks.DEFAULT_AD_PRIORITY_LIST.length; i++) {

						AddAdView(m_context, intent,
								AdNetworks.DEFAULT_AD_PRIORITY_LIST[i]);

						if (mDebug)
							Log.v(LOG_TAG, "Load Default AdType: "
									+ AdNetworks.DEFAULT_AD_PRIORITY_LIST[i]);

					}

				} else {
					for (int i = 0; i < count && i < adTypes.length; i++) {
						if (mDebug)
							Log.v(LOG_TAG, "Load AdType: " + adTypes[i]);
						AddAdView(m_context, intent, adTypes[i]);

					}

				}
				// Every view in both streams is made visible and force-loaded at once, so ads are
				// loading before the first show.
				for (int id = 0; id < STREAM_COUNT; id++) {
					for (int i = 0; i < m_adViews[id].size(); i++) {
						AdViewIface view = m_adViews[id].elementAt(i);
						if (view != null && view.GetView() != null) {
							view.GetView().setVisibility(View.VISIBLE);
							view.Refresh(true);
						}
					}
				}

				m_adLogic = intent.getIntExtra("adlogic", 0);
				
				if (mDebug)
					Log.v(LOG_TAG, "Create: " + count + "," + m_adLogic);

			} else if (type.equals("refresh")) {
				if (mDebug)
					Log.v(LOG_TAG, "Adview Banner: REFRESH!");

				for (int i = 0; i < m_adViews[m_currentStream].size(); i++) {
					Boolean restart = false;
					// With adLogic 0 and current index 2, views 0 and 1 are force-reloaded and
					// view 2 reloads as the active one; with nothing selected all views are
					// forced.
					if (m_adViewIndex[m_currentStream] == INVALID_AD_ID
							|| (i < m_adViewIndex[m_currentStream] && m_adLogic == 0)) {
						restart = true;
					}
					AdViewIface adView = m_adViews[m_currentStream].elementAt(i);
					if (adView != null)
						adView.Refresh(restart);
				}
			}

		} else if (intent.getAction().equals(FuseMessage.MESSAGE)) {
			String type = intent.getStringExtra("type");
			if (mDebug)
				Log.v(LOG_TAG, "onReceive type: " + type);
			if (type.equals("pause")) {
				pause();
			} else if (type.equals("resume")) {
				resume();
			} else if (type.equals("destroy")) {
				// Uses m_context, the Activity that registered this receiver in the constructor.
				m_context.unregisterReceiver(this);
			}
		}

	}

	public void pause() {
		// Covers every view in both streams, not only the one on display; resume() does the same.
		for (int id = 0; id < STREAM_COUNT; id++) {
			for (int i = 0; i < m_adViews[id].size(); i++) {
				AdViewIface adView = m_adViews[id].elementAt(i);
				if (adView != null) {
					adView.Pause();
				}
			}
		}
	}

	public void resume() {
		for (int id = 0; id < STREAM_COUNT; id++) {
			for (int i = 0; i < m_adViews[id].size(); i++) {
				AdViewIface adView = m_adViews[id].elementAt(i);
				if (adView != null) {
					adView.Resume();
				}
			}
		}
	}

	//
	// Adlistener for sub ad views
	//
	class LocalAdListener implements AdViewMainListener {

		public void AdFailed(int id, int stream) {
			// Callbacks are ignored while the banner is hidden, and only a failure of the stream's
			// selected view changes its wanted index.
			if (!m_isVisible)
				return;

			if (mDebug)
				Log.d(LOG_TAG, "AdFailed stream:"+stream);
			if (id == m_adViewIndex[stream]) {
				if (mDebug)
					Log.d(LOG_TAG, "AdFailed id:"+id + " adlogic:"+m_adLogic);
				m_adViewIndexWanted[stream] = INVALID_AD_ID;
				if (m_adLogic == 0 || m_adLogic == 1) {
					// Show any available ad, prioritzed.
					m_adViewIndexWanted[stream] = getBestAvailableAdIndex(stream);
				}

				else if (m_adLogic == 2) {
					// find next ad
					int count = m_adViews[stream].size();
					// Wraps around from the failed position: with 3 views and index 2 failing, it
					// checks 0, 1, then 2. If none is ready, or adLogic is any other value, the
					// wanted index stays INVALID_AD_ID and the runnable removes the failed ad.
					int index = m_adViewIndex[stream] + 1;
					for (int i = 0; i < count; ++i, ++index) {
						if (index >= count) {
							index -= count;
						}
						if (mDebug)
							Log.d(LOG_TAG, "AdFailed count:"+count + "index:"+index + "i:"+i);
						AdViewIface adView = m_adViews[stream].elementAt(index);
						if (adView.IsReady()) {
							m_adViewIndexWanted[stream] = index;
							break;
						}
					}
				}

				// As in AdReturned, only a failure on the current stream posts an update. The runnable
				// applies the wanted index of the stream in view, which a failure on another stream
				// has not set.
				if (stream == m_currentStream) {
					mHandler.post(mUpdateViews);
				}

				for (int i = 0; i < m_adViews[stream].size(); i++) {
					if (mDebug)
						Log.d(LOG_TAG, "AdFailed  refresh i:"+i);
					AdViewIface adView = m_adViews[stream].elementAt(i);
					// The failed view is skipped, and ready views keep their loaded ads.
					if (adView != null && !adView.IsReady() && id != i) {
						// retry others
						adView.Refresh(true);
					}
				}

			}

		}

		public void AdReturned(int id, int stream) {
			// take this ad if it is better (rolled down) than the current one
			if (!m_isVisible)
				return;

			// Under adLogic 0 a higher-priority ad replaces the current one as soon as it loads;
			// under other values a returned ad is taken only when none is selected.
			if ((id < m_adViewIndex[stream] && m_adLogic == 0)
					|| m_adViewIndex[stream] == INVALID_AD_ID) {
				m_adViewIndexWanted[stream] = id;
				if (stream == m_currentStream) {
					mHandler.post(mUpdateViews);
				}
			}

		}
	}

	class LocalAnimationListener implements Animation.AnimationListener {
		private int m_stream;

		LocalAnimationListener(int stream) {
			m_stream = stream;
		}

		public void onAnimationEnd(Animation animation) {
			if (mDebug)
				Log.v(LOG_TAG, "onAnimationEnd( m_isVisible = " + m_isVisible
						+ ", m_bRestartAfterHide = " + m_bRestartAfterHide
						+ ")");

			// Make sure we don't do anything if we never called hide()
			if (m_isVisible)
				return;

			// Force-reloads the faded view and any not-ready views ranked above it, so fresh ads
			// are loading for the next show.
			AdViewIface adView = getAdView(m_stream);

			if (adView != null) {
				if (adView.GetView() != null)
				{
					if (mDebug)
						Log.v(LOG_TAG, "Refresh AdView)");
					adView.Refresh(true);
					for (int i = 0; (i < m_adViews[m_stream].size() && i < m_adViewIndex[m_stream]); i++) {
						AdViewIface adViewTmp = m_adViews[m_stream].elementAt(i);
						if (adViewTmp != null && !adViewTmp.IsReady())
							// retry others
							adViewTmp.Refresh(true);
					}
					
					if (m_isInView)
						adView.Hide();
				}

				m_adViewIndex[m_stream] = INVALID_AD_ID;
				m_isInView = false;
			}
			// Replays a show() that came during the fade: the banner is marked visible and the
			// best ready ad on m_nextStream is posted. If none is ready, INVALID_AD_ID is posted
			// and a later AdReturned fills it.
			if (m_bRestartAfterHide) {
				m_adViewIndex[m_stream] = INVALID_AD_ID;
				m_isInView = false;

				m_isVisible = true;
				m_adViewIndexWanted[m_nextStream] = getBestAvailableAdIndex(m_nextStream);
				mHandler.post(mUpdateViews);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationStart(Animation animation) {
		}

	}

}
