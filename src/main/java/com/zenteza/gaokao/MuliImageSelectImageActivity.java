/*
 * Lets the user pick pictures from shared storage or take a new one, and returns the chosen
 * absolute paths to the caller. initData reads the caller's options, scans both folder trees into
 * images and attaches the grid adapter. ImageAdapter maps grid positions onto images, with
 * position 0 taken by the camera tile when showCamera is set. resultList is the shared selection:
 * the click listener, the capture result and the save button change it, getView reads it to draw
 * the marks, and finishSelect sends it back.
 */
package com.zenteza.gaokao;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.utils.FileUtils;
import com.zenteza.gaokao.utils.GKHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Picture picker: the picture files under the DCIM and Pictures folders, newest first, with an
 * optional camera tile in front. Mode 0 returns the first tap; mode 1 toggles up to
 * max_select_count pictures and returns them with the top-bar button. The paths go back in
 * "select_result".
 */
public class MuliImageSelectImageActivity extends BaseActivity {

	/**
	 * Request code that onActivityResult matches to recognise the capture result.
	 */
	private static final int CAMERA_CODE = 100;
	/**
	 * Upper bound of a multi pick, checked only by the click listener; defaults to 9.
	 */
	private int maxCount;
	private int mode;
	private boolean showCamera;
	/**
	 * Selected paths in the order they were added, sent back as they are, so the caller gets them
	 * in tap order.
	 */
	private ArrayList<String> resultList = new ArrayList<String>();
	/**
	 * Absolute paths of the found pictures, newest first; the adapter indexes into it, offset by
	 * one when the camera tile is shown.
	 */
	private List<String> images = new ArrayList<String>();
	/**
	 * Output file of the pending capture, set by openCamera and read when the photo comes back.
	 */
	private File cameraFile;
	private GridView mGrid;
	private ImageAdapter adapter = new ImageAdapter();

	@Override
	protected int bindLayout() {
		return R.layout.activity_multi_image_selector;
	}

	@Override
	protected void initView() {
		topBar = bindId(R.id.topbar);
		mGrid = bindId(R.id.grid);
	}

	@Override
	protected void initEvent() {
		topBar.showLeftBackArrow(this);
		mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// A null item is the camera tile, as ImageAdapter.getItem returns it.
				String path = adapter.getItem(position);
				if (path == null) {
					openCamera();
				} else if (mode == 0) {
					resultList.clear();
					resultList.add(path);
					finishSelect();
				} else if (resultList.contains(path)) {
					resultList.remove(path);
					updateDone();
				} else if (resultList.size() >= maxCount) {
					showToast(R.string.max_select_limit);
				} else {
					resultList.add(path);
					updateDone();
				}
			}
		});
	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		maxCount = intent.getIntExtra("max_select_count", 9);
		mode = intent.getIntExtra("select_count_mode", 1);
		showCamera = intent.getBooleanExtra("show_camera", true);
		// The preselection is used only in multi mode; in single mode any tap clears the list
		// anyway.
		ArrayList<String> defaultList = intent.getStringArrayListExtra("default_list");
		if (mode == 1 && defaultList != null) {
			resultList.addAll(defaultList);
		}
		topBar.setTitle("选择图片");
		// The done button and its counter exist only in multi mode.
		if (mode == 1) {
			topBar.showSaveButton(this);
			updateDone();
		}
		List<File> files = new ArrayList<File>();
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), files);
		collect(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), files);
		// Sorted by lastModified descending, because b is compared to a: a file changed at 200
		// comes before one changed at 100.
		Collections.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});
		for (File file : files) {
			images.add(file.getAbsolutePath());
		}
		mGrid.setAdapter(adapter);
	}

	/**
	 * Walks dir recursively and adds files whose lower-cased name ends with a known picture
	 * extension, so "IMG.JPG" matches. listFiles returns null for a missing or unreadable
	 * directory, which ends that branch without error.
	 */
	private void collect(File dir, List<File> files) {
		File[] list = dir.listFiles();
		if (list == null) {
			return;
		}
		for (File file : list) {
			if (file.isDirectory()) {
				collect(file, files);
			} else if (file.getName().toLowerCase().matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)")) {
				files.add(file);
			}
		}
	}

	/**
	 * Redraws the grid so the marks follow resultList, and updates the save button: with 3 of 9
	 * picked it shows the count text with 3 and 9, with none picked the plain done text.
	 */
	private void updateDone() {
		adapter.notifyDataSetChanged();
		topBar.setSaveButtonText(resultList.isEmpty() ? getString(R.string.pic_select_done)
				: getString(R.string.mul_9_pic_selected, resultList.size(), maxCount));
	}

	/**
	 * The output file is created and kept in cameraFile before the capture starts, because
	 * onActivityResult takes the path from cameraFile and not from the returned Intent.
	 */
	private void openCamera() {
		cameraFile = FileUtils.getRandomImageFile();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
		startActivityForResult(intent, CAMERA_CODE);
	}

	/**
	 * Returns resultList under "select_result" with RESULT_OK and closes the picker.
	 */
	private void finishSelect() {
		setResult(RESULT_OK, new Intent().putStringArrayListExtra("select_result", resultList));
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled capture leaves the selection unchanged and the picker open.
		if (requestCode == CAMERA_CODE && resultCode == RESULT_OK) {
			// In multi mode the new photo joins the earlier picks and the picker returns right
			// away.
			if (mode == 0) {
				resultList.clear();
			}
			resultList.add(cameraFile.getAbsolutePath());
			finishSelect();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_save:
			// The save button refuses an empty selection with a toast.
			if (resultList.isEmpty()) {
				showToast(R.string.please_select_one_pic);
			} else {
				finishSelect();
			}
			break;
		case R.id.back_arrow_image:
			finish();
			break;
		}
	}

	@Override
	protected String actName() {
		return Constant.ACT_MULIIMAGESELECTIMAGEACTIITY;
	}

	/**
	 * Grid adapter over images, with an optional camera tile in front.
	 */
	private class ImageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the camera tile: 20 pictures plus the camera give 21 cells.
			return images.size() + (showCamera ? 1 : 0);
		}

		/** null is the camera tile. */
		@Override
		public String getItem(int position) {
			if (showCamera) {
				// Position 0 is the camera; position 3 maps to images.get(2).
				return position == 0 ? null : images.get(position - 1);
			}
			return images.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types keep camera and picture cells from being recycled into each other, so
			// convertView always has the layout that matches path.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position) == null ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			String path = getItem(position);
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(path == null ? R.layout.list_item_camera
						: R.layout.list_item_image, parent, false);
			}
			// Camera cells need no binding.
			if (path != null) {
				GKHelper.displaySdImage(path, (ImageView) convertView.findViewById(R.id.image));
				// Selection is looked up in resultList on every bind, so notifyDataSetChanged is
				// enough to refresh the marks.
				boolean selected = resultList.contains(path);
				ImageView check = (ImageView) convertView.findViewById(R.id.checkmark);
				check.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
				check.setImageResource(selected ? R.drawable.btn_selected : R.drawable.btn_unselected);
				convertView.findViewById(R.id.mask).setVisibility(selected ? View.VISIBLE : View.GONE);
			}
			return convertView;
		}
	}
}
