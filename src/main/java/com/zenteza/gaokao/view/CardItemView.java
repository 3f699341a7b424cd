/*
 * Renders one article as a card. The constructor inflates the layout, hides the profile labels and
 * the article area, and hides the login prompt when a user is already logged in. fillData then
 * shows the article area, hides the login prompt and fills the image, like count, profile labels
 * and text from the Article and its User. clickLike changes the like display locally, with no
 * request.
 */
package com.zenteza.gaokao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.entity.Article;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.EaseSmileUtils;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;

import java.util.Calendar;
import java.util.List;

public class CardItemView extends LinearLayout {

	private TextView userNameTv;
	private TextView imageNumTv;
	private TextView likeNumTv;
	private ImageView mLikeImage, mPassImage;
	private TextView mLoginText;
	private LinearLayout mArticle_layout, mLogin_layout;
	private TextView mContent;
	/**
	 * Public so callers can reach the card image; fillData loads the first article image into it
	 * through GKHelper.displayImage.
	 */
	public ImageView imageView;
	private TextView mHomeTown, mFavourite;
	private TextView mAge;

	public CardItemView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CardItemView(Context context) {
		this(context, null);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public CardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		inflate(context, R.layout.card_item_view_lay_out, this);
		imageView = (ImageView) findViewById(R.id.card_image_view);
		userNameTv = (TextView) findViewById(R.id.card_user_name);
		imageNumTv = (TextView) findViewById(R.id.card_pic_num);
		likeNumTv = (TextView) findViewById(R.id.card_like);
		mLikeImage = (ImageView) findViewById(R.id.image_like);
		mPassImage = (ImageView) findViewById(R.id.image_pass);
		mLoginText = (TextView) findViewById(R.id.login_now_tv);
		mContent = (TextView) findViewById(R.id.tv_content);
		mArticle_layout = (LinearLayout) findViewById(R.id.article_layout);
		mLogin_layout = (LinearLayout) findViewById(R.id.login_layout);
		mHomeTown = (TextView) findViewById(R.id.home_tv);
		// The hometown, favourite and age labels start removed from the layout and come back only
		// when fillData gets an article that has a user.
		mHomeTown.setVisibility(View.GONE);
		mFavourite = (TextView) findViewById(R.id.favourite_tv);
		mFavourite.setVisibility(View.GONE);
		mAge = (TextView) findViewById(R.id.sex_age_tv);
		mAge.setVisibility(View.GONE);

		// The login prompt stays visible only when GKHelper reports no login; the article area is
		// hidden either way until fillData runs.
		if (GKHelper.IsLogin()) {
			mLogin_layout.setVisibility(View.INVISIBLE);
		}
		mArticle_layout.setVisibility(View.INVISIBLE);
	}

	/**
	 * One listener serves all three views, so it must tell them apart by view id.
	 */
	public void setClick(OnClickListener listener) {
		mLikeImage.setOnClickListener(listener);
		mPassImage.setOnClickListener(listener);
		mLoginText.setOnClickListener(listener);
	}

	public void fillData(Article article) {
		mArticle_layout.setVisibility(View.VISIBLE);
		mLogin_layout.setVisibility(View.INVISIBLE);
		User user = article.getUser();
		List<String> images = article.getImages();
		// Only the first image is shown, and only when the list is non-empty and that entry is
		// non-null.
		if (images != null && images.size() > 0) {
			String image = article.getImages().get(0);
			if (image != null) {
				GKHelper.displayImage(image, imageView);
			}
		}
		// The text and the icon share one selected state, and clickLike reads it back from
		// likeNumTv to decide whether a like was already counted.
		likeNumTv.setSelected(ErrorCodeUtils.isParise(article));
		mLikeImage.setSelected(ErrorCodeUtils.isParise(article));
		String parise = article.getPraise();
		likeNumTv.setText(parise);
		// Name, content, hometown, favourite and age are filled only when the article has a user;
		// an empty hometown or favourite still shows its label with a fixed placeholder.
		if (user != null) {
			String homeTown = user.getHometown();
			if (!TextUtils.isEmpty(homeTown)) {
				mHomeTown.setVisibility(View.VISIBLE);
				mHomeTown.setText("家乡:" + homeTown);
			} else {
				mHomeTown.setVisibility(View.VISIBLE);
				mHomeTown.setText("家乡:未知");
			}
			String favourite = user.getFavorite();
			if (!TextUtils.isEmpty(favourite)) {
				mFavourite.setVisibility(View.VISIBLE);
				mFavourite.setText("喜好:" + favourite);
			} else {
				mFavourite.setVisibility(View.VISIBLE);
				mFavourite.setText("喜好:未知");
			}
			userNameTv.setText(user.getNickName());
			mContent.setText(EaseSmileUtils.getSmiledText(getContext(),
					article.getContent()));
			String sex = ErrorCodeUtils.getSex(user);
			String birthDay = user.getBirthday();
			// Age is shown only when sex is known. If sex is known but the birthday is empty, mAge
			// is hidden, as on a fresh card.
			if (!TextUtils.isEmpty(sex)) {
				mAge.setSelected(ErrorCodeUtils.isBoy(user));
				if (!TextUtils.isEmpty(birthDay)) {
					try {
						// Only the text before the first dash is taken as the birth year. If that
						// number is 18 below the current calendar year, the label reads 18; month
						// and day are ignored.
						int oldYear = Integer
								.parseInt(birthDay.split("-")[0]);
						int now = Calendar.getInstance().get(Calendar.YEAR);
						String yearSpace = String.valueOf(now - oldYear);
						mAge.setText(yearSpace);
						mAge.setVisibility(View.VISIBLE);
					} catch (NumberFormatException e) {
						mAge.setVisibility(View.VISIBLE);
						mAge.setText("未知");
					}
				} else {
					mAge.setVisibility(View.GONE);
				}
			} else {
				mAge.setVisibility(View.VISIBLE);
				mAge.setText("未知");
			}
		}
	}

	/***
	 * 点赞
	 */
	public void clickLike() {
		// Only the first click counts. Once the views are selected, later calls change nothing,
		// and nothing here clears the selection.
		boolean isSelect = likeNumTv.isSelected();
		if (!isSelect) {
			likeNumTv.setSelected(true);
			mLikeImage.setSelected(true);
			String num = likeNumTv.getText().toString();
			try {
				// The shown count is parsed and raised by one, so 12 becomes 13. If the text is
				// not an integer, the views are still selected but the number stays as it was.
				int a = Integer.valueOf(num);
				a = a + 1;
				likeNumTv.setText("" + a);
			} catch (Exception e) {
			}
		}
	}
}
