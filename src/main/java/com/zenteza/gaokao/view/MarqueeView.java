/*
 * Single-line ticker that draws its text itself and scrolls it from right to left, in place of
 * TextView's own drawing. The first onMeasure records the start position. Each onDraw paints the
 * text at posX/posY and posts ANIN_CODE with a 10 ms delay; handling that message moves posX by
 * distance and invalidates, which brings the next onDraw. The loader's callback supplies the text
 * through setText, using either the server data or default_warning.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;

/**
 * 滚动文本框
 *
 */
public class MarqueeView extends TextView {
	private Paint paint;
	private int posX;
	private int posY;
	private int mWidth;
	private int mHeight;
	private final static int ANIN_CODE = 0x110;
	/**
	 * Starts as 15 in sp; init replaces it with the pixel size, which onMeasure also uses for the
	 * baseline.
	 */
	private int mTextSize;
	private int mcolor = Color.parseColor("#5c0502");
	/**
	 * Set after the first measure, so later measure passes do not reset the scroll position.
	 */
	private boolean isInit;
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ANIN_CODE:
				animDistance();
				// invalidate schedules onDraw, which posts the next message, so drawing and moving
				// keep each other going.
				invalidate();
				break;
			}

		}

	};
	private NetLoader<String> loader;
	/**
	 * 滚动的距离
	 */
	private int distance = 5;

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint();
		mTextSize = 15;
		isInit = false;
		init();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarqueeView(Context context) {
		this(context, null);
	}

	/*
	 * 初始化画笔
	 */
	private void init() {
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(mcolor);
		// Example: 15 sp at a scaled density of 3 becomes 45 px.
		mTextSize = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_SP, mTextSize, getResources()
						.getDisplayMetrics());
		paint.setTextSize(mTextSize);
		loader = new NetLoader<String>(Urls.SHOURT_URL, Types.COMMON,
				new GCallBack<String>() {

					@Override
					public void success(Result<String> result) {
						super.success(result);
						if (ErrorCodeUtils.isCorrect(result)) {
							setText(result.getData());
						} else {
							setText(getResources().getString(
									R.string.default_warning));
						}
					}

					@Override
					public void success(String result) {
						super.success(result);
						Log.i("mar", result);
					}

					@Override
					public void fail() {
						super.fail();
						setText(getResources().getString(
								R.string.default_warning));
					}

				});
	}

	/**
	 * 获取显示内容，没有内容时返回null
	 */
	private String getShowText() {
		String s = null;
		if (getText() != null && !getText().toString().isEmpty()) {
			s = getText().toString();
		}
		return s;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 测量宽度
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = measureHeight(heightMeasureSpec);
		setMeasuredDimension(width, height);
		if (!isInit) {
			mWidth = getMeasuredWidth();
			// The text starts at the right edge, so it scrolls in from off screen.
			posX = getMeasuredWidth();
			// This places the baseline about mid-height: a view 60 px tall with 45 px text gives
			// (60 + 45) / 2 = 52.
			posY = (getMeasuredHeight() + mTextSize) / 2;
			Log.i("tag", posX + "----" + posY);
		}
		isInit = true;
	}

	/**
	 * 测量高度
	 */
	private int measureHeight(int spec) {
		int mode = MeasureSpec.getMode(spec);
		int size = MeasureSpec.getSize(spec);
		int result = 0;
		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			// Without an exact height, the view asks for one line of text plus vertical padding,
			// capped by the AT_MOST limit.
			int height = (int) (paint.descent() - paint.ascent());
			result = height + (getPaddingTop() + getPaddingBottom());
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(result, size);
			}
		}

		return result;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		String text = getShowText();
		// 没有内容时不绘制，也不启动滚动
		if (text == null) {
			return;
		}
		// super.onDraw is not called, so the text uses this paint's fixed color and size rather
		// than the TextView's text attributes.
		canvas.drawText(text, posX, posY, paint);
		// A message is posted only when there is text, so empty text ends the scroll loop until a
		// later draw.
		handler.sendEmptyMessageDelayed(ANIN_CODE, 10);
	}

	/**
	 * 移动距离的实现
	 */
	private void animDistance() {
		// Example: with mWidth 300 and text 120 px wide, posX runs 300, 295 and so on. Once it
		// reaches -120 the text is fully past the left edge, so posX restarts at 300 and then
		// moves to 295.
		if (posX <= -paint.measureText(getShowText())) {
			posX = mWidth;
		}
		posX -= distance;
	}

}
