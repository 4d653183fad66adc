package com.lorvibex.fuse.ads;

/**
 * One full-screen ad of one provider, as InterstitialManager drives it.
 */
public interface Interstitial {
	boolean IsReady();

	void Refresh();

	void Show();
}
