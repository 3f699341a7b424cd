/*
 * Writes text to a .txt file in a subfolder of the app's external files dir, named by
 * TimeUtils.getFileName(). Calls chain on the shared instance: setFilePath, then setContent, then
 * writeFileStart. The path and text stay in the singleton's fields between calls, so all callers
 * share them.
 */
package com.zenteza.gaokao.utils;

import com.zenteza.gaokao.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 把文本写入外部存储，文件按日期分目录
 */
public class WriteFileUtils {

	private static WriteFileUtils instance;
	private File file;
	private String content;

	private WriteFileUtils() {
	}

	public static synchronized WriteFileUtils getInstance() {
		if (instance == null) {
			instance = new WriteFileUtils();
		}
		return instance;
	}

	/**
	 * url转为合法文件名
	 */
	public WriteFileUtils setFilePath(String url) {
		File dir = new File(App.getContext().getExternalFilesDir(null), TimeUtils.getFileName());
		// Every character other than a letter, digit, dot, underscore or hyphen becomes an
		// underscore, e.g. "a/b?c=1" gives "a_b_c_1.txt".
		file = new File(dir, url.replaceAll("[^A-Za-z0-9._-]", "_") + ".txt");
		return this;
	}

	public WriteFileUtils setContent(String content) {
		this.content = content;
		return this;
	}

	public void writeFileStart() {
		// Creates the date folder first; an existing file is overwritten, not appended to.
		file.getParentFile().mkdirs();
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(content.getBytes(StandardCharsets.UTF_8));
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
