/*
 * Shared base for the phone, code and password forms. Subclasses give the code type, the submit
 * button id and the submit action; this class binds the views, checks the input and then calls
 * submit. check tests the fields in order and stops at the first failure, so submit only ever sees
 * three non-null values.
 */
package com.zenteza.gaokao.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonLoginFrament;
import com.zenteza.gaokao.view.CodeLayout;
import com.zenteza.gaokao.view.PassWordLayout;
import com.zenteza.gaokao.view.PhoneLayout;

/**
 * 手机号、验证码、密码与提交按钮的页面（注册页、找回密码页），login_tv 回到登录页
 */
public abstract class CodeFormFragment extends CommonLoginFrament {

	private PhoneLayout mPhoneLayout;
	private CodeLayout mCodeLayout;
	private PassWordLayout mPassLayout;
	private TextView mSubmit, mLogin;

	/** 验证码类型 */
	protected abstract int codeType();

	/** 提交按钮的id */
	protected abstract int submitId();

	/** 输入检查通过后提交 */
	protected abstract void submit(String phone, String code, String passWord);

	@Override
	protected void initView() {
		mPhoneLayout = bindId(R.id.phone_layout);
		mCodeLayout = bindId(R.id.code_layout);
		mPassLayout = bindId(R.id.pass_layout);
		// The submit button's id comes from the subclass, so each form's layout can name it
		// differently.
		mSubmit = bindId(submitId());
		mLogin = bindId(R.id.login_tv);
		mCodeLayout.setPhoneNumber(mPhoneLayout, codeType());
	}

	@Override
	protected void initEvent() {
		bindClick(mSubmit);
		bindClick(mLogin);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		if (v == mSubmit) {
			check();
		} else if (v == mLogin) {
			mCallBack.fragmentChange(this, LoginActivity.LOGINFRAGMENT);
		}
	}

	private void check() {
		String phone = mPhoneLayout.getContentText();
		// No toast here: a null from getContentText just stops the check.
		if (phone == null)
			return;
		// Whether a code was requested is tested before its text is read, so a typed code is
		// refused until isCode() is true.
		if (!mCodeLayout.isCode()) {
			showToast(R.string.please_get_code_first);
			return;
		}
		String code = mCodeLayout.getContentText();
		if (code == null)
			return;
		String passWord = mPassLayout.getContentText();
		if (passWord == null)
			return;
		submit(phone, code, passWord);
	}
}
