/*
 * Lets the user write a post and, for a photo, attach one picture, then sends it and closes the
 * host activity with RESULT_OK and the publish tag. The host sets the position before attach and,
 * after the picker returns, calls cropImage and refreshImage. refreshContent, called from outside
 * this class, does the sending: it checks for empty text, then chooses barrage or photo, then
 * requires a picture for a photo.
 */
package com.zenteza.gaokao.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.zenteza.gaokao.MuliImageSelectImageActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MapUtils;

/**
 * Composer inside PublishActivity. Position 1 sends a barrage (text only, "shit"), position 2 a
 * photo with its text ("crash"). The picture is picked (request 2000) and cropped (request 3000)
 * through the activity, which reports the crop target with cropImage and its arrival with
 * refreshImage.
 */
public class PublishFrgment extends BaseFragment {

	/**
	 * Stays on the barrage form when initPosition is never called.
	 */
	private int position = 1;
	private EditText mEtContent;
	private ImageView mSelectImage;
	/**
	 * refreshImage needs cropImage to have been called first, since it reads destUri.
	 */
	private Uri destUri;
	/**
	 * Stays null until a crop arrives, which is how refreshContent knows no picture was picked.
	 */
	private String imagePath;

	@Override
	protected int bindLayout() {
		return R.layout.fragment_publish;
	}

	@Override
	protected void initView() {
		mEtContent = bindId(R.id.ed_content);
		mSelectImage = bindId(R.id.select_image);
	}

	@Override
	protected void initEvent() {
		bindClick(mSelectImage);
	}

	@Override
	protected void initData() {
		// The barrage form hides the picture picker.
		if (position == 1) {
			bindId(R.id.select_container).setVisibility(View.GONE);
		}
		// The message is set once here, so every later bar.show in PublishCallBack shows it.
		bar.setMessage(R.string.article_publishing);
	}

	/** Called before the fragment is attached, so it only stores the position. */
	public void initPosition(int position) {
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_image) {
			// Mode 0 with a maximum of 1: one tap returns one path.
			Intent intent = new Intent(getActivity(), MuliImageSelectImageActivity.class);
			intent.putExtra("max_select_count", 1);
			intent.putExtra("select_count_mode", 0);
			intent.putExtra("show_camera", true);
			// Started from the activity, so request 2000 comes back to the activity's
			// onActivityResult and not to this fragment.
			getActivity().startActivityForResult(intent, 2000);
		}
	}

	public void cropImage(Uri destUri) {
		this.destUri = destUri;
	}

	/** The crop has been written to destUri: show it and keep it for sending. */
	public void refreshImage() {
		// imagePath is set only here, so a picture that was picked but never cropped does not
		// count for sending.
		imagePath = destUri.getPath();
		GKHelper.displaySdImage(imagePath, mSelectImage);
	}

	public void refreshContent() {
		// Trimmed first, so text made only of spaces counts as empty.
		String content = mEtContent.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.please_input_publish_content);
		} else if (position == 1) {
			// The barrage goes as plain parameters; the photo request also sends the picture file
			// through MapUtils.fileMap.
			new NetLoader<String>(Urls.PUBLISH_SHIT_URL, GKHelper.getParams().publishShitParam(content),
					Types.COMMON, new PublishCallBack("shit"));
		} else if (imagePath == null) {
			showToast(R.string.please_select_one_pic);
		} else {
			new NetLoader<String>(Urls.PUBLISH_ARTICLE_URL, MapUtils.publishArticleMap(content),
					MapUtils.fileMap(imagePath), Types.COMMON, new PublishCallBack("crash"));
		}
	}

	/**
	 * One callback per send; publish is the tag returned to the host and also selects the
	 * photo-only step after success.
	 */
	private class PublishCallBack extends GCallBack<String> {
		private String publish;

		PublishCallBack(String publish) {
			this.publish = publish;
		}

		@Override
		public void prepare() {
			super.prepare();
			bar.show();
		}

		@Override
		public void finishAll() {
			super.finishAll();
			bar.dismiss();
		}

		@Override
		public void success(Result<String> result) {
			super.success(result);
			// An incorrect reply shows the fail toast and keeps the composer open for another try.
			if (!ErrorCodeUtils.isCorrect(result)) {
				showToast(R.string.content_publish_fail);
				return;
			}
			if (publish.equals("crash")) {
				// After a photo of one's own the card tab loads 30 at a time (CrashFragment).
				GKHelper.setIsFirstPublish(true);
			}
			showToast(R.string.publish_success);
			GKHelper.hideSoftKeyBoard(getActivity());
			getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("publish", publish));
			getActivity().finish();
		}

		@Override
		public void fail() {
			super.fail();
			showToast(R.string.content_publish_fail);
		}

		@Override
		public void noNet() {
			super.noNet();
			showToast(R.string.please_connect_net);
		}
	}
}
