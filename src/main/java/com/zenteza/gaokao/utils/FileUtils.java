/*
 * Image file helpers. They give unique JPEG names in the app's external Pictures directory, and
 * saveBitmap decodes a file at a power-of-two sample size so that its longer side is at most 1280
 * px, then writes it again as JPEG at the quality it is given.
 */
package com.zenteza.gaokao.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.zenteza.gaokao.app.App;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class FileUtils {

	private static final int MAX_SIDE = 1280;

	private static File imageDir() {
		File dir = App.getContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		// mkdirs does nothing if the directory already exists.
		dir.mkdirs();
		return dir;
	}

	/**
	 * 压缩后图片的新文件
	 */
	public static File getRadiomImageFile(String srcPath) {
		// A random UUID keeps each name unique; the argument is not used in the name.
		return new File(imageDir(), "compress_" + UUID.randomUUID() + ".jpg");
	}

	/**
	 * 裁剪输出的新文件
	 */
	public static File getRandomImageFile() {
		return new File(imageDir(), "crop_" + UUID.randomUUID() + ".jpg");
	}

	/**
	 * 缩小采样读取图片，按质量保存为JPEG
	 */
	public static void saveBitmap(String src, String dst, int quality) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		// The first pass reads only the dimensions, without allocating pixels.
		opt.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, opt);
		int sample = 1;
		// The sample doubles until the longer side fits. For 4000x3000: 4000/1 and 4000/2 are over
		// 1280, 4000/4 = 1000 is not, so the sample is 4 and the decode is about 1000x750.
		while (Math.max(opt.outWidth, opt.outHeight) / sample > MAX_SIDE) {
			sample *= 2;
		}
		opt.inJustDecodeBounds = false;
		opt.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(src, opt);
		try {
			FileOutputStream out = new FileOutputStream(dst);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The bitmap is released even when the write failed.
		bitmap.recycle();
	}
}
