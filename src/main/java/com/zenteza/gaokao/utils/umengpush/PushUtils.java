/*
 * Registers the device with Umeng push once, when the single instance is first built, and stores
 * the device token through GKHelper.setUmengToken on success; a failure is only logged. Later
 * getInstance calls ignore their context and return the same instance, whose onAppStart forwards
 * to the PushAgent.
 */
package com.zenteza.gaokao.utils.umengpush;

import android.content.Context;
import android.util.Log;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zenteza.gaokao.utils.GKHelper;

/**
 * 友盟推送封装：注册设备并保存deviceToken
 */
public class PushUtils {

	private static PushUtils instance;
	private PushAgent mPushAgent;

	private PushUtils(Context context) {
		mPushAgent = PushAgent.getInstance(context);
		mPushAgent.register(new IUmengRegisterCallback() {

			@Override
			public void onSuccess(String deviceToken) {
				GKHelper.setUmengToken(deviceToken);
			}

			@Override
			public void onFailure(String s, String s1) {
				Log.e("PushUtils", "register failed: " + s + " " + s1);
			}
		});
	}

	public static synchronized PushUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PushUtils(context);
		}
		return instance;
	}

	public void onAppStart() {
		mPushAgent.onAppStart();
	}
}
