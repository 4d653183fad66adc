/*
 * Connects native game code to Google Play Games services on Android. Static request methods
 * broadcast an intent with action GPGS_INTENT and a "type" extra. The instance registered in the
 * constructor receives it in onReceive and dispatches to a private method that calls the Games API
 * through the shared GoogleApiClient. Results come back through ResultCallbacks and room,
 * invitation and connection listeners. They are reported through Jni.OnEventMessage as an
 * operation code, a success or failure status and a delimited string. Lifecycle and
 * activity-result messages arrive on FuseMessage.MESSAGE and drive connect, disconnect,
 * unregistering and the follow-up to each startActivityForResult screen.
 */
package com.lorvibex.fuse.gameservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.Player;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;
import com.google.android.gms.games.leaderboard.LeaderboardScore;
import com.google.android.gms.games.leaderboard.LeaderboardScoreBuffer;
import com.google.android.gms.games.leaderboard.Leaderboards;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.OnInvitationReceivedListener;
import com.google.android.gms.games.multiplayer.Participant;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessage;
import com.google.android.gms.games.multiplayer.realtime.RealTimeMessageReceivedListener;
import com.google.android.gms.games.multiplayer.realtime.Room;
import com.google.android.gms.games.multiplayer.realtime.RoomConfig;
import com.google.android.gms.games.multiplayer.realtime.RoomStatusUpdateListener;
import com.google.android.gms.games.multiplayer.realtime.RoomUpdateListener;
import com.google.android.gms.plus.Plus;
import com.lorvibex.fuse.FuseMessage;
import com.lorvibex.fuse.Jni;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance is at once the broadcast receiver, the connection listener, the invitation listener
 * and the room and message listener, so every Games API callback lands on the same object and
 * shares its fields.
 */
