package com.lorvibex.fuse.download;

import android.app.Activity;
import android.os.Bundle;

/**
 * The download step run before the game. The game's data ships inside the app and is unpacked by
 * the launcher, so there is nothing to fetch: it finishes at once with RESULT_CANCELED (0), which
 * the launcher takes as the signal to start Fuse.
 */
public class AssetDownload extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
