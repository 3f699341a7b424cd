/*
 * EditText that is not editable by default, keeping EditText's look without taking typed input.
 */
package com.zenteza.gaokao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 不可编辑的文本框
 */
public class NewTextView extends EditText {

	public NewTextView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public NewTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NewTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NewTextView(Context context) {
		super(context);
	}
	@Override
	protected boolean getDefaultEditable() {
		return false;
	}

}
