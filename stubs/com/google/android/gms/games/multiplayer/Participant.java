// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.multiplayer;

/** One player in a room, with its status there. */
public class Participant {
	public static final int STATUS_INVITED = 1;
	public static final int STATUS_JOINED = 2;

	private final String mParticipantId;
	private final String mPlayerId;
	private final String mDisplayName;
	private final int mStatus;

	public Participant(String participantId, String playerId, String displayName, int status) {
		mParticipantId = participantId;
		mPlayerId = playerId;
		mDisplayName = displayName;
		mStatus = status;
	}

	public String getParticipantId() {
		return mParticipantId;
	}

	/** The player's id, the same as Players.getCurrentPlayerId gives. */
	public String getPlayerId() {
		return mPlayerId;
	}

	public String getDisplayName() {
		return mDisplayName;
	}

	public int getStatus() {
		return mStatus;
	}
}
