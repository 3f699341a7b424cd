/*
 * Registration page on the shared code form: it supplies the layout, code type 1 and the submit
 * button id, and its submit posts the phone, password and code to the register URL. The callback
 * is LoginFragment's UserCallBack, given the "registering" and "register failed" strings, and this
 * subclass adds what happens after a correct reply.
 */
package com.zenteza.gaokao.fragment;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;

/**
 * 注册页（LoginActivity第1页）
 */
public class RegisterFragment extends CodeFormFragment {

	/** 验证码类型：注册 */
	private static final int CODE_REGISTER = 1;

	@Override
	protected int bindLayout() {
		return R.layout.fragment_register;
	}

	@Override
	protected int codeType() {
		// The value 1 is what codeType reports for this page.
		return CODE_REGISTER;
	}

	@Override
	protected int submitId() {
		return R.id.commit;
	}

	@Override
	protected void submit(final String phone, String code, final String passWord) {
		new NetLoader<User>(Urls.REGISTER_URL, GKHelper.getParams()
				.registerParam(phone, passWord, code), Types.REGISTERTYPE,
				new LoginFragment.UserCallBack(getActivity(), bar,
						R.string.user_registing, R.string.register_fail) {

					@Override
					public void success(Result<User> result) {
						// The parent callback runs first; the phone and password are stored with
						// the result, and the next screen opens, only when ErrorCodeUtils accepts
						// the result.
						super.success(result);
						if (ErrorCodeUtils.isCorrect(result)) {
							GKHelper.setPhoneAndPass(phone, passWord, result);
							LoginFragment.toNext(getActivity());
						}
					}
				});
	}
}
