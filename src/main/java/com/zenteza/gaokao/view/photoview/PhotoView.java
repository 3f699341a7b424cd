/*
 * Shows a drawable through an image matrix built from two layers: a fit-centre mapping recomputed
 * on every apply, with the zoom matrix holding the user's scale and pan on top. The pinch
 * detector, the double tap and the scroll handler change zoom and scale and then call apply. Apply
 * maps the picture's bounds and shifts zoom so no gap opens at an edge. A new drawable resets the
 * zoom, a new size refits the picture, and touch handling tells the parent when to stay out.
 */
package com.zenteza.gaokao.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView fitted to the screen that zooms up to 3x by pinching or a double tap, and pans while
 * zoomed. At 1x it leaves swipes to the pager around it.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 3f;
	/**
	 * Holds the user's scale and pan in view coordinates and is applied after the fit, so it
	 * survives a refit on resize.
	 */
	private final Matrix zoom = new Matrix();
	/**
	 * Mirrors the scale in zoom and is kept between 1 and MAX_SCALE by zoomBy, so clamping never
	 * needs to read the matrix.
	 */
	private float scale = 1f;
	private final ScaleGestureDetector scaleDetector;
	private final android.view.GestureDetector tapDetector;

	public PhotoView(Context context) {
		super(context);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		tapDetector = new android.view.GestureDetector(context, new SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// A double tap zooms to 2x at the tap, or back to 1x when zoomed.
				zoomBy((scale > 1f ? 1f : 2f) / scale, e.getX(), e.getY());
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// The scroll distances are the finger movement reversed, so negating them moves
				// the picture with the finger; apply then pulls it back if it goes past an edge.
				zoom.postTranslate(-dx, -dy);
				apply();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// A new picture starts unzoomed; a stale translation would misplace it.
		zoom.reset();
		scale = 1f;
		apply();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The fit depends on the view size; apply's zero-width guard skips the work until the view
		// is laid out.
		apply();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While zoomed the pager must not take the drag as a page swipe.
		getParent().requestDisallowInterceptTouchEvent(scale > 1f || event.getPointerCount() > 1);
		scaleDetector.onTouchEvent(event);
		tapDetector.onTouchEvent(event);
		// Consumes every event, so both detectors see whole gesture sequences.
		return true;
	}

	private void zoomBy(float factor, float focusX, float focusY) {
		// Clamps the resulting scale rather than the factor. At 2.5x, a pinch of 1.5 aims at 3.75,
		// which is clamped to 3, so the factor becomes 3/2.5 = 1.2. At 1x, a pinch of 0.5 gives a
		// factor of 1.
		factor = Math.max(1f, Math.min(MAX_SCALE, scale * factor)) / scale;
		scale *= factor;
		zoom.postScale(factor, factor, focusX, focusY);
		apply();
	}

	/**
	 * Shows the picture fitted to the view, then zoomed, with the zoomed picture kept covering the
	 * view (or centred where it is smaller than the view).
	 */
	private void apply() {
		Drawable d = getDrawable();
		// With no drawable, or before layout, there is nothing to fit, and a zero-size target
		// would give a degenerate mapping.
		if (d == null || getWidth() == 0) {
			return;
		}
		Matrix m = new Matrix();
		RectF view = new RectF(0, 0, getWidth(), getHeight());
		// Rebuilds the fit on every call, so zoom is the only state carried between calls.
		m.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()), view, Matrix.ScaleToFit.CENTER);
		m.postConcat(zoom);
		RectF r = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		m.mapRect(r);
		// If the picture is no wider than the view, it is centred; otherwise a gap at the left or
		// right is closed. Example: a view 1000 wide and a picture 2000 wide with left at 100
		// gives dx = -100.
		float dx = r.width() <= view.width() ? view.centerX() - r.centerX() : r.left > 0 ? -r.left : r.right < view.right ? view.right - r.right : 0;
		float dy = r.height() <= view.height() ? view.centerY() - r.centerY() : r.top > 0 ? -r.top : r.bottom < view.bottom ? view.bottom - r.bottom : 0;
		// The correction goes into zoom so the next gesture starts from the corrected spot, and
		// into m so this frame matches.
		zoom.postTranslate(dx, dy);
		m.postTranslate(dx, dy);
		setImageMatrix(m);
	}
}
