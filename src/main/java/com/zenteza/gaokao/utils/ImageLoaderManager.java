/*
 * Wraps Universal-Image-Loader. initImageLoader must run before any display call; it sets memory
 * and disk caching as the default and builds avatar options that show default_header while
 * loading, for an empty URL and on failure. The display methods pass a URL or a local path to the
 * shared ImageLoader instance.
 */
package com.zenteza.gaokao.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenteza.gaokao.R;

/**
 * Universal-Image-Loader 封装
 */
public class ImageLoaderManager {

	private static DisplayImageOptions headerOptions;

	public static void initImageLoader(Context context) {
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheInMemory(true).cacheOnDisk(true).build();
		// cloneFrom keeps the caching settings, and only the placeholders are added.
		headerOptions = new DisplayImageOptions.Builder().cloneFrom(options)
				.showImageOnLoading(R.drawable.default_header)
				.showImageForEmptyUri(R.drawable.default_header)
				.showImageOnFail(R.drawable.default_header).build();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.defaultDisplayImageOptions(options).build());
	}

	public static void displayImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView);
	}

	/**
	 * 显示头像，无图或失败时显示默认头像
	 */
	public static void displayHeaderImage(String url, ImageView imageView) {
		ImageLoader.getInstance().displayImage(url, imageView, headerOptions);
	}

	/**
	 * 显示sd卡上的图片
	 */
	public static void dispalySdImage(String path, ImageView imageView) {
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
	}

	/**
	 * Clears both the memory and the disk cache.
	 */
	public static void clearImageFromCache() {
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
	}
}
