// Stand-in for the Greystripe SDK (not served, and it would contact ad servers).
package com.greystripe.sdk;

/** An ad that fetches from the network with an app id, told to its listeners. */
public interface GSAd {
}
