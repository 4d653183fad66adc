// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games;

/** Result codes that the games screens return besides RESULT_OK and RESULT_CANCELED. */
public class GamesActivityResultCodes {
	public static final int RESULT_RECONNECT_REQUIRED = 10001;
	public static final int RESULT_LEFT_ROOM = 10005;
}
