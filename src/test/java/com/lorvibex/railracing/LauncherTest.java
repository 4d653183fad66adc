/*
 * Robolectric tests of the launcher activity, which starts AssetDownload for a result with request
 * code 1 and, once that result is handed back, starts Fuse with request code 2. Fuse's result then
 * finishes the launcher. Each test starts with the unpacked data file deleted, so the file the
 * launcher writes is checked from scratch every time.
 */
package com.lorvibex.railracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;

import com.lorvibex.fuse.Fuse;
import com.lorvibex.fuse.download.AssetDownload;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
	private File DATA;

	/** The unpacked file, in the data folder of the app's own user. */
	@Before
	public void removeUnpackedData() {
		// The file lives under the app's data directory; delete simply returns false when no
		// earlier test left it there.
		DATA = new File(RuntimeEnvironment.getApplication().getApplicationInfo().dataDir, "game/data.txt");
		DATA.delete();
	}

	/** The launcher, with AssetDownload's result handed back: it then starts Fuse. */
	private static railracing launchUntilFuse() {
		railracing launcher = Robolectric.buildActivity(railracing.class).setup().get();
		IntentForResult download = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(AssetDownload.class.getName(), download.intent.getComponent().getClassName());
		assertEquals(1, download.requestCode);
		// AssetDownload is built from the exact intent the launcher sent, and it must already be
		// finishing after setup so that its result code can be relayed.
		Activity assetDownload = Robolectric.buildActivity(AssetDownload.class, download.intent).setup().get();
		assertTrue(assetDownload.isFinishing());
		// Only the result code goes back, with no data intent, and that code decides whether the
		// launcher goes on to Fuse.
		shadowOf(launcher).receiveResult(download.intent, shadowOf(assetDownload).getResultCode(), null);
		return launcher;
	}

	@Test
	public void launchUnpacksDataShowsToastDownloadsThenRunsFuseUntilItReturns() throws Exception {
		railracing launcher = launchUntilFuse();

		assertEquals("railracing game data\n", new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
		assertEquals("railracing", ShadowToast.getTextOfLatestToast());
		IntentForResult fuse = shadowOf(launcher).getNextStartedActivityForResult();
		assertEquals(Fuse.class.getName(), fuse.intent.getComponent().getClassName());
		assertEquals(2, fuse.requestCode);
		assertTrue(!launcher.isFinishing());

		shadowOf(launcher).receiveResult(fuse.intent, Activity.RESULT_OK, null);
		assertTrue(launcher.isFinishing());
	}

	@Test
	public void secondLaunchLeavesUnpackedFileAsItWas() throws Exception {
		launchUntilFuse();
		// The file is overwritten between launches, so an equal read afterwards proves that the
		// second launch did not unpack again.
		Files.write(DATA.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
		launchUntilFuse();
		assertEquals("changed", new String(Files.readAllBytes(DATA.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void restoredLauncherFinishesWithoutStartingAnything() {
		// A non-null saved-state Bundle makes this a recreated launcher, which must finish without
		// starting anything.
		railracing launcher = Robolectric.buildActivity(railracing.class).create(new Bundle()).get();
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}

	@Test
	public void downloadResultOtherThanCanceledFinishesLauncher() {
		railracing launcher = Robolectric.buildActivity(railracing.class).setup().get();
		IntentForResult download = shadowOf(launcher).getNextStartedActivityForResult();
		// RESULT_OK here finishes the launcher with no Fuse, unlike the code that AssetDownload
		// itself returns in launchUntilFuse.
		shadowOf(launcher).receiveResult(download.intent, Activity.RESULT_OK, null);
		assertTrue(launcher.isFinishing());
		assertNull(shadowOf(launcher).getNextStartedActivityForResult());
	}
}
