// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games;

import android.accounts.Account;

import com.google.android.gms.common.api.GoogleApiClient;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/** The signed-in player: named after its account, with an id derived from the account's name. */
public class Players {
	Players() {
	}

	/** The client's player, or null while it is not connected. */
	public Player getCurrentPlayer(GoogleApiClient client) {
		Account account = client.getAccount();
		if (account == null)
			return null;
		String id = UUID.nameUUIDFromBytes(account.name.getBytes(StandardCharsets.UTF_8)).toString();
		int at = account.name.indexOf('@');
		return new Player(id, at > 0 ? account.name.substring(0, at) : account.name);
	}

	public String getCurrentPlayerId(GoogleApiClient client) {
		Player player = getCurrentPlayer(client);
		return player == null ? null : player.getPlayerId();
	}
}
