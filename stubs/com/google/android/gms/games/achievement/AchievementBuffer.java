// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.achievement;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** The achievements that a load returned. */
public class AchievementBuffer {
	private final List<Achievement> mAchievements;

	AchievementBuffer(Collection<Achievement> achievements) {
		mAchievements = new ArrayList<Achievement>(achievements);
	}

	public int getCount() {
		return mAchievements.size();
	}

	public Achievement get(int position) {
		return mAchievements.get(position);
	}

	public void close() {
		mAchievements.clear();
	}
}
