/*
 * A ViewPager of month cards in which page INDEX is the current month and each page away is one
 * month further. On selection it formats that month as "MMM yyyy" and passes the title and the
 * offset from INDEX to the listener.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.zenteza.gaokao.adapter.CardPagerAdapter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class CalendarCardPager extends ViewPager{
	
	private CardPagerAdapter mCardPagerAdapter;
	
	/**
	 * Starting at page 500 leaves room to swipe back 500 months; the offset from this value
	 * decides which month a page shows.
	 */
	public static int INDEX = 500;
	
	private PageListener mListener;

	public CalendarCardPager(Context context) {
		this(context, null);
	}
	
	public CalendarCardPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		mCardPagerAdapter = new CardPagerAdapter(context);
		setAdapter(mCardPagerAdapter);
		// Runs before any listener is set, so the first page reports nothing; pagerSelected fires
		// only after a page change.
		setCurrentItem(INDEX);
		setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				Calendar calendar = Calendar.getInstance();
				// Page 502 gives an offset of 2, two months after now; page 499 gives one month
				// back.
				calendar.add(Calendar.MONTH, position-INDEX);
				SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
				String titleContent = format.format(calendar.getTime());
				if(mListener != null)
					mListener.pagerSelected(titleContent, position - INDEX);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	public interface PageListener {
		public void pagerSelected(String title,int index);
	}
	
	public void setOnPageListener(PageListener listener) {
		this.mListener = listener;
	}

}
