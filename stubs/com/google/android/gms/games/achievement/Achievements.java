// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.achievement;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The player's achievements, kept in memory per player and id. There is no game configuration here:
 * an achievement exists once submitted, and an incremental one unlocks at TOTAL_STEPS.
 */
public class Achievements {
	public static final String ACTION_SHOW = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
	/** The steps that every incremental achievement of the stand-in has. */
	public static final int TOTAL_STEPS = 100;

	private final Map<String, Map<String, Achievement>> mByPlayer = new LinkedHashMap<String, Map<String, Achievement>>();

	public interface LoadAchievementsResult extends Result {
		AchievementBuffer getAchievements();
	}

	/** The signed-in player's achievements, or null while the client is not connected. */
	private Map<String, Achievement> achievements(GoogleApiClient client) {
		String playerId = Games.Players.getCurrentPlayerId(client);
		if (playerId == null)
			return null;
		if (!mByPlayer.containsKey(playerId))
			mByPlayer.put(playerId, new LinkedHashMap<String, Achievement>());
		return mByPlayer.get(playerId);
	}

	private Achievement achievement(GoogleApiClient client, String id) {
		Map<String, Achievement> achievements = achievements(client);
		if (achievements == null)
			return null;
		if (!achievements.containsKey(id))
			achievements.put(id, new Achievement(id));
		return achievements.get(id);
	}

	public void unlockImmediate(GoogleApiClient client, String id) {
		Achievement achievement = achievement(client, id);
		if (achievement != null)
			achievement.mState = Achievement.STATE_UNLOCKED;
	}

	public void incrementImmediate(GoogleApiClient client, String id, int numSteps) {
		Achievement achievement = achievement(client, id);
		if (achievement == null)
			return;
		achievement.mType = Achievement.TYPE_INCREMENTAL;
		achievement.mCurrentSteps = Math.min(TOTAL_STEPS, achievement.mCurrentSteps + numSteps);
		if (achievement.mCurrentSteps == TOTAL_STEPS)
			achievement.mState = Achievement.STATE_UNLOCKED;
	}

	public PendingResult<LoadAchievementsResult> load(GoogleApiClient client, boolean forceReload) {
		Map<String, Achievement> achievements = achievements(client);
		final Status status = new Status(achievements == null ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED : GamesStatusCodes.STATUS_OK);
		final AchievementBuffer buffer = new AchievementBuffer(achievements == null ? new ArrayList<Achievement>()
				: achievements.values());
		return new PendingResult<LoadAchievementsResult>(new LoadAchievementsResult() {
			public Status getStatus() {
				return status;
			}

			public AchievementBuffer getAchievements() {
				return buffer;
			}
		});
	}

	public Intent getAchievementsIntent(GoogleApiClient client) {
		return new Intent(ACTION_SHOW);
	}
}
