/*
 * Contract for a touch detector that reports scaling and dragging to an OnGestureListener.
 */
package com.zenteza.gaokao.view.photoview;

import android.view.MotionEvent;

public interface GestureDetector {

	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	boolean isDragging();

	public abstract void setOnGestureListener(OnGestureListener listener);

}
