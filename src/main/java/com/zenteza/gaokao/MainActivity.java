/*
 * Main tab screen where five tab TextViews map to five fragments by a shared index: 0 count, 1
 * answer, 2 shit, 3 crash, 4 month. A tab click hides the visible fragment and adds or shows the
 * chosen one in one container. The top bar's right and left buttons open an admit dialog or the
 * detail screen when logged in, and a login dialog otherwise. After each click and on every
 * resume, a guarded network request fetches the user's reply count to light the top bar's notify
 * marker. Messages and activity results then refresh single fragments or clear that marker.
 */
package com.zenteza.gaokao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import cn.waps.AppConnect;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.fragment.AnswerFragment;
import com.zenteza.gaokao.fragment.CountFragment;
import com.zenteza.gaokao.fragment.CrashFragment;
import com.zenteza.gaokao.fragment.MonthFragment;
import com.zenteza.gaokao.fragment.ShitFragment;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.net.helper.NetHelper;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.ShitHeightUtils;
import com.zenteza.gaokao.utils.ViewUtils;
import com.zenteza.gaokao.view.TopBarView;

public class MainActivity extends BaseActivity {

	private TextView mCountDown;
	private TextView mMonth;
	private TextView mShit;
	private TextView mCrash;
	private TextView mAnswer;
	private TextView mTitleView;

	@Override
	protected String actName() {
		return "mainactivity";
	}

	@Override
	protected int bindLayout() {
		return R.layout.activity_main;
	}

	@Override
	protected void initView() {

		mCountDown = bindId(R.id.tv_countDown);
		mMonth = bindId(R.id.tv_month);
		mShit = bindId(R.id.tv_shit);
		mCrash = bindId(R.id.tv_crash);
		mAnswer = bindId(R.id.tv_answer);

		topBar = bindId(R.id.topbar);
		mTitleView = topBar.getTitleView();
	}

	private FragmentTransaction transaction;
	private ShitFragment shitFragment;
	private CountFragment countFragment;
	private AnswerFragment answerFragment;
	private CrashFragment crashFragment;
	private MonthFragment monthFragment;
	/**
	 * The slot order here must match the TextView order in initTextViews and the indices chosen in
	 * onClick, because tabSelected uses one index for both arrays.
	 */
	private BaseFragment[] fragments;
	private TextView[] list;
	private FragmentManager manager;

	/**
	 * Creates the fragments once and opens the transaction that initData commits with fragment 0;
	 * each later transaction is opened in onClick.
	 */
	private void initFragment() {
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		countFragment = new CountFragment();
		shitFragment = new ShitFragment();
		answerFragment = new AnswerFragment();
		crashFragment = new CrashFragment();
		monthFragment = new MonthFragment();

		fragments = new BaseFragment[5];
		fragments[0] = countFragment;
		fragments[1] = answerFragment;
		fragments[2] = shitFragment;
		fragments[3] = crashFragment;
		fragments[4] = monthFragment;

	}

	@Override
	protected void initEvent() {

		bindClick(mCountDown);
		bindClick(mMonth);
		bindClick(mShit);
		bindClick(mCrash);
		bindClick(mAnswer);
		bindClick(mTitleView);
		ShitHeightUtils.deleteAllHeight();
	}

	private void initTextViews() {
		list = new TextView[5];
		list[0] = mCountDown;
		list[1] = mAnswer;
		list[2] = mShit;
		list[3] = mCrash;
		list[4] = mMonth;
		list[0].setSelected(true);
	}

