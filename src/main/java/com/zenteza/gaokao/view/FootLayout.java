/*
 * Wraps an inflated footer view for a list and switches its spinner and text between loading,
 * error, no-network and no-more-data states. It also keeps a flag, set by callers, for whether
 * more pages should be loaded.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zenteza.gaokao.R;

public class FootLayout {

	/**
	 * List-type layout params, so the view can be added as a list footer that is full width and as
	 * tall as its content.
	 */
	private AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
			AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
	private View footerView;
	private ProgressBar pb;
	private TextView mTextView;
	private Context mContext;
	private LayoutInflater mInflater;
	private boolean isNeedLoading;

	public FootLayout(Context context) {
		mContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		footerView = mInflater.inflate(R.layout.footer_view_item, null);
		footerView.setLayoutParams(lp);
		pb = (ProgressBar) footerView.findViewById(R.id.roundProgressBar);
		mTextView = (TextView) footerView.findViewById(R.id.load_text);
		// Starts true; only isNeedLoading changes it, and callers read it through isNeedLoad.
		isNeedLoading=true;
	}

	public View getFooterView() {
		return footerView;
	}
	
	public void errorLoading() {
		pb.setVisibility(View.GONE);
		mTextView.setText(R.string.load_data_fiailing);
	}

	public void noMoreData() {
		// INVISIBLE keeps the spinner's space, while the error and no-network states use GONE and
		// give that space up.
		pb.setVisibility(View.INVISIBLE);
		mTextView.setText(R.string.no_more_data_loading);
	}

	public void loading() {
		pb.setVisibility(View.VISIBLE);
		mTextView.setText(R.string.load_data_ing);
	}

	public void checkNet() {
		pb.setVisibility(View.GONE);
		mTextView.setText(R.string.please_connect_net);
	}

	public void setFooterView(int visiable) {
		footerView.setVisibility(visiable);
	}
	
	
	public boolean isNeedLoad(){
		return isNeedLoading;
	}
	
	public void isNeedLoading(boolean isNeed){
		isNeedLoading=isNeed;
	}
	
}
