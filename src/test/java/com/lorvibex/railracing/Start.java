package com.lorvibex.railracing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The program's start (see README): Robolectric is the host. It launches the launcher as Android
 * would, runs each activity that one starts for a result, hands a finished one's result back, and
 * leaves the last one (Fuse) resumed and focused for a moment of game time. The Android log,
 * the engine stand-in's lines included, goes to the terminal.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		ActivityController<? extends Activity> current = Robolectric.buildActivity(railracing.class).setup();
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(current.get()).getNextStartedActivityForResult()) != null) {
			Class<? extends Activity> type = Class.forName(next.intent.getComponent().getClassName()).asSubclass(Activity.class);
			ActivityController<? extends Activity> started = Robolectric.buildActivity(type, next.intent).setup();
			shadowOf(Looper.getMainLooper()).idle();
			if (started.get().isFinishing()) {
				shadowOf(current.get()).receiveResult(next.intent, shadowOf(started.get()).getResultCode(),
						shadowOf(started.get()).getResultIntent());
				started.pause().stop().destroy();
			} else {
				current = started.windowFocusChanged(true);
			}
		}
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}
}
