// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;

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
 * The boards, kept in memory: each keeps every player's best (highest) score, and ranks them best
 * first. Time spans and collections are not told apart.
 */
public class Leaderboards {
	public static final String ACTION_SHOW = "com.google.android.gms.games.VIEW_LEADERBOARD_SCORES";
	public static final String EXTRA_LEADERBOARD_ID = "com.google.android.gms.games.LEADERBOARD_ID";

	/** Per board, per player id: that player's best score. */
	private final Map<String, Map<String, Best>> mBoards = new LinkedHashMap<String, Map<String, Best>>();

	private static class Best {
		final String playerId;
		final String name;
		final long score;

		Best(Player player, long score) {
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

	/** The board's best scores, best first; none while the client is not connected. */
	private List<Best> ranked(Player player, String leaderboardId) {
		if (player == null || !mBoards.containsKey(leaderboardId))
			return Collections.emptyList();
		List<Best> ranked = new ArrayList<Best>(mBoards.get(leaderboardId).values());
		ranked.sort((a, b) -> Long.compare(b.score, a.score));
		return ranked;
	}

	private static LeaderboardScore score(List<Best> ranked, int index) {
		return new LeaderboardScore(ranked.get(index).name, index + 1, ranked.get(index).score);
	}

	public PendingResult<SubmitScoreResult> submitScoreImmediate(GoogleApiClient client, String leaderboardId, long score) {
		Player player = Games.Players.getCurrentPlayer(client);
		if (player != null) {
			if (!mBoards.containsKey(leaderboardId))
				mBoards.put(leaderboardId, new LinkedHashMap<String, Best>());
			Best best = mBoards.get(leaderboardId).get(player.getPlayerId());
			if (best == null || best.score < score)
				mBoards.get(leaderboardId).put(player.getPlayerId(), new Best(player, score));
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
		List<Best> ranked = ranked(player, leaderboardId);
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
		List<Best> ranked = ranked(player, leaderboardId);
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
