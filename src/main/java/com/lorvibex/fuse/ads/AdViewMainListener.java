package com.lorvibex.fuse.ads;

/**
 * Told by a banner whether its load failed or returned an ad; id is the banner's index in its
 * stream.
 */
public interface AdViewMainListener {
	void AdFailed(int id, int stream);

	void AdReturned(int id, int stream);
}
