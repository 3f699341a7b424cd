/*
 * Shows the detail of one Answer by giving mDataContainer, a new AnswerDetailAdapter and the
 * answer to an AnswerDetailManager, then calling downLoadRefresh. The answer comes from the
 * constructor or, after the system recreates the fragment, from the "answer_single" argument.
 * Reply and header events go to an optional ItemChangeListener. setAnswer and afterReplyRefresh
 * reuse the container and adapter set up in initView and initData, so both need those to have run
 * first.
 */
package com.zenteza.gaokao.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.adapter.AnswerDetailAdapter;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.datamanager.AnswerDetailManager;
import com.zenteza.gaokao.entity.Answer;

/**问答详情Fragment*/
@SuppressLint({"NewApi","ValidFragment"})
public class AnswerDetialFragment extends BaseFragment {

	// Replaced by setAnswer, so afterReplyRefresh acts on the manager built by the latest
	// setAnswer or initData.
	private  AnswerDetailManager<Answer> manager;
	/**外部传递的实体对象*/
	private Answer answer ;
	private AnswerDetailAdapter mAdapter;
	private ItemChangeListener listener;
	/**全局的ListView的容器*/
	private LinearLayout mDataContainer;
	public  interface  ItemChangeListener{
		/**Item改变*/
		public  void   ItemChange(Answer answer);
		/**头部点击*/
		public void    ItemHeader();
	}
	
	
	/** For the system, which recreates the fragment after a rotation or a process restore. */
	public AnswerDetialFragment() {
	}

	public AnswerDetialFragment(Answer answer){
		this.answer= answer;
		// Kept in the arguments too, which the system hands to the recreated fragment.
		Bundle args = new Bundle();
		args.putSerializable("answer_single", answer);
		setArguments(args);
	}
	
	@Override
	public void onClick(View v) {
	}

	@Override
	protected int bindLayout() {
		return R.layout.fragment_answer_detail;
	}

	@Override
	protected void initView() {
		mDataContainer = bindId(R.id.data_container);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		// Null after recreation through the no-argument constructor; the argument stored by the
		// other constructor then supplies the answer.
		if (answer == null) {
			answer = (Answer) getArguments().getSerializable("answer_single");
		}
		mAdapter = new AnswerDetailAdapter(getActivity());
		manager=  new AnswerDetailManager<Answer>(getActivity(), mDataContainer, mAdapter,answer,this,null);
		manager.downLoadRefresh();
	}

	// Casts object to Answer, so any other type throws ClassCastException; with no listener set
	// the call does nothing.
	public   void  repley2reply(Object object){
		if(listener!=null){
			listener.ItemChange((Answer) object);
		}
	}

	public  void articleClick(){
		if(listener!=null){
			listener.ItemHeader();
		}
	}
	/**Item点击监听*/
	public void setItemChangeListener(ItemChangeListener listener){
		this.listener = listener;
	}


	public void setAnswer(Answer answer) {
		// Empties the container before a new manager fills it with the new answer's data.
		mDataContainer.removeAllViews();
		manager = new AnswerDetailManager<Answer>(getActivity(), mDataContainer, mAdapter,answer,this,null);
		manager.downLoadRefresh();
	}
	/**
	 * 回复后重新刷新数据，并定位到第一项*/
	public void afterReplyRefresh() {
		// Needs initData to have built the manager; the list is then set to position 1 after the
		// reload.
		manager.againRefresh();
		manager.getListView().setSelection(1);
	}

}
