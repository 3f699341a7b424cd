/*
 * Draws the ImageView's normal content through a circular clip centred in the view, with a radius
 * of half its smaller side, then strokes a border on top. Border width and colour come from the
 * CilcleImageView styleable, defaulting to no border and white.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zenteza.gaokao.R;

/**
 * Round avatar: the image is centre-cropped and clipped to a circle, with an optional border
 * (civ_border_width, civ_border_color).
 */
public class CilcleImageView extends ImageView {

	private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	private int mBorderWidth;

	public CilcleImageView(Context context) {
		this(context, null);
	}

	public CilcleImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CilcleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CilcleImageView, defStyle, 0);
		mBorderWidth = a.getDimensionPixelSize(R.styleable.CilcleImageView_civ_border_width, 0);
		mBorderPaint.setColor(a.getColor(R.styleable.CilcleImageView_civ_border_color, Color.WHITE));
		a.recycle();
		mBorderPaint.setStyle(Paint.Style.STROKE);
		mBorderPaint.setStrokeWidth(mBorderWidth);
		// CENTER_CROP fills the bounds, so the circle has no empty edges.
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		mPath.reset();
		mPath.addCircle(cx, cy, radius, Path.Direction.CW);
		// save and restore limit the clip to the image, leaving the border unclipped.
		canvas.save();
		canvas.clipPath(mPath);
		super.onDraw(canvas);
		canvas.restore();
		if (mBorderWidth > 0) {
			// A stroke is centred on its path, so the radius shrinks by half the width to keep the
			// border inside: a 100 px view with a 4 px border strokes radius 48, covering 46 to
			// 50.
			canvas.drawCircle(cx, cy, radius - mBorderWidth / 2f, mBorderPaint);
		}
	}
}
