/*
 * The constructor builds the picker's views once, inside the activity's content view but not yet
 * added to it. The month wheel is fixed to 1..12 and the year wheel starts at 1900..2100. Whenever
 * the year or month wheel settles, or setRange or setTime runs, the day wheel is rebuilt with that
 * month's length. show() attaches the views and animates them in, and dismiss() animates them out,
 * removing them after the animation's duration. Every click dismisses; submit first reports the
 * date read from the three wheels.
 */
package com.zenteza.gaokao.view.birth;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.adapter.WheelAdapter;
import com.zenteza.gaokao.utils.PickerViewAnimateUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * Date picker with year, month and day wheels. show() slides it in from the bottom over the
 * activity's content; the submit button reports the chosen date.
 */
public class TimePickerView implements View.OnClickListener, WheelView.OnItemSelectedListener {

	public enum Type {
		YEAR_MONTH_DAY
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final ViewGroup decorView, rootView, contentContainer;
	private final WheelView wvYear, wvMonth, wvDay;
	private OnTimeSelectListener timeSelectListener;
	private final Runnable remove = new Runnable() {
		@Override
		public void run() {
			decorView.removeView(rootView);
		}
	};

	public TimePickerView(Context context, Type type) {
		// The context must be an Activity, since it is cast to one.
		decorView = (ViewGroup) ((Activity) context).findViewById(android.R.id.content);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflated against the content view for its layout params but not attached; show() adds
		// it.
		rootView = (ViewGroup) inflater.inflate(R.layout.layout_basepickerview, decorView, false);
		contentContainer = (ViewGroup) rootView.findViewById(R.id.content_container);
		inflater.inflate(R.layout.pickerview_time, contentContainer);
		rootView.findViewById(R.id.btnSubmit).setOnClickListener(this);
		rootView.findViewById(R.id.btnCancel).setOnClickListener(this);
		wvYear = (WheelView) rootView.findViewById(R.id.year);
		wvMonth = (WheelView) rootView.findViewById(R.id.month);
		wvDay = (WheelView) rootView.findViewById(R.id.day);
		wvMonth.setAdapter(new NumericAdapter(1, 12));
		// The month adapter must exist first, because setRange rebuilds the day wheel from the
		// month wheel's value.
		setRange(1900, 2100);
		wvYear.setOnItemSelectedListener(this);
		wvMonth.setOnItemSelectedListener(this);
	}

	public void setRange(int startYear, int endYear) {
		wvYear.setAdapter(new NumericAdapter(startYear, endYear));
		// The year wheel keeps its index, not its year: with range 1900..2100 and index 90 (1990),
		// setRange(1950, 2050) makes it show 2040.
		onItemSelected(0);
	}

	public void setTime(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// A year outside the range gives an index the wheel wraps or clamps, e.g. 1899 gives -1,
		// which a cyclic wheel turns into the last year.
		wvYear.setCurrentItem(wvYear.getAdapter().indexOf(calendar.get(Calendar.YEAR)));
		// Calendar.MONTH counts from 0, matching the index of the 1..12 adapter.
		wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
		// The day wheel is rebuilt for the new month before the day is set, so the day index fits
		// that month.
		onItemSelected(0);
		wvDay.setCurrentItem(calendar.get(Calendar.DAY_OF_MONTH) - 1);
	}

	public void setCyclic(boolean cyclic) {
		wvYear.setCyclic(cyclic);
		wvMonth.setCyclic(cyclic);
		wvDay.setCyclic(cyclic);
	}

	/** Cancelable: a tap outside the wheels closes the picker. */
	public void setCancelable(boolean cancelable) {
		rootView.findViewById(R.id.outmost_container).setOnClickListener(cancelable ? this : null);
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		timeSelectListener = listener;
	}

	public void show() {
		// Cancels the removal a running dismiss has scheduled, so a show right after a dismiss is
		// not undone.
		decorView.removeCallbacks(remove);
		// Skips adding when the views are still attached.
		if (rootView.getParent() == null) {
			decorView.addView(rootView);
		}
		contentContainer.startAnimation(AnimationUtils.loadAnimation(rootView.getContext(),
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
	}

	public void dismiss() {
		Animation out = AnimationUtils.loadAnimation(rootView.getContext(),
				PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, false));
		contentContainer.startAnimation(out);
		// Removal waits for the out animation to finish.
		decorView.postDelayed(remove, out.getDuration());
	}

	@Override
	public void onClick(View v) {
		// Cancel and an outside tap only dismiss, without reporting a date.
		if (v.getId() == R.id.btnSubmit && timeSelectListener != null) {
			timeSelectListener.onTimeSelect(getTime());
		}
		dismiss();
	}

	private int value(WheelView wheel) {
		// Reads the Integer at the wheel's current index; every adapter set here is a
		// NumericAdapter.
		return (Integer) wheel.getAdapter().getItem(wheel.getCurrentItem());
	}

	private Date getTime() {
		Calendar calendar = Calendar.getInstance();
		// Clearing zeroes the time fields, so the date falls at midnight.
		calendar.clear();
		calendar.set(value(wvYear), value(wvMonth) - 1, value(wvDay));
		return calendar.getTime();
	}

	/** A year or month changed: the day wheel gets that month's days. */
	@Override
	public void onItemSelected(int index) {
		Calendar calendar = Calendar.getInstance();
		calendar.clear();
		// Day 1 of the chosen month is a valid date, and getActualMaximum gives that month's
		// length, e.g. 29 for February of a leap year. The day wheel keeps its index: day 30
		// (index 29) in a 28-day month wraps to day 2 when cyclic and is clamped to 28 when not.
		calendar.set(value(wvYear), value(wvMonth) - 1, 1);
		wvDay.setAdapter(new NumericAdapter(1, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
	}

	/**
	 * Items run from min to max inclusive, item i being min + i; indexOf does not check the range.
	 */
	private static class NumericAdapter implements WheelAdapter<Integer> {
		private final int min, max;

		NumericAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			// E.g. 1900..2100 gives 201 items.
			return max - min + 1;
		}

		@Override
		public Integer getItem(int index) {
			return min + index;
		}

		@Override
		public int indexOf(Integer item) {
			return item - min;
		}
	}
}
