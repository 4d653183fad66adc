// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games;

/** Status codes of the games calls. */
public class GamesStatusCodes {
	public static final int STATUS_OK = 0;
	/** The client is not connected: it must connect again first. */
	public static final int STATUS_CLIENT_RECONNECT_REQUIRED = 2;
	/** The room is not one that the player has joined. */
	public static final int STATUS_REAL_TIME_ROOM_NOT_JOINED = 7004;
}
