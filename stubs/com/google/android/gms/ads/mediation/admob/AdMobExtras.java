// Stand-in for Google Mobile Ads (not served in a usable form, and it would contact ad servers).
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

/** Extra parameters for the ad network; the stand-in sends no request, so it keeps none. */
public class AdMobExtras {
	public AdMobExtras(Bundle extras) {
	}
}
