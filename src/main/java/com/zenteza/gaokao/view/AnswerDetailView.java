/*
 * Builds a post's detail header entirely in code. The top row holds the avatar, the name, the VIP
 * badge and a right-aligned time; below it come the text, a picture grid, a line of counts and a
 * wrapping row of praising users. The constructor only creates and arranges the views. initobject
 * fills them from an Answer and may be called again for a new Answer, because it sets or hides
 * every part on each call.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.DetailActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.EaseSmileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ScreenUtils;
import com.zenteza.gaokao.utils.ViewUtils;

import java.util.List;

/**
 * Header of the post page, built in code: author with avatar, VIP badge and time, the whole
 * text, the counts, the pictures and the users who praised.
 */
public class AnswerDetailView extends LinearLayout {
	private ImageView mImageHeader;
	private ImageView imgCludeVip;
	private TextView mTvNick;
	private TextView mTvTime;
	private TextView mTvContent;
	private TextView mTvCount;
	private ScrollGridView mGvPictures;
	private AutoWrapFlowLayout mPraiseUsers;

	public AnswerDetailView(Context context) {
		super(context);
		setOrientation(VERTICAL);
		// One 10 dp value serves as the outer padding and as the spacing between parts.
		int pad = ScreenUtils.dip2px(context, 10);
		setPadding(pad, pad, pad, pad);
		LinearLayout top = new LinearLayout(context);
		top.setGravity(Gravity.CENTER_VERTICAL);
		int head = ScreenUtils.dip2px(context, 40);
		mImageHeader = new ImageView(context);
		top.addView(mImageHeader, new LayoutParams(head, head));
		mTvNick = text(context, R.color.home_username_color, 15);
		mTvNick.setPadding(pad, 0, pad / 2, 0);
		top.addView(mTvNick);
		imgCludeVip = new ImageView(context);
		top.addView(imgCludeVip);
		mTvTime = text(context, R.color.home_time_color, 12);
		mTvTime.setGravity(Gravity.RIGHT);
		// Zero width with weight 1 gives the time all space left in the row, so right gravity
		// pushes it to the far edge.
		top.addView(mTvTime, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		addView(top);
		mTvContent = text(context, R.color.home_content_color, 16);
		mTvContent.setPadding(0, pad, 0, pad);
		addView(mTvContent);
		mGvPictures = new ScrollGridView(context);
		addView(mGvPictures);
		mTvCount = text(context, R.color.home_time_color, 12);
		mTvCount.setPadding(0, pad, 0, pad / 2);
		addView(mTvCount);
		mPraiseUsers = new AutoWrapFlowLayout(context, null);
		addView(mPraiseUsers);
	}

	/**
	 * Creates a TextView with a colour resource and a size in sp, the unit setTextSize(float)
	 * uses.
	 */
	private TextView text(Context context, int color, int sp) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(color));
		textView.setTextSize(sp);
		return textView;
	}

	public void initobject(Answer answer) {
		final User user = answer.getUser();
		mTvNick.setText(ViewUtils.getUserName(user));
		GKHelper.displayHeaderImage(user.getImageUrl(), mImageHeader);
		if (user.isCloudVIP()) {
			imgCludeVip.setVisibility(View.VISIBLE);
			// Channel "1" or "2" gets btn_jiemowenvip; any other channel, including null, gets
			// icon_cloudvip_block.
			imgCludeVip.setImageResource("1".equals(user.getCloudChannel()) || "2".equals(user.getCloudChannel())
					? R.drawable.btn_jiemowenvip : R.drawable.icon_cloudvip_block);
		} else {
			imgCludeVip.setVisibility(View.GONE);
		}
		OnClickListener userClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the avatar or name opens DetailActivity for the logged-in user's own
				// posts, and the other user's detail page otherwise.
				if (user.getUserId().equals(GKHelper.getUserId())) {
					ActUtils.intentAct(getContext(), DetailActivity.class);
				} else {
					ActUtils.intentOtherDetail(getContext(), user);
				}
			}
		};
		mImageHeader.setOnClickListener(userClick);
		mTvNick.setOnClickListener(userClick);
		// createTime is a string parsed as a long; a non-numeric value throws
		// NumberFormatException.
		mTvTime.setText(ViewUtils.getTimeForChar(Long.valueOf(answer.getCreateTime())));
		mTvContent.setText(EaseSmileUtils.getSmiledText(getContext(),
				answer.getContent().replace("<br/>", "\n").replace("▓", "")));
		// A null or empty picture list hides the grid.
		if (answer.getPictures() != null && answer.getPictures().size() > 0) {
			mGvPictures.setVisibility(View.VISIBLE);
			mGvPictures.initList(answer.getPictures());
		} else {
			mGvPictures.setVisibility(View.GONE);
		}
		mTvCount.setText("赞 " + answer.getPraise() + "   回复 " + answer.getReplyCount() + "   阅读 " + ViewUtils.getReadCount(answer));
		// The praise users are rebuilt each time, as ViewUtils.addManyPraiseLn does in the feed.
		mPraiseUsers.removeAllViews();
		List<User> users = answer.getPraiseUsers();
		if (users != null) {
			for (int i = 0; i < users.size(); i++) {
				// The flag is true only for the last user, e.g. for three users only i == 2 passes
				// true.
				mPraiseUsers.addView(ViewUtils.addOnePraiseLn(getContext(), null, users.get(i), i == users.size() - 1));
			}
		}
	}
}
