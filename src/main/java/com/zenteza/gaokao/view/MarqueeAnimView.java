/*
 * TextView that sizes its width to its own text and can fill that text from the server. init
 * builds a NetLoader for Urls.SHOURT_URL with the app's JSON params. A result accepted by
 * ErrorCodeUtils.isCorrect goes through setContent, which lays the view out again, and then
 * notifies the OnHaveDaraListener if one is set.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenteza.gaokao.app.App;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;

public class MarqueeAnimView extends TextView {
	private OnHaveDaraListener mListener;
	/**
	 * Created in init, which every constructor reaches; results and failures arrive on the
	 * GCallBack below.
	 */
	private NetLoader<String> loader;

	public MarqueeAnimView(Context context) {
		this(context, null);
	}

	public MarqueeAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MarqueeAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Overrides the measured width with the text width, so the view is exactly as wide as its
		// text; the height stays as measured.
		setMeasuredDimension(getTextWidth(), getMeasuredHeight());
	}

	private void init() {
		loader = new NetLoader<String>(Urls.SHOURT_URL, App.getInstance()
				.getHttpParams().getJsonParams(), Types.COMMON,
				new GCallBack<String>() {

					@Override
					public void success(Result<String> result) {
						super.success(result);
						// Rejected results are ignored, which leaves the current text in place and
						// skips the listener.
						if (ErrorCodeUtils.isCorrect(result)) {
							setContent(result.getData());
							if (mListener != null) {
								mListener.haveData();
							}
						}
					}

					@Override
					public void success(String result) {
						super.success(result);
					}

					@Override
					public void fail() {
						super.fail();
					}

				});
	}

	public int getTextWidth() {
		Paint paint = getPaint();
		String str = getText().toString();
		// Measured with the view's own paint, so the width follows the current text size and
		// typeface; empty text gives 0.
		return (int) paint.measureText(str);
	}

	public void setContent(String s) {
		setText(s);
		// requestLayout makes sure onMeasure runs again and applies the new text width.
		requestLayout();

	}

	public void setOnHaveDaraListener(OnHaveDaraListener mListener) {
		this.mListener = mListener;
	}

	public interface OnHaveDaraListener {
		public void haveData();
	}
}
