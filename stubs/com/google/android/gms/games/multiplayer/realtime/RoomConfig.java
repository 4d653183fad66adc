// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import com.google.android.gms.games.multiplayer.Multiplayer;

import java.util.ArrayList;

/** How to create or join a room, and the listeners that hear of it. */
public class RoomConfig {
	final RoomUpdateListener mUpdateListener;
	RoomStatusUpdateListener mStatusListener;
	String mInvitationId;
	final ArrayList<String> mInvitees = new ArrayList<String>();
	Bundle mAutoMatchCriteria;

	private RoomConfig(RoomUpdateListener updateListener) {
		mUpdateListener = updateListener;
	}

	public static Builder builder(RoomUpdateListener listener) {
		return new Builder(listener);
	}

	public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
		Bundle criteria = new Bundle();
		criteria.putInt(Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, minAutoMatchPlayers);
		criteria.putInt(Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, maxAutoMatchPlayers);
		criteria.putLong("exclusive_bit_mask", exclusiveBitMask);
		return criteria;
	}

	public static class Builder {
		private final RoomConfig mConfig;

		private Builder(RoomUpdateListener listener) {
			mConfig = new RoomConfig(listener);
		}

		public Builder setInvitationIdToAccept(String invitationId) {
			mConfig.mInvitationId = invitationId;
			return this;
		}

		/** No other device takes part, so no message arrives for the listener. */
		public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
			return this;
		}

		public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
			mConfig.mStatusListener = listener;
			return this;
		}

		public Builder setAutoMatchCriteria(Bundle criteria) {
			mConfig.mAutoMatchCriteria = criteria;
			return this;
		}

		public Builder addPlayersToInvite(ArrayList<String> playerIds) {
			mConfig.mInvitees.addAll(playerIds);
			return this;
		}

		public RoomConfig build() {
			return mConfig;
		}
	}
}
