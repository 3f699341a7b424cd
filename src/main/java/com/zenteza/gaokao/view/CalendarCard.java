/*
 * Draws one month as a grid of CalendarTextView cells. The cells run on from the previous month's
 * trailing days through every day of the displayed month to the next month's leading days, with
 * weeks starting on Sunday. A click on any cell clears selection across all cells and reselects
 * the clicked one if it is enabled. Callers set the month and page position with setDateDisplay,
 * then call notifyChanges to refill the cells. Only position 0 passes today's day of month into
 * its items.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.GridItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CalendarCard extends RelativeLayout{
	private LinearLayout cardGrid;
	private TextView mTv7,mTv6,mTv5,mTv4,mTv3,mTv2,mTv1;
	private LayoutInflater inflater;
	/**
	 * Cells in row-major order; upDateText fills them by a running index, so this order must match
	 * the grid's visual order.
	 */
	private List<CalendarTextView> list = new ArrayList<CalendarTextView>();
	private Calendar dateDisPlay;
	private int position;
	private int todayOfMonth;

	public CalendarCard(Context context) {
		this(context,null);
	}
	
	public CalendarCard(Context context, AttributeSet attrs) {
		this(context, attrs,0);
		  
	}
	
	public CalendarCard(Context context, AttributeSet attrs,int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}


	private void init(Context context) {
		// todayOfMonth is read once here and is not refreshed afterwards.
		getTodayOfMonth();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.card_view, this);
		// The field is still null during construction, so the first render always shows the
		// current month.
		if(dateDisPlay == null)
			dateDisPlay = Calendar.getInstance();
		cardGrid = (LinearLayout) findViewById(R.id.cardGrid);
		Calendar c = Calendar.getInstance();
		// Moves c to the Sunday of the current week; each later add steps one weekday to label the
		// header.
		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		mTv7 = (TextView)findViewById(R.id.cardDay7);
		mTv6 = (TextView)findViewById(R.id.cardDay6);
		mTv5 = (TextView)findViewById(R.id.cardDay5);
		mTv4 = (TextView)findViewById(R.id.cardDay4);
		mTv3 = (TextView)findViewById(R.id.cardDay3);
		mTv2 = (TextView)findViewById(R.id.cardDay2);
		mTv1 = (TextView)findViewById(R.id.cardDay1);
		mTv7.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		c.add(Calendar.DAY_OF_WEEK, 1);
		mTv1.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		c.add(Calendar.DAY_OF_WEEK, 1);
		mTv2.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		c.add(Calendar.DAY_OF_WEEK, 1);
		mTv3.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		c.add(Calendar.DAY_OF_WEEK, 1);
		mTv4.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		c.add(Calendar.DAY_OF_WEEK, 1);
		mTv5.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		c.add(Calendar.DAY_OF_WEEK, 1);
		mTv6.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		c.add(Calendar.DAY_OF_WEEK, 1);
		mTv7.setText(c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault()));
		for (int i = 0 ; i < cardGrid.getChildCount();i++) {
			LinearLayout horView = (LinearLayout)cardGrid.getChildAt(i);
			for (int j = 0 ; j < horView.getChildCount(); j++) {
				// Every child of every grid row is assumed to be a CalendarTextView; anything else
				// throws ClassCastException.
				final CalendarTextView textView = (CalendarTextView)horView.getChildAt(j);
				textView.setOnItemClickListener(new CalendarTextView.ItemClickListener() {
					
					@Override
					public void itemClick() {
						for (CalendarTextView textView : list){
							textView.setSelected(false);
						}
						// A disabled cell from a neighbouring month clears the selection but does
						// not take it.
						if(textView.getIsEnable())
							textView.setSelected(true);
					}
				});
				list.add(textView);
			}
		}
		upDateText();
	}

	private void upDateText() {
		int i = 0;
		Calendar calendar = null;
		if(dateDisPlay != null)
			calendar = (Calendar) dateDisPlay.clone();
		else
			calendar = Calendar.getInstance();
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Sunday is 1, so the lead-in count is DAY_OF_WEEK minus 1: a month starting Wednesday (4)
		// needs 3 cells from the previous month.
		int daySpacing = getDaySpacing(calendar.get(Calendar.DAY_OF_WEEK));
		if(daySpacing > 0){
			Calendar upCalendar = (Calendar) calendar.clone();
			upCalendar.add(Calendar.MONTH, -1);
			// Starts the lead-in so it ends on the previous month's last day: with 30 days and 3
			// cells, it starts at 30-3+1=28 and fills 28, 29, 30.
			upCalendar.set(Calendar.DAY_OF_MONTH, upCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) - daySpacing + 1);
			// list.get throws if the grid has fewer cells than the month fills, which can reach 42
			// (6 lead-in, 31 days, 5 trail).
			for (int l = 0; l < daySpacing; l++){
				list.get(i).setGridItem(new GridItem(upCalendar).setEnable(false));
				i++;
				upCalendar.add(Calendar.DAY_OF_MONTH, 1);
			}
		}
		int dayStart = calendar.get(Calendar.DAY_OF_MONTH);
		calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMaximum(Calendar.DAY_OF_MONTH));		//设置为当月最后一天
		int dayEnd = calendar.get(Calendar.DAY_OF_MONTH);
		for (int j = dayStart; j <= dayEnd; j++) {
			// Sets day j-1 and then adds one to a clone, so each clone lands on day j; for j=1 the
			// lenient day 0 rolls back and the add returns to the 1st.
			calendar.set(Calendar.DAY_OF_MONTH, j - 1);
			Calendar temcalendar = (Calendar) calendar.clone();
			temcalendar.add(Calendar.DAY_OF_MONTH, 1);
			if(position == 0){
				list.get(i).setGridItem(new GridItem(temcalendar,todayOfMonth).setEnable(true));
			}else{
				list.get(i).setGridItem(new GridItem(temcalendar).setEnable(true));
			}
			i++;
		}
		Calendar monthEnd = null;
		if(dateDisPlay != null)
			monthEnd = (Calendar) dateDisPlay.clone();
		else
			monthEnd = Calendar.getInstance();
		monthEnd.set(Calendar.DAY_OF_MONTH, monthEnd.getActualMaximum(Calendar.DAY_OF_MONTH));		//设置为当月最后一天
		// Trailing cells are 7 minus the last day's DAY_OF_WEEK: a month ending Thursday (5) gets
		// 2 cells numbered 1 and 2; ending Saturday gets none.
		int daySpacingEnd  = getDaySpacingEnd(monthEnd.get(Calendar.DAY_OF_WEEK));
		if (daySpacingEnd > 0) {
			for (int j = 0; j < daySpacingEnd; j++) {
				list.get(i).setGridItem(new GridItem(j+1).setEnable(false));
				i++;
			}
		}
		// Cells this month fills show; the rest are hidden, so no dates of an earlier render stay.
		for (int j = 0 ; j < list.size();j++){
			list.get(j).setVisibility(j < i ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	private int getDaySpacing(int dayForWeek){
		return dayForWeek-1;
	}
	
	private int getDaySpacingEnd(int dayForWeek){
		return 7-dayForWeek;
	}

	/**
	 * Only stores the values; notifyChanges must follow for the grid to show them.
	 */
	public void setDateDisplay(Calendar calendar,int position) {
		this.dateDisPlay = calendar;
		this.position = position;
	}
	
	public void notifyChanges(){
		upDateText();
	}
	
	/**
	 * Returns nothing; it stores the current day of month into todayOfMonth for upDateText.
	 */
	public void getTodayOfMonth(){
		Calendar calendar = Calendar.getInstance();
		todayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
	}
}
