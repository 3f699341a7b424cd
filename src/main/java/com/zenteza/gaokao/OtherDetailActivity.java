/*
 * Shows another user's profile and their answers. The User passed in the "user" extra sets the top
 * bar title and the manager's header, then an AnswerOtherManager fills an AnswerAdapter from
 * OTHER_ANSWER_ARTICLE_URL. Answer-change messages update the matching row in place, and a top bar
 * tap scrolls back to the header.
 */
package com.zenteza.gaokao;

import android.widget.ImageView;

import com.zenteza.gaokao.adapter.AnswerAdapter;
import com.zenteza.gaokao.base.ListViewActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.datamanager.AnswerOtherManager;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.ViewUtils;

public class OtherDetailActivity extends ListViewActivity{

	private ImageView mBack;
	private AnswerAdapter mAdapter;
	private AnswerOtherManager manager; 
	private User bean;
	@Override
	protected void initData() {
		super.initData();
		// The caller must put a User under "user"; it is read once here and used for both the
		// title and the list header.
		bean = (User)getIntent().getSerializableExtra("user");
		topBar.setTitle(ViewUtils.getUserName(bean));
		mAdapter = new AnswerAdapter(this);
		manager = new AnswerOtherManager(this, mContainer, mAdapter,Urls.OTHER_ANSWER_ARTICLE_URL);
		// The header is set up before the first download starts.
		manager.initHeader(bean);
		manager.setType(Types.ANWER);
		manager.downLoadRefresh();
	}

	
	@Override
	protected int setTitle() {
		return R.string.save_image;
	}
	
	@Override
	protected void onTopBarClick() {
		manager.ScrollToHeader();
	}
	
	@Override
	protected String actName() {
		return "otehrdetailactivity";
	}

	@Override
	public void upDateMsg(int msgId, Object obj) {
		super.upDateMsg(msgId, obj);
		// MESSAGE_ANSWER_CHANG_CODE must carry an Answer; the adapter updates that item in place.
		if(msgId == MsgId.MESSAGE_ANSWER_CHANG_CODE)
		{
			Answer item = (Answer)obj;
			mAdapter.upDateItem(item);
		}
	}
}
