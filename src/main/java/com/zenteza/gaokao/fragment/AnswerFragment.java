/*
 * Shows either a login prompt or, once logged in, an answer list that AnswerHomeManager downloads
 * from ANSWER_ARTICLE_URL into mContainer through an AnswerAdapter. The answer image opens
 * PublishAnswerActivity, and the login text opens LoginActivity. After a publish, the host calls
 * getPublishInfo to reload and scroll to the top. MESSAGE_ANSWER_CHANG_CODE messages pass a single
 * changed Answer to the adapter.
 */
package com.zenteza.gaokao.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.PublishAnswerActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.adapter.AnswerAdapter;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.datamanager.AnswerHomeManager;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;

/**答案Fragment*/
public class AnswerFragment extends BaseFragment {
       /**
        * Request code given to the host activity's startActivityForResult, so the publish result
        * arrives in the activity's onActivityResult, not in this fragment's.
        */
       public static final int ANSWER_CODE = 400;
       
	   private RelativeLayout mLoginLayout;
	   private LinearLayout mContainer;
	   private TextView mLoginTextview;
	   private ImageView mAnswer;
	   private AnswerAdapter mAdapter;
	   private AnswerHomeManager mAnswerHomeManager;
	   
	
	@Override
	protected int bindLayout() {
		return R.layout.fragment_answer;
	}

	@Override
	protected void initView() {
		mLoginLayout = bindId(R.id.login_rel);
		mContainer = bindId(R.id.data_container);
		mLoginTextview = bindId(R.id.login_now_tv);
		mAnswer = bindId(R.id.answer_image);
	}

	@Override
	protected void initEvent() {
		bindClick(mLoginTextview);
		bindClick(mAnswer);
	}

	/**
	 * The adapter and manager exist only if logged in at this point. Top bar clicks,
	 * getPublishInfo and MESSAGE_ANSWER_CHANG_CODE need them.
	 */
	@Override
	protected void initData() {
		if(GKHelper.IsLogin()){
			mLoginLayout.setVisibility(View.GONE);
			mAnswer.setVisibility(View.VISIBLE);
			mAdapter = new AnswerAdapter(getActivity());
		    mAnswerHomeManager = new AnswerHomeManager(getActivity(),mContainer,mAdapter,Urls.ANSWER_ARTICLE_URL,true);
		    mAnswerHomeManager.setType(Types.ANWER);
		    mAnswerHomeManager.downLoadRefresh();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.answer_image://点击图片
			Intent intent = new Intent();
			intent.setClass(getActivity(), PublishAnswerActivity.class);
			// Started from the activity rather than the fragment, so ANSWER_CODE reaches the
			// activity unchanged.
			getActivity().startActivityForResult(intent, ANSWER_CODE);
			break;
      case R.id.login_now_tv:
    	  ActUtils.intentAct(getActivity(), LoginActivity.class);
    	  break;
		default:
			break;
		}
	}
	
	@Override
	public void onTopBarClick() {
		super.onTopBarClick();
		// Null when the user was not logged in at initData, so the click then runs only the base
		// behavior.
		if (mAnswerHomeManager != null) {
			mAnswerHomeManager.ScrollToHeader();
		}
	}
	/**获取发布答案结果*/
	public void getPublishInfo(Answer answer) {
		mAnswerHomeManager.againRefresh();
		mAnswerHomeManager.ScrollToHeader();
	}
	
	@Override
	public void upDateMsg(int msgId, Object obj) {
		super.upDateMsg(msgId, obj);
		switch (msgId) {
		case MsgId.MESSAGE_ANSWER_CHANG_CODE:
			// Casts obj to Answer; a message with this id and another payload type throws
			// ClassCastException.
			Answer answer = (Answer) obj;
			mAdapter.upDateItem(answer);
			break;
		}
	}
}
