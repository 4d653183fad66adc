// Stand-in for Flurry analytics (not served, and it would send data to Flurry's servers). It keeps
// the session state and writes each session change and logged event to the Android log under the
// tag "FlurryAgent", whatever the log flags say: that log is what a run reads in place of Flurry.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class FlurryAgent {
	private static final String LOG_TAG = "FlurryAgent";
	private static boolean sSessionActive = false;

	/** The flags steer Flurry's own console logging; the stand-in's log is always written. */
	public static void setLogEnabled(boolean enabled) {
	}

	public static void setLogEvents(boolean enabled) {
	}

	public static void setLogLevel(int level) {
	}

	public static void onStartSession(Context context, String apiKey) {
		Log.i(LOG_TAG, (sSessionActive ? "session continues: " : "session started: ") + apiKey);
		sSessionActive = true;
	}

	public static void onEndSession(Context context) {
		Log.i(LOG_TAG, sSessionActive ? "session ended" : "no session to end");
		sSessionActive = false;
	}

	public static void logEvent(String eventId) {
		Log.i(LOG_TAG, "event: " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		Log.i(LOG_TAG, "event: " + eventId + " " + new TreeMap<String, String>(parameters));
	}
}
