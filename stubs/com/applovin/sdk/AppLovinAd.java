// Stand-in for the AppLovin SDK (not served, and it would contact ad servers).
package com.applovin.sdk;

/** One loaded ad. */
public class AppLovinAd {
	AppLovinAd() {
	}
}
