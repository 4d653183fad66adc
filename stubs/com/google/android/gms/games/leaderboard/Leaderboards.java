// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.os.SystemClock;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The boards, kept in memory: each keeps every score submitted, and ranks each player's best
 * (highest) score within a time span, best first. The daily and weekly spans are the last day and
 * week. No one is in the player's circles here, so the social collection holds the player alone.
 */
public class Leaderboards {
	public static final String ACTION_SHOW = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	private static final int TIME_SPAN_DAILY = 0;
	private static final int TIME_SPAN_WEEKLY = 1;
	private static final int COLLECTION_SOCIAL = 1;
	private static final long DAY = 24 * 60 * 60 * 1000L;

	/** Per board, every score submitted to it. */
	private final Map<String, List<Entry>> mBoards = new LinkedHashMap<String, List<Entry>>();

	private static class Entry {
		final String playerId;
		final String name;
		final long score;
		final long time = SystemClock.elapsedRealtime();

		Entry(Player player, long score) {
			playerId = player.getPlayerId();
			name = player.getDisplayName();
			this.score = score;
		}
	}

	public interface SubmitScoreResult extends Result {
	}

	public interface LoadPlayerScoreResult extends Result {
		LeaderboardScore getScore();
	}

	public interface LoadScoresResult extends Result {
		LeaderboardScoreBuffer getScores();
	}

	private static Status status(Player player) {
		return new Status(player == null ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED : GamesStatusCodes.STATUS_OK);
	}

	/**
	 * The board's best score of each player in the span and collection, best first; none while the
	 * client is not connected.
	 */
	private List<Entry> ranked(Player player, String leaderboardId, int span, int collection) {
		if (player == null || !mBoards.containsKey(leaderboardId))
			return Collections.emptyList();
		long since = span == TIME_SPAN_DAILY ? SystemClock.elapsedRealtime() - DAY
				: span == TIME_SPAN_WEEKLY ? SystemClock.elapsedRealtime() - 7 * DAY : Long.MIN_VALUE;
		Map<String, Entry> bests = new LinkedHashMap<String, Entry>();
		for (Entry entry : mBoards.get(leaderboardId)) {
			if (entry.time < since || (collection == COLLECTION_SOCIAL && !entry.playerId.equals(player.getPlayerId())))
				continue;
			if (!bests.containsKey(entry.playerId) || bests.get(entry.playerId).score < entry.score)
				bests.put(entry.playerId, entry);
		}
		List<Entry> ranked = new ArrayList<Entry>(bests.values());
		ranked.sort((a, b) -> Long.compare(b.score, a.score));
		return ranked;
	}

	private static LeaderboardScore score(List<Entry> ranked, int index) {
		return new LeaderboardScore(ranked.get(index).name, index + 1, ranked.get(index).score);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		Player player = Games.Players.getCurrentPlayer(client);
		if (player != null) {
			if (!mBoards.containsKey(leaderboardId))
				mBoards.put(leaderboardId, new ArrayList<Entry>());
			mBoards.get(leaderboardId).add(new Entry(player, score));
		}
		final Status status = status(player);
		return new PendingResult<SubmitScoreResult>(new SubmitScoreResult() {
			public Status getStatus() {
				return status;
			}
		});
	}

	public PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(GoogleApiClient client,
			String leaderboardId, int span, int leaderboardCollection) {
		Player player = Games.Players.getCurrentPlayer(client);
		List<Entry> ranked = ranked(player, leaderboardId, span, leaderboardCollection);
		LeaderboardScore score = null;
		for (int i = 0; i < ranked.size(); i++) {
			if (ranked.get(i).playerId.equals(player.getPlayerId()))
				score = score(ranked, i);
		}
		final Status status = status(player);
		final LeaderboardScore result = score;
		return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
			public Status getStatus() {
				return status;
			}

			public LeaderboardScore getScore() {
				return result;
			}
		});
	}

	public PendingResult<LoadScoresResult> loadTopScores(GoogleApiClient client, String leaderboardId, int span,
			int leaderboardCollection, int maxResults) {
		Player player = Games.Players.getCurrentPlayer(client);
		List<Entry> ranked = ranked(player, leaderboardId, span, leaderboardCollection);
		List<LeaderboardScore> scores = new ArrayList<LeaderboardScore>();
		for (int i = 0; i < ranked.size() && i < maxResults; i++)
			scores.add(score(ranked, i));
		final Status status = status(player);
		final LeaderboardScoreBuffer buffer = new LeaderboardScoreBuffer(scores);
		return new PendingResult<LoadScoresResult>(new LoadScoresResult() {
			public Status getStatus() {
				return status;
			}

			public LeaderboardScoreBuffer getScores() {
				return buffer;
			}
		});
	}

	public Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
		return new Intent(ACTION_SHOW).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
	}
}
