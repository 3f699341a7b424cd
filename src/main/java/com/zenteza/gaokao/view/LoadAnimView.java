/*
 * Footer-style status view that inflates loading_layout into itself and switches between a loading
 * indicator (mLoadingView) and a tappable row made of an image and a text (mAnimLayout). Each
 * state method sets the visibility of both parts, so callers move between states with one call per
 * state; the row starts hidden. Taps on the row go through AnimClick to the AnimClickListener that
 * was set, and only while the row is enabled.
 */
package com.zenteza.gaokao.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.view.loading.LoadingView;

public class LoadAnimView extends LinearLayout {
	private LayoutInflater mInflater;
	private LoadingView mLoadingView;
	private ImageView mLoadImage;
	private TextView mLoadText;
	private LinearLayout mAnimLayout;
	/**
	 * Receives row taps; it may stay null, and then taps do nothing.
	 */
	private AnimClickListener mListener;

	public LoadAnimView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public LoadAnimView(Context context) {
		this(context, null);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public LoadAnimView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as the root attaches the layout's children directly, so the
		// findViewById calls below find them.
		mInflater.inflate(R.layout.loading_layout, this);
		mLoadImage=(ImageView) findViewById(R.id.imageLoading);
		mLoadText=(TextView) findViewById(R.id.loading_text);
		mAnimLayout=(LinearLayout) findViewById(R.id.anim_layout);
		mLoadingView=(LoadingView) findViewById(R.id.load_anin_view);
		mAnimLayout.setOnClickListener(new AnimClick());
		// The row starts hidden; the loading view keeps the visibility the layout gives it until a
		// state method runs.
		mAnimLayout.setVisibility(View.GONE);
	}
    //显示加载动画
	public void showAnim(){
		mLoadingView.setVisibility(View.VISIBLE);
		mAnimLayout.setVisibility(View.GONE);
	}
	//消失
	private void disMissAnim(){
		mLoadingView.setVisibility(View.GONE);
	}
	//显示点击刷新
	public void showCommon(){
		mAnimLayout.setVisibility(View.VISIBLE);
		mLoadText.setText(R.string.click_loading_more);
		mAnimLayout.setEnabled(true);
		disMissAnim();
	}
	//显示没有更多数据
	public void showNoData(){
		mAnimLayout.setVisibility(View.VISIBLE);
		mLoadText.setText(R.string.no_more_data_at_last);
		// While disabled, the row no longer delivers clicks, so at the end of the data a tap does
		// not reach the listener.
		mAnimLayout.setEnabled(false);
		disMissAnim();
	}
	//加载成功消失整个布局
	public void sucDismiss(){
		disMissAnim();
		mAnimLayout.setVisibility(View.GONE);
	}
	
	//加载失败
	public void showFail(){
		disMissAnim();
		mAnimLayout.setVisibility(View.VISIBLE);
		mLoadText.setText(R.string.data_loading_fail);
		// Only the fail methods change mLoadImage, so after one of them the error image stays
		// through later showCommon or showNoData calls.
		mLoadImage.setImageResource(R.drawable.loading_error);
		mAnimLayout.setEnabled(true);
	}
	public void showLoadFail(){
		disMissAnim();
		mAnimLayout.setVisibility(View.VISIBLE);
		mLoadText.setText("加载失败");
		mLoadImage.setImageResource(R.drawable.loading_error);
		mAnimLayout.setEnabled(true);
	}
	public void showLoadFail(int resId){
		disMissAnim();
		mAnimLayout.setVisibility(View.VISIBLE);
		mLoadText.setText(resId);
		mLoadImage.setImageResource(R.drawable.loading_error);
		mAnimLayout.setEnabled(true);
	}
	public void showLoadFail(String s){
		disMissAnim();
		mAnimLayout.setVisibility(View.VISIBLE);
		mLoadText.setText(s);
		mLoadImage.setImageResource(R.drawable.loading_error);
		mAnimLayout.setEnabled(true);
	}
	public void setAnimClickListener(AnimClickListener listener){
		mListener=listener;
	}
	public interface AnimClickListener{
		public void animClick();
	}
	private class AnimClick implements OnClickListener{

		@Override
		public void onClick(View v) {
			// The null check lets the view work without a listener being set.
			if(mListener!=null){
				mListener.animClick();
			}
		}
	}

}
