/*
 * Lets a caller pass a ViewPager page listener that overrides only the callbacks it uses; the rest
 * do nothing.
 */
package com.zenteza.gaokao.listener;

import android.support.v4.view.ViewPager;

/**
 * OnPageChangeListener with empty bodies; subclasses override what they need.
 */
public class PageChangeListener implements ViewPager.OnPageChangeListener {

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
