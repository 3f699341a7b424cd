/*
 * Runs one request on a background thread and reports every step through a handler on the main
 * looper. The hooks arrive in this order: prepare, then finishNetWork, then exactly one of noNet,
 * sucResult or fail, with sucString before finishNetWork when a body was read. Which constructor
 * was used decides the request kind. A reply marked isEncrypt has its data field RC4-decrypted
 * before Gson parses the whole reply into Result with mType.
 */
package com.zenteza.gaokao.net;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.zenteza.gaokao.app.App;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.UrlCache;
import com.zenteza.gaokao.utils.EncryptUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.NetUtils;

import java.io.IOException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通用请求：表单POST、json加文件上传或GET，回调在主线程执行
 */
public class CommonRunnable<T> extends BaseRunnable<T> {

	/**
	 * Bound to the main looper, so every hook runs on the UI thread even though run itself does
	 * not.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	private Map<String, String> params;
	private String json;

	public CommonRunnable(String url, Map<String, String> params) {
		this.url = url;
		this.params = params;
	}

	public CommonRunnable(String url, String json, Map<String, String> files) {
		this.url = url;
		this.json = json;
		this.mfiles = files;
	}

	public CommonRunnable(String url) {
		this.url = url;
	}

	@Override
	public void run() {
		handler.post(this::prepare);
		// 无网络
		if (!NetUtils.checkNet(App.getContext())) {
			handler.post(this::finishNetWork);
			handler.post(this::noNet);
			return;
		}
		try {
			// params wins over json. With neither set, the url is fetched with GET.
			if (params != null) {
				resultString = httpClient.postForm(url, params);
			} else if (json != null) {
				resultString = httpClient.postJsonFiles(url, json, mfiles);
			} else {
				resultString = httpClient.get(url);
			}
			// The cache stores the raw reply before any decryption.
			GKHelper.saveUrlCache(new UrlCache(url, resultString));
			final String raw = resultString;
			// sucString also gets the raw, undecrypted body.
			handler.post(() -> sucString(raw));
			try {
				JSONObject jsonObject = new JSONObject(resultString);
				// 登陆过期
				if (jsonObject.getInt("errorcode") == 9102) {
					GKHelper.postEvent(MsgId.MESSAGE_LOGIN, null);
				}
				// 判断是否加密
				else if (jsonObject.getBoolean("isEncrypt")) {
					String data = jsonObject.getString("data");
					// The decrypted text must itself be a JSON object; it replaces the string in
					// data, so Gson sees nested fields.
					jsonObject.put("data", new JSONObject(EncryptUtils.decodeRc4(Constant.PPRIVATE_KEY, data)));
					resultString = jsonObject.toString();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			final Result<T> result = new Gson().fromJson(resultString, mType);
			mResult = result;
			// finishNetWork is posted before sucResult, so a caller sees loading end before it
			// handles the result.
			handler.post(this::finishNetWork);
			handler.post(() -> sucResult(result));
		} catch (IOException | JsonSyntaxException e) {
			e.printStackTrace();
			handler.post(this::finishNetWork);
			handler.post(this::fail);
		}
	}
}
