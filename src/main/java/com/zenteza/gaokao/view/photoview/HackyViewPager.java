/*
 * Catches an IllegalArgumentException thrown during the pager's touch interception and treats that
 * event as not intercepted, so the gesture stays with the child page.
 */
package com.zenteza.gaokao.view.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that ignores the IllegalArgumentException ("pointerIndex out of range") that a
 * pinch on a PhotoView page can raise while the pager looks at the touch.
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// False only skips interception for this one event; later events go through the pager
			// normally.
			return false;
		}
	}
}
