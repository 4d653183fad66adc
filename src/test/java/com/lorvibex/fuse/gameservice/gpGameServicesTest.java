/*
 * Tests gpGameServices with Fuse running: sign-in and sign-out with and without an account, score
 * submission and loading under each filter, and achievements. It also covers the screens it opens
 * and their request codes, real-time rooms from invitations and quick games, and failures when no
 * player is signed in. Results are read from engine lines matched by prefix and from the Games and
 * RealTimeMultiplayer logs. Screen results are fed straight to Fuse's onActivityResult, which
 * broadcasts them on to gpGameServices.
 */
package com.lorvibex.fuse.gameservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class gpGameServicesTest {
	/**
	 * A signed-in report begins with this and goes on with the player's id, name and email.
	 */
	private static final String LOGIN = "OnEventMessage(6, 0, 2, 0, id:";
	private static final String LOGIN_FAILED = "OnEventMessage(6, 0, 2, -6, signed in failed)";
	/**
	 * Followed by the room id and a closing parenthesis; tests cut the id out from here.
	 */
	private static final String ROOM_CONNECTED = "OnEventMessage(6, 10, 85, 0, ";

	private static void addAccount() {
		// Sign-in uses the account that AccountManager holds; without one, sign-in fails.
		shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("racer@example.com", "com.google"));
	}

	/** The engine lines that start with prefix. */
	private static List<String> engine(String prefix) {
		List<String> lines = new ArrayList<String>();
		for (String line : Host.engine()) {
			if (line.startsWith(prefix))
				lines.add(line);
		}
		return lines;
	}

	private static String last(List<String> lines) {
		return lines.get(lines.size() - 1);
	}

	/** The screen started last, with its request code. */
	private static IntentForResult screen(Fuse fuse) {
		// Idles first so queued starts have happened, then drains the queue and keeps the last, or
		// null when none started.
		Host.idle();
		IntentForResult started = null;
		for (IntentForResult next; (next = shadowOf(fuse).getNextStartedActivityForResult()) != null;)
			started = next;
		return started;
	}

	/** A screen returns, through Fuse. */
	private static void result(Fuse fuse, int requestCode, int resultCode, Intent data) {
		// Called directly rather than through a started screen, so any request code can be fed in.
		fuse.onActivityResult(requestCode, resultCode, data);
		Host.idle();
	}

	@Test
	public void signedInPlayerScoresAchievesShowsScreensPlaysAndSignsOut() {
		addAccount();
		Fuse fuse = Host.startFuse().get();
		gpGameServices.Login(fuse);
		Host.idle();
		assertEquals(1, engine(LOGIN).size());
		// Name and email come from the account added above.
		assertTrue(engine(LOGIN).get(0).endsWith("&name:racer&email:racer@example.com)"));

		gpGameServices.SubmitScore(fuse, "board.job", 500);
		gpGameServices.SubmitScore(fuse, "board.job", 300);
		Host.idle();
		// The lower 300 does not replace 500: both submissions report rank 1 with 500.
		assertEquals(List.of("OnEventMessage(6, 1, 17, 0, Scores,name:racer&rank:1&score:500)",
				"OnEventMessage(6, 1, 17, 0, Scores,name:racer&rank:1&score:500)"), engine("OnEventMessage(6, 1, 17"));
		gpGameServices.LoadScores(fuse, "board.job", 0, 10);
		Host.idle();
		assertEquals("OnEventMessage(6, 1, 18, 0, Scores,name:racer&rank:1&score:500)", last(Host.engine()));

		gpGameServices.SubmitAchievement(fuse, "ach.job", 0);
		gpGameServices.SubmitAchievement(fuse, "ach.steps", 40);
		gpGameServices.LoadAchievements(fuse);
		Host.idle();
		// A 0-step submission unlocks ach.job, while 40 steps leave ach.steps locked at 40 of 100.
		assertEquals("OnEventMessage(6, 5, 54, 0, Achievements"
				+ ",name:ach.job&url:null&hidden:false&unlocked:true&currentsteps:0&totalsteps:0"
				+ ",name:ach.steps&url:null&hidden:false&unlocked:false&currentsteps:40&totalsteps:100)", last(Host.engine()));

		gpGameServices.ShowLeaderboards(fuse, "board.job");
		// Each screen opens with its own request code, and its later result is routed by that
		// code.
		assertEquals(9003, screen(fuse).requestCode);
		gpGameServices.ShowAchievements(fuse);
		assertEquals(9002, screen(fuse).requestCode);
		gpGameServices.InvitePlayers(fuse, 1, 3);
		assertEquals(gpGameServices.RC_SELECT_PLAYERS, screen(fuse).requestCode);
		gpGameServices.ListInvitations(fuse);
		assertEquals(gpGameServices.RC_INVITATION_INBOX, screen(fuse).requestCode);

		gpGameServices.startQuickGame(fuse, 1, 1);
		assertEquals(gpGameServices.RC_WAITING_ROOM, screen(fuse).requestCode);
		String connected = last(engine(ROOM_CONNECTED));
		// The room id is what follows ROOM_CONNECTED up to the closing parenthesis.
		String roomId = connected.substring(ROOM_CONNECTED.length(), connected.length() - 1);
		gpGameServices.SendMessageU(fuse, "position", new byte[] { 1, 2, 3 });
		Host.idle();
		// The 3-byte message goes unreliably from this player's id to the connected room.
		assertTrue(last(Host.log("RealTimeMultiplayer")).matches("unreliable message of 3 bytes from p_.* to room " + roomId));

		gpGameServices.Logout(fuse);
		Host.idle();
		assertEquals("signed out: racer@example.com", last(Host.log("Games")));
	}

	@Test
	public void afterLogoutARequestSignsInAgainAndReportsIt() {
		addAccount();
		Fuse fuse = Host.startFuse().get();
		gpGameServices.Logout(fuse);
		gpGameServices.SubmitScore(fuse, "board.logout", 10);
		Host.idle();
		// Start signs in once; after Logout, the score request signs in a second time and the
		// score is not submitted.
		assertEquals(2, engine(LOGIN).size());
		assertEquals(List.of(), engine("OnEventMessage(6, 1, 17"));
	}

	@Test
	public void loadedScoresKeepToTheFiltersTimeSpanAndCollection() {
		addAccount();
		Fuse fuse = Host.startFuse().get();
		gpGameServices.SubmitScore(fuse, "board.filters", 70);
		Host.idle();
		// Two days pass between the 70 and the 50, with a different player signed in for the
		// second.
		ShadowSystemClock.advanceBy(Duration.ofDays(2));
		gpGameServices.Logout(fuse);
		AccountManager accounts = AccountManager.get(fuse);
		shadowOf(accounts).removeAllAccounts();
		shadowOf(accounts).addAccount(new Account("rival@example.com", "com.google"));
		gpGameServices.Login(fuse);
		Host.idle();
		gpGameServices.SubmitScore(fuse, "board.filters", 50);
		Host.idle();

		for (int filter : new int[] { 0, gpGameServices.Filter_Week, gpGameServices.Filter_Day, gpGameServices.Filter_Friends })
			gpGameServices.LoadScores(fuse, "board.filters", filter, 10);
		Host.idle();
		String both = "OnEventMessage(6, 1, 18, 0, Scores,name:racer&rank:1&score:70,name:rival&rank:2&score:50)";
		String rival = "OnEventMessage(6, 1, 18, 0, Scores,name:rival&rank:1&score:50)";
		// Filters 0 and Week return both scores, since two days fall inside a week; Day drops the
		// 70 from two days ago, and Friends returns the second player alone at rank 1.
		assertEquals(List.of(both, both, rival, rival), engine("OnEventMessage(6, 1, 18"));
	}

	@Test
	public void invitationFromAnotherPlayerReachesTheEngine() {
		addAccount();
		Host.startFuse();
		Games.Invitations.sendForTest(new Invitation("invitation.received"));
		Host.idle();
		assertEquals("OnEventMessage(6, 10, 81, 0, invitation.received)", last(Host.engine()));
	}

	@Test
	public void roomThatCanNotBeCreatedOrJoinedIsReportedAsFailed() {
		// No account is added, so no player is signed in.
		Fuse fuse = Host.startFuse().get();
		result(fuse, gpGameServices.RC_SELECT_PLAYERS, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, new ArrayList<String>(List.of("friend"))));
		// Players were chosen with nobody signed in, so the room can't be created.
		assertEquals("OnEventMessage(6, 10, 85, -6, Create room failed)", last(Host.engine()));
		result(fuse, gpGameServices.RC_INVITATION_INBOX, Activity.RESULT_OK, new Intent()
				.putExtra(Multiplayer.EXTRA_INVITATION, new Invitation("invitation.late")));
		assertEquals("OnEventMessage(6, 10, 85, -6, Join room failed)", last(Host.engine()));
	}

	@Test
	public void withoutAccountSignInFailsUntilTheSignInScreenReturnsOk() {
		Fuse fuse = Host.startFuse().get();
		// Without an account, start reports a failed sign-in once.
		assertEquals(List.of(LOGIN_FAILED), engine("OnEventMessage(6, 0, 2"));

		gpGameServices.Login(fuse);
		Host.idle();
		// Login opens the sign-in screen as an intent sender with request code 9001.
		assertEquals(9001, shadowOf(fuse).getLastIntentSenderRequest().requestCode);
		result(fuse, 9001, Activity.RESULT_CANCELED, null);
		assertEquals(List.of(LOGIN_FAILED, LOGIN_FAILED), engine("OnEventMessage(6, 0, 2"));

		addAccount();
		// Once an account exists, RESULT_OK for 9001 signs in.
		result(fuse, 9001, Activity.RESULT_OK, null);
		assertEquals(1, engine(LOGIN).size());
	}

	@Test
	public void requestBeforeLoginOnlyConnects() {
		Fuse fuse = Host.startFuse().get();
		// The account is added after start, so start's sign-in failed and no one is signed in yet.
		addAccount();
		gpGameServices.SubmitScore(fuse, "board.early", 10);
		Host.idle();
		assertEquals(1, engine(LOGIN).size());
		// The score request only connects: one sign-in and no score event.
		assertEquals(List.of(), engine("OnEventMessage(6, 1, 17"));
	}

	@Test
	public void screenResultsCreateJoinReadyAndLeaveRooms() {
		addAccount();
		Fuse fuse = Host.startFuse().get();

		result(fuse, gpGameServices.RC_SELECT_PLAYERS, Activity.RESULT_CANCELED, null);
		// A cancelled player picker reports a failed invite.
		assertEquals("OnEventMessage(6, 10, 80, -6, Invite players failed)", last(Host.engine()));
		ArrayList<String> friends = new ArrayList<String>(List.of("friend"));
		result(fuse, gpGameServices.RC_SELECT_PLAYERS, Activity.RESULT_OK, new Intent()
				.putStringArrayListExtra(Games.EXTRA_PLAYER_IDS, friends).putExtra(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 1));
		assertEquals(gpGameServices.RC_WAITING_ROOM, screen(fuse).requestCode);
		// Picked players with one automatch slot create a room and open the waiting room.
		assertEquals(1, engine(ROOM_CONNECTED).size());

		int lines = Host.engine().size();
		result(fuse, gpGameServices.RC_INVITATION_INBOX, Activity.RESULT_CANCELED, null);
		// A cancelled inbox sends the engine nothing.
		assertEquals(lines, Host.engine().size());
		result(fuse, gpGameServices.RC_INVITATION_INBOX, Activity.RESULT_OK, new Intent()
				.putExtra(Multiplayer.EXTRA_INVITATION, new Invitation("invitation.1")));
		// Accepting an invitation from the inbox joins its room and opens the waiting room again.
		assertEquals(gpGameServices.RC_WAITING_ROOM, screen(fuse).requestCode);
		assertEquals(2, engine(ROOM_CONNECTED).size());
		String connected = last(engine(ROOM_CONNECTED));
		String roomId = connected.substring(ROOM_CONNECTED.length(), connected.length() - 1);

		result(fuse, gpGameServices.RC_WAITING_ROOM, Activity.RESULT_OK, null);
		// The waiting room returning OK reports the room ready.
		assertEquals("OnEventMessage(6, 10, 88, 0, Room ready, start game)", last(Host.engine()));
		result(fuse, gpGameServices.RC_WAITING_ROOM, GamesActivityResultCodes.RESULT_LEFT_ROOM, null);
		// RESULT_LEFT_ROOM reports leaving, with the id of the room joined last.
		assertEquals("OnEventMessage(6, 10, 86, 0, " + roomId + ")", last(Host.engine()));

		result(fuse, 9002, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, null);
		// RESULT_RECONNECT_REQUIRED under the achievements screen's code drops the sign-in and
		// reports it as failed.
		assertEquals(LOGIN_FAILED, last(Host.engine()));
		gpGameServices.SubmitScore(fuse, "board.rooms", 10);
		Host.idle();
		// With no one signed in, the score submission now reports an error.
		assertEquals("OnEventMessage(6, 1, 17, -6, error)", last(Host.engine()));
	}
}
