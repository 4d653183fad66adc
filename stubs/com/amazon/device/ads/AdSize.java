// Stand-in for Amazon Mobile Ads (not served, and it would contact ad servers).
package com.amazon.device.ads;

/** An ad size; the stand-in's layouts take the size their parent gives them. */
public class AdSize {
	public static final AdSize SIZE_320x50 = new AdSize();
	public static final AdSize SIZE_300x250 = new AdSize();
}