public class gpGameServices extends BroadcastReceiver implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		OnInvitationReceivedListener, RealTimeMessageReceivedListener,
		RoomStatusUpdateListener, RoomUpdateListener {

	//Debugging
	private static final String LOG_TAG = "gpGameServices";
	/**
	 * The static request methods send this action and the constructor registers for it, so it must
	 * match on both sides.
	 */
	private static final String GPGS_INTENT = "com.lorvibex.fuse.gameservice.intent.action.message";
	/**
	 * Read once when the class loads, so changing the logging flag later has no effect on this
	 * class.
	 */
	private static boolean mDebug = Jni.IsLogging(Jni.kLogGameServices);

	// Request code used to invoke sign in user interactions.
	private static final int RC_SIGN_IN = 9001;

	/**
	 * Activity result for the achievements screen; onReceive only checks it for
	 * RESULT_RECONNECT_REQUIRED.
	 */
	private static final int RC_SHOW_ACH = 9002;

	/**
	 * Activity result for the leaderboard screen, handled together with RC_SHOW_ACH.
	 */
	private static final int RC_SHOW_LEA = 9003;

	// Request codes for the UIs that we show with startActivityForResult:
	final static int RC_SELECT_PLAYERS = 10000;
	/**
	 * On an OK result, the invitation chosen in the inbox is accepted.
	 */
	final static int RC_INVITATION_INBOX = 10001;
	/**
	 * The waiting room result decides between starting the game and leaving the room.
	 */
	final static int RC_WAITING_ROOM = 10002;

	/**
	 * Set by onConnected the first time after a sign-in, so the login report is sent once. It is
	 * cleared on connection failure, on Logout and on destroy. Together with mSignInClicked it
	 * gates which requests onReceive serves.
	 */
	private boolean mLogin = false;

	/**
	 * Fixed in the constructor from the availability check. When false, onReceive acts only on
	 * Login (to report the error) and destroy.
	 */
	private boolean mSupported = false;

	/**
	 * True from a Login request until onConnectionFailed, Logout or the sign-in resolution result.
	 * While true, onConnectionFailed starts the resolution UI instead of only reporting failure,
	 * and onReceive already serves requests before onConnected runs.
	 */
	private boolean mSignInClicked = false;

	private boolean mResolvingConnectionFailure = false;

	/**
	 * Availability code from GooglePlayServicesUtil, kept so the unsupported branch can show its
	 * error string and dialog.
	 */
	private int mGPGSResult = 0;

	/**
	 * Stays null on the constructor path when services are unavailable. onReceive builds one if it
	 * is missing.
	 */
	private GoogleApiClient mClient = null;

	/**
	 * Activity used to launch result screens, show error dialogs and unregister this receiver.
	 */
	private Activity mContext;

	/**
	 * State_Succeeded and State_Failed are the status argument of Jni.OnEventMessage. The other
	 * State_ values name the operation being reported.
	 */
	static final int State_Succeeded = 0;
	static final int State_Cancelled = 1;
	static final int State_Login = 2;

	/**
	 * Operation codes for score and achievement reports. A score read that follows a submit is
	 * reported as State_SubmitScore.
	 */
	static final int State_SubmitScore = 17;
	static final int State_GetScore = 18;
	static final int State_SubmitAchievement = 53;
	static final int State_LoadAchievement = 54;

	/**
	 * Operation codes for room, invitation and message reports.
	 */
	static final int State_RoomConnect = 85;
	static final int State_RoomDisconnect = 86;
	static final int State_RoomUpdate = 87;
	static final int State_RoomReady = 88;
	static final int State_InvitePlayers = 80;
	static final int State_InvitationReceived = 81;
	static final int State_InvitationRemoved = 82;
	/**
	 * onRealTimeMessageReceived picks between the two receive codes from the message's reliability
	 * flag.
	 */
	static final int State_ReceiveMessageU = 90; // unreliable
	static final int State_ReceiveMessageS = 91; // reliable
	static final int State_SendMessageS = 92; // reliable
	static final int State_SendMessageU = 93; // unreliable

	static final int State_Failed = -6;
	/**
	 * Bit flags that callers OR together for LoadScores. For example Filter_Friends | Filter_Week
	 * = 520 loads the weekly social top scores.
	 */
	static final int Filter_Me = 256;
	static final int Filter_Friends = 512;
	static final int Filter_Day = 16;
	static final int Filter_Week = 8;

	/**
	 * Player identity captured in onConnected and sent as the login report.
	 */
	private String mEmail = null;
	private String mName = null;
	private String mUID = null;

	// Are we playing in multiplayer mode?
	private boolean mMultiplayer = false;

	// The participants in the currently active game
	private ArrayList<Participant> mParticipants = null;

	// My participant ID in the currently active game
	private String mMyMpId = null;

	// If non-null, this is the id of the invitation we received via the
	// invitation listener
	private String mIncomingInvitationId = null;
	/**
	 * Set in onConnectedToRoom and cleared by leaveRoom and onDisconnectedFromRoom. SendMessageU
	 * sends to this room.
	 */
	private String mRoomId = null;

	/**
	 * mMin is the minimum player count handed to the waiting room screen. The InvitePlayers and
	 * startQuickGame requests use their own min and max extras instead.
	 */
	private int mMin = 1;
	private int mMax = 4;

	/**
	 * Registers for both actions before checking availability, so an unsupported device still gets
	 * Login, which reports the error, and destroy, which unregisters.
	 */
	public gpGameServices(Activity context) {

		mContext = context;
		if (mDebug)
			Log.d(LOG_TAG, "gpGameServices create");
		// Receives the requests broadcast by the static methods of this class.
		FuseMessage.register(mContext, this, GPGS_INTENT);
		
		// Receives lifecycle and activity-result messages from the host.
		FuseMessage.register(mContext, this, FuseMessage.MESSAGE);

		// setup client builder
		mGPGSResult = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(mContext);
		// Only SUCCESS counts as supported; any other code disables every Games call below.
		mSupported = mGPGSResult == ConnectionResult.SUCCESS;
		if (mDebug)
			Log.d(LOG_TAG, "isGooglePlayServicesAvailable" + mSupported);

		// Plus and Games APIs with their scopes, with this object as both connection listener and
		// failure listener.
		if (mSupported)
			mClient = new GoogleApiClient.Builder(context)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this).addApi(Plus.API)
					.addScope(Plus.SCOPE_PLUS_LOGIN).addApi(Games.API)
					.addScope(Games.SCOPE_GAMES).build();

	}

	/**
	 * Like the other static request methods, this only broadcasts; the registered instance does
	 * the work in onReceive. The join result arrives in onJoinedRoom.
	 */
	public static void AcceptInviteToRoom(Context context, String invitationId) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "AcceptInviteToRoom");
		i.putExtra("id", invitationId);
		context.sendBroadcast(i);
	}

	/**
	 * min and max become the opponent range of the select-opponents screen. The picked players
	 * come back as an RC_SELECT_PLAYERS activity result.
	 */
	public static void InvitePlayers(Context context, int min, int max) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "InvitePlayers");
		i.putExtra("min", min);
		i.putExtra("max", max);
		context.sendBroadcast(i);
	}

	public static void ListInvitations(Context context) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "ListInvitations");
		context.sendBroadcast(i);
	}

	/**
	 * Start loading the available achievements, the result is reported as
	 * onEventMessage (6, 5, 54, resultStatus, message)
	 */
	public static void LoadAchievements(Context context) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "LoadAchievements");
		context.sendBroadcast(i);
	}

	/**
	 * Start loading a leader board, either the user's own score (Filter_Me)
	 * or the top scores
	 * 
	 * @param boardid
	 * @param filter
	 *            Filter_Me, Filter_Friends, Filter_Day and Filter_Week
	 * @param count
	 *            Max number of scored to load
	 */
	public static void LoadScores(Context context, String boardid, int filter,
			int count) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "LoadScores");
		i.putExtra("id", boardid);
		i.putExtra("filter", filter);
		i.putExtra("count", count);
		context.sendBroadcast(i);
	}

	/**
	 * Served even when not signed in. It sets mSignInClicked and connects, or on an unsupported
	 * device reports the error and shows a dialog.
	 */
	public static void Login(Context context) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "Login");
		context.sendBroadcast(i);
	}

	public static void Logout(Context context) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "Logout");
		context.sendBroadcast(i);
	}

	/**
	 * onReceive reads only the "data" extra and sends it unreliably to all others in the current
	 * room.
	 */
	public static void SendMessageU(Context context, String msg, byte[] data) {

		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "SendMessageU");
		i.putExtra("id", msg);
		i.putExtra("data", data);
		context.sendBroadcast(i);
	}

	/**
	 * Force show the achievements activity
	 */
	public static void ShowAchievements(Context context) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "ShowAchievements");
		context.sendBroadcast(i);
	}

	/**
	 * Force show the leaderboard activity
	 * 
	 * @param boardid
	 *            Leaderboard id
	 */
	public static void ShowLeaderboards(Context context, String boardid) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "ShowLeaderboard");
		i.putExtra("id", boardid);
		context.sendBroadcast(i);
	}

	/**
	 * Submit the Achievements and increment the current score
	 * 
	 * @param achieveid
	 *            , id of the Achievement
	 * @param count
	 *            - amount to increment the score, <= 0 unlocks the achievement
	 */
	public static void SubmitAchievement(Context context, String achieveid,
			int count) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "SubmitAchievement");
		i.putExtra("id", achieveid);
		i.putExtra("score", count);
		context.sendBroadcast(i);
	}

	/**
	 * Submit the score to the google leader board
	 * 
	 * @param boardid
	 *            To leaderboard
	 * @param score
	 *            Score to be entered
	 */
	public static void SubmitScore(Context context, String boardid, int score) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "SubmitScore");
		i.putExtra("id", boardid);
		i.putExtra("score", score);
		context.sendBroadcast(i);
	}

	/**
	 * The join result comes to onJoinedRoom, which opens the waiting room on success. Messages and
	 * peer updates then reach this object.
	 */
	private void acceptInviteToRoomGPGS(String invitationId) {
		if (mDebug)
			Log.i(LOG_TAG, "acceptInviteToRoomGPGS: " + invitationId);
		RoomConfig.Builder roomConfigBuilder = RoomConfig.builder(this);
		roomConfigBuilder.setInvitationIdToAccept(invitationId)
				.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this);
		Games.RealTimeMultiplayer.join(mClient, roomConfigBuilder.build());
	}

	/**
	 * The chosen players come back through the activityResult message with RC_SELECT_PLAYERS,
	 * where the room is created.
	 */
	private void invitePlayersGPGS(int min, int max) {
		if (mDebug)
			Log.i(LOG_TAG, "invitePlayersGPGS min: " + min + " max: " + max);

		// launch the player selection screen
		Intent intent = Games.RealTimeMultiplayer
				.getSelectOpponentsIntent(mClient, min, max);
		mContext.startActivityForResult(intent, RC_SELECT_PLAYERS);
	}

	/**
	 * Clears mRoomId right after the leave call, so a second call does nothing. The Games API
	 * reports the leave through onLeftRoom.
	 */
	private void leaveRoom() {
		if (mDebug)
			Log.d(LOG_TAG, "Leaving room.");
		if (mRoomId != null) {
			Games.RealTimeMultiplayer.leave(mClient, this, mRoomId);
			mRoomId = null;
		}
	}

	/**
	 * The picked invitation comes back with RC_INVITATION_INBOX and is accepted there.
	 */
	private void listInvitationsGPGS() {
		if (mDebug)
			Log.i(LOG_TAG, "listInvitationsGPGS:");

		// launch the invitation inbox
		Intent intent = Games.Invitations.getInvitationInboxIntent(mClient);
		mContext.startActivityForResult(intent, RC_INVITATION_INBOX);
	}

	/**
	 * Load all achievements and send them out as onEventMessage (6, 5, 54, ...)
	 */
	private void loadAchievementsGPGS() {

		// A false forceReload lets the Games API answer from its cached data.
		Games.Achievements.load(mClient, false).setResultCallback(
				new ResultCallback<Achievements.LoadAchievementsResult>() {

					@Override
					public void onResult(
							final Achievements.LoadAchievementsResult result) {

						if (mDebug)
							Log.i(LOG_TAG, "loadAchievementsGPGS result:"
									+ result);
						// Any status other than STATUS_OK is reported as a failure with a fixed
						// message and no achievement data.
						if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
							//Error
							Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Achievements, State_LoadAchievement,
									State_Failed, "inte bra");
						} else {
							AchievementBuffer achievements = result.getAchievements();
							// Builds one entry per achievement. For example, an unlocked one-shot
							// achievement adds ",name:<id>&url:<unlocked
							// image>&hidden:false&unlocked:true&currentsteps:0&totalsteps:0". With
							// no achievements the string is just "Achievements".
							String data = "Achievements";
							for (int i = 0; i < achievements.getCount(); i++) {
								Achievement achievement = achievements.get(i);
								data += ",name:";
								data += achievement.getAchievementId();
								data += "&url:";
								// Unlocked achievements use the unlocked image; revealed and
								// hidden ones use the revealed image.
								data += (achievement.getState() == Achievement.STATE_UNLOCKED ? achievement
										.getUnlockedImageUri()
										: achievement.getRevealedImageUri());
								data += "&hidden:";
								data += (achievement.getState() == Achievement.STATE_HIDDEN ? "true"
										: "false");
								data += "&unlocked:";
								data += (achievement.getState() == Achievement.STATE_UNLOCKED ? "true"
										: "false");
								// Non-incremental achievements report 0 for both step counts, so
								// every entry has the same keys.
								if (achievement.getType() == Achievement.TYPE_INCREMENTAL) {
									data += "&currentsteps:";
									data += achievement.getCurrentSteps();
									data += "&totalsteps:";
									data += achievement.getTotalSteps();
								} else {
									data += "&currentsteps:";
									data += "0";
									data += "&totalsteps:";
									data += "0";
								}
							}
							if (mDebug)
								Log.i(LOG_TAG, "onAchievementsLoaded retstring:"
										+ data);
							Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Achievements, State_LoadAchievement,
									State_Succeeded, data);
							// Releases the buffer only after every value has been copied into the
							// string.
							achievements.close();
						}
					}
				});
	}

	/**
	 * submit is 1 only when submitScoreGPGS calls this; the success report then uses
	 * State_SubmitScore instead of State_GetScore.
	 */
	private void loadLeaderboardsGPGS(final String boardid, int filter,
			final int count, final int submit) {

		if (mDebug)
			Log.i(LOG_TAG, "loadLeaderboardsGPGS count:" + count);

		// Time span: daily (0) for Filter_Day, weekly (1) for Filter_Week, else all-time (2).
		// Collection: social (1) for Filter_Friends, else public (0).
		int span = (filter & Filter_Day) != 0 ? 0 : (filter & Filter_Week) != 0 ? 1 : 2;
		int collection = (filter & Filter_Friends) != 0 ? 1 : 0;
		// Filter_Me wins over the top-scores path and ignores count. For example filter 256|16 =
		// 272 gives span 0 and collection 0, so it reads the player's daily public score.
		if ((filter & Filter_Me) != 0) {
			Games.Leaderboards
					.loadCurrentPlayerLeaderboardScore(mClient, boardid, span, collection)
					.setResultCallback(
							new ResultCallback<Leaderboards.LoadPlayerScoreResult>() {
								@Override
								public void onResult(
										Leaderboards.LoadPlayerScoreResult result) {

									if (mDebug)
										Log.i(LOG_TAG,
												"loadLeaderboardsGPGS mine result:"
														+ result);
									if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
										//Error
										Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Score,
												State_GetScore, State_Failed,
												"error");
									} else {
										LeaderboardScore score = result
												.getScore();
										// A player with no score on this board gets no score
										// object, which is reported as a failure.
										if (score == null) {
											Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Score,
													State_GetScore,
													State_Failed, "error");
										} else {
											// Single entry, for example
											// "Scores,name:<player>&rank:3&score:1500".
											String data = "Scores";
											data += ",name:";
											data += score
													.getScoreHolderDisplayName();
											data += "&rank:";
											data += score.getRank();
											data += "&score:";
											data += score.getRawScore();
											if (mDebug)
												Log.i(LOG_TAG,
														"onLeaderboardLoaded retstring:"
																+ data);
											if (submit == 1)
												Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Score,
														State_SubmitScore,
														State_Succeeded, data);
											else
												Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Score,
														State_GetScore,
														State_Succeeded, data);
										}
									}
								}
							});
		} else {
			// Loads up to count top entries. An empty board still succeeds, with just "Scores".
			Games.Leaderboards
					.loadTopScores(mClient, boardid, span, collection, count)
					.setResultCallback(
							new ResultCallback<Leaderboards.LoadScoresResult>() {
								@Override
								public void onResult(Leaderboards.LoadScoresResult result) {

									if (mDebug)
										Log.i(LOG_TAG,
												"loadLeaderboardsGPGS top result:"
														+ result);
									if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
										//Error
										Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Score,
												State_GetScore, State_Failed,
												"error");
									} else {
										LeaderboardScoreBuffer scores = result
												.getScores();
										String data = "Scores";
										for (int i = 0; i < scores.getCount(); i++) {
											LeaderboardScore score = scores.get(i);
											data += ",name:";
											data += score
													.getScoreHolderDisplayName();
											data += "&rank:";
											data += score.getRank();
											data += "&score:";
											data += score.getRawScore();
										}
										if (mDebug)
											Log.i(LOG_TAG,
													"onLeaderboardLoaded retstring:"
															+ data);
										Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Score,
												State_GetScore, State_Succeeded,
												data);
										// Closed after the loop so every entry is read first.
										scores.close();
									}
								}

							});
		}

	}

	private boolean loginGPGS() {
		return true;

	}

	/**
	 * Returns true only when a resolution activity was started; its outcome comes back as an
	 * activityResult message with requestCode. Without a resolution it shows the Play Services
	 * error dialog, if one exists, and returns false.
	 */
	static public boolean resolveConnectionFailure(Activity activity,
			GoogleApiClient client, ConnectionResult result, int requestCode,
			String fallbackErrorMessage) {

		if (result.hasResolution()) {
			try {
				result.startResolutionForResult(activity, requestCode);
				return true;
			} catch (IntentSender.SendIntentException e) {
				// The intent was canceled before it was sent. Return to the
				// default
				// state and attempt to connect to get an updated
				// ConnectionResult.
				client.connect();
				return false;
			}
		} else {
			// not resolvable... so show an error message
			int errorCode = result.getErrorCode();
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(errorCode,
					activity, requestCode);
			if (dialog != null) {
				dialog.show();
			}
			return false;
		}
	}

	/**
	 * The result is checked only for RESULT_RECONNECT_REQUIRED in onReceive.
	 */
	private void showAchievementsGPGS() {
		mContext.startActivityForResult(
				Games.Achievements.getAchievementsIntent(mClient), RC_SHOW_ACH);
	}

	private void showLeaderboardGPGS(String id) {

		if (mDebug)
			Log.i(LOG_TAG, "showLeaderboardGPGS id:" + id);

		mContext.startActivityForResult(
				Games.Leaderboards.getLeaderboardIntent(mClient, id),
				RC_SHOW_LEA);
	}

	/**
	 * The screen lets play start once mMin players are in. Its result is handled under
	 * RC_WAITING_ROOM.
	 */
	private void showWaitingRoomGPGS(Room room) {

		if (mDebug)
			Log.i(LOG_TAG, "showWaitingRoomGPGS:");

		// minimum number of players required before the game can start
		Intent i = Games.RealTimeMultiplayer.getWaitingRoomIntent(mClient,
				room, mMin);

		// show waiting room UI
		mContext.startActivityForResult(i, RC_WAITING_ROOM);
	}

	/**
	 * Start a quick game with automatically matched opponents
	 * 
	 * @param min
	 *            Minimum number of opponents
	 * @param max
	 *            Maximum number of opponents
	 */
	public static void startQuickGame(Context context, int min, int max) {
		Intent i = new Intent();
		i.setAction(GPGS_INTENT);
		i.putExtra("type", "startQuickGame");
		i.putExtra("min", min);
		i.putExtra("max", max);
		context.sendBroadcast(i);
	}

	/**
	 * Auto-match only, with exclusive bit mask 0. Creation is reported through onRoomCreated,
	 * which opens the waiting room.
	 */
	private void startQuickGameGPGS(int min, int max) {

		Bundle autoMatchCriteria = RoomConfig.createAutoMatchCriteria(min, max,
				0);

		RoomConfig.Builder rtmConfigBuilder = RoomConfig.builder(this);
		rtmConfigBuilder.setMessageReceivedListener(this)
				.setRoomStatusUpdateListener(this)
				.setAutoMatchCriteria(autoMatchCriteria);
		Games.RealTimeMultiplayer.create(mClient, rtmConfigBuilder.build());
	}

	/**
	 * count > 0 adds steps and anything else unlocks. No result callback is set, so nothing is
	 * reported back to native code.
	 */
	private void submitAchievementGPGS(String id, int count) {

		if (mDebug)
			Log.i(LOG_TAG, "submitAchievementGPGS id:" + id + " count:" + count);
		if (count > 0)
			Games.Achievements.incrementImmediate(mClient, id, count);
		else
			Games.Achievements.unlockImmediate(mClient, id);

	}

	/**
	 * The int score from the intent widens to the long the API takes.
	 */
	private void submitScoreGPGS(final String boardid, long score) {

		if (mDebug)
			Log.i(LOG_TAG, "submitScoreGPGS id:" + boardid + " score:" + score);

		Games.Leaderboards.submitScoreImmediate(mClient, boardid, score)
				.setResultCallback(
						new ResultCallback<Leaderboards.SubmitScoreResult>() {
							@Override
							public void onResult(Leaderboards.SubmitScoreResult result) {
								if (mDebug)
									Log.i(LOG_TAG,
											"onScoreSubmitted result:" + result
													+ " status: "
													+ result.getStatus()
															.getStatusCode());
								if (result.getStatus().getStatusCode() != GamesStatusCodes.STATUS_OK) {
									Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Score, State_SubmitScore,
											State_Failed, "error");
								} else {
									// On success it reads the player's own all-time public score
									// back, with submit = 1, so the success report carries the new
									// rank under State_SubmitScore.
									loadLeaderboardsGPGS(boardid, Filter_Me, 1,
											1);
								}
							}
						});
	}

	@Override
	public void onConnected(Bundle bundle) {
		if (mDebug)
			Log.d(LOG_TAG, "onConnected: " + bundle);
		// Invitations reach onInvitationReceived while the client is connected.
		Games.Invitations.registerInvitationListener(mClient, this);
		if (!mLogin) {
			Player player = Games.Players.getCurrentPlayer(mClient);
			// With no current player the name is reported as "???".
			if (player == null)
				mName = "???";
			else
				mName = player.getDisplayName();
			mEmail = Games.getCurrentAccountName(mClient);
			mUID = Games.Players.getCurrentPlayerId(mClient);
			mLogin = true;
			// Report format is "id:<player id>&name:<display name>&email:<account name>".
			String data = "id:";
			data += mUID;
			data += "&name:";
			data += mName;
			data += "&email:";
			data += mEmail;
			Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_User, State_Login, State_Succeeded, data);
			if (mDebug)
				Log.d(LOG_TAG, "onSignInSucceeded name:" + mName + " client:"
						+ mClient);
		}
	}

	@Override
	public void onConnectedToRoom(Room room) {
		if (mDebug)
			Log.d(LOG_TAG, "onConnectedToRoom.");

		// Get room ID, participants and my ID:
		mRoomId = room.getRoomId();
		mParticipants = room.getParticipants();
		mMyMpId = room.getParticipantId(Games.Players.getCurrentPlayerId(mClient));

		if (mDebug) {
			Log.d(LOG_TAG, "Room ID: " + mRoomId);
			Log.d(LOG_TAG, "My ID " + mMyMpId);
			Log.d(LOG_TAG, "<< CONNECTED TO ROOM>>");
		}
		Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomConnect, State_Succeeded, mRoomId);
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {

		if (mDebug)
			Log.d(LOG_TAG, "onConnectionFailed: " + result);

		mLogin = false;

		// GPGS connection failed
		if (mSignInClicked) {
			// We tried to sign in and failed
			mSignInClicked = false;
			mResolvingConnectionFailure = resolveConnectionFailure(mContext,
					mClient, result, RC_SIGN_IN, "Unknown sign in error!");
		} else {
			Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_User, State_Login, State_Failed, "signed in failed");
		}

	}

	@Override
	public void onConnectionSuspended(int i) {
		if (mDebug)
			Log.d(LOG_TAG, "onConnectionSuspended() called. Trying to reconnect: " + i);
		mClient.connect();

	}

	@Override
	public void onDisconnectedFromRoom(Room room) {
		if (mDebug)
			Log.d(LOG_TAG, "onDisconnectedFromRoom: "+room);
		Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomDisconnect, State_Succeeded, mRoomId);
		mRoomId = null;
	}

	// Handle notification events.
	@Override
	public void onInvitationReceived(Invitation invitation) {
		if (mDebug)
			Log.d(LOG_TAG, "onInvitationReceived.");
		// latest received invitation
		mIncomingInvitationId = invitation.getInvitationId();
		Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_InvitationReceived, State_Succeeded,
				mIncomingInvitationId);

	}

	@Override
	public void onInvitationRemoved(String invitationId) {
		if (mDebug)
			Log.d(LOG_TAG, "onInvitationRemoved.");
		if (mIncomingInvitationId != null
				&& mIncomingInvitationId.equals(invitationId)) {
			mIncomingInvitationId = null;
		}
		Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_InvitationRemoved, State_Succeeded,
				invitationId);

	}

	/*
	 * CALLBACKS SECTION. Games API room callbacks.
	 */
	@Override
	public void onJoinedRoom(int statusCode, Room room) {
		if (mDebug)
			Log.d(LOG_TAG, "onJoinedRoom(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(LOG_TAG, "*** Error: onRoomConnected, status " + statusCode);
			Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomConnect, State_Failed, "Join room failed");
			return;
		}
		//Show the waiting room
		showWaitingRoomGPGS(room);
	}

	@Override
	public void onLeftRoom(int statusCode, String roomId) {
		if (mDebug)
			Log.d(LOG_TAG, "onLeftRoom, code " + statusCode);
		Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomDisconnect, State_Succeeded, roomId);
	}

	@Override
	public void onP2PConnected(String participantId) {
		if (mDebug)
			Log.d(LOG_TAG, "onP2PConnected");
	}

	@Override
	public void onP2PDisconnected(String participantId) {
		if (mDebug)
			Log.d(LOG_TAG, "onP2PDisconnected");
	}

	// The peer callbacks all refresh the participant list and report the
	// room state.
	@Override
	public void onPeerDeclined(Room room, List<String> participantIds) {
		if (mDebug)
			Log.d(LOG_TAG, "onPeerDeclined");
		updateRoom(room);

	}

	@Override
	public void onPeerInvitedToRoom(Room room, List<String> participantIds) {
		if (mDebug)
			Log.d(LOG_TAG, "onPeerInvitedToRoom");
		updateRoom(room);
	}

	@Override
	public void onPeerJoined(Room room, List<String> participantIds) {
		if (mDebug)
			Log.d(LOG_TAG, "onPeerJoined");
		updateRoom(room);
	}

	@Override
	public void onPeerLeft(Room room, List<String> peersWhoLeft) {
		if (mDebug)
			Log.d(LOG_TAG, "onPeerLeft");
		updateRoom(room);
	}

	@Override
	public void onPeersConnected(Room room, List<String> peers) {
		if (mDebug)
			Log.d(LOG_TAG, "onPeersConnected");
		updateRoom(room);
	}

	@Override
	public void onPeersDisconnected(Room room, List<String> peers) {
		if (mDebug)
			Log.d(LOG_TAG, "onPeersDisconnected");
		updateRoom(room);
	}

	@Override
	public void onRealTimeMessageReceived(RealTimeMessage message) {
		byte[] buf = message.getMessageData();
		String sender = message.getSenderParticipantId();

		int msgtype = message.isReliable() ? State_ReceiveMessageS
				: State_ReceiveMessageU;
		if (mDebug)
			Log.d(LOG_TAG, "onRealTimeMessageReceived: " + sender);

		Jni.OnEventMessage4(Jni.Event_Connect, Jni.Connect_Multiplayer, msgtype, State_Succeeded, sender, buf);
	}

	@Override
	public void onReceive(final Context context, Intent intent) {
		if (mDebug)
			Log.i(LOG_TAG, "onReceive intent = " + intent);

		// Check for null.
		if (intent == null)
			return;

		// Without Play Services only Login, which reports the error and shows a dialog, and
		// destroy, which unregisters, are handled. Every other message is ignored.
		if (!mSupported) {
			if (intent.getAction().equals(GPGS_INTENT)
					&& intent.getStringExtra("type").equals("Login")) {
				if (mDebug)
					Log.i(LOG_TAG, "GooglePlayServices not working error: "
							+ GooglePlayServicesUtil.getErrorString(mGPGSResult));
				Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_User, State_Login, State_Failed,
						GooglePlayServicesUtil.getErrorString(mGPGSResult));
				// Must run on UI if calling showDialog
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						mGPGSResult, mContext, 666);
				if (dialog != null)
					dialog.show();
			} else if (intent.getAction().equals(FuseMessage.MESSAGE)
					&& "destroy".equals(intent.getStringExtra("type"))) {
				mContext.unregisterReceiver(this);
			}
		} else {
			if (intent.getAction().equals(GPGS_INTENT)) {

				// Builds the client if it is absent, with the same APIs, scopes and listeners as
				// the constructor.
				if (mClient == null)
					mClient = new GoogleApiClient.Builder(context)
							.addConnectionCallbacks(this)
							.addOnConnectionFailedListener(this)
							.addApi(Plus.API).addScope(Plus.SCOPE_PLUS_LOGIN)
							.addApi(Games.API).addScope(Games.SCOPE_GAMES)
							.build();
				String type = intent.getStringExtra("type");
				// mSignInClicked is set before connecting so a failure starts the resolution UI
				// and later requests are not turned into extra connects.
				if (type.equals("Login")) {
					// custom type we know we have to connect
					if (mDebug)
						Log.i(LOG_TAG, "Login");
					mSignInClicked = true;
					mClient.connect();
				} else if (type.equals("Logout")) {
					if (mDebug)
						Log.i(LOG_TAG, "Logout");
					// signOut is called before disconnect while the client can still reach the
					// service.
					Games.signOut(mClient);
					mClient.disconnect();
					// Signed out: later requests sign in again first, and that sign-in is reported.
					mLogin = false;
					mSignInClicked = false;
				} else if (mLogin || mSignInClicked) {
					if (type.equals("SubmitScore")) {

						if (mDebug)
							Log.i(LOG_TAG, "SubmitScore");

						// Missing extras default to 0, so a score of 0 is submitted when none was
						// given.
						submitScoreGPGS(intent.getStringExtra("id"),
								intent.getIntExtra("score", 0));

					} else if (type.equals("LoadScores")) {
						if (mDebug)
							Log.i(LOG_TAG, "LoadScores");
						// submit 0 makes the report State_GetScore.
						loadLeaderboardsGPGS(intent.getStringExtra("id"),
								intent.getIntExtra("filter", 0),
								intent.getIntExtra("count", 0), 0);
					} else if (type.equals("SubmitAchievement")) {
						if (mDebug)
							Log.i(LOG_TAG, "SubmitAchievement");
						submitAchievementGPGS(intent.getStringExtra("id"),
								intent.getIntExtra("score", 0));
					} else if (type.equals("LoadAchievements")) {
						if (mDebug)
							Log.i(LOG_TAG, "LoadAchievements");
						loadAchievementsGPGS();
					} else if (type.equals("ShowLeaderboard")) {
						if (mDebug)
							Log.i(LOG_TAG, "ShowLeaderboard");
						showLeaderboardGPGS(intent.getStringExtra("id"));
					} else if (type.equals("ShowAchievements")) {
						if (mDebug)
							Log.i(LOG_TAG, "ShowAchievements");
						showAchievementsGPGS();
					} else if (type.equals("InvitePlayers")) {
						if (mDebug)
							Log.i(LOG_TAG, "InvitePlayers");
						invitePlayersGPGS(intent.getIntExtra("min", 0),
								intent.getIntExtra("max", 0));
					} else if (type.equals("startQuickGame")) {
						if (mDebug)
							Log.i(LOG_TAG, "startQuickGame");
						startQuickGameGPGS(intent.getIntExtra("min", 0),
								intent.getIntExtra("max", 0));
					} else if (type.equals("ListInvitations")) {
						if (mDebug)
							Log.i(LOG_TAG, "ListInvitations");
						listInvitationsGPGS();
					} else if (type.equals("AcceptInviteToRoom")) {
						if (mDebug)
							Log.i(LOG_TAG, "AcceptInviteToRoom");
						acceptInviteToRoomGPGS(intent.getStringExtra("id"));
					} else if (type.equals("SendMessageU")) {
						if (mDebug)
							Log.i(LOG_TAG, "SendMessageU");
						Games.RealTimeMultiplayer.sendUnreliableMessageToOthers(mClient,
								intent.getByteArrayExtra("data"), mRoomId);
					}
				} else {
					// Not signed in: the request itself is not carried out, only a connect is
					// started, and isConnecting prevents a second one. A successful connect
					// reports login, after which the request has to be sent again.
					if (mDebug)
						Log.i(LOG_TAG, "Force Login:" + type);
					if (!mClient.isConnecting()) {
						mClient.connect();
					}
				}
			} else if (intent.getAction().equals(FuseMessage.MESSAGE)) {
				String type = intent.getStringExtra("type");
				if (mDebug)
					Log.d(LOG_TAG, "onReceive type: " + type);
				if (mClient != null) {
					if (type.equals("start")) {
						mClient.connect();
					} else if (type.equals("stop")) {
						mClient.disconnect();
					} else if (type.equals("destroy")) {
						mContext.unregisterReceiver(this);
						mLogin = false;
					} else if (type.equals("activityResult")) {
						// The forwarded intent holds requestCode and resultCode plus the screen's
						// own extras, such as the picked player ids or invitation read below.
						int requestCode = intent.getIntExtra("requestCode", 0);
						int resultCode = intent.getIntExtra("resultCode", 0);
						// Both flags are cleared. A resolved sign-in reconnects, which reaches
						// onConnected and reports login, while a cancelled one reports failure.
						if (requestCode == RC_SIGN_IN) {
							// Result of the sign in resolution
							mSignInClicked = false;
							mResolvingConnectionFailure = false;
							if (resultCode == Activity.RESULT_OK) {
								mClient.connect();
							} else {
								// Report that sign-in failed
								Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_User, State_Login,
										State_Failed, "signed in failed");
							}
						} else if (requestCode == RC_SHOW_ACH
								|| requestCode == RC_SHOW_LEA) {
							// A reconnect-required result is reported as a failed login, and the
							// client is disconnected.
							if (resultCode == GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED) {
								// Reconnect required: report failed login and disconnect
								Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_User, State_Login,
										State_Failed, "signed in failed");
								if (mDebug)
									Log.d(LOG_TAG, ">mClient.disconnect:");
								mClient.disconnect();
							}
							// Do nothing, should close automatically
						} else if (requestCode == RC_SELECT_PLAYERS) {
							// Result of the select players UI, we must now
							// create a room from the selected participants
							if (mDebug)
								Log.i(LOG_TAG,
										"*** select players UI cancelled, "
												+ resultCode);
							// A cancelled or failed selection reports State_InvitePlayers failure,
							// and no room is created.
							if (resultCode != Activity.RESULT_OK) {
								Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_InvitePlayers,
										State_Failed, "Invite players failed");
								return;
							}
							// get the invitee list
							final ArrayList<String> invitees = intent
									.getStringArrayListExtra(Games.EXTRA_PLAYER_IDS);
							// get automatch criteria
							Bundle autoMatchCriteria = null;
							int minAutoMatchPlayers = intent.getIntExtra(
									Multiplayer.EXTRA_MIN_AUTOMATCH_PLAYERS, 0);
							int maxAutoMatchPlayers = intent.getIntExtra(
									Multiplayer.EXTRA_MAX_AUTOMATCH_PLAYERS, 0);

							// Auto-match criteria are added only when the screen asked for
							// auto-matched players. For example min 1 and max 1 fills one extra
							// slot.
							if (minAutoMatchPlayers > 0
									|| maxAutoMatchPlayers > 0) {
								autoMatchCriteria = RoomConfig
										.createAutoMatchCriteria(
												minAutoMatchPlayers,
												maxAutoMatchPlayers, 0);
								if (mDebug)
									Log.d(LOG_TAG, "Automatch criteria: "
											+ autoMatchCriteria);
							}
							// create the room
							RoomConfig.Builder roomConfigBuilder = RoomConfig
									.builder(this);
							// Creation is reported through onRoomCreated, which opens the waiting
							// room.
							roomConfigBuilder.addPlayersToInvite(invitees);
							roomConfigBuilder
									.setMessageReceivedListener(this);
							roomConfigBuilder
									.setRoomStatusUpdateListener(this);
							if (autoMatchCriteria != null) {
								roomConfigBuilder
										.setAutoMatchCriteria(autoMatchCriteria);
							}
							Games.RealTimeMultiplayer.create(mClient,
									roomConfigBuilder.build());
						} else if (requestCode == RC_INVITATION_INBOX) {

							if (resultCode != Activity.RESULT_OK) {
								// inbox cancelled, nothing to accept
								if (mDebug)
									Log.d(LOG_TAG,
											"*** invitation inbox UI cancelled, "
													+ resultCode);
								return;
							}
							// The picked invitation travels in the result extras and is joined
							// through the same path as an AcceptInviteToRoom request.
							Invitation invitation = intent.getExtras().getParcelable(
									Multiplayer.EXTRA_INVITATION);

							// accept invitation
							acceptInviteToRoomGPGS(invitation.getInvitationId());

						} else if (requestCode == RC_WAITING_ROOM) {

							// OK tells native code to start the game. Leaving or cancelling leaves
							// the room. Any other result code is ignored.
							if (resultCode == Activity.RESULT_OK) {
								// Start the game!
								if (mDebug)
									Log.i(LOG_TAG,
											"Starting game (waiting room returned OK).");
								Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomReady,
										State_Succeeded, "Room ready, start game");
							} else if (resultCode == GamesActivityResultCodes.RESULT_LEFT_ROOM) {
								// user is leaving the room
								leaveRoom();
							} else if (resultCode == Activity.RESULT_CANCELED) {
								// The user left the waiting room without
								// leaving the room
								leaveRoom();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void onRoomAutoMatching(Room room) {
		if (mDebug)
			Log.d(LOG_TAG, "onRoomAutoMatching");
		updateRoom(room);
	}

	@Override
	public void onRoomConnected(int statusCode, Room room) {
		if (mDebug)
			Log.d(LOG_TAG, "onRoomConnected(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(LOG_TAG, "*** Error: onRoomConnected, status " + statusCode);
			Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomConnect, State_Failed, "Room connection failed");
			return;
		}
	}

	// Called when we're dealing with a room that has already been discovered
	// and we're waiting for everybody to join.
	@Override
	public void onRoomConnecting(Room room) {
		if (mDebug)
			Log.d(LOG_TAG, "onRoomConnecting");
		updateRoom(room);
	}

	// Called when room has been created
	@Override
	public void onRoomCreated(int statusCode, Room room) {
		if (mDebug)
			Log.d(LOG_TAG, "onRoomCreated(" + statusCode + ", " + room + ")");
		if (statusCode != GamesStatusCodes.STATUS_OK) {
			Log.e(LOG_TAG, "*** Error: onRoomCreated, status " + statusCode);
			Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomConnect, State_Failed, "Create room failed");
			return;
		}
		//Show the waiting room
		showWaitingRoomGPGS(room);
	}

	/**
	 * Report format is "UpdateRoom&roomid:R&roomdesc:D&roomstatus:N&RoomParticipants" followed by
	 * ",name:A&id:P&status:S" for each other participant. Before onConnectedToRoom sets mMyMpId it
	 * is null, no participant id equals it, and this player is listed too.
	 */
	void updateRoom(Room room) {
		if (room != null) {
			mParticipants = room.getParticipants();
			String data = "UpdateRoom&roomid:";
			data += room.getRoomId();
			data += "&roomdesc:";
			data += room.getDescription();
			data += "&roomstatus:";
			data += room.getStatus();
			data += "&RoomParticipants";
			for (Participant participant : mParticipants) {
				if (!participant.getParticipantId().equals(mMyMpId)) {
					// skip myself
					data += ",name:";
					data += participant.getDisplayName();
					data += "&id:";
					data += participant.getParticipantId();
					data += "&status:";
					data += participant.getStatus();
				}
			}
			if (mDebug)
				Log.i(LOG_TAG, "updateRoom retstring:" + data);
			Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomUpdate,
					State_Succeeded, data);
		} else {
			// A null room is reported as a failed room update.
			Jni.OnEventMessage(Jni.Event_Connect, Jni.Connect_Multiplayer, State_RoomUpdate,
					State_Failed, "No room id");
		}
	}

}
