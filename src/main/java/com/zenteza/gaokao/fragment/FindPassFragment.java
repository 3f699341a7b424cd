/*
 * Password-reset form: CodeFormFragment checks the phone, the code and the new password, and
 * submit posts them with code type 2. The reply goes through LoginFragment.UserCallBack for the
 * progress bar and error toasts; only a correct result shows the reset message and switches back
 * to the login page.
 */
package com.zenteza.gaokao.fragment;

import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;

/**
 * 找回密码页（LoginActivity第2页），成功后回到登录页
 */
public class FindPassFragment extends CodeFormFragment {

	/** 验证码类型：找回密码 */
	private static final int CODE_FIND_PASS = 2;

	@Override
	protected int bindLayout() {
		return R.layout.fragment_find_pass;
	}

	@Override
	protected int codeType() {
		return CODE_FIND_PASS;
	}

	@Override
	protected int submitId() {
		return R.id.sure_tv;
	}

	@Override
	protected void submit(String phone, String code, String passWord) {
		new NetLoader<User>(Urls.FORGETPASS_URL, GKHelper.getParams()
				.forgetPassParam(phone, passWord, code), Types.REGISTERTYPE,
				new LoginFragment.UserCallBack(getActivity(), bar,
						R.string.user_finding, R.string.find_pass_fail) {

					@Override
					public void success(Result<User> result) {
						// super.success already shows the server's error text for an incorrect
						// result, so this override only handles success.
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
