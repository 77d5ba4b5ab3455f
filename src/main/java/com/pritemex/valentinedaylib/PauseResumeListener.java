package com.pritemex.valentinedaylib;

import android.view.MotionEvent;

/**
 * What a host of the renderer hands on: touches, and its own pause and resume.
 */
public interface PauseResumeListener {
	void onTouchEvent(MotionEvent e);

	void pause();

	void resume();
}
