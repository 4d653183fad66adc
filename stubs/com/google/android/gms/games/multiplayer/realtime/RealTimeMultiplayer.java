// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Real-time rooms, kept in memory. Creating or joining one puts the signed-in player in it and
 * connects the player; the room config's listeners hear of it on the main looper. Invited players
 * are listed as invited; no other device takes part.
 */
public class RealTimeMultiplayer {
	public static final String ACTION_SELECT_OPPONENTS = "com.google.android.gms.games.SELECT_OPPONENTS";
	public static final String ACTION_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
	private static final String LOG_TAG = "RealTimeMultiplayer";

	private final Map<String, Room> mRooms = new HashMap<String, Room>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());

	public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
		return new Intent(ACTION_SELECT_OPPONENTS).putExtra("min_players", minPlayers).putExtra("max_players", maxPlayers);
	}

	public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
		return new Intent(ACTION_WAITING_ROOM).putExtra("room", room.getRoomId()).putExtra("min_participants", minParticipantsToStart);
	}

	/** A new room holding the signed-in player, or null while the client is not connected. */
	private Room enter(GoogleApiClient client, String description) {
		Player player = Games.Players.getCurrentPlayer(client);
		if (player == null)
			return null;
		Room room = new Room(UUID.randomUUID().toString(), description);
		room.mParticipants.add(new Participant("p_" + player.getPlayerId(), player.getPlayerId(), player.getDisplayName(),
				Participant.STATUS_JOINED));
		mRooms.put(room.getRoomId(), room);
		return room;
	}

	private static int status(Room room) {
		return room == null ? GamesStatusCodes.STATUS_CLIENT_RECONNECT_REQUIRED : GamesStatusCodes.STATUS_OK;
	}

	public void create(GoogleApiClient client, RoomConfig config) {
		final Room room = enter(client, config.mAutoMatchCriteria != null ? "auto-match" : "invitation");
		if (room != null) {
			for (String invitee : config.mInvitees)
				room.mParticipants.add(new Participant("p_" + invitee, invitee, invitee, Participant.STATUS_INVITED));
		}
		mHandler.post(() -> {
			config.mUpdateListener.onRoomCreated(status(room), room);
			if (room != null && config.mStatusListener != null)
				config.mStatusListener.onConnectedToRoom(room);
		});
	}

	public void join(GoogleApiClient client, RoomConfig config) {
		final Room room = enter(client, "invitation " + config.mInvitationId);
		mHandler.post(() -> {
			config.mUpdateListener.onJoinedRoom(status(room), room);
			if (room != null && config.mStatusListener != null)
				config.mStatusListener.onConnectedToRoom(room);
		});
	}

	public void leave(GoogleApiClient client, RoomUpdateListener listener, String roomId) {
		mRooms.remove(roomId);
		mHandler.post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
	}

	/** Records the message in the room, sent by the signed-in player to the other participants. */
	public int sendUnreliableMessageToOthers(GoogleApiClient client, byte[] messageData, String roomId) {
		Room room = roomId == null ? null : mRooms.get(roomId);
		if (room == null)
			return GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED;
		String sender = room.getParticipantId(Games.Players.getCurrentPlayerId(client));
		room.mMessages.add(new RealTimeMessage(sender, messageData, false));
		Log.i(LOG_TAG, "unreliable message of " + messageData.length + " bytes from " + sender + " to room " + roomId);
		return GamesStatusCodes.STATUS_OK;
	}
}
