package com.zenteza.gaokao.fragment;

import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonLoginFrament;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CodeLayout;
import com.zenteza.gaokao.view.PassWordLayout;
import com.zenteza.gaokao.view.PhoneLayout;

/**
 * 找回密码页（LoginActivity第2页），成功后回到登录页
 */
public class FindPassFragment extends CommonLoginFrament {

	/** 验证码类型：找回密码 */
	private static final int CODE_FIND_PASS = 2;

	private PhoneLayout mPhoneLayout;
	private CodeLayout mCodeLayout;
	private PassWordLayout mPassLayout;
	private TextView mSure, mLogin;

	@Override
	protected int bindLayout() {
		return R.layout.fragment_find_pass;
	}

	@Override
	protected void initView() {
		mPhoneLayout = bindId(R.id.phone_layout);
		mCodeLayout = bindId(R.id.code_layout);
		mPassLayout = bindId(R.id.pass_layout);
		mSure = bindId(R.id.sure_tv);
		mLogin = bindId(R.id.login_tv);
		mCodeLayout.setPhoneNumber(mPhoneLayout, CODE_FIND_PASS);
	}

	@Override
	protected void initEvent() {
		bindClick(mSure);
		bindClick(mLogin);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sure_tv:
			findPass();
			break;
		case R.id.login_tv:
			mCallBack.fragmentChange(this, LoginActivity.LOGINFRAGMENT);
			break;
		}
	}

	private void findPass() {
		String phone = mPhoneLayout.getContentText();
		if (phone == null)
			return;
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
		new NetLoader<User>(Urls.FORGETPASS_URL, GKHelper.getParams()
				.forgetPassParam(phone, passWord, code), Types.REGISTERTYPE,
				new LoginFragment.UserCallBack(getActivity(), bar,
						R.string.user_finding, R.string.find_pass_fail) {

					@Override
					public void success(Result<User> result) {
						super.success(result);
						if (ErrorCodeUtils.isCorrect(result)) {
							showToast("密码已重置，请登录");
							mCallBack.fragmentChange(FindPassFragment.this,
									LoginActivity.LOGINFRAGMENT);
						}
					}
				});
	}
}
