// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads;

/** A banner size; the stand-in's banners take the size their layout gives them. */
public class AdSize {
	public static final AdSize BANNER = new AdSize();
	public static final AdSize SMART_BANNER = new AdSize();
}
