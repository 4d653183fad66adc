// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player's invitations. No other player is here: an invitation arrives only when a test sends
 * one with sendForTest.
 */
public class Invitations {
	public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";

	/** Per client, the listener that hears of its player's invitations. */
	private final Map<GoogleApiClient, OnInvitationReceivedListener> mListeners =
			new LinkedHashMap<GoogleApiClient, OnInvitationReceivedListener>();

	public Intent getInvitationInboxIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW_INVITATIONS);
	}

	/** Replaces the client's listener. */
	public void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
		mListeners.put(client, listener);
	}

	/**
	 * Another player's invitation, as a test sends it: the listener of each connected client hears of
	 * it on the main looper.
	 */
	public void sendForTest(Invitation invitation) {
		for (Map.Entry<GoogleApiClient, OnInvitationReceivedListener> entry : mListeners.entrySet()) {
			if (entry.getKey().getAccount() != null)
				new Handler(Looper.getMainLooper()).post(() -> entry.getValue().onInvitationReceived(invitation));
		}
	}
}
