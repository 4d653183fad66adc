/*
 * Drives a Fuse activity under Robolectric through create, focus, input, pause, resume, a
 * configuration change and destroy. At each step it checks what the engine log, the Flurry log and
 * the application's registered receivers record. Host supplies the activity and the logs, and
 * engine lines are compared as the strings the logged calls produce. A second test checks that
 * every receiver is registered not exported. A third checks that onActivityResult becomes a
 * FuseMessage broadcast carrying both codes and the data's extras.
 */
package com.lorvibex.fuse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FuseTest {
	/**
	 * The logged form of the call that MainTask's update runnable repeats every UPDATE_INTERVAL
	 * milliseconds; counting it shows whether updates are running.
	 */
	private static final String UPDATE = "OnEvent(0, 1, 0, 0, 0)";

	/** The receivers registered for FuseMessage's broadcasts, by class name. */
	private static List<String> messageReceivers() {
		List<String> names = new ArrayList<String>();
		// Only receivers whose filter has MESSAGE count; sorting makes the list comparable with a
		// fixed one whatever order they registered in.
		for (ShadowApplication.Wrapper wrapper : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
			if (wrapper.intentFilter.hasAction(FuseMessage.MESSAGE))
				names.add(wrapper.broadcastReceiver.getClass().getSimpleName());
		}
		Collections.sort(names);
		return names;
	}

	@Test
	public void fuseHandsEveryLifecycleStepToTaskEngineAndServices() {
		ActivityController<Fuse> controller = Host.startFuse();
		Fuse fuse = controller.get();

		AbsoluteLayout layout = (AbsoluteLayout) fuse.getLayout();
		View view = layout.getChildAt(0);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertEquals(layout, ((ViewGroup) fuse.findViewById(android.R.id.content)).getChildAt(0));
		AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) view.getLayoutParams();
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.width);
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, params.height);
		// The engine's first call is OnCreate with the package code path and the configuration's
		// locale, which the test environment gives as en_US.
		assertEquals("OnCreate(" + fuse.getPackageCodePath() + ", en_US)", Host.engine().get(0));
		assertTrue(Host.engine().contains("OnEvent(3, 0, " + view.getWidth() + ", " + view.getHeight() + ", 0)"));
		assertTrue(view.getWidth() > 0);
		// Each of the five services listens for FuseMessage's broadcasts once Fuse is up.
		assertEquals(List.of("AdViewMain", "Analytics", "InAppBilling", "InterstitialManager", "gpGameServices"), messageReceivers());

		controller.windowFocusChanged(true);
		Host.idleFor(100);
		assertTrue(Host.engine().contains("OnEvent(0, 2, 1, 0, 0)"));
		// With UPDATE_INTERVAL at 16, 100 ms allows about six reposts of the update, so at least
		// five shows the loop is running.
		assertTrue(Collections.frequency(Host.engine(), UPDATE) >= 5);

		// A press at (10, 20); the expected line ends in 0 because ACTION_DOWN's masked action is
		// 0.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 20, 0));
		// The key goes to the activity and reaches the focusable engine view, which sends the key
		// code with 1 for down.
		fuse.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertTrue(Host.engine().contains("OnEvent(1, 1, 10, 20, 0)"));
		assertTrue(Host.engine().contains("OnEvent(1, 0, " + KeyEvent.KEYCODE_DPAD_UP + ", 1, 0)"));

		controller.pause();
		Host.idle();
		// Updates are counted after the pause, and another 100 ms must add none, since onPause
		// removed the pending update.
		int updates = Collections.frequency(Host.engine(), UPDATE);
		Host.idleFor(100);
		assertEquals(updates, Collections.frequency(Host.engine(), UPDATE));
		assertEquals("OnEvent(0, 2, 0, 0, 0)", Host.engine().get(Host.engine().size() - 1));
		assertEquals("session ended", lastOf("FlurryAgent"));

		controller.resume();
		Host.idleFor(100);
		assertTrue(Collections.frequency(Host.engine(), UPDATE) > updates);
		// indexOf finds the first line with a 0 where the regained-focus line has 1, and the
		// regained-focus line must follow it directly.
		assertEquals("OnEvent(0, 2, 1, 0, 0)", Host.engine().get(Host.engine().indexOf("OnEvent(0, 2, 0, 0, 0)") + 1));
		assertEquals("session started: YOUR_FLURRY_API_KEY", lastOf("FlurryAgent"));

		Configuration landscape = new Configuration(fuse.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		// ORIENTATION_LANDSCAPE is 2, so the display line carries 2 followed by the unchanged
		// keyboard state.
		assertTrue(Host.engine().contains("OnEvent(3, 1, 2, " + landscape.hardKeyboardHidden + ", 0)"));

		controller.pause().stop().destroy();
		Host.idle();
		assertEquals("OnDestroy()", Host.engine().get(Host.engine().size() - 1));
		// After destroy, no receiver for MESSAGE is left registered.
		assertEquals(List.of(), messageReceivers());
	}

	private static String lastOf(String tag) {
		List<String> messages = Host.log(tag);
		return messages.get(messages.size() - 1);
	}

	@Test
	public void servicesTakeTheirBroadcastsFromThisAppAlone() {
		Host.startFuse();
		List<ShadowApplication.Wrapper> receivers = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers();
		// Ten receivers in all, not only the five for MESSAGE; each must have the not-exported bit
		// set, and wrapper.toString() names any one that fails.
		assertEquals(10, receivers.size());
		for (ShadowApplication.Wrapper wrapper : receivers)
			assertEquals(wrapper.toString(), Context.RECEIVER_NOT_EXPORTED, wrapper.flags & Context.RECEIVER_NOT_EXPORTED);
	}

	@Test
	public void activityResultIsBroadcastWithItsCodesAndTheDataExtras() {
		Fuse fuse = Host.startFuse().get();
		fuse.onActivityResult(7, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 3));
		// A result without data must still be broadcast with its two codes.
		fuse.onActivityResult(8, Activity.RESULT_CANCELED, null);

		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The two results are the last two broadcasts, in call order.
		Intent withData = sent.get(sent.size() - 2);
		assertEquals("activityResult", withData.getStringExtra("type"));
		assertEquals(fuse.getPackageName(), withData.getPackage());
		assertEquals(7, withData.getIntExtra("requestCode", 0));
		assertEquals(Activity.RESULT_OK, withData.getIntExtra("resultCode", 0));
		assertEquals(3, withData.getIntExtra("RESPONSE_CODE", 0));
		Intent withoutData = sent.get(sent.size() - 1);
		assertEquals(8, withoutData.getIntExtra("requestCode", 0));
		// The default is -1 here because RESULT_CANCELED is 0, so a default of 0 would pass even
		// with resultCode missing; above, RESULT_OK is -1 against a default of 0 for the same
		// reason.
		assertEquals(Activity.RESULT_CANCELED, withoutData.getIntExtra("resultCode", -1));
	}
}
