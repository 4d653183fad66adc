// Stand-in for Amazon Mobile Ads (not served, and it would contact ad servers).
package com.amazon.device.ads;

/** What is known of a loaded ad. */
public class AdProperties {
}
