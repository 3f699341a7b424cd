/*
 * Launches the platform crop activity on an image and has the cropped JPEG written to a
 * destination Uri. The caller reads the destination in onActivityResult under CROP_CODE.
 */
package com.zenteza.gaokao.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

public class CropUtils {

	public static final int CROP_CODE = 3000;

	/**
	 * 调用系统裁剪，结果写入dst
	 */
	public static void startPhotoCutZoom(Activity activity, Uri src, Uri dst) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(src, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("scale", true);
		// With return-data false, the crop is not returned in the result Intent; only the file at
		// dst holds it.
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, dst);
		activity.startActivityForResult(intent, CROP_CODE);
	}
}
