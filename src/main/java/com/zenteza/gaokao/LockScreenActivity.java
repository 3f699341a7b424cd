/*
 * Shows a layout that can appear over the lock screen. The window flags are set while the views
 * initialize, and the back key is ignored so it does not close this screen.
 */
package com.zenteza.gaokao;

import android.view.View;
import android.view.WindowManager;

import com.zenteza.gaokao.base.BaseActivity;

public class LockScreenActivity extends BaseActivity{

	@Override
	protected int bindLayout() {
		return R.layout.activity_locksreen;
	}

	@Override
	protected void initView() {

		// Both flags are OR-ed into one value, so a single addFlags call shows this window above
		// the keyguard and also asks for the keyguard to be dismissed.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
				| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);

	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected String actName() {
		return "LockScreenActivity";
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onBackPressed() {

		// 不执行父类的返回处理
	}
}
