/*
 * Custom title bar that inflates its own layout into itself, binds the title, back, save, arrow,
 * notify and two image views, and sets the title from the configured study year. Hosting screens
 * then call the show and set methods to reveal optional controls and attach click listeners; of
 * those controls, only the notify text is ever hidden again by this class.
 */
package com.zenteza.gaokao.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.TimeUtils;

public class TopBarView extends RelativeLayout {
	private ImageView mBackLandImage;

	private ImageView mSettingImage;

	private TextView mTitle, mSave, mBack;

	private ImageView mBackArrow;

	private TextView mTvnotify;

	private LayoutInflater inflater;

	public TopBarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TopBarView(Context context) {
		this(context, null);
	}

	public TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// Inflating with this view as the root attaches the layout's children directly to it, so
		// the findViewById lookups below find the inflated views.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.topbar_view, this);

		mSettingImage = (ImageView) findViewById(R.id.setting_btn);
		mBackLandImage = (ImageView) findViewById(R.id.image_lastLand);
		mTitle = (TextView) findViewById(R.id.tv_title);
		mBack = (TextView) findViewById(R.id.tv_back);
		mSave = (TextView) findViewById(R.id.tv_save);
		mBackArrow = (ImageView) findViewById(R.id.back_arrow_image);
		mTvnotify = (TextView) findViewById(R.id.tv_notify);

		// The first title uses the year from TimeUtils; modifyStudyYear later rebuilds the title
		// from the user's stored value instead.
		int year = TimeUtils.getSettingStudyYear();
		mTitle.setText(year + "高考倒计时");

	}

	public void isShowNotify(boolean isShow) {
		if (isShow) {
			mTvnotify.setVisibility(View.VISIBLE);
		} else {
			mTvnotify.setVisibility(View.GONE);
		}
	}

	public void modifyStudyYear() {
		// Only the strings 2017 to 2020 change the year; any other value keeps the default, so
		// "2021" still shows 2017.
		int year = 2017;
		switch (GKHelper.getUserStudyYear()) {
			case "2017":
				year = 2017;
				break;
			case "2018":
				year = 2018;
				break;
			case "2019":
				year = 2019;
				break;
			case "2020":
				year = 2020;
				break;
		}
		mTitle.setText(year + "高考倒计时");
	}

	public void setTitle(String title) {
		mTitle.setText(title);
	}

	public void setTitle(int id) {
		mTitle.setText(getResources().getString(id));
	}

	public TextView getTitleView() {
		return mTitle;
	}

	/**
	 * 设置点击事件
	 */
	public void setLeftImageClick(View.OnClickListener listener) {
		mSettingImage.setOnClickListener(listener);
	}

	public void setRightImageClick(View.OnClickListener listener) {
		mBackLandImage.setOnClickListener(listener);
	}

	public void setLeftImageResource(int resId) {
		mSettingImage.setImageResource(resId);
	}

	public void setRightImageResource(int resId) {
		mBackLandImage.setImageResource(resId);
	}

	/**
	 * A false flag leaves that image's current visibility as it is rather than hiding it.
	 */
	public void showLeftOrRight(boolean left, boolean right) {
		if (left) {
			mSettingImage.setVisibility(View.VISIBLE);
		}

		if (right) {
			mBackLandImage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Does nothing when isShow is false; when it is true, context must be an Activity, because the
	 * click handler casts it in order to finish that screen.
	 */
	public void showBackBtn(boolean isShow, final Context context) {
		if (isShow) {
			mBack.setVisibility(View.VISIBLE);
			mBack.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					((Activity) context).finish();
				}
			});
		}
	}

	/**
	 * Reveals the save text and replaces any listener it had before.
	 */
	public void showSaveButton(OnClickListener listener) {
		mSave.setVisibility(View.VISIBLE);
		mSave.setOnClickListener(listener);
	}

	public void setSaveButtonText(int resId) {
		mSave.setText(getResources().getString(resId));
	}

	public void setSaveButtonText(String text) {
		mSave.setText(text);
	}

	/**
	 * 方法说明：设置返回按钮为左箭头
	 *
	 */

	public void showLeftBackArrow(OnClickListener listener) {
		mBackArrow.setVisibility(View.VISIBLE);
		mBackArrow.setOnClickListener(listener);
	}

	/**
	 * Changes only whether the save text accepts clicks; its visibility is left as it is.
	 */
	public void setSaveButton(boolean status) {
		mSave.setEnabled(status);
	}

}
