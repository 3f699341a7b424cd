/*
 * Builds the paging parameters for an Answer list on top of AnswerManager. A pull-down refresh
 * resets the offset to 0 with sort id "0". Each load-more advances the offset by 20 and sends the
 * last sort id held by the adapter.
 */
package com.zenteza.gaokao.datamanager;

import android.content.Context;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.zenteza.gaokao.adapter.AnswerReplyAdapter;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.utils.GKHelper;

public class ReplyHomeManager extends AnswerManager<Answer> {

	/**
	 * Private, so only the two methods below change it.
	 */
	private int startIndex = 0;
	public ReplyHomeManager(Context ct, LinearLayout container, CommonAdapter<Answer> adapter, String url) {
		// Passes false to AnswerManager as it stands.
		super(ct, container, adapter, url, false);
	}

	@Override
	protected void setupLoadRefreshMapParams() {
		// The offset advances before the request is built, so successive loads ask for 20, 40, 60;
		// nothing here rolls it back.
		startIndex = startIndex + 20;
		// The adapter given to the constructor must be an AnswerReplyAdapter, or this cast throws
		// ClassCastException on the first load-more.
		String sortId = ((AnswerReplyAdapter) mAdapter).getLastSortId();
		// A null or empty sort id falls back to "1".
		if (TextUtils.isEmpty(sortId)) {
			sortId = "1";
		}
		map = GKHelper.getParams().getMyReplyParam(startIndex, sortId);
	} 
	
	@Override
	protected void setdownLoadRefreshMapParams() {
		startIndex = 0;
		map = GKHelper.getParams().getMyReplyParam(startIndex, "0");
	}

}
