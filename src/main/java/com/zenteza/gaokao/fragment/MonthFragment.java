/*
 * Month calendar screen: a CalendarCardPager of month cards under a title. The title starts as the
 * current month, and the pager's PageListener replaces it with the title of each selected page.
 */
package com.zenteza.gaokao.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.view.CalendarCardPager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**月历Fragment*/
public class MonthFragment extends BaseFragment implements CalendarCardPager.PageListener {
	/**月份标题*/
	private TextView mMonthTitle;
	private CalendarCardPager mCardPager;

	@Override
	protected int bindLayout() {
		return R.layout.fragment_month;
	}

	@Override
	protected void initView() {
		mMonthTitle = bindId(R.id.month);
		mCardPager = bindId(R.id.cardpager);
	}

	@Override
	protected void initEvent() {
		mCardPager.setOnPageListener(this);
	}

	@Override
	protected void initData() {
		// Pattern "MMM yyyy" in the default locale: an abbreviated month name and a four-digit
		// year.
		SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
		mMonthTitle.setText(format.format(Calendar.getInstance().getTime()));
	}

	@Override
	public void pagerSelected(String title, int index) {
		mMonthTitle.setText(title);
	}

	@Override
	public void onClick(View v) {
	}
}
