/*
 * Starts a network request the moment it is constructed and relays every stage of it to a
 * GCallBack. Each constructor wraps a CommonRunnable in an anonymous subclass whose hooks run the
 * base behaviour first and then the matching callback method; finishNetWork maps to finishAll. The
 * three constructors differ only in what is sent: form fields, a JSON body with files, or a bare
 * URL.
 */
package com.zenteza.gaokao.net;

import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.utils.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

public class NetLoader<T> {

	/**
	 * Holds the started runnable; no method here exposes it afterwards.
	 */
	private CommonRunnable<T> runnable;

	public NetLoader(String url, Map<String, String> map, Type type,
			final GCallBack<T> callback) {

		runnable = new CommonRunnable<T>(url, map) {
			@Override
			protected void sucResult(Result result) {
				// super runs first, so the base handling is done before the caller's callback sees
				// the result.
				super.sucResult(result);
				callback.success(result);
			}

			@Override
			protected void sucString(String resultString) {
				super.sucString(resultString);
				callback.success(resultString);
			}

			@Override
			protected void fail() {
				super.fail();
				callback.fail();
			}

			@Override
			protected void noNet() {
				super.noNet();
				callback.noNet();
			}

			@Override
			protected void prepare() {
				super.prepare();
				callback.prepare();
			}

			@Override
			protected void finishNetWork() {
				super.finishNetWork();
				callback.finishAll();
			}

		};
		// The response type is set before start so it is in place before the request is launched.
		runnable.setType(type);
		runnable.start();
	}
	
	public NetLoader(String url, Map<String, Object> map,
			Map<String, String> mfiles, Type type,
			final GCallBack<T> callback) {
		
		// Object values are flattened into one JSON string, and mfiles is handed to the runnable
		// as given.
		String json = JsonUtils.mapToJsonString(map);
		
		runnable = new CommonRunnable<T>(url, json, mfiles) {
			@Override
			protected void sucResult(Result result) {
				super.sucResult(result);
				callback.success(result);
			}

		
			@Override
			protected void sucString(String resultString) {
				super.sucString(resultString);
				callback.success(resultString);
			}

			@Override
			protected void fail() {
				super.fail();
				callback.fail();
			}
			
			@Override
			protected void noNet() {
				super.noNet();
				callback.noNet();
			}

			@Override
			protected void prepare() {
				super.prepare();
				callback.prepare();
			}

			@Override
			protected void finishNetWork() {
				super.finishNetWork();
				callback.finishAll();
			}
			
		};
		runnable.setType(type);
		runnable.start();
		
	}

	public NetLoader(String url, Type types, final GCallBack<T> callback) {

		runnable = new CommonRunnable<T>(url) {
			@Override
			protected void sucResult(Result result) {
				super.sucResult(result);
				callback.success(result);
			}

			@Override
			protected void sucString(String resultString) {
				super.sucString(resultString);
				callback.success(resultString);
			}

			@Override
			protected void fail() {
				super.fail();
				callback.fail();
			}

			@Override
			protected void noNet() {
				super.noNet();
				callback.noNet();
			}

			@Override
			protected void prepare() {
				super.prepare();
				callback.prepare();
			}

			@Override
			protected void finishNetWork() {
				super.finishNetWork();
				callback.finishAll();
			}

		};
		runnable.setType(types);
		runnable.start();
	}

}
