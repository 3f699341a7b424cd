/*
 * Shows one day as a square cell. setGridItem copies the number and the enabled, exam, today and
 * selected flags from a GridItem and picks the text colour. onDraw adds a small label at the
 * bottom: the exam text, or the today text when the day is not an exam day. Clicks reach the
 * ItemClickListener only after some item has enabled the cell, because only the enabled branch
 * registers the click listener.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.GridItem;

public class CalendarTextView extends TextView implements View.OnClickListener{
	
	private boolean isEnable;
	private String mTodayText = "今天";
	private String mExamText = "高考";
	private boolean isExam;
	private Rect mTextBound = new Rect();
	/**
	 * Colour of the small bottom label drawn in onDraw; the day number's colour is set separately
	 * in setGridItem.
	 */
	private int mTextColor = getResources().getColor(R.color.tab_text_selected_color);
	private Paint mTextPaint = new Paint();
	private int mTextSize = 10;
	private boolean isTodayColor;
	private ItemClickListener mListener;
	
	public CalendarTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public CalendarTextView(Context context) {
		this(context, null);
	}

	public CalendarTextView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	private void init() {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec); 
		int width =  getMeasuredWidth();
		// Forces the height to the measured width, so every grid cell is square.
		setMeasuredDimension(width, width);
	}
	
	public void setGridItem(GridItem gridItem) {
		String number = gridItem.getDayOfMonth()+"";
		setText(number);
		isEnable = gridItem.isEnable();
		isExam = gridItem.isExam();
		if(isExam){
			// Redraws so onDraw can add the exam label under the number.
			invalidate();
		}
		boolean isSelect = gridItem.isSelected();
		isTodayColor = gridItem.isTodayColor();
		if(isEnable){
			// Enabled today cells use the normal colour while other enabled days use the selected
			// colour, and disabled ones the unenable colour.
			if(isTodayColor){
				invalidate();
				setTextColor(getResources().getColor(R.color.tab_text_normal_color));
			}else{
				setTextColor(getResources().getColor(R.color.tab_text_selected_color));
			}
			setOnClickListener(this);
		}else{
			setTextColor(getResources().getColor(R.color.month_unenable_color));
		}
		// Selection is reset from the item on every bind, so refilling the grid drops any
		// selection made by a click unless the GridItem is marked selected.
		if(isSelect)
			setSelected(true);
		else
			setSelected(false);
	}

	@Override
	public void onClick(View v) {
		if(mListener != null)
			mListener.itemClick();
	}
	
	public interface ItemClickListener  {
		public void itemClick();
	}
	
	public void setOnItemClickListener(ItemClickListener listener){
		this.mListener = listener;
	}
	
	public boolean getIsEnable(){
		return this.isEnable;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 10dp is converted to pixels on each draw; at density 3 the label is 30px.
		mTextSize = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
				.getDisplayMetrics());
		mTextPaint.setColor(mTextColor);
		mTextPaint.setAntiAlias(true);
		mTextPaint.setStyle(Paint.Style.FILL);
		mTextPaint.setTextSize(mTextSize);
		if(isExam){
			mTextPaint.getTextBounds(mExamText, 0, mTodayText.length(), mTextBound);
			// Centred horizontally by half the measured width, with the baseline half a text
			// height above the bottom edge.
			canvas.drawText(mExamText, getWidth() / 2 - mTextBound.width() / 2, getHeight()- mTextBound.height() / 2, mTextPaint);
			// When a day is both the exam day and today, only the exam label is drawn.
			if(isTodayColor)
				return;
		}
		if(isTodayColor){
			mTextPaint.getTextBounds(mTodayText, 0, mTodayText.length(), mTextBound);
			canvas.drawText(mTodayText, getWidth() / 2 - mTextBound.width() / 2, getHeight()- mTextBound.height() / 2, mTextPaint);
		}
	}
}
