/*
 * Animates a loading indicator by calling the inherited changeBitmap on a self-reposting 150 ms
 * timer that runs only while the view is shown; visibility changes restart the timer and detaching
 * stops it.
 */
package com.zenteza.gaokao.view.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: advances the BitmapLoadingView frames every 150 ms while it is shown.
 */
public class LoadingView extends BitmapLoadingView {

	/**
	 * Reposts itself only while isShown holds, so hiding the view or an ancestor ends the loop at
	 * the next tick.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			changeBitmap();
			if (isShown()) {
				postDelayed(this, 150);
			}
		}
	};

	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Removing before posting keeps at most one tick queued, so repeated visibility events
		// don't double the frame rate.
		removeCallbacks(tick);
		if (isShown()) {
			postDelayed(tick, 150);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the queued tick so it doesn't run against a detached view.
		removeCallbacks(tick);
		super.onDetachedFromWindow();
	}
}
