// Stand-in for Google Play services (a sign-in and game service that can not be had here): no
// server is contacted; the player is the device's first Google account.
package com.google.android.gms.games.multiplayer.realtime;

/** A message that a participant sent to the room. */
public class RealTimeMessage {
	private final String mSenderParticipantId;
	private final byte[] mMessageData;
	private final boolean mReliable;

	RealTimeMessage(String senderParticipantId, byte[] messageData, boolean reliable) {
		mSenderParticipantId = senderParticipantId;
		mMessageData = messageData;
		mReliable = reliable;
	}

	public String getSenderParticipantId() {
		return mSenderParticipantId;
	}

	public byte[] getMessageData() {
		return mMessageData;
	}

	public boolean isReliable() {
		return mReliable;
	}
}
