/*
 * Compile-time ad settings: a flag for in-app billing and, for each ad network, a three-slot array
 * of identifiers that the ad classes read by stream index.
 */
package com.lorvibex.fuse.ads;

public class AdDefs
{
	public static final boolean IsInappBillingEnabled = true;

	public static final String[] AdMobDFPPublisherId   = {"", "", "" };
	/**
	 * The banner classes index these arrays with the stream passed to their constructors, and both
	 * interstitial classes read slot 2 here, so any stream outside 0 to 2 throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final String[] AdMobPublisherId      = {"YOUR_ADMOB_AD_UNIT_ID_1", "YOUR_ADMOB_AD_UNIT_ID_1", "YOUR_ADMOB_AD_UNIT_ID_2" };
	public static final String[] AdWhirl               = {"", "", "" };
	public static final String[] GreyStripe            = {"", "", "" };
	public static final String[] MillennialAppId       = {"", "", "" };
	public static final String[] MobFoxPublisherId     = {"", "", "" };
	public static final String[] MoPub                 = {"", "", "" };
	public static final String[] NexagePublisherId     = {"", "", "" };
	public static final String[] InMobi                = {"", "", "" };
	public static final String[] AdAmazon              = {"", "", "" };
	public static final String[] AdWildTangent         = {"", "", "" };
	public static final String[] AdChartboost          = {"", "", "" };
}
