/*
 * Password field with a toggle image. It inflates pass_word_lay_out, and each tap on the image
 * flips isSelected, which switches the field between plain and masked text. getContentText returns
 * the trimmed input only when it has 6 to 16 characters; otherwise it shows a toast and returns
 * null.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenteza.gaokao.R;

public class PassWordLayout extends RelativeLayout implements View.OnClickListener {
	private EditText mPassWordEdit;
	private ImageView mImageCheck;
	private LayoutInflater inflater;
	/**
	 * False until the first tap, so the first tap shows the password as plain text.
	 */
	private boolean isSelected;

	public PassWordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public PassWordLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PassWordLayout(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.pass_word_lay_out, this);
		mPassWordEdit = (EditText) findViewById(R.id.password_ed);
		mImageCheck = (ImageView) findViewById(R.id.imagecheck);
		mImageCheck.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		isSelected = !isSelected;
		mImageCheck.setSelected(isSelected);
		if (isSelected) {
			mPassWordEdit
					.setTransformationMethod(HideReturnsTransformationMethod
							.getInstance());
			// Moves the cursor back to the end of the text after the transformation changes.
			mPassWordEdit.setSelection(mPassWordEdit.getText().toString()
					.length());
		} else {
			mPassWordEdit
					.setTransformationMethod(PasswordTransformationMethod
							.getInstance());
			mPassWordEdit.setSelection(mPassWordEdit.getText().toString()
					.length());
		}
	}

	public String getContentText() {
		String result = mPassWordEdit.getText().toString().trim();
		// Both bounds are inclusive after trimming: "abc12" (5 characters) and any 17-character
		// input return null, while "abc123" is returned.
		if (result.length() < 6 || result.length() > 16) {
			Toast.makeText(getContext(), "请输入6-16位密码", 2000).show();
			result = null;
		}
		return result;
	}
}
