/*
 * Tests InAppBilling against IabHelper's test store, which offers two SKUs and answers after
 * STORE_DELAY. It covers info, purchase, consume, cancel and dispose, requests made before setup
 * or while another request runs, and restoring owned items on a later start. Each outcome is read
 * from the engine log as the state, SKU and text that InAppBilling sends. Purchase screens are
 * taken from the activity's started-for-result queue and returned through Fuse, which broadcasts
 * them back to InAppBilling.
 */
package com.lorvibex.fuse.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.android.vending.billing.util.IabHelper;
import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InAppBillingTest {
	/**
	 * The text that InAppBilling sends with a purchase's end state.
	 */
	private static final String DONE = "add message that make sence";

	@Before
	public void storeOffersPaintAndCredits() {
		// The store keeps its state across tests, so each test starts from a reset with the same
		// two offers.
		IabHelper.resetForTest();
		IabHelper.offerForTest("feature.paint", "$0.99", "Paint");
		IabHelper.offerForTest("perk.credits", "$1.99", "Credits");
	}

	/** What InAppBilling told the engine, each as "state, sku, text". */
	private static List<String> billing() {
		List<String> events = new ArrayList<String>();
		for (String line : Host.engine()) {
			// Keeps only billing lines, stripping the shared prefix and the closing parenthesis to
			// leave state, SKU and text.
			if (line.startsWith("OnEventMessage2(2, 3, "))
				events.add(line.substring("OnEventMessage2(2, 3, ".length(), line.length() - 1));
		}
		return events;
	}

	private static String lastBilling() {
		List<String> events = billing();
		return events.isEmpty() ? null : events.get(events.size() - 1);
	}

	/** Fuse with billing set up and the inventory read. */
	private static ActivityController<Fuse> fuseWithStore() {
		ActivityController<Fuse> controller = Host.startFuse();
		// One delay finishes setup and the second finishes the inventory query, as
		// requestsDuringTheQueryOrAPurchaseWaitTheirTurn shows by waiting one delay at a time.
		Host.idleFor(2 * IabHelper.STORE_DELAY);
		return controller;
	}

	/** Starts a purchase; returns its purchase screen, or null when none was started. */
	private static IntentForResult purchase(Fuse fuse, String sku) {
		InAppBilling.initiatePurchase(fuse, sku);
		Host.idle();
		return shadowOf(fuse).getNextStartedActivityForResult();
	}

	/** The purchase screen returns resultCode, through Fuse. */
	private static void screenReturns(Fuse fuse, IntentForResult screen, int resultCode) {
		// Goes through Fuse's onActivityResult, so the result reaches InAppBilling by broadcast
		// and needs the idle.
		shadowOf(fuse).receiveResult(screen.intent, resultCode, null);
		Host.idle();
	}

	@Test
	public void infoPurchasesAndStopReachTheEngine() {
		ActivityController<Fuse> controller = fuseWithStore();
		Fuse fuse = controller.get();

		InAppBilling.infoPurchase(fuse, "feature.paint");
		InAppBilling.infoPurchase(fuse, "feature.key");
		Host.idle();
		// An SKU the store does not offer gets no event at all.
		assertEquals(List.of("4, feature.paint, $0.99"), billing());

		IntentForResult screen = purchase(fuse, "feature.paint");
		assertEquals(IabHelper.ACTION_PURCHASE, screen.intent.getAction());
		assertEquals(InAppBilling.IAB_REQUEST_ID, screen.requestCode);
		screenReturns(fuse, screen, Activity.RESULT_CANCELED);
		// A cancelled screen ends in state 1.
		assertEquals("1, feature.paint, " + DONE, lastBilling());
		screenReturns(fuse, purchase(fuse, "feature.paint"), Activity.RESULT_OK);
		// RESULT_OK without payForTest still ends in state 1, since the store recorded no payment.
		assertEquals("1, feature.paint, " + DONE, lastBilling());

		IabHelper.payForTest("perk.credits");
		screenReturns(fuse, purchase(fuse, "perk.credits"), Activity.RESULT_OK);
		assertEquals("2, perk.credits, " + DONE, lastBilling());
		Host.idleFor(IabHelper.STORE_DELAY);
		// perk.credits is consumed one STORE_DELAY after its purchase; feature.paint below is not.
		assertTrue(Host.log("IabHelper").contains("consumed perk.credits"));

		IabHelper.payForTest("feature.paint");
		screenReturns(fuse, purchase(fuse, "feature.paint"), Activity.RESULT_OK);
		assertEquals("2, feature.paint, " + DONE, lastBilling());
		int events = billing().size();
		// An owned feature.paint starts no screen and reports state 2 again at once.
		assertNull(purchase(fuse, "feature.paint"));
		assertEquals(List.of("2, feature.paint, " + DONE), billing().subList(events, events + 1));

		InAppBilling.stopPurchase(fuse, "perk.credits");
		Host.idle();
		// Stopping a purchase reports state 1 with the cancel text.
		assertEquals("1, perk.credits, user cancelled the purchase request", lastBilling());

		controller.pause().stop().destroy();
		Host.idle();
		assertEquals("disposed", Host.log("IabHelper").get(Host.log("IabHelper").size() - 1));
	}

	@Test
	public void requestsBeforeSetupFail() {
		Fuse fuse = Host.startFuse().get();
		InAppBilling.initiatePurchase(fuse, "feature.paint");
		InAppBilling.infoPurchase(fuse, "feature.paint");
		InAppBilling.refreshPurchases(fuse, "restore_all");
		Host.idle();
		// Before setup every request fails in state 3, and refreshPurchases uses the same text as
		// infoPurchase.
		assertEquals(List.of("3, feature.paint, user cancelled the purchase request", "3, feature.paint, No info found!",
				"3, restore_all, No info found!"), billing());
		assertNull(shadowOf(fuse).getNextStartedActivityForResult());
	}

	@Test
	public void requestsDuringTheQueryOrAPurchaseWaitTheirTurn() {
		Fuse fuse = Host.startFuse().get();
		// Setup is done and the inventory query is now running.
		Host.idleFor(IabHelper.STORE_DELAY);
		InAppBilling.infoPurchase(fuse, "perk.credits");
		InAppBilling.initiatePurchase(fuse, "feature.paint");
		InAppBilling.initiatePurchase(fuse, "perk.credits");
		InAppBilling.refreshPurchases(fuse, "feature.paint");
		Host.idle();
		// The info request and both purchases wait; only the refresh answers at once, and it
		// fails.
		assertEquals(List.of("3, feature.paint, No info found!"), billing());
		assertNull(shadowOf(fuse).getNextStartedActivityForResult());

		Host.idleFor(IabHelper.STORE_DELAY);
		assertEquals("4, perk.credits, $1.99", lastBilling());
		IntentForResult first = shadowOf(fuse).getNextStartedActivityForResult();
		assertEquals("feature.paint", first.intent.getStringExtra("sku"));
		// Only the first purchase screen is open; the second purchase waits for it.
		assertNull(shadowOf(fuse).getNextStartedActivityForResult());
		InAppBilling.refreshPurchases(fuse, "feature.paint");
		Host.idle();
		// A refresh while a purchase runs is turned away.
		assertEquals("3, feature.paint, IAP request already in progress!", lastBilling());

		screenReturns(fuse, first, Activity.RESULT_CANCELED);
		// Returning the first screen lets the waiting purchase start.
		assertEquals("perk.credits", shadowOf(fuse).getNextStartedActivityForResult().intent.getStringExtra("sku"));
	}

	@Test
	public void ownedItemsAreRestoredOnTheNextStart() {
		ActivityController<Fuse> first = fuseWithStore();
		IabHelper.payForTest("feature.paint");
		screenReturns(first.get(), purchase(first.get(), "feature.paint"), Activity.RESULT_OK);
		first.pause().stop().destroy();
		Host.idle();

		Fuse fuse = fuseWithStore().get();
		int events = billing().size();
		// The new start reports the owned item in state 0 once the inventory is read.
		assertEquals("0, feature.paint, Item bought", billing().get(events - 1));
		InAppBilling.refreshPurchases(fuse, "restore_all");
		InAppBilling.refreshPurchases(fuse, "feature.paint");
		InAppBilling.refreshPurchases(fuse, "perk.credits");
		Host.idle();
		// restore_all yields two events, the owned item and a state 0 line with an empty SKU, so
		// three calls give four events; perk.credits was never bought here and fails in state 3.
		assertEquals(List.of("0, feature.paint, Already purchased!", "0, , Items not restored!",
				"0, feature.paint, Already purchased!", "3, perk.credits, IAP not purchased!"), billing().subList(events, events + 4));
	}
}
