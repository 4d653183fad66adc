/*
 * Checks what Analytics tells Flurry, read back from the FlurryAgent log: sessions that end on
 * pause and start on resume, and telemetry events whose '|'-separated names and values are paired
 * into parameters.
 */
package com.lorvibex.fuse.analytics;

import static org.junit.Assert.assertEquals;

import com.flurry.android.FlurryAgent;
import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	/** Flurry's session outlives a test, as it outlives an activity: each test starts without one. */
	@Before
	public void endFlurrySession() {
		FlurryAgent.onEndSession(RuntimeEnvironment.getApplication());
		// Cleared so that flurry(0) sees only this test's entries.
		ShadowLog.clear();
	}

	/** What Flurry was told after the first skip entries. */
	private static List<String> flurry(int skip) {
		List<String> log = Host.log("FlurryAgent");
		return log.subList(skip, log.size());
	}

	@Test
	public void sessionsFollowTheLifecycleAndTelemetryIsLogged() {
		ActivityController<Fuse> controller = Host.startFuse();
		Fuse fuse = controller.get();
		assertEquals(List.of("session started: YOUR_FLURRY_API_KEY", "session continues: YOUR_FLURRY_API_KEY"), flurry(0));

		controller.pause();
		Host.idle();
		controller.resume();
		Host.idle();
		assertEquals(List.of("session ended", "session started: YOUR_FLURRY_API_KEY"), flurry(2));

		// track|laps and attic|3 pair up as track=attic and laps=3.
		Analytics.telemetrySend(fuse, "RaceWon", "track|laps", "attic|3");
		Analytics.telemetrySend(fuse, "EndSession:", null, null);
		Analytics.telemetrySend(fuse, "StartSession:", null, null);
		Host.idle();
		// EndSession: logs its event and then ends the session; StartSession: restarts it and logs
		// its event with one empty pair.
		assertEquals(List.of("event: RaceWon {laps=3, track=attic}", "event: EndSession:", "session ended",
				"session started: YOUR_FLURRY_API_KEY", "event: StartSession: {=}"), flurry(4));
	}

	@Test
	public void parametersPairInOrderAndMismatchedCountsLogTheNameAlone() {
		Fuse fuse = Host.startFuse().get();
		// Trailing empty fields are kept: a|b| gives a, b and an empty name, and 1|| gives 1 and
		// two empty values.
		Analytics.telemetrySend(fuse, "Lap", "a|b|", "1||");
		// Two names against one value logs the name with no parameters, and a null name logs
		// nothing.
		Analytics.telemetrySend(fuse, "Pit", "a|b", "1");
		Analytics.telemetrySend(fuse, null, "a", "1");
		Host.idle();
		assertEquals(List.of("event: Lap {=, a=1, b=}", "event: Pit"), flurry(2));
	}
}
