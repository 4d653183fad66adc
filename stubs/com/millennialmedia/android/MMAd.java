// Stand-in for the Millennial Media SDK (not served, and it would contact ad servers).
package com.millennialmedia.android;

/** An ad that requests with an app id (apid), told to its listener. */
public interface MMAd {
}
