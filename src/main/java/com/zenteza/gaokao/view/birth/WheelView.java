/*
 * Draws the adapter's items as text rows twice the text size high, five rows tall, with the
 * current item centred between two divider lines. Dragging adds to a pixel offset; each time it
 * passes half a row, the current index moves by one and the offset loses a row, so the drawing
 * stays continuous. On release or cancel, the offset is dropped and the listener gets the index.
 * An adapter must be set before setCurrentItem, measuring or drawing, since all of them read its
 * count.
 */
package com.zenteza.gaokao.view.birth;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.adapter.WheelAdapter;

/**
 * A wheel of adapter items. Dragging moves it item by item; on release it rests on the item at the
 * centre lines and reports that item's index.
 */
public class WheelView extends View {

	public interface OnItemSelectedListener {
		void onItemSelected(int index);
	}

	private static final int VISIBLE_ITEMS = 5;
	private final Paint mPaintOut = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintDivider = new Paint();
	private final int mItemHeight;
	private WheelAdapter mAdapter;
	private OnItemSelectedListener mListener;
	/**
	 * When cyclic, indices wrap around both ends instead of stopping.
	 */
	private boolean mCyclic = true;
	private int mCurrent;
	/**
	 * mOffset shifts all rows in pixels; the touch handling keeps it within about half a row.
	 */
	private float mOffset, mLastY;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = getResources().getDimension(R.dimen.pickerview_textsize);
		mItemHeight = (int) (textSize * 2);
		mPaintOut.setTextSize(textSize);
		mPaintOut.setTextAlign(Paint.Align.CENTER);
		mPaintOut.setColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_out));
		mPaintCenter.set(mPaintOut);
		mPaintCenter.setColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_center));
		mPaintDivider.setColor(getResources().getColor(R.color.pickerview_wheelview_textcolor_divider));
	}

	public void setAdapter(WheelAdapter adapter) {
		mAdapter = adapter;
		// Keeps the current index, refitted to the new adapter's count.
		setCurrentItem(mCurrent);
	}

	public WheelAdapter getAdapter() {
		return mAdapter;
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
	}

	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		mListener = listener;
	}

	public int getCurrentItem() {
		return mCurrent;
	}

	public void setCurrentItem(int index) {
		int count = mAdapter.getItemsCount();
		// The adapter needs at least one item, since a count of 0 divides by zero here. With a
		// count of 12 and cyclic, -1 becomes 11 and 12 becomes 0; when not cyclic, they clamp to 0
		// and 11.
		mCurrent = mCyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width comes from the spec; height is always five rows, whatever the parent allows.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mItemHeight * VISIBLE_ITEMS);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = mAdapter.getItemsCount();
		float cy = getHeight() / 2f;
		canvas.drawLine(0, cy - mItemHeight / 2f, getWidth(), cy - mItemHeight / 2f, mPaintDivider);
		canvas.drawLine(0, cy + mItemHeight / 2f, getWidth(), cy + mItemHeight / 2f, mPaintDivider);
		// Draws from -3 to 3, one row beyond the five visible on each side, so a row sliding in
		// during a drag is already drawn.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = mCurrent + i;
			if (mCyclic) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			float y = cy + i * mItemHeight + mOffset;
			// Only the row within half a row of the centre gets the centre colour.
			Paint paint = Math.abs(y - cy) < mItemHeight / 2f ? mPaintCenter : mPaintOut;
			canvas.drawText(String.valueOf(mAdapter.getItem(index)), getWidth() / 2f,
					y - (paint.descent() + paint.ascent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			// Keeps the parent from taking over the gesture, so vertical drags stay with the
			// wheel.
			getParent().requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			// A finger moving down brings earlier items to the centre.
			mOffset += event.getY() - mLastY;
			mLastY = event.getY();
			// With 60 px rows and an offset of 95, steps is round(1.58) = 2, the offset becomes
			// -25 and the index moves back by 2.
			int steps = Math.round(mOffset / mItemHeight);
			mOffset -= steps * mItemHeight;
			setCurrentItem(mCurrent - steps);
			break;
		// UP, CANCEL and every other action settle the wheel on the current item.
		default:
			mOffset = 0;
			setCurrentItem(mCurrent);
			if (mListener != null) {
				mListener.onItemSelected(mCurrent);
			}
			break;
		}
		return true;
	}
}
