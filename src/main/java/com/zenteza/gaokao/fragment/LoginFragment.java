/*
 * Login page, plus two helpers shared with the other pages of LoginActivity. login reads the phone
 * and password, posts them, and on a correct reply stores the credentials through GKHelper and
 * moves on with toNext. UserCallBack gives every request of these pages the same progress bar,
 * error toasts and no-network message, so a subclass only adds what happens on success. Page
 * switches go through mCallBack.fragmentChange.
 */
package com.zenteza.gaokao.fragment;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteza.gaokao.JoinYearActivity;
import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.MainActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.CommonLoginFrament;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.PassWordLayout;
import com.zenteza.gaokao.view.PhoneLayout;

/**
 * 登录页（LoginActivity第0页）
 */
public class LoginFragment extends CommonLoginFrament {

	private PhoneLayout mPhoneLayout;
	private PassWordLayout mPassLayout;
	private TextView mLogin, mRegister, mForget;

	@Override
	protected int bindLayout() {
		return R.layout.fragment_login;
	}

	@Override
	protected void initView() {
		mPhoneLayout = bindId(R.id.phone_layout);
		mPassLayout = bindId(R.id.pass_layout);
		mLogin = bindId(R.id.login_tv);
		mRegister = bindId(R.id.register_tv);
		mForget = bindId(R.id.forget_tv);
	}

	@Override
	protected void initEvent() {
		bindClick(mLogin);
		bindClick(mRegister);
		bindClick(mForget);
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_tv:
			login();
			break;
		case R.id.register_tv:
			mCallBack.fragmentChange(this, LoginActivity.REGISTERFRAGMENT);
			break;
		case R.id.forget_tv:
			mCallBack.fragmentChange(this, LoginActivity.FINDPASSFRAGMENT);
			break;
		}
	}

	private void login() {
		// final because the anonymous callback reads phone and passWord after the request returns.
		final String phone = mPhoneLayout.getContentText();
		if (phone == null)
			return;
		final String passWord = mPassLayout.getContentText();
		if (passWord == null)
			return;
		new NetLoader<User>(Urls.LOGIN_RL, GKHelper.getParams().loginParam(
				phone, passWord), Types.LOGINTYPE, new UserCallBack(getActivity(), bar,
				R.string.user_logining, R.string.login_fail) {

			@Override
			public void success(Result<User> result) {
				super.success(result);
				// Credentials are stored only after a correct result, so a rejected login leaves
				// the saved values as they were.
				if (ErrorCodeUtils.isCorrect(result)) {
					GKHelper.setPhoneAndPass(phone, passWord, result);
					toNext(getActivity());
				}
			}
		});
	}

	/**
	 * 登录或注册成功后：未选择入学年份的去JoinYearActivity，否则去MainActivity
	 */
	static void toNext(Activity activity) {
		if (GKHelper.isJoinCommit()) {
			ActUtils.intentWithFinish(activity, MainActivity.class);
		} else {
			ActUtils.intentWithFinish(activity, JoinYearActivity.class);
		}
	}

	/**
	 * 三个页面共用的回调：进度条，服务器的错误提示，失败和无网络的提示
	 */
	static class UserCallBack extends GCallBack<User> {
		/**
		 * context is used for the toasts; bar is the calling fragment's progress bar.
		 */
		private Context context;
		private MyProgressBar bar;
		/**
		 * String resource ids: ingMsg is shown while the request runs, failMsg when it fails.
		 */
		private int ingMsg, failMsg;

		UserCallBack(Context context, MyProgressBar bar, int ingMsg, int failMsg) {
			this.context = context;
			this.bar = bar;
			this.ingMsg = ingMsg;
			this.failMsg = failMsg;
		}

		@Override
		public void success(Result<User> result) {
			super.success(result);
			// A reply that arrives but is not correct is handled here, not in fail; an empty error
			// text shows no toast.
			if (!ErrorCodeUtils.isCorrect(result)) {
				String msg = ErrorCodeUtils.errorString(result);
				if (!TextUtils.isEmpty(msg))
					Toast.makeText(context, msg, 2000).show();
			}
		}

		@Override
		public void prepare() {
			super.prepare();
			// The message is set before show so the bar opens with the right text.
			bar.setMessage(ingMsg);
			bar.show();
		}

		@Override
		public void finishAll() {
			super.finishAll();
			// The bar is closed only here, not in fail or noNet.
			bar.dismiss();
		}

		@Override
		public void fail() {
			super.fail();
			Toast.makeText(context, failMsg, 2000).show();
		}

		@Override
		public void noNet() {
			super.noNet();
			Toast.makeText(context, R.string.please_connect_net, 2000).show();
		}
	}
}
