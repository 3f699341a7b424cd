/*
 * Shows the home or "my" answer feed by building the paging parameters that AnswerManager sends.
 * The isMy flag picks between two parameter builders and turns off the pinned-answer header. A
 * first page uses sort id "0"; a later page uses the adapter's last sort id.
 */
package com.zenteza.gaokao.datamanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.adapter.AnswerAdapter;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.TopAnswerLayout;

public class AnswerHomeManager extends AnswerManager<Answer> {

	/**
	 * Assigned by initHeader while the base constructor runs. The field has no initializer, so
	 * that value is not reset afterwards.
	 */
	private TopAnswerLayout headerLayout;

	/**
	 * Defaults to false until isMy(boolean) is called, so the home feed is used for any refresh
	 * before then.
	 */
	private boolean isMy;

	public AnswerHomeManager(Context ct, LinearLayout mContainer,
			CommonAdapter<Answer> mAdapter, String url, boolean isInitHeader) {
		super(ct, mContainer, mAdapter, url, isInitHeader);
	}

	public void isMy(boolean isMy) {
		this.isMy = isMy;
	}

	/**
	 * 上拉刷新param map
	 */
	@Override
	protected void setupLoadRefreshMapParams() {
		// The adapter must be an AnswerAdapter or this cast throws. With an empty sort id, map is
		// left as it was, which AnswerManager.upLoadRefresh reads as no more data.
		String sortId = ((AnswerAdapter) mAdapter).getLastSortId();
		if (TextUtils.isEmpty(sortId)) {
			((BaseActivity) getCt()).showToast(R.string.no_more_data_at_last);
		} else {
			if (!isMy) {
				map = GKHelper.getParams().answerArticleParame(sortId);
			} else {
				map = GKHelper.getParams().answerMyArticleParame(null, sortId);
			}
		}
	}

	/**
	 * 下拉刷新param map
	 */
	@Override
	protected void setdownLoadRefreshMapParams() {
		// Sort id "0" marks a first page. AnswerManager's callback then passes the top data to
		// initTopAnswer and replaces the list.
		if (!isMy) {
			map = GKHelper.getParams().answerArticleParame("0");
		} else {
			map = GKHelper.getParams().answerMyArticleParame(null, "0");
		}
	}

	@Override
	protected void initTopAnswer(Object obj) {
		super.initTopAnswer(obj);
		// The "my" feed leaves the header as it is. Otherwise a non-null top object fills and
		// shows it, and null clears and hides it. Both branches skip the header if initHeader
		// never created it.
		if (!isMy) {
			if (obj != null) {
				if (headerLayout != null) {
					headerLayout.setVisibility(View.VISIBLE);
					headerLayout.initList(obj);
				}
			} else {
				if (headerLayout != null) {
					headerLayout.removeAllData();
					headerLayout.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	protected void initHeader() {
		super.initHeader();
		headerLayout = new TopAnswerLayout(getCt());
		// Added before the adapter is set, because the base constructor calls initHeader before
		// BindListView. It stays hidden until top data arrives.
		mListView.addHeaderView(headerLayout, null, true);
		headerLayout.setVisibility(View.GONE);
	}
}
