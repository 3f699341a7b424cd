/*
 * Lists another user's answers, with that user's profile view as a list header. It passes false
 * for the header flag and adds the OtherDetailView in its BindListView override instead.
 * initHeader(User) must be called before any refresh, because both param hooks read
 * user.getUserId().
 */
package com.zenteza.gaokao.datamanager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.adapter.AnswerAdapter;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.OtherDetailView;

public class AnswerOtherManager extends AnswerHomeManager {

	private OtherDetailView view;

	private User user;

	private int startIndex = 0;

	public AnswerOtherManager(Context ct, LinearLayout mContainer,
			CommonAdapter<Answer> mAdapter, String url) {
		super(ct, mContainer, mAdapter, url, false);
	}

	/**
	 * Called from the base constructor, before this class's field initializers. view has no
	 * initializer, so it keeps the view created here. The header is added before setAdapter.
	 */
	@Override
	public void BindListView(CommonAdapter<Answer> mAdapter) {
		this.mAdapter = mAdapter;
		view = new OtherDetailView(getCt());

		this.mListView.addHeaderView(view);
		this.mListView.setAdapter(mAdapter);
	}

	public void initHeader(User user){
		this.user = user;
		view.initobject(user);
	}

	@Override
	protected void setupLoadRefreshMapParams() {
		String sortId = ((AnswerAdapter) mAdapter).getLastSortId();
		if (TextUtils.isEmpty(sortId)) {
			((BaseActivity) getCt()).showToast(R.string.no_more_data_at_last);
		} else {
			// Advances by 20 only when a sort id exists. It is not put into the request map.
			startIndex += 20;
			map = GKHelper.getParams().otherAnswerMyArticleParame(user.getUserId(), sortId);
		}
	}

	@Override
	protected void setdownLoadRefreshMapParams() {
		startIndex = 0;
		map = GKHelper.getParams().otherAnswerMyArticleParame(user.getUserId(), "0");
	}

	@Override
	protected void dontHaveResult() {
		// Replaces the base class's empty-list text with a message from a string resource, then
		// ends paging the same way.
		failAnim(R.string.ta_not_yet_publish_liaoliaotian);
		noMoreData();
	}
}
