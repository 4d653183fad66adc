package com.lorvibex.fuse;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Test helper: plays Android's part around Fuse and reads what the log says. */
public class Host {
	/** Fuse created, started, resumed and visible, as the launcher's start brings it up. */
	public static ActivityController<Fuse> startFuse() {
		ActivityController<Fuse> fuse = Robolectric.buildActivity(Fuse.class).setup();
		idle();
		return fuse;
	}

	/** Runs what is due on the main looper: broadcasts and the stand-ins' callbacks. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** The messages logged under tag, oldest first. */
	public static List<String> log(String tag) {
		List<String> messages = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag))
			messages.add(item.msg);
		return messages;
	}

	/** What the engine stand-in was told. */
	public static List<String> engine() {
		return log("FuseEngine");
	}
}
