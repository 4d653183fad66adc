// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.List;

/** A real-time room: its participants and the messages sent to it. */
public class Room {
	public static final int ROOM_STATUS_CONNECTING = 2;

	private final String mRoomId;
	private final String mDescription;
	final ArrayList<Participant> mParticipants = new ArrayList<Participant>();
	final List<RealTimeMessage> mMessages = new ArrayList<RealTimeMessage>();

	Room(String roomId, String description) {
		mRoomId = roomId;
		mDescription = description;
	}

	public String getRoomId() {
		return mRoomId;
	}

	public String getDescription() {
		return mDescription;
	}

	public int getStatus() {
		return ROOM_STATUS_CONNECTING;
	}

	public ArrayList<Participant> getParticipants() {
		return new ArrayList<Participant>(mParticipants);
	}

	/** The id in this room of the given player, or null when the player is not in it. */
	public String getParticipantId(String playerId) {
		for (Participant participant : mParticipants) {
			if (participant.getPlayerId() != null && participant.getPlayerId().equals(playerId))
				return participant.getParticipantId();
		}
		return null;
	}
}
