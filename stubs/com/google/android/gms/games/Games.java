// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games;

import android.accounts.Account;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitations;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMultiplayer;

/** The games API and its parts. */
public class Games {
	public static final Api API = new Api();
	public static final Scope SCOPE_GAMES = new Scope();
	/** The ids of the players chosen on the select-opponents screen. */
	public static final String EXTRA_PLAYER_IDS = "players";

	public static final Players Players = new Players();
	public static final Achievements Achievements = new Achievements();
	public static final Leaderboards Leaderboards = new Leaderboards();
	public static final RealTimeMultiplayer RealTimeMultiplayer = new RealTimeMultiplayer();
	public static final Invitations Invitations = new Invitations();

	/** The signed-in account's name, or null while the client is not connected. */
	public static String getCurrentAccountName(GoogleApiClient client) {
		Account account = client.getAccount();
		return account == null ? null : account.name;
	}

	public static void signOut(GoogleApiClient client) {
		Log.i("Games", "signed out: " + getCurrentAccountName(client));
		client.disconnect();
	}
}
