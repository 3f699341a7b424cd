/*
 * Builds the settings screen by inflating adapter rows straight into a LinearLayout rather than a
 * list view, and reacts to the toggle callbacks from SettingAdapter. Toggle state is kept in
 * GKHelper by index. Index 0 decides whether one row or three are shown, and indexes 1 and 2
 * decide whether the two day-count notifications are shown or hidden. Switching index 0 on removes
 * rows 1 and 2 and hides all notifications. Switching it off shows both notifications again and
 * rebuilds every row.
 */
package com.zenteza.gaokao;

import android.text.format.DateUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenteza.gaokao.adapter.SettingAdapter;
import com.zenteza.gaokao.base.TopActivity;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.entity.SettingItem;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置及功能中心
 */
public class SettingActivity extends TopActivity implements
		SettingAdapter.SettingItemClickListener {

	private List<SettingItem> settingList = new ArrayList<SettingItem>();
	private SettingAdapter mSettingAdapter;
	/**
	 * Row count of the last rebuild: 1 when setting 0 is on, otherwise 3.
	 */
	private int length;
	private LinearLayout mLineContainer;

	@Override
	protected String actName() {
		return "settingactivity";
	}

	@Override
	protected int setLayout() {
		return R.layout.activity_setting;
	}

	@Override
	protected void initChildView() {
		mLineContainer = findChildId(R.id.lin_container);
	}

	@Override
	protected void initChildData() {
		mSettingAdapter = new SettingAdapter(this);
		mSettingAdapter.setOnSettingItemClickListener(this);
		showAllItem();
	}

	@Override
	public void hideLastTwoItem() {
		GKHelper.hideAllNotifycation();
		getItemImageView(0).setSelected(true);
		hideLastTwoView();
		GKHelper.setSettingStatus(true);

	}

	@Override
	public void showLastTwoItem() {
		GKHelper.showNormalNotifycation(normalDays());
		GKHelper.showAbnormalNotifycation(abnormalDays());
		GKHelper.setSettingStatus(false);
		showAllItem();

	}

	@Override
	public void changeItemShareStatus(int position, boolean status) {
		GKHelper.setSettingStatus(position, status);
		// A false status at index 1 or 2 means that notification is shown with a freshly computed
		// day count, and a true status hides it.
		if (!GKHelper.getSettingStatus(1)) {
			GKHelper.showNormalNotifycation(normalDays());
		} else {
			GKHelper.hideNormalNotifycation();
		}
		if (!GKHelper.getSettingStatus(2)) {
			GKHelper.showAbnormalNotifycation(abnormalDays());
		} else {
			GKHelper.hideAbnormalNotifycation();
		}
	}

	private View getItemImageView(int index) {
		return mLineContainer.getChildAt(index).findViewById(
				R.id.image_toggle_view);
	}

	private void hideLastTwoView() {
		if (mLineContainer.getChildCount() > 1) {
			// Index 2 must be removed first, because removing index 1 first would shift the old
			// third row down to index 1 and leave nothing at index 2.
			mLineContainer.removeViewAt(2);
			mLineContainer.removeViewAt(1);
		}
	}

	private void showAllItem() {
		mLineContainer.removeAllViews();
		settingList.clear();
		// Setting 0 being true collapses the screen to its first row only, and the row names come
		// from SETTING_ITME_NAMES by the same index.
		boolean firstItemIsClose = GKHelper.getSettingStatus(0);
		if (firstItemIsClose) {
			length = 1;
		} else {
			length = 3;
		}
		for (int i = 0; i < length; i++) {
			SettingItem item = new SettingItem(
					Constant.SETTING_ITME_NAMES[i],
					GKHelper.getSettingStatus(i));
			settingList.add(item);
		}
		mSettingAdapter.addOnceData(settingList);

		for (int i = 0; i < length; i++) {
			// Rows are requested with no recycled view and no parent and added in order, so row i
			// sits at child index i, which getItemImageView and hideLastTwoView rely on.
			View view = mSettingAdapter.getView(i, null, null);
			mLineContainer.addView(view);
		}
	}

	@Override
	protected int setTitle() {
		return R.string.setting;
	}

	private String abnormalDays() {
		return "" + TimeUtils.getBetweenWithoutSunAndSat(this);
	}

	private String normalDays() {
		// The span is divided by DAY_IN_MILLIS to express it in days, so a span of 259,200,000 ms
		// becomes "3".
		return "" + TimeUtils.daysBetweenMonth(this) / DateUtils.DAY_IN_MILLIS;
	}

}
