// Stand-in for the Chartboost SDK (not served, and it would contact ad servers).
package com.chartboost.sdk.Model;

/** Why an impression or a click failed. */
public class CBError {
	public enum CBImpressionError {
		INVALID_LOCATION
	}

	public enum CBClickError {
	}
}
