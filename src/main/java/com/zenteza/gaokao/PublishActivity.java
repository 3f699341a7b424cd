/*
 * Hosts a PublishFrgment and routes top bar actions and image results to it. initData adds the
 * fragment, reads the title and position from the intent, and picks the save button text from the
 * position. Save asks the fragment to refreshContent. An image picked under request code 2000
 * starts a crop into a new file and hands that Uri to the fragment, and the crop result asks the
 * fragment to refreshImage.
 */
package com.zenteza.gaokao;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.fragment.PublishFrgment;
import com.zenteza.gaokao.utils.CropUtils;
import com.zenteza.gaokao.utils.FileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.TopBarView;

import java.io.File;
import java.util.ArrayList;

public class PublishActivity extends BaseActivity {

	private PublishFrgment frgment;
	private FragmentManager manager;
	private FragmentTransaction transaction; 
	private int position;
	private String title;
	private ArrayList<String> resultList = new ArrayList<String>();
	private Uri srcUri,destUri;
	@Override
	protected int bindLayout() {
		return R.layout.activity_publish;
	}

	@Override
	protected void initView() {
		topBar = bindId(R.id.topbar);
	}

	@Override
	protected void initEvent() {
		topBar.showLeftBackArrow(this);
		topBar.showSaveButton(this);
	}

	@Override
	protected void initData() {
		manager = getSupportFragmentManager();
		transaction = manager.beginTransaction();
		frgment = new PublishFrgment();
		transaction.replace(R.id.publish_container, frgment).commit();
		Intent intent = getIntent();
		title = intent.getStringExtra("title");
		// The position defaults to 1 when absent; values other than 1 and 2 keep the button's
		// default text.
		position = intent.getIntExtra("position", 1);
		topBar.setTitle(title);
		frgment.initPosition(position);
		//设置TopBar 右按钮文字
		if(position == 1)
		{
			topBar.setSaveButtonText(R.string.publish_tab2_shit);
		}else if(position == 2)
		{
			topBar.setSaveButtonText(R.string.shit_crash_publish_content);
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// Save does not publish from here; refreshContent in the fragment does the work.
		case R.id.tv_save:
			frgment.refreshContent();
			break;
		case R.id.back_arrow_image:
			GKHelper.hideSoftKeyBoard(this);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK)
		{
			if(requestCode == CropUtils.CROP_CODE)
			{
				frgment.refreshImage();
			}
			if(requestCode == 2000)
			{
				 resultList = data.getStringArrayListExtra("select_result");
				 if(resultList!=null&&resultList.size()>0)
				 {
					 String path = resultList.get(0);
					 srcUri  = Uri.fromFile(new File(path));
					 destUri = Uri.fromFile(FileUtils.getRandomImageFile());
					 CropUtils.startPhotoCutZoom(this,srcUri,destUri);
					 // The fragment gets the crop target Uri as soon as the crop starts; the later
					 // CROP_CODE result calls refreshImage without passing it again.
					 frgment.cropImage(destUri);
				 }
			}
		}
	}
	
	@Override
	protected String actName() {
		return "publishactivity";
	}

}
