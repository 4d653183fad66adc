// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.achievement;

import android.net.Uri;

/** One achievement of the player: unlocked at once, or step by step when incremental. */
public class Achievement {
	public static final int STATE_UNLOCKED = 0;
	public static final int STATE_REVEALED = 1;
	public static final int STATE_HIDDEN = 2;
	public static final int TYPE_STANDARD = 0;
	public static final int TYPE_INCREMENTAL = 1;

	private final String mAchievementId;
	int mType = TYPE_STANDARD;
	int mState = STATE_REVEALED;
	int mCurrentSteps = 0;

	Achievement(String achievementId) {
		mAchievementId = achievementId;
	}

	public String getAchievementId() {
		return mAchievementId;
	}

	public int getType() {
		return mType;
	}

	public int getState() {
		return mState;
	}

	public int getCurrentSteps() {
		return mCurrentSteps;
	}

	public int getTotalSteps() {
		return Achievements.TOTAL_STEPS;
	}

	/** The stand-in has no achievement images. */
	public Uri getUnlockedImageUri() {
		return null;
	}

	public Uri getRevealedImageUri() {
		return null;
	}
}
