// Stand-in for Amazon Mobile Ads (not served, and it would contact ad servers).
package com.amazon.device.ads;

/** Targeting for one request; the stand-in targets nothing. */
public class AdTargetingOptions {
}
