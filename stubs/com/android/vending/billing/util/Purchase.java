// Stand-in for Google Play billing (a billing service that can not be had here). It answers
// unpaid: nothing is owned and no purchase goes through unless a test's own call says so.
package com.android.vending.billing.util;

/** One purchase of a product. */
public class Purchase {
	private final String mSku;

	Purchase(String sku) {
		mSku = sku;
	}

	public String getSku() {
		return mSku;
	}
}
