/*
 * Base for screens that show a pull-to-refresh list inside a given container. The constructor
 * inflates the swipe layout and list, attaches a hidden footer, and leaves a loading animation as
 * the only view in the container. Subclasses supply the requests and the abstract reactions. A
 * swipe calls onDownRefresh, coming to rest at the last row calls scrollToFooter, and a tap on the
 * animation restarts it and then calls animClick. The footer and failure helpers only forward to
 * FootLayout and LoadAnimView, so subclasses report load state through them.
 */
package com.zenteza.gaokao.datamanager;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.listener.ListViewScrollAnimListener;
import com.zenteza.gaokao.view.FootLayout;
import com.zenteza.gaokao.view.LoadAnimView;
import com.zenteza.gaokao.view.LoadAnimView.AnimClickListener;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 统一管理下拉、上拉布局列表的基类
 */
public abstract class DataManager {
	
	/**
	 * Context from the constructor, used to get the inflater and returned by getCt.
	 */
	private Context mContext;
	/**
	 * Optional listener told when scrolling starts, flings and stops; while it is null, scroll
	 * changes only run the footer check and the logging.
	 */
	private ListViewScrollAnimListener mAnimScrollLIstener;
	
	/** 包含所有类的容器 */
	protected LinearLayout mContainer;
	/** 加载动画 */
	public LoadAnimView animview;
	
	/** 顶部嵌套的Listview */
	public ListView mListView;
	
	/** 下拉刷新的Layout*/
	public SwipeRefreshLayout mRefreshLayout;
	/**
	 * Footer helper whose view sits under the list; every footer-state method below forwards to
	 * it.
	 */
	public FootLayout mFootLayout;
	
	/**
	 * Hidden at construction, but once added as a footer the list still counts it as a row.
	 */
	private android.view.View footerView;
	/**
	 * Does no work itself; the reload is left to the subclass's onDownRefresh.
	 */
	private OnRefreshListener mRefreshListener = new OnRefreshListener() {
		@Override
		public void onRefresh() {
			onDownRefresh();
		}
	};
	
	private OnScrollListener mOnScrollListener = new OnScrollListener() {
		
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only the three standard scroll states are handled, and each one also notifies
			// mAnimScrollLIstener when it is set.
			switch (scrollState) {
			case OnScrollListener.SCROLL_STATE_IDLE:// 滚动空闲
				
				// getCount includes the footer row, so with 20 data rows the count is 21 and the
				// check passes when position 20, the footer, is the last one visible; it runs only
				// when scrolling comes to rest, since onScroll is empty.
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
					scrollToFooter(view);
				}
				
				if (mAnimScrollLIstener != null) {
					
					mAnimScrollLIstener.scrollStop();
				}
				Log.i("滑动", "//滚动空闲");
				break;
			case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:// 触摸后滚动
				Log.i("滑动", "触摸后滚动 ");
				if (mAnimScrollLIstener != null) {
					mAnimScrollLIstener.scrollStart();
				}
				break;
			case OnScrollListener.SCROLL_STATE_FLING:// 滚动状态
				Log.i("滑动", "//滚动状态");
				if (mAnimScrollLIstener != null) {
					mAnimScrollLIstener.scrolling();
				}
				
				break;
			}
		}
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	/**
	 * 设置 滑动开关
	 */
	public void setListViewScrollAnimListener(ListViewScrollAnimListener listener) {
		mAnimScrollLIstener = listener;
	}
	
	protected LayoutInflater mInflater;
	
	/**
	 * The listener fields, including animClickListener declared further down, are field
	 * initializers, so they are already set when this body registers them.
	 */
	public DataManager(Context ct, LinearLayout container, String url) {
		this.mContext = ct;
		this.mContainer = container;
		this.url = url;
		mInflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no parent, so the swipe layout is attached nowhere here; only the
		// animation view goes into the container below.
		android.view.View view = mInflater.inflate(R.layout.listview_sw_layout, null);
		
		mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlatout);
		mRefreshLayout.setOnRefreshListener(mRefreshListener);

		mListView = (ListView) view.findViewById(R.id.list_view);
		mListView.setOnScrollListener(mOnScrollListener);
		mFootLayout = new FootLayout(ct);
		footerView = mFootLayout.getFooterView();
		footerView.setVisibility(View.GONE);
		// The null data argument means the footer row carries no item, and true makes it
		// selectable.
		mListView.addFooterView(footerView, null, true);
		
		//init Anim
		animview = new LoadAnimView(ct);
		animview.setAnimClickListener(animClickListener);
		// The animation starts at once, so the container shows loading until a subclass replaces
		// its content or calls failAnim.
		animview.showAnim();
		
		mContainer.setGravity(Gravity.CENTER);
		// Views already in the container are removed first, so the container holds only this
		// manager's animation.
		mContainer.removeAllViews();
		mContainer.addView(animview);
		
	}
	
	public Context getCt() {
		return mContext;
	}
	
	/**
	 * Stores a reflective Type for subclasses; nothing in this class reads it.
	 */
	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * Request address from the constructor; this class only stores it.
	 */
	protected String url;
	protected Type type;

	protected abstract void netRequest(Map<String, String> map);
	
	/**
	 * after downfresh
	 */
	protected abstract void onDownRefresh();
	/**
	 * 上啦刷新事件
	 */
	public abstract void upLoadRefresh();
	
	/**
	 * 滑动到底部时事件
	 */
	public abstract void scrollToFooter(AbsListView view);
	
	/**
	 * Called by showAnim right after the animation restarts on a tap.
	 */
	public abstract void animClick();
	/**
	 * 下拉刷新事件
	 */
	public abstract void downLoadRefresh();
	
	/**
	 * 第二次的url及其要求键值对
	 */
	public void mulRequest(Map<String, String> map){};
	
	//----------------------------  loadAnim view ----------------------------------------------
	private AnimClickListener animClickListener = new AnimClickListener() {
		
		@Override
		public void animClick() {
			showAnim();
		}
	};
	/**
	 * The animation is shown again before animClick runs, so a failure reported from inside
	 * animClick replaces it rather than being hidden behind it.
	 */
	private void showAnim(){
		animview.showAnim();
		animClick(); 
	}
	/**
	 * The three overloads differ only in what they pass on: nothing, an int id or a text.
	 */
	public void failAnim(){
		animview.showLoadFail();
	}
	public void failAnim(int id){
		animview.showLoadFail(id);
	}
	public void failAnim(String failInfo){
		animview.showLoadFail(failInfo);
	}
//----------------------------  DownRefresh ----------------------------------------------
	public void showFooterView(int visbility) {
		// Passes the visibility value to FootLayout unchanged.
		mFootLayout.setFooterView(visbility);
	}
	
	public void loading() {
		mFootLayout.loading();
	}
	
	public void errorLoading() {
		mFootLayout.errorLoading();
	}
	
	public void noMoreData() {
		mFootLayout.noMoreData();
	}
	
	public void checkNet() {
		mFootLayout.checkNet();
	}
	
	// --------------------------- STATUS -----------------------
	
	public void ScrollToHeader(){
		// Jumps without animation to position 0, which is the first data row because no header
		// view is added here.
		mListView.setSelection(0);
	}
	
	public void againRefresh() {
		// SwipeRefreshLayout does not call its OnRefreshListener for a programmatic
		// setRefreshing(true), so this only shows the spinner and onDownRefresh is not triggered.
		mRefreshLayout.setRefreshing(true);
	}
	
	public ListView getListView(){
		return mListView;
	}

}
