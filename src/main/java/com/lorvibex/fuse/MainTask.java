package com.lorvibex.fuse;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The native main task hosted by Fuse: starts the engine, hands it the view's size, focus, touches,
 * keys and configuration changes, drives its updates while resumed and ends it on leave.
 */
public class MainTask {
	/** Time between two engine updates, in milliseconds. */
	static final int UPDATE_INTERVAL = 16;

	private final View mView;
	private final Handler mHandler = new Handler();
	private boolean mUpdating = false;

	private final Runnable mUpdate = new Runnable() {
		public void run() {
			Jni.OnEvent(Jni.Event_Application, Jni.ApplicationType_Update, 0, 0, 0);
			mHandler.postDelayed(this, UPDATE_INTERVAL);
		}
	};

	public MainTask(Activity activity, String packageCodePath, Configuration configuration) {
		Jni.OnCreate(packageCodePath, configuration.locale.toString());
		mView = new EngineView(activity);
	}

	public View GetView() {
		return mView;
	}

	/** Stops the updates; the engine is told it lost focus when loseFocus is set. */
	public void onPause(boolean loseFocus) {
		mHandler.removeCallbacks(mUpdate);
		mUpdating = false;
		if (loseFocus)
			Jni.OnEvent(Jni.Event_Application, Jni.ApplicationType_Focus, 0, 0, 0);
	}

	public void onResume() {
		Jni.OnEvent(Jni.Event_Application, Jni.ApplicationType_Focus, 1, 0, 0);
		if (!mUpdating) {
			mUpdating = true;
			mHandler.post(mUpdate);
		}
	}

	public void onLeave() {
		onPause(false);
		Jni.OnDestroy();
	}

	public void onConfigurationChanged(Configuration newConfig) {
		Jni.OnEvent(Jni.Event_Display, Jni.DisplayType_Format, newConfig.orientation, newConfig.hardKeyboardHidden, 0);
	}

	/** A plain view whose size, focus, touches and keys go to the engine. */
	private static class EngineView extends View {
		EngineView(Activity activity) {
			super(activity);
			setFocusable(true);
			setFocusableInTouchMode(true);
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh) {
			Jni.OnEvent(Jni.Event_Display, Jni.DisplayType_ReSize, w, h, 0);
		}

		@Override
		public void onWindowFocusChanged(boolean hasWindowFocus) {
			Jni.OnEvent(Jni.Event_Application, Jni.ApplicationType_Focus, hasWindowFocus ? 1 : 0, 0, 0);
		}

		@Override
		public boolean onTouchEvent(MotionEvent event) {
			Jni.OnEvent(Jni.Event_Input, Jni.InputType_Touch, (int) event.getX(), (int) event.getY(), event.getActionMasked());
			return true;
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			Jni.OnEvent(Jni.Event_Input, Jni.InputType_Key, keyCode, 1, 0);
			return super.onKeyDown(keyCode, event);
		}

		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event) {
			Jni.OnEvent(Jni.Event_Input, Jni.InputType_Key, keyCode, 0, 0);
			return super.onKeyUp(keyCode, event);
		}
	}
}
