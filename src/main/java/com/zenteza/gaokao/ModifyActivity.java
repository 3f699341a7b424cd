/*
 * Edits one profile field chosen by the "position" extra: 0 birthday, 1 sex, 2 hometown, 3
 * favourite, 4 qq, 5 wx, 10 nickname. initData shows the matching input, either the shared text
 * box or the sex radio group, and pre-fills it from the "content" extra. The save button routes by
 * the same position to a save method that checks the input and builds a parameter map.
 * modifyUserInfo posts that map and, on success, stores the returned user and closes the screen.
 * The clear image empties the box, and text watchers hide that image whenever the box is empty.
 */
package com.zenteza.gaokao;

import android.content.Intent;
import android.os.Build;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CommonTextWatcher;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.TopBarView;
import com.zenteza.gaokao.view.birth.TimePickerView;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

/**
 * 公用的修改标题信息，例如修改昵称，修改家乡，修改性别等 涉及到键盘的默认弹出，和是否弹出
 */
public class ModifyActivity extends BaseActivity {

	private EditText mNickEdit;
	private RelativeLayout mNickContainer;
	private RadioGroup mSexSelect;
	private ImageView mNickImage;
	private RadioButton mBoyBtn;
	private RadioButton mGirlBtn;

	private Intent intent;
	/**
	 * Both initData and onClick switch on this value. A value outside 0–5 and 10 shows no input,
	 * and saving with it does nothing.
	 */
	private int position;

	@Override
	protected int bindLayout() {
		return R.layout.activity_modify;
	}

	@Override
	protected void initView() {
		topBar = bindId(R.id.topbar);
		mNickEdit = bindId(R.id.ed_nick);
		mNickImage = bindId(R.id.nick_image);
		mNickContainer = bindId(R.id.nick_rel);
		mSexSelect = bindId(R.id.sex_select);
		mBoyBtn = bindId(R.id.boy_button);
		mGirlBtn = bindId(R.id.gril_button);

	}

	@Override
	protected void initEvent() {
		bindClick(mNickImage);
	}

	@Override
	protected void initData() {

		intent = getIntent();
		String title = intent.getStringExtra("title");
		topBar.showBackBtn(true, this);
		topBar.showSaveButton(this);
		topBar.setTitle(title);
		position = intent.getIntExtra("position", 0);
		// Position 5 reuses initFavourite's setup; nickSexHomeFav then picks the wx hint for it.
		switch (position) {

		case 0:
			initBirth();
			break;
		case 1:
			initSex();
			break;
		case 2: // 家乡
			initHometown();
			break;
		case 3: // 喜好
			initFavourite();
			break;
		case 4: // qq号码，电话号码
			initQQ();
			break;
		case 5: // 微信号码，电话号码
			initFavourite();
			break;

		case 10:// 修改昵称
			initNickName();
			break;

		}

	}

	private void initNickName() {

		mNickContainer.setVisibility(View.VISIBLE);
		nickSexHomeFav();
	}

