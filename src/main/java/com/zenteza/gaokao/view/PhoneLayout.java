/*
 * Phone number field with a clear button. It inflates phone_lay_out, shows the clear image only
 * while the field has text, and empties the field when that image is tapped. getContentText checks
 * the trimmed input and returns it, or shows a toast and returns null.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenteza.gaokao.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneLayout extends RelativeLayout implements View.OnClickListener {
	private EditText mPhoneEdit;
	private ImageView mCancleImage;
	private LayoutInflater inflate;

	public PhoneLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhoneLayout(Context context) {
		this(context, null);
	}

	public PhoneLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflate.inflate(R.layout.phone_lay_out, this);
		mPhoneEdit = (EditText) findViewById(R.id.phone_ed);
		mCancleImage = (ImageView) findViewById(R.id.imageCancle);
		mCancleImage.setOnClickListener(this);
		mPhoneEdit.addTextChangedListener(new CommonTextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				super.onTextChanged(s, start, before, count);
				// Clearing through onClick also reaches this with empty text, so the clear image
				// hides itself.
				if (s != null && s.length() > 0) {
					mCancleImage.setVisibility(View.VISIBLE);
				} else {
					mCancleImage.setVisibility(View.GONE);
				}

			}

		});
	}

	/**
	 * Lets callers set the visibility directly, but the next text change sets it again.
	 */
	public void setCancleImageVisible(int visible) {
		mCancleImage.setVisibility(visible);
	}

	public String getContentText() {
		String result = mPhoneEdit.getText().toString().trim();
		// Length is checked first so that a wrong length gets its own message; only an
		// 11-character input reaches the pattern check.
		if (result.length() == 11) {
			if (!isMobileNO(result)) {
				Toast.makeText(getContext(), "请输入正确的手机号", 200).show();
				result = null;
			}
		} else {
			Toast.makeText(getContext(),
					R.string.please_input_eleven_number, 2000).show();
			result = null;
		}
		return result;

	}

	public boolean isMobileNO(String mobiles) {
		// A 1 followed by exactly ten digits: "13812345678" matches, while "23812345678" and
		// "1381234567a" do not.
		Pattern p = Pattern.compile("^1[0-9]{10}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	@Override
	public void onClick(View v) {
		mPhoneEdit.setText("");
	}

}
