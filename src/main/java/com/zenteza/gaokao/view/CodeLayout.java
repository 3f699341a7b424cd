/*
 * Holds a verification-code input and a button that requests a code for the number read from a
 * linked PhoneLayout. setPhoneNumber must supply that layout and the request type before the
 * button is tapped. A successful request disables the button and starts a one-second countdown
 * driven by the handler, which re-enables the button when the count runs out.
 */
package com.zenteza.gaokao.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;

public class CodeLayout extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater inflater;
	private EditText mCodeEdit;
	private TextView mGetCode;
	private PhoneLayout mPhoneExit;
	private int type;
	private NetLoader<Result<String>> loader;
	private MyProgressBar bar;
	private boolean isCodeSend;

	public CodeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public CodeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CodeLayout(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.code_lay_out, this);
		mCodeEdit = (EditText) findViewById(R.id.code_ed);
		mGetCode = (TextView) findViewById(R.id.getCode_tv);
		mGetCode.setOnClickListener(this);
	}

	/**
	 * Returns the trimmed code only when it is exactly four characters long. So 1234 passes, while
	 * 123 or 12345 shows a toast and yields null.
	 */
	public String getContentText() {
		String codeNumber = mCodeEdit.getText().toString().trim();
		if (codeNumber.length() != 4) {
			Toast.makeText(getContext(), R.string.please_input_corrent_code, 2000).show();
			codeNumber = null;
		}
		return codeNumber;
	}

	public void setPhoneNumber(PhoneLayout phoneExit, int type) {
		mPhoneExit = phoneExit;
		this.type = type;
	}

	/**
	 * Seconds left in the countdown; reset to 60 each time the countdown finishes.
	 */
	private int mCount = 60;
	private static final int TIME_CODE = 0x110;

	/***
	 * 防止用户频繁获取验证码
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case TIME_CODE:
				// Each tick decrements before it checks. After success shows 60, the button reads
				// 59 down to 0, and the tick that reaches -1 re-enables it, restores its text and
				// resets the count, about 61 seconds in all.
				mCount--;
				if (mCount >= 0) {
					mGetCode.setText("" + mCount);
					handler.sendEmptyMessageDelayed(TIME_CODE, 1000);
				} else {
					mGetCode.setEnabled(true);
					mGetCode.setText("获取");
					mCount = 60;
				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onClick(View v) {
		// A null number from the phone layout means no request is built at all.
		String number = mPhoneExit.getContentText();
		if (number != null) {
				loader = new NetLoader<Result<String>>(Urls.CAPTCHA_URL,
						GKHelper.getParams().captchaParam(number, type),
						Types.CAPTCHATYPE, new GCallBack<Result<String>>() {

							@Override
							public void success(Result<Result<String>> result) {
								super.success(result);
								bar.dismiss();
								if (ErrorCodeUtils.isCorrect(result)) {
									// Stays true for the life of this view, because nothing here
									// clears it; isCode reports it.
									isCodeSend = true;
									mGetCode.setEnabled(false);
									mGetCode.setText("" + mCount);
									handler.sendEmptyMessageDelayed(TIME_CODE, 1000);
									Toast.makeText(CodeLayout.this.getContext(), "验证码发送中", 2000).show();
								} else {
									String msg = ErrorCodeUtils
											.errorString(result);
									// Errors without a message are dropped with no toast.
									if (msg != null) {
										Toast.makeText(CodeLayout.this.getContext(), msg, 2000).show();
									}
								}
							}

							@Override
							public void fail() {
								super.fail();
								bar.dismiss();
								Toast.makeText(CodeLayout.this.getContext(), "验证码发送失败", 2000).show();
							}

							@Override
							public void prepare() {
								super.prepare();
								// The progress bar needs an Activity, so this layout must sit in
								// an Activity context; success and fail both dismiss the bar
								// created here.
								bar = new MyProgressBar((Activity) CodeLayout.this.getContext());
								bar.setMessage("获取验证码中...");
								bar.show();
							}

						});
			}
	}


	public boolean isCode() {
		return isCodeSend;
	}

}
