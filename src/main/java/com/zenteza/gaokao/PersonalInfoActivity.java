/*
 * Edits the user's profile. Tapping the nickname row opens ModifyActivity with the current name;
 * tapping the header row picks one image, crops it and uploads it. The avatar flow runs in order
 * through onActivityResult: the picker result starts a crop into a new file kept in destUri, and
 * the crop result uploads that file through postFile. On success, postFile stores the returned
 * user and redraws the header. onResume reloads the nickname and header from GKHelper, so changes
 * made in ModifyActivity show when this screen returns.
 */
package com.zenteza.gaokao;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.net.PostFile;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.CropUtils;
import com.zenteza.gaokao.utils.FileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CilcleImageView;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class PersonalInfoActivity extends BaseActivity {

	private RelativeLayout mHeader;
	private RelativeLayout mNick;
	/**
	 * These request codes must differ from CropUtils.CROP_CODE, because onActivityResult tests
	 * each code in a separate if and a shared value would run both branches.
	 */
	private static final int HEADER_IMAGE_REQUESTCODE = 1000;
	private static final int NICK_REQUESTCODE = 2000;
	private TextView mNickName;
	private ArrayList<String> resultList;
	private CilcleImageView mHeaderImage;
	private NetLoader<User> loader;
	/**
	 * destUri must stay set from the moment the crop starts until the CROP_CODE result arrives,
	 * because that branch reads its path to upload.
	 */
	private Uri srcUri,destUri;
	protected PostFile<User> postFile = new PostFile<User>(null) {
		protected void prepare() {
			bar = new MyProgressBar(PersonalInfoActivity.this);
			bar.setMessage(R.string.user_header_uploading);
			bar.show();
		};
		
		// The returned user is stored first, so getUserSmallHeader already gives the new avatar
		// address when the view is redrawn.
		protected void sucResult(Result<User> result) {
			GKHelper.setUserInfo(result);
			String smallUrl = GKHelper.getUserSmallHeader();
			GKHelper.displayHeaderImage(smallUrl, mHeaderImage);
		};
		
		protected void sucString(String result) {
			super.sucString(result);
		};
		
		protected void fail() {
			showToast(R.string.upload_header_fail);
		};
		
		protected void finishNetWork() {
			bar.dismiss();
		};
	};
	@Override
	protected int bindLayout() {
		return R.layout.activity_modify_personal_info;
	}

	@Override
	protected void initView() {
		topBar = bindId(R.id.topbar);
		mHeader = bindId(R.id.header_rel);
		mNick = bindId(R.id.nick_rel);
		mHeaderImage = bindId(R.id.header_image);
		mNickName = bindId(R.id.nick_name);
	}

	@Override
	protected void initEvent() {
		bindClick(mHeader);
		bindClick(mNick);
	}

	@Override
	protected void initData() {
		topBar.setTitle(R.string.personnal_info);
		topBar.showBackBtn(true, this);
		topBar.showLeftOrRight(false, false);
		resultList = new ArrayList<String>();
		topBar.setRightImageClick(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(GKHelper.IsLogin())
				{
					ActUtils.intentAct(PersonalInfoActivity.this, ApplyActivity.class);
				}else
				{
					GKHelper.showLoginDialog(PersonalInfoActivity.this);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.nick_rel:
			String nickName = mNickName.getText().toString().trim();
			Intent nickIntent = new Intent(this,ModifyActivity.class);
			nickIntent.putExtra("title", "昵称");
			nickIntent.putExtra("position", 10);
			// Starts the editor with the current nickname. The NICK_REQUESTCODE result has no
			// branch of its own; the new name appears through onResume.
			nickIntent.putExtra("content", nickName);
			startActivityForResult(nickIntent, NICK_REQUESTCODE);
			break;

		case R.id.header_rel:
			Intent intent = new Intent(this, MuliImageSelectImageActivity.class);
			// The picker allows one image and offers the camera; the chosen path comes back in
			// select_result.
			intent.putExtra("max_select_count", 1);
			intent.putExtra("select_count_mode", 0);
			intent.putExtra("show_camera", true);
			startActivityForResult(intent, HEADER_IMAGE_REQUESTCODE);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			if(requestCode == HEADER_IMAGE_REQUESTCODE)
			{
				 resultList = data.getStringArrayListExtra("select_result");
				 // Only the first path is used; a missing or empty list leaves the avatar
				 // unchanged and starts no crop.
				 if(resultList!=null&&resultList.size()>0)
				 {
					 String path = resultList.get(0);
					 srcUri  = Uri.fromFile(new File(path));
					 // The crop writes into a new random file and does not overwrite the picked
					 // image.
					 destUri = Uri.fromFile(FileUtils.getRandomImageFile());
					 CropUtils.startPhotoCutZoom(this,srcUri,destUri);
				 }
			}
			if(requestCode == CropUtils.CROP_CODE)
			{
				String path = destUri.getPath();
				Map<String, String> headerParams = new HashMap<String, String>();
				// Uploads the cropped file at destUri. The progress bar, success and failure
				// handling all live in postFile above.
				postFile.setUrl(Urls.UPLOADHEADER_URL).setFilePath(path).setParams(GKHelper.getParams().upLoaderHeaderParam()).setType(Types.REGISTERTYPE).start();
			}

		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String nickName = GKHelper.getUserNickName();
		if(nickName == null)
		{
			mNickName.setText("");
		}else
		{
			mNickName.setText(nickName);
		}
		
		// Redraws the avatar on every resume, so a header saved by an earlier upload is shown.
		GKHelper.displayHeaderImage(GKHelper.getUserSmallHeader(), mHeaderImage);
	}
	@Override
	protected String actName() {
		return "personalinfoactivity";
	}
}
