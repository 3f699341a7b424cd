/*
 * Lists replies fetched from ANSWER_MY_REPLY_URL. initData builds an AnswerReplyAdapter, gives it,
 * the container and the URL to a ReplyHomeManager, and starts the first refresh. Tapping the top
 * bar asks the same manager to scroll back to its header.
 */
package com.zenteza.gaokao;

import com.zenteza.gaokao.adapter.AnswerReplyAdapter;
import com.zenteza.gaokao.base.ListViewActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.datamanager.ReplyHomeManager;

public class MyReplyActivity extends ListViewActivity{
	
	private ReplyHomeManager mReplyHomeManager;
	private AnswerReplyAdapter mAdapter;
	@Override
	protected int setTitle() {
		return R.string.my_reply;
	}

	@Override
	protected void initData() {
		mAdapter = new AnswerReplyAdapter(this);
		mReplyHomeManager = new ReplyHomeManager(this, mContainer, mAdapter,Urls.ANSWER_MY_REPLY_URL);
		mReplyHomeManager.setType(Types.ANWER);
		mReplyHomeManager.downLoadRefresh();
	}

	@Override
	protected void onTopBarClick() {
		mReplyHomeManager.ScrollToHeader();
	}

	@Override
	protected String actName() {
		return "myreplyactivity";
	}

	
}
