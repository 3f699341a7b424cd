/*
 * Shows an animated logo while it fetches command info and, for a stored login, signs in again,
 * then opens the main screen. A default error result is stored as the command detail first and is
 * replaced only by a correct server reply. Every branch of initData ends in a message to the
 * shared handler. The start timestamp set before the login request lets the callbacks delay that
 * message so the splash stays up for at least TIME_DELAY milliseconds. onDestroy clears pending
 * messages, so a delayed switch cannot fire after the page is gone.
 */
package com.zenteza.gaokao;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Command;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.umengpush.PushUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 
 * LOGO动画页
 * 
 */
public class SplashActivity extends BaseActivity {

	private ImageView mContainer;
	/**
	 * Both message codes lead to the main screen in the handler; they only record which branch
	 * sent them.
	 */
	private static final int JOIN_CODE = 0x110;
	private static final int MAIN_CODE = 0x111;
	/**
	 * Minimum time in milliseconds the splash stays visible after the login request starts.
	 */
	private static final int TIME_DELAY = 2000;
	private Animation operatingAnim;
	private NetLoader<User> loader;
	/**
	 * Timestamps around the login round trip; their difference decides how much of TIME_DELAY is
	 * still left to wait.
	 */
	private long start;
	private long end;

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int bindLayout() {
		return R.layout.activity_splash;
	}

	@Override
	protected void initView() {
		PushUtils.getInstance(this);
		mContainer = bindId(R.id.mcontainer);
		operatingAnim = AnimationUtils.loadAnimation(this, R.anim.tip);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		mContainer.startAnimation(operatingAnim);
		// Command detail holds an error result from here until a correct reply to the request
		// below replaces it.
		GKHelper.setCommandDetail(ErrorCodeUtils.getErrorResult());
		new NetLoader<>(Urls.COMMANDINFO_URL, GKHelper.getParams()
				.commandParams(), Types.COMMANDINFO,
				new GCallBack<Command>() {

					@Override
					public void success(Result<Command> result) {
						super.success(result);
						if (ErrorCodeUtils.isCorrect(result)) {
							GKHelper.setCommandDetail(result);
						}
					}

					@Override
					public void success(String result) {
						super.success(result);
					}

				});
	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Both codes end on toMain, which finishes this page as it opens the next.
			switch (msg.what) {
			case JOIN_CODE:
				toMain();
				break;
			case MAIN_CODE:
				toMain();
				break;
			default:
				break;
			}
		}
	};

	public void toLogin() {
		ActUtils.intentWithFinish(this, LoginActivity.class);
	}

	public void toMain() {
		ActUtils.intentWithFinish(this, MainActivity.class);
	}

	@Override
	protected void initEvent() {

	}

	@Override
	protected void initData() {
		if (GKHelper.IsLogin()) {
			final String phoneNum = GKHelper.getUserPhoneNum();
			final String passWord = GKHelper.getUserPassWord();
			// Start of the login round trip, used to keep the splash visible for at least TIME_DELAY.
			start = System.currentTimeMillis();
			loader = new NetLoader<>(Urls.LOGIN_RL, GKHelper.getParams()
					.loginParam(phoneNum, passWord), Types.LOGINTYPE,
					new GCallBack<User>() {
						@Override
						public void success(Result<User> result) {
							super.success(result);
							if (ErrorCodeUtils.isCorrect(result)) {
								GKHelper.setPhoneAndPass(phoneNum, passWord,
										result);
								end = System.currentTimeMillis();
								long delays = end - start;
								// Example: a reply after 800 ms posts MAIN_CODE with a 1200 ms
								// delay, and a reply after 2500 ms sends it at once. When the join
								// is not committed, JOIN_CODE is sent at once in both cases.
								if (delays >= TIME_DELAY) {
									if (GKHelper.isJoinCommit()) {
										handler.sendEmptyMessage(MAIN_CODE);
									} else {
										handler.sendEmptyMessage(JOIN_CODE);
									}

								} else {
									long space = TIME_DELAY - delays;
									if (GKHelper.isJoinCommit()) {
										handler.sendEmptyMessageDelayed(
												MAIN_CODE, space);
									} else {
										handler.sendEmptyMessage(JOIN_CODE);
									}
								}
							} else {
								// A reply that is not correct skips the wait and moves on to the
								// main screen immediately.
								handler.sendEmptyMessage(MAIN_CODE);
							}

						}

						@Override
						public void noNet() {
							super.noNet();
							// Without a network the same TIME_DELAY minimum applies; the toast
							// follows.
							end = System.currentTimeMillis();
							long delays = end - start;
							if (delays >= TIME_DELAY) {
								handler.sendEmptyMessage(MAIN_CODE);
							} else {
								long space = TIME_DELAY - delays;
								handler.sendEmptyMessageDelayed(MAIN_CODE,
										space);
							}
							showToast(R.string.please_connect_net);
						}

						@Override
						public void fail() {
							super.fail();
							// A failed request also moves on at once, with no minimum wait.
							handler.sendEmptyMessage(MAIN_CODE);
						}

					});
		} else {
			// Without a stored login no request is made, so the full TIME_DELAY is waited before
			// the main screen opens.
			handler.sendEmptyMessageDelayed(MAIN_CODE, TIME_DELAY);
		}
	}

	@Override
	protected int getStatusBar() {
		return 0;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Pause and resume are reported to the analytics SDK in pairs, matching onResume below.
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void outAct() {
		super.outAct();
		// Stops the logo animation when the page is left.
		operatingAnim.cancel();
	}

	@Override
	protected void onDestroy() {
		// A page left with back during the delay opens no main screen afterwards.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected String actName() {
		return "spalshactivity";
	}

}
