/*
 * Puts a plain View as tall as the system status bar at the top of the activity's decor view, so a
 * background set on it shows under a translucent status bar. The constructor adds it hidden; the
 * two setters show it and colour it, in any order.
 */
package com.zenteza.gaokao.utils;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 在透明状态栏下方铺一条着色的View
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		// When the platform's status_bar_height dimen is not found, the height is 0 and the tint
		// stays invisible even when enabled.
		int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
		mStatusBarTintView = new View(activity);
		mStatusBarTintView.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
		mStatusBarTintView.setVisibility(View.GONE);
		decor.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
