// Stand-in for Google Play billing (a billing service that can not be had here). It answers
// unpaid: nothing is owned and no purchase goes through unless a test's own call says so.
package com.android.vending.billing.util;

/** A product that the store offers. */
public class SkuDetails {
	private final String mSku;
	private final String mPrice;
	private final String mTitle;

	SkuDetails(String sku, String price, String title) {
		mSku = sku;
		mPrice = price;
		mTitle = title;
	}

	public String getSku() {
		return mSku;
	}

	public String getPrice() {
		return mPrice;
	}

	public String getTitle() {
		return mTitle;
	}
}
