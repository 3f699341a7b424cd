package com.zenteza.gaokao.utils;

import android.view.Gravity;

import com.zenteza.gaokao.R;

public class PickerViewAnimateUtil {

	private static final int INVALID = -1 ;

	/**
	 * 获取dialog 的进入或退出 动画
	 */
	public static int getAnimationResource(int gravity, boolean isInAnimation){
		switch(gravity){
			case Gravity.BOTTOM:
				return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom ;
		}
		return INVALID ;
	}
}
