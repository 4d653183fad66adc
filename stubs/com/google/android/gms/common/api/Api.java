// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.common.api;

/** One API that a client asks for. */
public class Api {
}
