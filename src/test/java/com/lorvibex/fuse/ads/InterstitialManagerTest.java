package com.lorvibex.fuse.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinAd;
import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InterstitialManagerTest {
	/** The SDK stand-ins that showed an interstitial, in order. */
	private static List<String> shown() {
		List<String> sdks = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.startsWith("interstitial shown"))
				sdks.add(item.tag);
		}
		return sdks;
	}

	/** Shows, and lets the shown ad close. */
	private static void show(Fuse fuse) {
		AdsHelpers.showInterstitial(fuse);
		Host.idle();
	}

	@Test
	public void defaultListShowsTheFirstReadyInterstitialUntilAdsAreDisabled() {
		Fuse fuse = Host.startFuse().get();
		AdsHelpers.initInterstitialManager(fuse, null, 0, 0);
		Host.idle();
		show(fuse);
		assertEquals(List.of("GoogleMobileAds"), shown());

		AdsHelpers.postDisableAdsMessage(fuse);
		show(fuse);
		assertEquals(List.of("GoogleMobileAds"), shown());
	}

	@Test
	public void underLogicZeroEveryShowStartsAtTheTopOfTheList() {
		Fuse fuse = Host.startFuse().get();
		// 99 is no provider; MobFox then AdMob both fill.
		AdsHelpers.initInterstitialManager(fuse, new int[] { 99, 134, 129 }, 3, 0);
		Host.idle();
		show(fuse);
		show(fuse);
		show(fuse);
		// A closed MobFox ad is loaded again only by the show that finds it not ready.
		assertEquals(List.of("MobFox", "GoogleMobileAds", "MobFox"), shown());
	}

	@Test
	public void appLovinShowsItsReceivedAdFullScreenOnce() throws Exception {
		Fuse fuse = Host.startFuse().get();
		AppLovinInterstitial interstitial = new AppLovinInterstitial(fuse);
		// An ad as the SDK hands it to an app that has an SDK key.
		Constructor<AppLovinAd> ad = AppLovinAd.class.getDeclaredConstructor();
		ad.setAccessible(true);
		interstitial.new LocalAdListener().adReceived(ad.newInstance());
		interstitial.Show();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(List.of("AppLovinSdk"), shown());
		interstitial.Show();
		assertEquals(List.of("AppLovinSdk"), shown());
	}

	@Test
	public void underLogicTwoEveryShowStartsAtTheSavedIndex() {
		Fuse fuse = Host.startFuse().get();
		AdsHelpers.initInterstitialManager(fuse, new int[] { 134, 129 }, 2, 2);
		// Nothing is loaded yet: the walk refreshes both and goes round to index 2.
		show(fuse);
		assertEquals(List.of(), shown());
		assertEquals(2, InterstitialManager.m_Instance.m_InterstitialIndex);
		show(fuse);
		show(fuse);
		show(fuse);
		assertEquals(List.of("MobFox", "GoogleMobileAds", "GoogleMobileAds"), shown());
		assertEquals(1, InterstitialManager.m_Instance.m_InterstitialIndex);
	}
}
