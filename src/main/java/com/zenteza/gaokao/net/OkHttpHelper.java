/*
 * Holds one shared OkHttpClient behind a lazily created singleton. It builds three kinds of
 * request: form POST, multipart POST with JSON plus a signature and files, and GET. The
 * synchronous methods return the body as a string for CommonRunnable's worker thread, and
 * loadPostFileData instead enqueues the call and hands the outcome to the caller's Callback.
 */
package com.zenteza.gaokao.net;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.zenteza.gaokao.utils.EncryptUtils;
import com.zenteza.gaokao.utils.MD5Util;

import java.io.File;
import java.io.IOException;
import java.util.Map;

/**
 * OkHttp 封装：表单、文件上传与GET请求
 */
public class OkHttpHelper {

	private static final MediaType IMAGE = MediaType.parse("image/jpeg");
	private static OkHttpHelper instance;
	private OkHttpClient client = new OkHttpClient();

	private OkHttpHelper() {
	}

	/**
	 * Synchronized, so threads that call it together still share one instance and one client.
	 */
	public static synchronized OkHttpHelper getInstance() {
		if (instance == null) {
			instance = new OkHttpHelper();
		}
		return instance;
	}

	/**
	 * 异步上传：参数作为表单字段，文件按map中的键上传
	 */
	public void loadPostFileData(String url, Map<String, String> params,
			Map<String, String> files, Callback callback) {
		// Both maps may be null: null params add no fields, and null files add no parts.
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM);
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				builder.addFormDataPart(e.getKey(), e.getValue());
			}
		}
		addFiles(builder, files);
		client.newCall(new Request.Builder().url(url).post(builder.build()).build()).enqueue(callback);
	}

	/**
	 * 同步表单POST
	 */
	public String postForm(String url, Map<String, String> params) throws IOException {
		FormEncodingBuilder builder = new FormEncodingBuilder();
		// Unlike the multipart path, params must be non-null here, because entrySet is called on
		// it directly.
		for (Map.Entry<String, String> e : params.entrySet()) {
			builder.add(e.getKey(), e.getValue());
		}
		return execute(new Request.Builder().url(url).post(builder.build()).build());
	}

	/**
	 * 同步上传json参数(带签名)和文件
	 */
	public String postJsonFiles(String url, String json, Map<String, String> files) throws IOException {
		// The signature is the MD5 hex of the native key followed directly by the JSON text, so
		// the server can check the jsonParams field it receives.
		MultipartBuilder builder = new MultipartBuilder().type(MultipartBuilder.FORM)
				.addFormDataPart("jsonParams", json)
				.addFormDataPart("sign", MD5Util.MD5(EncryptUtils.getKeyFromC() + json));
		addFiles(builder, files);
		return execute(new Request.Builder().url(url).post(builder.build()).build());
	}

	public String get(String url) throws IOException {
		return execute(new Request.Builder().url(url).build());
	}

	private String execute(Request request) throws IOException {
		// OkHttp raises IOException only for transport errors, so an error status still returns
		// its body as the reply.
		return client.newCall(request).execute().body().string();
	}

	private void addFiles(MultipartBuilder builder, Map<String, String> files) {
		if (files != null) {
			for (Map.Entry<String, String> e : files.entrySet()) {
				File file = new File(e.getValue());
				// Each map key becomes the field name and the value is a file path. Every file is
				// labelled image/jpeg, and its file name comes from the path.
				builder.addFormDataPart(e.getKey(), file.getName(), RequestBody.create(IMAGE, file));
			}
		}
	}
}
