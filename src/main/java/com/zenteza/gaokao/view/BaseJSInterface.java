/*
 * Connects a WebView page to its hosting activity in both directions. The page calls the
 * @JavascriptInterface methods to close the activity, open a dialog or messaging, or configure the
 * top bar. The activity calls back into the page by loading javascript: URLs through the invokeJs
 * variants. invokeTitleBar parses JSON into a TitleModel and, posted to the top bar, sets its
 * title and a button whose click runs a page-supplied function string. The WebView and activity
 * are fixed at construction and shared by every callback.
 */
package com.zenteza.gaokao.view;

import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.TitleModel;
import com.zenteza.gaokao.utils.GKHelper;

public class BaseJSInterface {
	protected WebView mWebView;
	protected BaseActivity mAct;
	private boolean lfFunc = true;

	public boolean isLfFunc() {
		return lfFunc;
	}

	public void setLfFunc(boolean lfFunc) {
		this.lfFunc = lfFunc;
	}

	public BaseJSInterface(BaseActivity act, WebView webview) {
		this.mAct = act;
		this.mWebView = webview;
	}

	public void invokeJs(String funtName, String data) {
		// data goes in raw between the parentheses, so it must already be a JavaScript expression:
		// funtName "f" with data "'x'" gives javascript:f('x').
		String action = String.format("javascript:%s(%s)", funtName, data);
		mWebView.loadUrl(action);
	}

	public void invokeJs(String funtName) {
		String action = String.format("javascript:%s()", funtName);
		mWebView.loadUrl(action);
	}

	public void invokeServerJs(String funtName) {
		// Nothing is appended, so funtName must carry its own call, such as "save()"; this is how
		// the rtFunc string from invokeTitleBar runs.
		String action = String.format("javascript:%s", funtName);
		mWebView.loadUrl(action);
	}

	@JavascriptInterface
	public void invokeChatWindow(String user) {
		if (!TextUtils.isEmpty(user)) {

		}
	}

	@JavascriptInterface
	public void invokeClose(String result) {
		mAct.finish();
	}

	@JavascriptInterface
	public void invokeToAsk(String result) {
		GKHelper.showTeacherDialog(mAct);
	}

	@JavascriptInterface
	public void invokeToIM(String result) {
		GKHelper.intentToQQ(mAct);
	}
	
	@JavascriptInterface
	public void invokeToShowImage(String result) {

	}
	
	@JavascriptInterface
	public void invokeFinished(String result) {
		
	}

	@JavascriptInterface
	public void invokeToQuesList(String result) {
		if (!TextUtils.isEmpty(result)) {
			
		}
	}

	@JavascriptInterface
	public void invokeTitleBar(String result) {
		if (!TextUtils.isEmpty(result)) {
			Gson gson = new Gson();
			final Result<TitleModel> re = gson.fromJson(result,
					Types.KUAIZHUTITLE);
			// JavascriptInterface calls arrive off the UI thread, so the view changes are posted
			// to the top bar rather than made here.
			mAct.getTopBar().post(new Runnable() {

				@Override
				public void run() {
					// The button is set only when btnTitle is non-empty; otherwise whatever button
					// the bar already shows is left as it is.
					if (!TextUtils.isEmpty(re.getData().getBtnTitle())) {
						mAct.getTopBar().setSaveButtonText(
								re.getData().getBtnTitle());
						mAct.getTopBar().showSaveButton(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								invokeServerJs(re.getData().getRtFunc());
								GKHelper.hideSoftKeyBoard(mAct);
							}
						});
					}
					if (!TextUtils.isEmpty(re.getData().getTitle())) {
						mAct.getTopBar().setTitle(re.getData().getTitle());
					}
				}
			});
		}
	}

	@JavascriptInterface
	public void showSource(String html) {

	}
	
	@JavascriptInterface
	public void askSuccess(String msg) {
							
	}
}
