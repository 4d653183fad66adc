// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.leaderboard;

import java.util.ArrayList;
import java.util.List;

/** The scores that a load returned, best first. */
public class LeaderboardScoreBuffer {
	private final List<LeaderboardScore> mScores;

	LeaderboardScoreBuffer(List<LeaderboardScore> scores) {
		mScores = new ArrayList<LeaderboardScore>(scores);
	}

	public int getCount() {
		return mScores.size();
	}

	public LeaderboardScore get(int position) {
		return mScores.get(position);
	}

	public void close() {
		mScores.clear();
	}
}
