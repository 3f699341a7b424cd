/*
 * Supplies the calendar pager with one CalendarCard per month, built when a page is needed and
 * removed when it is paged away. Page position minus CalendarCardPager.INDEX is the month offset
 * from today, so the pager reaches INDEX months back and INDEX - 1 months forward.
 */
package com.zenteza.gaokao.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.zenteza.gaokao.view.CalendarCard;
import com.zenteza.gaokao.view.CalendarCardPager;

import java.util.Calendar;

/**月历页：第INDEX页为本月，前后各页依次为前后各月*/
public class CardPagerAdapter extends PagerAdapter {
	private Context mContext;

	public CardPagerAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return CalendarCardPager.INDEX * 2;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A fresh card every time; nothing is cached, so destroyItem only has to detach it.
		CalendarCard card = new CalendarCard(mContext);
		Calendar calendar = Calendar.getInstance();
		// Example: position INDEX - 2 gives an offset of -2, two months before the current one.
		calendar.add(Calendar.MONTH, position - CalendarCardPager.INDEX);
		card.setDateDisplay(calendar, position - CalendarCardPager.INDEX);
		card.notifyChanges();
		container.addView(card);
		return card;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// The card itself is the key object that instantiateItem returns.
		return view == object;
	}
}