	@Override
	protected void initData() {

		// The ad is shown only when the switch is exactly 1, and outAct closes the ad connection
		// under the same test.
		if (GKHelper.getAdvertSwitch() == 1) {
			ViewUtils.showAd(this);
		}
		NetHelper.configRequest();
		initTextViews();
		initFragment();
		// Fragment 0 is placed with replace, and currentIndex starts at 0, so tabSelected later
		// treats fragment 0 as the one on screen.
		transaction.replace(R.id.container, fragments[0]).commit();
		// A back door switch of 1 shows both top bar buttons; any other value shows only the left
		// one.
		if (GKHelper.getBackDoorSwitch() == 1) {
			topBar.showLeftOrRight(true, true);
		} else {
			topBar.showLeftOrRight(true, false);
		}
		// 右侧按钮的动作设置
		topBar.setRightImageClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (GKHelper.IsLogin()) {
					GKHelper.showAdmitDialog(MainActivity.this);
				} else {
					GKHelper.showLoginDialog(MainActivity.this);
				}
			}
		});

		// 左侧按钮
		topBar.setLeftImageResource(R.drawable.personal_pic_selector);
		topBar.setLeftImageClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (GKHelper.IsLogin()) {
					ActUtils.intentAct(MainActivity.this, DetailActivity.class);
				} else {
					GKHelper.showLoginDialog(MainActivity.this);
				}
			}
		});
	}

	/**
	 * currentIndex is the fragment now visible. Because index is a field, it keeps its last value
	 * when the clicked view matches no tab id, as with the title view. After every click it equals
	 * currentIndex, so a title click re-selects the current tab.
	 */
	private int currentIndex = 0;
	private int index;

	@Override
	public void onClick(View v) {
		// A transaction is opened on every click, but tabSelected commits it only when the tab
		// actually changes.
		resetTab();
		transaction = manager.beginTransaction();
		switch (v.getId()) {
		case R.id.tv_countDown:
			index = 0;
			break;
		case R.id.tv_answer:
			index = 1;
			break;
		case R.id.tv_shit:
			index = 2;
			break;
		case R.id.tv_crash:
			index = 3;
			break;
		case R.id.tv_month:
			index = 4;
			break;

		}

		tabSelected(index);
		fragments[index].onTabSelect();
		// Only a click on the top bar title, not on a tab, also forwards onTopBarClick to the
		// visible fragment.
		if (v == mTitleView) {
			fragments[index].onTopBarClick();
		}

		// 可能出现通知
		showNotify();
	}

	/**
	 * Cleared when a reply-count request starts and set back in finishAll, so repeated showNotify
	 * calls from clicks and onResume start no second request while one is running.
	 */
	private boolean isUserDetail = true;

	private void showNotify() {
		if (GKHelper.IsLogin() && isUserDetail) {

			isUserDetail = false;
			getUserDetail();
		}
	}

	private NetLoader<User> loader;

	/**
	 * Fetches the user's detail and compares the server reply count with the stored old count. For
	 * example, with an old count of 3 and a server count of 5, the new count 5 is saved and the
	 * marker is shown. With a server count of 3, it is only saved. An error code gives a toast
	 * with its message.
	 */
	private void getUserDetail() {
		loader = new NetLoader<User>(Urls.PERSONAL_URL, GKHelper.getParams()
				.DetailParame(GKHelper.getUserId()), Types.LOGINTYPE,
				new GCallBack<User>() {

					@Override
					public void success(Result<User> result) {
						super.success(result);

						if (ErrorCodeUtils.isCorrect(result)) {

							User user = result.getData();
							int replyCount = user.getReplyCount();
							GKHelper.setNewReplyCount(replyCount);
							if (replyCount > GKHelper.getOldReplyCount()) {

								topBar.isShowNotify(true);
							}
						} else {
							showToaster(ErrorCodeUtils.errorString(result));
						}
					}

					@Override
					public void noNet() {
						super.noNet();
						showToaster(R.string.please_connect_net);
					}

					@Override
					public void finishAll() {
						super.finishAll();
						isUserDetail = true;
					}
				});
	}

	private void resetTab() {
		for (TextView tv : list) {
			tv.setSelected(false);
		}
	}

	/**
	 * Marks the tab and switches fragments. For example, with currentIndex 0 and index 2, fragment
	 * 0 is hidden, fragment 2 is added if never added and shown otherwise, the transaction is
	 * committed, and currentIndex becomes 2. With equal indices, nothing is hidden or committed.
	 */
	private void tabSelected(int index) {
		list[index].setSelected(true);

		// 隐藏上次的界面、接下来的界面可能存在于容器里面
		if (currentIndex != index) {
			transaction.hide(fragments[currentIndex]);
			if (!fragments[index].isAdded()) {
				transaction.add(R.id.container, fragments[index]).commit();
			} else {

				transaction.show(fragments[index]).commit();
			}
		}
		currentIndex = index;
	}

	/**
	 * Re-runs the reply-count check every time this screen returns to the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();

		showNotify();
		ViewUtils.initNotifycation(this);
		NetHelper.SaveUmeng(true);
	}

	/**
	 * A reply notify message clears the marker; a study-year change updates the top bar and
	 * rebuilds the notification.
	 */
	@Override
	public void upDateMsg(int msgId, Object obj) {
		super.upDateMsg(msgId, obj);
		switch (msgId) {
		case MsgId.MESSAGE_REPLY_NOTIFY_CODE:

			topBar.isShowNotify(false);
			break;
		case MsgId.MESSAGE_MODIFY_STUDY_YEAR:
			topBar.modifyStudyYear();

			ViewUtils.initNotifycation(this);
			break;

		}
	}

	/**
	 * The cast relies on slot 3 holding the CrashFragment, as initFragment sets it.
	 */
	public void updateTenActicle() {
		((CrashFragment) fragments[3]).refreshTenActile();
	}

	@Override
	protected void outAct() {
		super.outAct();
		if (GKHelper.getAdvertSwitch() == 1)
			AppConnect.getInstance(this).close();
	}

	/**
	 * 刷新当前发表界面
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The "publish" extra is read only for request codes 1011 and 1012, because && stops at
		// the code test. "crash" refreshes slot 3 and "shit" refreshes slot 2, while ANSWER_CODE
		// reloads slot 1 without reading any extra.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 1011
					&& data.getStringExtra("publish").equals("crash")) {
				((CrashFragment) fragments[3]).refreshAgain();
			}

			if (requestCode == 1012
					&& data.getStringExtra("publish").equals("shit")) {
				((ShitFragment) fragments[2]).refreshAgain();
			}

			if (requestCode == AnswerFragment.ANSWER_CODE)
				((AnswerFragment) fragments[1]).getPublishInfo(null);

		}
	}
}
