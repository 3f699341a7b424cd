// Stand-in for the Umeng push SDK's PushAgent. register hands back a device token made on the
// device (a random UUID kept in the app's SharedPreferences); no push server is contacted.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushAgent {

	private static PushAgent instance;
	private Context context;

	private PushAgent(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent(context);
		}
		return instance;
	}

	/**
	 * The body is empty in this stub, whereas the Umeng SDK reports the app start to its push
	 * statistics in this call.
	 */
	public void onAppStart() {
	}

	public void register(IUmengRegisterCallback callback) {
		SharedPreferences sp = context.getSharedPreferences("umeng_push_stub", Context.MODE_PRIVATE);
		String token = sp.getString("device_token", null);
		if (token == null) {
			token = UUID.randomUUID().toString().replace("-", "");
			sp.edit().putString("device_token", token).commit();
		}
		callback.onSuccess(token);
	}
}
