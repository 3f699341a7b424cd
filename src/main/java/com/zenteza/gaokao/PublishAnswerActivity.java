/*
 * Composes an answer from text and up to pictureCount images and uploads it. picList holds the
 * chosen paths plus, while there is room, the addImage placeholder that the grid shows as an add
 * button; each step that hands the list to the grid or to the upload first removes or re-adds that
 * placeholder. Picked images come back through onActivityResult, and publishAnswer posts the text
 * and pictures through postFile. A successful upload returns the created Answer under
 * "answer_single" and finishes. Subclasses change pictureCount and override publishAnswer.
 */
package com.zenteza.gaokao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.listener.OnPublishClickListener;
import com.zenteza.gaokao.net.PostFile;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ViewUtils;
import com.zenteza.gaokao.view.AnswerGridView;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.TopBarView;

import java.util.ArrayList;

public class PublishAnswerActivity extends BaseActivity{

	private ImageView mChooseImage,mFaceImage;
	protected EditText mEtContent;
	protected int pictureCount = 9;
	private RelativeLayout faceContainer;
	public static String addImage = new String("add");
	protected ArrayList<String> picList = new ArrayList<String>();
	private AnswerGridView mGvImages;
	private Answer mAnswer;
	public static final int PUBLISH_CODE = 4000;
	private OnPublishClickListener onPublishClickListener = new OnPublishClickListener() {
		
		@Override
		public void removeImage(Object object, int position) {
			// Removes by index, so position must match the list the grid was given. Freeing a slot
			// always brings the placeholder back: with a limit of 9 and nine pictures there is
			// none, and removing one leaves eight plus the add button.
			picList.remove(position);
			if(!picList.contains(addImage))
			{
				picList.add(addImage);
			}
			mGvImages.initList(picList);
		}
		
		@Override
		public void addImage() {
			chooseImage();
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.etContent:
			showFace(View.GONE);
			break;
		case R.id.choose_image:
			chooseImage();
			break;
		case R.id.face_image :
			GKHelper.hideSoftKeyBoard(PublishAnswerActivity.this);
			faceContainer.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					showFace(View.VISIBLE);
				}
			}, 200);
		default:
			break;
		}
		
	}

	@Override
	protected int bindLayout() {
		return R.layout.a_publish_article;
	}

	@Override
	protected void initView() {
		mChooseImage = bindId(R.id.choose_image);
		mFaceImage = bindId(R.id.face_image);
		mEtContent = bindId(R.id.etContent);
		mGvImages = bindId(R.id.gvImages);
		faceContainer = bindId(R.id.face_container);
		topBar = bindId(R.id.topbar);
	}

	@Override
	protected void initEvent() {
		bindClick(mChooseImage);
		bindClick(mFaceImage);
		bindClick(mEtContent);
		mEtContent.setOnLongClickListener(onLongClickListener);
		mGvImages.setOnPublishClickListener(onPublishClickListener);
	}

	@Override
	protected void initData() {
		topBar.setTitle(R.string.publuc_answer);
		bar = new MyProgressBar(this);
		bar.setMessage(R.string.article_publishing1);
		topBar.showLeftBackArrow(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back strips the placeholder first, so a list holding only the add button counts
				// as empty; with no text and no pictures the screen just closes, otherwise a
				// confirm dialog is shown.
				picList.remove(addImage);
				mGvImages.initList(picList);
				if(TextUtils.isEmpty(mEtContent.getText())&&(picList.size()<=0))
				{
					finish();
				}else
				{
					GKHelper.showPublishAnswerDialog(PublishAnswerActivity.this);
				}
			}
		});
		topBar.setSaveButtonText(R.string.answer_publish);
		topBar.showSaveButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				publishAnswer();
			}
		});
		ViewUtils.initFaceContainer(this,faceContainer,mEtContent);
	}
	
	protected void chooseImage()
	{
		// The placeholder is removed before counting, so only real pictures are compared with the
		// limit; eight pictures plus the placeholder with a limit of 9 gives size 8, and the
		// picker opens.
		picList.remove(addImage);
		if(picList.size()>=pictureCount)
		{
			showToast("最多上传"+pictureCount+"张图片");
		}else
		{
			Intent intent = new Intent(this, MuliImageSelectImageActivity.class);
			intent.putExtra("default_list", picList);
			intent.putExtra("max_select_count", pictureCount);
			intent.putExtra("select_count_mode", 1);
			intent.putExtra("show_camera", true);
			startActivityForResult(intent, PUBLISH_CODE);
		}
	}
	
	private void showFace(int visible) {
		faceContainer.setVisibility(visible);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK)
		{
			if(requestCode == PUBLISH_CODE)
			{
				// The result replaces picList entirely. The placeholder returns only below the
				// limit, so 9 of 9 shows no add button.
				picList = data.getStringArrayListExtra("select_result");
				if(picList.size()<pictureCount)
				{
					picList.add(addImage);
				}
				mGvImages.initList(picList);
			}
		}else
		{
			// On cancel, the placeholder that chooseImage removed is restored if there is still
			// room.
			if(picList.size() < pictureCount)
			{
				if(!picList.contains(addImage))
				{
					picList.add(addImage);
				}
			}
			mGvImages.initList(picList);
		}
	}
	
	private View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			// A long press on the text field closes an open face panel and consumes the event;
			// otherwise it returns false so the normal long press runs.
			if(faceContainer.getVisibility()==View.VISIBLE)
			{
				faceContainer.setVisibility(View.GONE);
				return true;
			}
			return false;
		}
	};
	protected PostFile<Answer> postFile = new PostFile<Answer>(null) {
		protected void prepare() {
			bar.show();
		};
		
		protected void sucResult(Result<Answer> result) {
			mAnswer = result.getData();
			Intent intent = new Intent();
			intent.putExtra("answer_single", mAnswer);
			setResult(RESULT_OK, intent);
			finish();
		};
		
		protected void fail() {
			showToast(getString(R.string.content_publish_fail));
		};
		protected void finishNetWork() {
			bar.dismiss();
		};
	};
	
	public void publishAnswer()
	{
		String content = mEtContent.getText().toString().trim();
		if(TextUtils.isEmpty(content))
		{
			showToast(getString(R.string.content_is_not_null));
		}else
		{
			// The placeholder must be removed before setFileList and the size count, so the upload
			// and its picture total cover real paths only.
			picList.remove(addImage);
			postFile.setFileList(picList)
					.setUrl(Urls.PUBLISH_ARTICLE_URL)
					.setParams(GKHelper.getParams().publishArticleParam(content,picList.size()))
					.setType(Types.ANSWERSINGLE)
					.start();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		// The face panel is hidden on every pause, so it is closed when the screen comes back.
		showFace(View.GONE);
	}
	@Override
	protected String actName() {
		return "publishansweractivity";
	}
}
