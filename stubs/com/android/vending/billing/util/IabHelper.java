// Stand-in for Google Play billing (a billing service that can not be had here). It answers
// unpaid: nothing is owned and no purchase goes through unless a test's own call says so.
package com.android.vending.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Talks to the store. The store's products, what is paid and what is owned live in this process
 * only; setup, queries and consumption answer through the given listeners after STORE_DELAY, as a
 * call to the store's service does. A purchase starts the store's purchase screen for a result, and
 * handleActivityResult finishes it: it goes through only for an sku that a test said is paid.
 */
public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_USER_CANCELED = 1;
	public static final int BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE = 4;
	public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	/** The action of the store's purchase screen. */
	public static final String ACTION_PURCHASE = "com.android.vending.billing.PURCHASE";
	/** Milliseconds that the store takes to answer. */
	public static final int STORE_DELAY = 100;
	private static final String LOG_TAG = "IabHelper";

	private static final Map<String, SkuDetails> sProducts = new LinkedHashMap<String, SkuDetails>();
	private static final Set<String> sPaid = new HashSet<String>();
	private static final Map<String, Purchase> sOwned = new LinkedHashMap<String, Purchase>();

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private boolean mDisposed = false;
	private int mPurchaseRequestCode;
	private String mPurchaseSku;
	private OnIabPurchaseFinishedListener mPurchaseListener;

	/** A test's own call: the store offers sku at price under title. */
	public static void offerForTest(String sku, String price, String title) {
		sProducts.put(sku, new SkuDetails(sku, price, title));
	}

	/** A test's own call: the user pays for sku, so its purchase goes through. */
	public static void payForTest(String sku) {
		sPaid.add(sku);
	}

	/** A test's own call: the store forgets every product, payment and purchase. */
	public static void resetForTest() {
		sProducts.clear();
		sPaid.clear();
		sOwned.clear();
	}

	public IabHelper(Context context, String base64PublicKey) {
	}

	public void enableDebugLogging(boolean enable) {
	}

	private void answer(Runnable runnable) {
		mHandler.postDelayed(() -> {
			if (!mDisposed)
				runnable.run();
		}, STORE_DELAY);
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		answer(() -> listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.")));
	}

	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
		answer(() -> {
			Inventory inventory = new Inventory();
			inventory.mPurchaseMap.putAll(sOwned);
			if (querySkuDetails) {
				for (String sku : moreSkus) {
					if (sProducts.containsKey(sku))
						inventory.mSkuMap.put(sku, sProducts.get(sku));
				}
			}
			listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
		});
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (!sProducts.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_UNAVAILABLE, "Item unavailable"), null);
		} else if (sOwned.containsKey(sku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned"), null);
		} else {
			mPurchaseRequestCode = requestCode;
			mPurchaseSku = sku;
			mPurchaseListener = listener;
			Log.i(LOG_TAG, "purchase screen for " + sku);
			activity.startActivityForResult(new Intent(ACTION_PURCHASE).putExtra("sku", sku), requestCode);
		}
	}

	/** Finishes the purchase flow whose screen returned; false for any other request code. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (mPurchaseListener == null || requestCode != mPurchaseRequestCode)
			return false;
		OnIabPurchaseFinishedListener listener = mPurchaseListener;
		mPurchaseListener = null;
		if (resultCode != Activity.RESULT_OK) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
		} else if (!sPaid.contains(mPurchaseSku)) {
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_USER_CANCELED, "User canceled."), null);
		} else {
			Purchase purchase = new Purchase(mPurchaseSku);
			sOwned.put(mPurchaseSku, purchase);
			listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success."), purchase);
		}
		return true;
	}

	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		answer(() -> {
			if (purchase != null && sOwned.remove(purchase.getSku()) != null)
				Log.i(LOG_TAG, "consumed " + purchase.getSku());
			if (listener != null)
				listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Consumed."));
		});
	}

	public void dispose() {
		mDisposed = true;
		mPurchaseListener = null;
		Log.i(LOG_TAG, "disposed");
	}
}
