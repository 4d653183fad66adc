package com.lorvibex.fuse.ads;

/**
 * The provider order used when no list is given. AdViewMain and InterstitialManager both walk it,
 * and Providers returns null for a code of the other kind, so it holds the banner codes and the
 * interstitial codes.
 */
public class AdNetworks {
	public static final int[] DEFAULT_AD_PRIORITY_LIST = {
		1, 4, 5, 6, 10, 11, 13, 14, 15, 16,
		129, 132, 133, 134, 138, 139, 141, 142, 143, 144, 145
	};
}
