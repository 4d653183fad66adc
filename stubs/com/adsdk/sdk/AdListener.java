// Stand-in for the MobFox SDK (not served, and it would contact ad servers).
package com.adsdk.sdk;

/** Told of an ad's load, showing, clicks and closing. */
public interface AdListener {
	void adLoadSucceeded(Ad ad);

	void noAdFound();

	void adShown(Ad ad, boolean shown);

	void adClicked();

	void adClosed(Ad ad, boolean completed);
}
