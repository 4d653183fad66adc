/*
 * Exercises AdViewMain through the AdsHelpers calls the game makes, with Fuse running under
 * Robolectric. It covers building banners from the default or an explicit provider list, placing
 * and hiding them in Fuse's layout, refreshing, switching streams and disabling ads. It also
 * covers handing over to another provider when one fails. The AdViewMain instance is found among
 * the application's registered receivers, and the banner count is read from the layout's children.
 * Each helper call is followed by an idle so the queued work runs before the checks.
 */
package com.lorvibex.fuse.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.AbsoluteLayout;

import com.google.android.gms.ads.AdView;
import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class AdViewMainTest {
	/** The AdViewMain that the game host created. */
	private static AdViewMain adViewMain() {
		// AdViewMain registers itself as a receiver, so the registry is how the test reaches the
		// instance the game built.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.broadcastReceiver instanceof AdViewMain)
				return (AdViewMain) wrapper.broadcastReceiver;
		}
		throw new AssertionError("no AdViewMain");
	}

	/** The banner views in Fuse's layout, the game's own view left out. */
	private static int banners(Fuse fuse) {
		// Child 0 is the game's own view, as FuseTest checks, so every later child is a banner.
		return fuse.getLayout().getChildCount() - 1;
	}

	private static void create(Fuse fuse, int adLogic, int... adTypes) {
		// The codes go in with their count; adLogic is passed through as given.
		AdsHelpers.createAdView(fuse, "client", "company", "app", null, "channel", 0, adLogic, adTypes.length, adTypes);
	}

	/** Hides, and lets the fade-out run to its end. */
	private static void hide(Fuse fuse) {
		AdsHelpers.hideAdView(fuse);
		Host.idleFor(1000);
	}

	@Test
	public void bannersAreBuiltShownHiddenRefreshedSwitchedAndDisabled() {
		Fuse fuse = Host.startFuse().get();
		// A null list with count 0 makes AdViewMain walk AdNetworks.DEFAULT_AD_PRIORITY_LIST.
		AdsHelpers.createAdView(fuse, "client", "company", "app", "racing,trains", "channel", 0, 0, 0, null);
		Host.idle();
		AdsHelpers.showAdView(fuse, 10, 20, 320, 50);
		Host.idle();

		AdViewMain main = adViewMain();
		AdViewIface shown = main.getAdView();
		assertTrue(shown instanceof AdViewAdMob);
		assertEquals(0, shown.GetStream());
		View banner = shown.GetView();
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) banner.getLayoutParams();
		assertSame(fuse.getLayout(), banner.getParent());
		assertEquals(10, params.x);
		assertEquals(20, params.y);
		// The banner goes at the requested x and y, but its size is the banner's own, not the 320
		// by 50 asked for.
		assertEquals(shown.GetWidth(), params.width);
		assertEquals(shown.GetHeight(), params.height);
		assertEquals(1, banners(fuse));

		// A freshly built banner is not ready until a refresh has loaded it.
		assertFalse(shown.IsReady());
		AdsHelpers.refreshAdView(fuse);
		Host.idle();
		assertTrue(shown.IsReady());

		hide(fuse);
		assertEquals(0, banners(fuse));
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();
		// Showing after a hide puts the same view object back rather than building a new one.
		assertSame(banner, main.getAdView().GetView());
		assertSame(fuse.getLayout(), banner.getParent());

		AdsHelpers.switchStream(fuse, 1);
		Host.idle();
		hide(fuse);
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();
		// The switch to stream 1 appears only after the next hide and show; stream 1 has its own
		// banner with a different view, and the layout still holds just one.
		assertEquals(1, main.getAdView().GetStream());
		assertTrue(main.getAdView() instanceof AdViewAdMob);
		assertNotSame(banner, main.getAdView().GetView());
		assertEquals(1, banners(fuse));

		AdsHelpers.postDisableAdsMessage(fuse);
		Host.idleFor(1000);
		// Once ads are disabled, the banner is gone after the fade and later shows add nothing.
		assertEquals(0, banners(fuse));
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();
		assertEquals(0, banners(fuse));
	}

	@Test
	public void explicitListSkipsUnknownCodesAndAFailedProviderHandsOverToTheNext() {
		Fuse fuse = Host.startFuse().get();
		// Greystripe fails (no app id), 99 is no provider, AdMob fills; the show comes before any load ends.
		create(fuse, 0, 4, 99, 1);
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();

		AdViewIface shown = adViewMain().getAdView();
		assertTrue(shown instanceof AdViewAdMob);
		assertSame(fuse.getLayout(), shown.GetView().getParent());
		// The failing code and the unknown code leave exactly one banner, the one that filled.
		assertEquals(1, banners(fuse));
	}

	@Test
	public void shownBannerThatFailsIsReplacedByTheBestReadyOne() {
		Fuse fuse = Host.startFuse().get();
		// MobFox counts as ready when built, so it is shown first; its load then fails.
		create(fuse, 0, 6, 1);
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();

		AdViewIface shown = adViewMain().getAdView();
		assertTrue(shown instanceof AdViewAdMob);
		// The failed banner is taken out of the layout, so only its replacement remains.
		assertEquals(1, banners(fuse));
	}

	@Test
	public void failureOnAnotherStreamLeavesTheShownBanner() {
		Fuse fuse = Host.startFuse().get();
		create(fuse, 0, 1, 16);
		Host.idle();
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();
		// The callbacks that the providers make: stream 0's banner fails while a switch to stream 1
		// is pending, so the update swaps to stream 1, and its WildTangent banner then returns.
		AdViewMainListener listener = adViewMain().new LocalAdListener();
		AdsHelpers.switchStream(fuse, 1);
		Host.idle();
		// ids are banner indexes within their stream, so (1, 1) below is the second code, 16, on
		// stream 1.
		listener.AdFailed(0, 0);
		Host.idle();
		listener.AdReturned(1, 1);
		Host.idle();
		hide(fuse);
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();
		AdViewIface shown = adViewMain().getAdView();
		assertTrue(shown instanceof AdViewAdMob);
		assertEquals(1, shown.GetStream());

		listener.AdFailed(0, 0);
		Host.idle();
		// A failure on stream 0 while a stream 1 banner is shown changes nothing.
		assertSame(shown, adViewMain().getAdView());
	}

	@Test
	public void switchToAStreamOutOfRangeIsIgnored() {
		Fuse fuse = Host.startFuse().get();
		create(fuse, 0, 1);
		Host.idle();
		// The switch and the show are queued together and run in order on the single idle; stream
		// 2 is out of range, so the banner stays on stream 0.
		AdsHelpers.switchStream(fuse, 2);
		AdsHelpers.showAdView(fuse, 0, 0, 320, 50);
		Host.idle();
		assertEquals(0, adViewMain().getAdView().GetStream());
	}
}
