// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.leaderboard;

/** One player's best score on a board, with its rank there. */
public class LeaderboardScore {
	private final String mScoreHolderDisplayName;
	private final long mRank;
	private final long mRawScore;

	LeaderboardScore(String scoreHolderDisplayName, long rank, long rawScore) {
		mScoreHolderDisplayName = scoreHolderDisplayName;
		mRank = rank;
		mRawScore = rawScore;
	}

	public String getScoreHolderDisplayName() {
		return mScoreHolderDisplayName;
	}

	public long getRank() {
		return mRank;
	}

	public long getRawScore() {
		return mRawScore;
	}
}
