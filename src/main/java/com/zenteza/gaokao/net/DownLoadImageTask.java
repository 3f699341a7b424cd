/*
 * Downloads one image on a new thread and writes the bytes, unchanged, to the public Pictures
 * directory. Afterwards it posts a toast with the saved path, or a failure message, to the main
 * thread through a handler on the main looper.
 */
package com.zenteza.gaokao.net;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 后台下载图片并保存到相册目录
 */
public class DownLoadImageTask {

	private Context mContext;
	private Handler handler = new Handler(Looper.getMainLooper());

	public DownLoadImageTask(Context context) {
		this.mContext = context;
	}

	public void excute(final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String msg;
				try {
					// The whole body is read into memory before the write, and the HTTP status is
					// not checked.
					byte[] bytes = new OkHttpClient().newCall(new Request.Builder().url(url).build())
							.execute().body().bytes();
					File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
					dir.mkdirs();
					// Named with the current time in milliseconds, so two saves in different
					// milliseconds never overwrite each other.
					File file = new File(dir, "gaokao_" + System.currentTimeMillis() + ".jpg");
					FileOutputStream out = new FileOutputStream(file);
					out.write(bytes);
					out.close();
					msg = "图片已保存到" + file.getAbsolutePath();
				} catch (IOException e) {
					e.printStackTrace();
					msg = "图片保存失败";
				}
				final String text = msg;
				// Toast is shown from the main thread through the handler, not from the worker
				// thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}
}