	/**
	 * Shared text setup for nickname, hometown, favourite and position 5. The hint is chosen by
	 * position, and position 10 sets none here.
	 */
	private void nickSexHomeFav() {
		String nickName = intent.getStringExtra("content");

		switch (position) {
		case 2:
			mNickEdit.setHint(R.string.please_input_home_town);
			break;
		case 3:

			mNickEdit.setHint(R.string.please_input_favourite);
			break;
		case 5:

			mNickEdit.setHint(R.string.please_input_wx_num);
			break;

		}

		// Pre-filled text is cut to its first 12 characters. For example, a 16-character
		// "abcdefghijklmnop" becomes "abcdefghijkl", with the cursor at the end and the clear
		// image shown. Null or empty content leaves the box and the image as they were.
		if (nickName != null && nickName.length() > 0) {
			if (nickName.length() > 12)
				nickName = nickName.substring(0, 12);
			mNickEdit.setText(nickName);
			mNickEdit.setSelection(nickName.length());
			mNickImage.setVisibility(View.VISIBLE);

		}
		// Keeps the clear image visible exactly while the box holds text.
		mNickEdit.addTextChangedListener(new CommonTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				if (s.length() == 0)
					mNickImage.setVisibility(View.GONE);
				else
					mNickImage.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * For the birthday, the box opens a date picker instead of taking typed input; any existing
	 * content is shown as its starting text.
	 */
	private void initBirth() {
		mNickContainer.setVisibility(View.VISIBLE);
		String birthContent = intent.getStringExtra("content");
		mNickEdit.setHint("请输入生日");
		if (!TextUtils.isEmpty(birthContent)) {
			mNickEdit.setText(birthContent);
			mNickEdit.setSelection(birthContent.length());

		}
		// On API 10 and below, the null input type stops the keyboard. Newer versions hide the
		// soft input and call setShowSoftInputOnFocus(false) through reflection; any exception is
		// printed and the screen continues.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {
			mNickEdit.setInputType(InputType.TYPE_NULL);
		} else {
			this.getWindow().setSoftInputMode(
					WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
			try {
				Class<EditText> cls = EditText.class;
				Method setShowSoftInputOnFocus;
				setShowSoftInputOnFocus = cls.getMethod(
						"setShowSoftInputOnFocus", boolean.class);
				setShowSoftInputOnFocus.setAccessible(true);
				setShowSoftInputOnFocus.invoke(mNickEdit, false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// On API 11 and up, onCreateActionMode returns false, so no text selection menu can start;
		// older versions just block long clicks.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB) {
			mNickEdit.setLongClickable(false);
		} else {
			mNickEdit.setCustomSelectionActionModeCallback(new ActionMode.Callback() {

				@Override
				public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public void onDestroyActionMode(ActionMode mode) {

				}

				@Override
				public boolean onCreateActionMode(ActionMode mode, Menu menu) {
					return false;
				}

				@Override
				public boolean onActionItemClicked(ActionMode mode,
						MenuItem item) {
					return false;
				}
			});
		}
		pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar cal = Calendar.getInstance();
		// The picker spans the current year minus 50 through the current year and opens on today.
		pvTime.setRange(cal.get(Calendar.YEAR) - 50, cal.get(Calendar.YEAR)); // 最近五十年
		pvTime.setTime(new Date());

		pvTime.setCyclic(false);
		pvTime.setCancelable(true);
		pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				mNickEdit.setText(getTime(date));
				mNickEdit.setSelection(mNickEdit.getText().length());
				pvTime.dismiss();
			}
		});
		mNickEdit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pvTime.show();
			}
		});

	}

	private TimePickerView pvTime;

	/**
	 * Formats as zero-padded year-month-day, which is the text saveBirth later sends.
	 */
	private String getTime(Date date) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	/**
	 * Only the exact content "女" checks the girl button; anything else, null included, checks the
	 * boy button, so one option always starts selected.
	 */
	private void initSex() {
		mSexSelect.setVisibility(View.VISIBLE);
		if ("女".equals(intent.getStringExtra("content")))
			mGirlBtn.setChecked(true);
		else
			mBoyBtn.setChecked(true);
	}

	private void initHometown() {
		mNickContainer.setVisibility(View.VISIBLE);
		nickSexHomeFav();
	}

	private void initFavourite() {
		mNickContainer.setVisibility(View.VISIBLE);
		nickSexHomeFav();
	}

	private void initQQ() {
		phoneWithQQ();
	}

	/**
	 * Used by position 4. The numeric input type and the 14-character filter apply before the
	 * content is set. Content that is not null, even if empty, is shown along with the clear
	 * image.
	 */
	private void phoneWithQQ() {
		mNickContainer.setVisibility(View.VISIBLE);
		mNickEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
		if (position == 4) {
			mNickEdit.setHint(R.string.please_input_qq_mark);
			InputFilter[] filters = { new InputFilter.LengthFilter(14) };
			mNickEdit.setFilters(filters);
		} else if (position == 5)
			mNickEdit.setHint(R.string.please_input_phone_number); // 电话号码
		String number = intent.getStringExtra("content");
		if (number != null) {
			mNickImage.setVisibility(View.VISIBLE);
			mNickEdit.setText(number);
			mNickEdit.setSelection(number.length());

		}
		mNickEdit.addTextChangedListener(new CommonTextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				if (s.length() == 0)
					mNickImage.setVisibility(View.GONE);
				else
					mNickImage.setVisibility(View.VISIBLE);
			}
		});
	}

	private void initPhone() {
		phoneWithQQ();

	}

	/**
	 * A tap on the clear image empties the box, which triggers the watcher to hide that image
	 * again.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			switch (position) {
			case 0: // 保存生日
				saveBirth();
				break;
			case 1: // 保存性别
				saveSex();
				break;
			case 2: // 保存家乡
				saveHometown();
				break;
			case 3: // 保存喜好
				saveFavourite();
				break;
			case 4: // 保存电话号、QQ号
				saveQQ();
				break;
			case 5:// 微信号
				saveWx();
				break;

			case 10:// 昵称
				saveNick();
				break;
			}
			break;

		case R.id.nick_image: // 清除输入框
			mNickEdit.setText("");
			break;

		}

	}

	private void saveNick() {
		String nickName = mNickEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(nickName))
			modifyUserInfo(GKHelper.getParams().nickNameParam(nickName));
		else
			showToast(R.string.nick_name_is_not_null);

	}

	/**
	 * Anything under 5 characters, including empty input, gets the qq_is_not_corrent toast. For
	 * example, 1234 is rejected and 12345 is sent.
	 */
	private void saveQQ() {
		String qqNum = mNickEdit.getText().toString().trim();
		if (qqNum.length() < 5)
			showToast(R.string.qq_is_not_corrent);
		else if (!TextUtils.isEmpty(qqNum))
			modifyUserInfo(GKHelper.getParams().QQParam(qqNum));
		else
			showToast(R.string.qq_mark_is_not_null);

	}

	private void saveFavourite() {
		String favourite = mNickEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(favourite))
			modifyUserInfo(GKHelper.getParams().favouriteParam(favourite));
		else
			showToast(R.string.favourite_is_not_null);

	}

	private void saveHometown() {
		String homeTown = mNickEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(homeTown))
			modifyUserInfo(GKHelper.getParams().hometownParam(homeTown));
		else
			showToast(R.string.home_town_is_not_null);

	}

	private void saveWx() {
		String wxNum = mNickEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(wxNum))
			modifyUserInfo(GKHelper.getParams().wXParam(wxNum));
		else
			showToast(R.string.wx_num_is_not_null);
	}

	/**
	 * Sends 1 for the boy button, 2 for the girl button, or 0 if neither is checked, and sends it
	 * without a further check.
	 */
	private void saveSex() {
		int sex = 0;
		if (mSexSelect.getCheckedRadioButtonId() == R.id.boy_button)
			sex = 1;
		else if (mSexSelect.getCheckedRadioButtonId() == R.id.gril_button)
			sex = 2;
		modifyUserInfo(GKHelper.getParams().sexParam(sex));

	}

	/**
	 * Sends the trimmed box text, normally the picker's year-month-day string, and only checks
	 * that it is not empty.
	 */
	private void saveBirth() {
		String birthContent = mNickEdit.getText().toString().trim();
		if (!TextUtils.isEmpty(birthContent))
			modifyUserInfo(GKHelper.getParams().birthdayParam(birthContent));
		else
			showToast(R.string.please_input_corrent_birth_day);

	}

	/**
	 * Posts the change and drives the screen from the callbacks. finishAll dismisses the bar
	 * created in prepare, so it expects prepare to have run first. The string form of success only
	 * logs the raw reply.
	 */
	private void modifyUserInfo(Map<String, String> map) {
		loader = new NetLoader<User>(Urls.MODIFYUSERINFO_URL, map,
				Types.REGISTERTYPE, new GCallBack<User>() {

					@Override
					public void success(Result<User> result) {
						super.success(result);

						// A correct result is stored as the user info before the screen closes.
						// Otherwise the error text is shown, but only if it is not empty.
						if (ErrorCodeUtils.isCorrect(result)) {
							GKHelper.setUserInfo(result);
							finish();
						} else {

							String msg = ErrorCodeUtils.errorString(result);
							if (!TextUtils.isEmpty(msg))
								showToast(msg);
						}
					}

					@Override
					public void success(String result) {
						super.success(result);
						Log.i("修改", result);
					}

					@Override
					public void fail() {
						super.fail();
						showToast(R.string.modify_info_failed);
					}

					@Override
					public void prepare() {
						super.prepare();
						bar = new MyProgressBar(ModifyActivity.this);
						bar.setMessage(R.string.modify_info_ing);
						bar.show();

					}

					@Override
					public void finishAll() {
						super.finishAll();
						bar.dismiss();
					}

					@Override
					public void noNet() {
						super.noNet();
						showToast(R.string.please_connect_net);

					}
				});
	}

	private NetLoader<User> loader;

	@Override
	protected String actName() {
		return "modifyactivity";
	}
}
