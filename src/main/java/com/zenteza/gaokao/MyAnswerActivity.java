package com.zenteza.gaokao;

import com.zenteza.gaokao.adapter.AnswerAdapter;
import com.zenteza.gaokao.base.ListViewActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.datamanager.AnswerHomeManager;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.utils.MsgId;

/**
 * Lists the current user's own answers. MESSAGE_ANSWER_CHANG_CODE carries an updated Answer,
 * which the adapter replaces in place.
 */
public class MyAnswerActivity extends ListViewActivity{
	
	private AnswerAdapter mAdapter;

	private AnswerHomeManager mAnswerHomeManager;
	
	@Override
	protected void initData() {
		mAdapter = new AnswerAdapter(this);
		mAnswerHomeManager = new AnswerHomeManager(this, mContainer, mAdapter,Urls.ANSWER_ARTICLE_URL,false);
		mAnswerHomeManager.setType(Types.ANWER);
		// Type and flag are set before downLoadRefresh so the first load already uses them.
		mAnswerHomeManager.isMy(true);
		mAnswerHomeManager.downLoadRefresh();
	}

	@Override
	protected int setTitle() {
		return R.string.my_article;
	}

	@Override
	protected void onTopBarClick() {
		mAnswerHomeManager.ScrollToHeader();
	}


	@Override
	protected String actName() {
		return "myansweractivity";
	}

	@Override
	public void upDateMsg(int msgId, Object obj) {
		super.upDateMsg(msgId, obj);
		// The cast assumes every message with that id carries an Answer object.
		if(msgId == MsgId.MESSAGE_ANSWER_CHANG_CODE)
		{
			Answer item = (Answer)obj;
			mAdapter.upDateItem(item);
		}
	}
}
