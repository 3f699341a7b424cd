/*
 * Base for request runnables. A subclass fills url, the result fields and the body of run, and
 * calls the empty hooks that callers override. start() runs run on a new thread on every call, and
 * the Gson type must be set through setType beforehand.
 */
package com.zenteza.gaokao.net;

import com.zenteza.gaokao.entity.Result;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 网络请求基类，每次start都在新线程中执行run
 */
public abstract class BaseRunnable<T> implements Runnable {

	protected String url;
	protected Type mType;
	protected Result<T> mResult;
	protected String resultString;
	protected Map<String, String> mfiles;
	protected OkHttpHelper httpClient = OkHttpHelper.getInstance();

	/**
	 * Returns this, so the type can be chained onto the constructor before start.
	 */
	public BaseRunnable<T> setType(Type type) {
		this.mType = type;
		return this;
	}

	public void start() {
		new Thread(this).start();
	}

	protected void sucResult(Result<T> result) {
	}

	protected void sucString(String resultString) {
	}

	protected void fail() {
	}

	protected void noNet() {
	}

	protected void prepare() {
	}

	protected void finishNetWork() {
	}
}
