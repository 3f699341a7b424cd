/*
 * Shows one URL cache passed in the intent extra "url" and writes it to a file whose path is the
 * cached URL. The file holds the URL on its first line and the content after a CRLF.
 */
package com.zenteza.gaokao;

import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.entity.UrlCache;
import com.zenteza.gaokao.utils.WriteFileUtils;

/**
 * 显示单条URL缓存内容并写入文件
 */
public class UrlDetailActivity extends BaseActivity{

	private TextView mTitle;
	private TextView mContent;
	@Override
	protected int bindLayout() {
		return R.layout.url_cache_item;
	}

	@Override
	protected void initView() {
		mTitle = bindId(R.id.text_title);
		mContent = bindId(R.id.text_content);
	}

	@Override
	protected void initEvent() {
	}

	@Override
	protected void initData() {
		// The layout is the list-item layout, and its content view is forced visible here.
		mContent.setVisibility(View.VISIBLE);
		// The caller must supply this extra; a missing one leaves cache null and the next line
		// throws.
		UrlCache cache = (UrlCache)getIntent().getSerializableExtra("url");
		String path = cache.getUrl();
		String content = cache.getContent();
		mTitle.setText(path);
		mContent.setText(content);
		WriteFileUtils.getInstance().setFilePath(path).setContent(path + "\r\n" + content).writeFileStart();
	}

	@Override
	public void onClick(View v) {
	}
	@Override
	protected String actName() {
		return "urldetailactivity";
	}

}
