// Stand-in for the Greystripe SDK (not served, and it would contact ad servers).
package com.greystripe.sdk;

/** Why a fetch failed. */
public enum GSAdErrorCode {
	INVALID_APPLICATION_ID
}
