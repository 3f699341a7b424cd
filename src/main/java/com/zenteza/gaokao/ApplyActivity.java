/*
 * Shows a web page in a WebView with JavaScript on and a BaseJSInterface bound under the name
 * "android", so the page's scripts can call into the app. initData configures and loads mWebView,
 * so it needs initView to have bound the view first.
 */
package com.zenteza.gaokao;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.view.BaseJSInterface;
import com.zenteza.gaokao.view.TopBarView;

/**
 * 申请页面：打开"apply"传入的地址，没有时打开Constant.APPLY_URL
 */
public class ApplyActivity extends BaseActivity {

	private WebView mWebView;

	@Override
	protected String actName() {
		return Constant.ACT_APPLYACTIVITY;
	}

	@Override
	protected int bindLayout() {
		return R.layout.activity_apply;
	}

	@Override
	protected void initView() {
		topBar = bindId(R.id.topbar);
		mWebView = bindId(R.id.webView);
	}

	@Override
	protected void initEvent() {
		topBar.showBackBtn(true, this);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void initData() {
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.addJavascriptInterface(new BaseJSInterface(this, mWebView), "android");
		// A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
		// an external browser.
		mWebView.setWebViewClient(new WebViewClient());
		String url = getIntent().getStringExtra(Constant.INTENT_APPLY);
		// TextUtils.isEmpty covers both a missing extra (null) and an empty string, so either
		// falls back to the default address.
		if (TextUtils.isEmpty(url)) {
			url = Constant.APPLY_URL;
		}
		mWebView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
	}

}
