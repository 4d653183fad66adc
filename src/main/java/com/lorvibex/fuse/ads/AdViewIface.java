package com.lorvibex.fuse.ads;

import android.view.View;

/**
 * One banner of one ad provider, as AdViewMain drives it. Sizes are in pixels.
 */
public interface AdViewIface {
	int GetWidth();

	int GetHeight();

	int GetStream();

	View GetView();

	Boolean Hide();

	Boolean IsReady();

	void Pause();

	void Refresh(Boolean force);

	void Resume();

	void SetListener(AdViewMainListener listener, int listenerID);

	Boolean Show();

	void setActive(Boolean active);
}
