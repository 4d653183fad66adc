// Stand-in for Google Play billing (a billing service that can not be had here). It answers
// unpaid: nothing is owned and no purchase goes through unless a test's own call says so.
package com.android.vending.billing.util;

/** The store's response code to one request, with its message. */
public class IabResult {
	private final int mResponse;
	private final String mMessage;

	IabResult(int response, String message) {
		mResponse = response;
		mMessage = message;
	}

	public int getResponse() {
		return mResponse;
	}

	public boolean isSuccess() {
		return mResponse == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return mMessage + " (response: " + mResponse + ")";
	}
}
