/*
 * A loading dialog built only through createDialog, which applies the CustomProgressDialog theme,
 * sets the c_progressdialog layout and centres the window. The spin animation starts on each
 * window focus change. setMessage fills the message text and does nothing when the layout has no
 * such view.
 */
package com.zenteza.gaokao.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteza.gaokao.R;

/**
 * Loading dialog: a turning picture with a message below it.
 */
public class CustomProgressDialog extends Dialog {

	private CustomProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context, R.style.CustomProgressDialog);
		dialog.setContentView(R.layout.c_progressdialog);
		dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		return dialog;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		ImageView imageView = (ImageView) findViewById(R.id.loadingImageView);
		// Runs on every focus gain or loss, so each call starts the animation over.
		imageView.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.processdialog_anim));
	}

	public void setMessage(String strMessage) {
		TextView tvMsg = (TextView) findViewById(R.id.id_tv_loadingmsg);
		if (tvMsg != null) {
			tvMsg.setText(strMessage);
		}
	}
}
