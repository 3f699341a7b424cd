/*
 * Lists the URL caches stored through GKHelper and lets the right button of the top bar wipe them.
 * initData queries the caches once and hands them to the adapter. The delete button removes the
 * stored caches, empties the local list and asks the adapter to redraw.
 */
package com.zenteza.gaokao;

import android.view.View;
import android.widget.ListView;

import com.zenteza.gaokao.adapter.UrlCacheAdapter;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.entity.UrlCache;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class UrlCacheActivity extends BaseActivity {
	
	private ListView mListView;
	private UrlCacheAdapter mAdapter;
	private List<UrlCache> list = new ArrayList<UrlCache>();
	
	@Override
	public void onClick(View v) {
	}

	@Override
	protected int bindLayout() {
		return R.layout.activity_urlcache;
	}

	@Override
	protected void initView() {
		mListView = bindId(R.id.listview);
		// topBar is inherited from the base class and is bound here so that initData can configure
		// it.
		topBar = bindId(R.id.topbar);
	}

	@Override
	protected void initEvent() {
		
	}

	@Override
	protected void initData() {
		mAdapter = new UrlCacheAdapter(this);
		mListView.setAdapter(mAdapter);
		topBar.showBackBtn(true, this);
		// Only the right-side control is shown, and it is given the cancel icon and the delete
		// action below.
		topBar.showLeftOrRight(false, true);
		topBar.setRightImageResource(R.drawable.icon_cancel_normal);
		topBar.setRightImageClick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GKHelper.deleteUrlCache();
				list.clear();
				mAdapter.notifyDataSetChanged();
			}
		});
		list.addAll(GKHelper.queryUrlCache());
		mAdapter.addOnceData(list);
	}

	@Override
	protected String actName() {
		return "urlcacheactivity";
	}

}
