/*
 * Header panel for another user's profile that inflates other_detail_view and fills in the
 * nickname, answer count, avatar and VIP badge. initobject builds a NetLoader for
 * Urls.PERSONAL_URL with the user's id, and a correct response is passed to detail, which writes
 * the fields. Only a Context constructor exists, so the view is created in code, not from XML.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ViewUtils;

public class OtherDetailView extends LinearLayout {
	private LayoutInflater mInflater;
	private View cv;
	private LayoutParams para = new LayoutParams(LayoutParams.MATCH_PARENT,
			LayoutParams.WRAP_CONTENT);
	private TextView tv_count;
	private CilcleImageView mImageHeader;
	private TextView mTvNick;
	private NetLoader<User> loader;
	private ImageView imgCludeVip;

	public OtherDetailView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent, so the layout root's own params are dropped and para replaces
		// them when the view is added below.
		cv = mInflater.inflate(R.layout.other_detail_view, null);
		tv_count = (TextView) cv.findViewById(R.id.tv_count);
		mImageHeader = (CilcleImageView) cv.findViewById(R.id.header_image);
		mTvNick = (TextView) cv.findViewById(R.id.tv_nick);
		imgCludeVip = (ImageView) cv.findViewById(R.id.imgCludeVip);
		addView(cv, para);
	}

	/**
	 * user must be non-null because its id is read at once; each call replaces loader with a new
	 * one.
	 */
	public void initobject(User user) {
		loader = new NetLoader<User>(Urls.PERSONAL_URL, GKHelper.getParams()
				.DetailParame(user.getUserId()), Types.LOGINTYPE,
				new GCallBack<User>() {

					@Override
					public void success(Result<User> result) {
						super.success(result);
						// Only a correct result carries the user that detail needs.
						if (ErrorCodeUtils.isCorrect(result)) {
							detail(result.getData());
						}
					}

					@Override
					public void noNet() {
						super.noNet();
					}
				});
	}

	protected void detail(User bean) {
		mTvNick.setText(ViewUtils.getUserName(bean));
		// The count gets the suffix 条; for example 12 becomes "12条".
		tv_count.setText(bean.getAnswerCount() + "条");
		String headerUrl = bean.getImageUrl();
		GKHelper.displayHeaderImage(headerUrl, mImageHeader);
		if (bean.isCloudVIP()) {
			imgCludeVip.setVisibility(View.VISIBLE);
			String cloudChannel = bean.getCloudChannel();
			// Channels "1" and "2" share one badge; any other channel shows the
			// icon_cloudvip_block badge.
			switch (cloudChannel) {
			case "1":
			case "2":
				imgCludeVip
						.setImageResource(R.drawable.btn_jiemowenvip);
				break;
			default:
				imgCludeVip.setImageResource(R.drawable.icon_cloudvip_block);
				break;
			}
		} else {
			imgCludeVip.setVisibility(View.GONE);
		}

	}

}
