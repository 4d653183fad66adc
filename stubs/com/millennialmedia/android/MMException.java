// Stand-in for the Millennial Media SDK (not served, and it would contact ad servers).
package com.millennialmedia.android;

/** Why a request failed. */
public class MMException extends Exception {
	MMException(String message) {
		super(message);
	}
}
