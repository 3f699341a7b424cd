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
 * 注册页（LoginActivity第1页）
 */
public class RegisterFragment extends CommonLoginFrament {

	/** 验证码类型：注册 */
	private static final int CODE_REGISTER = 1;

	private PhoneLayout mPhoneLayout;
	private CodeLayout mCodeLayout;
	private PassWordLayout mPassLayout;
	private TextView mCommit, mLogin;

	@Override
	protected int bindLayout() {
		return R.layout.fragment_register;
	}

	@Override
	protected void initView() {
		mPhoneLayout = bindId(R.id.phone_layout);
		mCodeLayout = bindId(R.id.code_layout);
		mPassLayout = bindId(R.id.pass_layout);
		mCommit = bindId(R.id.commit);
		mLogin = bindId(R.id.login_tv);
		mCodeLayout.setPhoneNumber(mPhoneLayout, CODE_REGISTER);
	}

	@Override
	protected void initEvent() {
		bindClick(mCommit);
		bindClick(mLogin);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.commit:
			register();
			break;
		case R.id.login_tv:
			mCallBack.fragmentChange(this, LoginActivity.LOGINFRAGMENT);
			break;
		}
	}

	private void register() {
		final String phone = mPhoneLayout.getContentText();
		if (phone == null)
			return;
		if (!mCodeLayout.isCode()) {
			showToast(R.string.please_get_code_first);
			return;
		}
		String code = mCodeLayout.getContentText();
		if (code == null)
			return;
		final String passWord = mPassLayout.getContentText();
		if (passWord == null)
			return;
		new NetLoader<User>(Urls.REGISTER_URL, GKHelper.getParams()
				.registerParam(phone, passWord, code), Types.REGISTERTYPE,
				new LoginFragment.UserCallBack(getActivity(), bar,
						R.string.user_registing, R.string.register_fail) {

					@Override
					public void success(Result<User> result) {
						super.success(result);
						if (ErrorCodeUtils.isCorrect(result)) {
							GKHelper.setPhoneAndPass(phone, passWord, result);
							LoginFragment.toNext(getActivity());
						}
					}
				});
	}
}
