/*
 * Loads articles from ARTICLE_URL into a CardSlidePanel of swipeable cards, paging with a sortid
 * cursor taken from the last article of each batch. A load starts when the tab is shown with an
 * empty list, when the loading view is tapped, or through refreshAgain and refreshTenActile, and
 * in each case only while logged in. batchSize is 30 when GKHelper.getIsFirstPublish is true and
 * 10 otherwise. At the last card, a batch of 30 loads the next 30 and a batch of 10 shows a
 * dialog. Swipes of type 1 and like clicks send a praise request for that card's article.
 */
package com.zenteza.gaokao.fragment;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zenteza.gaokao.LoginActivity;
import com.zenteza.gaokao.PublishActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Article;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.net.helper.NetHelper;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CardSlidePanel;
import com.zenteza.gaokao.view.LoadAnimView;

import java.util.ArrayList;
import java.util.List;

public class CrashFragment extends BaseFragment  {
	/**
	 * Cleared and refilled by each successful load, and this same list object is passed to
	 * fillData, so the listener's indexes match the cards shown.
	 */
	private List<Article> dataList = new ArrayList<Article>();
	
	private CardSlidePanel.CardSwitchListener cardSwitchListener;
	private CardSlidePanel slidePanel;
	
	private ImageView publishImage;
	
	public static final  int CRASH_CODE = 0x3f3;
	
	/**
	 * Paging cursor: "0" requests the first batch, and each successful load sets it to the sort id
	 * of its last article.
	 */
	private String sortid = "0";
	
	/**
	 * Set to 10 or 30 before each load; showWindow reads it to choose between the dialog and
	 * loading more.
	 */
	private int batchSize;
	private LoadAnimView mLoadAnimView;
	

	private ImageView mAnimImage;
	
	/**文章列表请求*/
	private NetLoader<List<Article>> loader;
	

	@Override
	protected int bindLayout() {
		return    R.layout.fragment_crash;
	}

	@Override
	protected void initView() {
		slidePanel = bindId(R.id.image_slide_panel);
		publishImage = bindId(R.id.woshai_image);
		mLoadAnimView = bindId(R.id.loading_anim);
		mAnimImage = bindId(R.id.animImage);
	}

	@Override
	protected void initEvent() {
		cardSwitchListener = new CardSlidePanel.CardSwitchListener() {

			@Override
			public void onShow(int index) {
				Log.d("CardFragment", "正在显示-" + dataList.get(index).getContent());
			}

			@Override
			public void onCardVanish(int index, int type) {
				Log.d("CardFragment", "正在消失-" + dataList.get(index).getContent() + " 消失type=" + type+"index:"+index);
				// Type 1 sends a praise for the vanished card; other types only log.
				if (type == 1) {
					String id = dataList.get(index).getArticleId();
					NetHelper.PraiseRequest(id);
				}
			}

			@Override
			public void onItemClick(View cardView, int index) {
				Log.d("CardFragment", "卡片点击-" + dataList.get(index).getContent()+"index:"+index);
				if(cardView.getId()==R.id.image_like){
					GKHelper.animLike(mAnimImage);
				}
			}

			@Override
			public void loginClick() {
				ActUtils.logout(getActivity(), LoginActivity.class);
			}

			@Override
			public void showWindow(int index) {
				// Example: with 30 articles loaded, showing index 29 asks for 30 more from the
				// current cursor.
				if(index == dataList.size()-1){
					/**显示到最后一张时，每次10张则弹窗，每次30张则继续加载*/	
					if(batchSize==10){
						GKHelper.showWindow1Dialog(getActivity());
					}else if(batchSize == 30){
						prepareDataList(30, sortid);
					}
				}
			}

			@Override
			public void ClickLike(int index) {
				String  id = dataList.get(index).getArticleId();
				NetHelper.PraiseRequest(id);
			}

			@Override
			public void beforeCardVanish() {
			}
		};
		
		mLoadAnimView.setAnimClickListener(new LoadAnimView.AnimClickListener() {
			@Override
			public void animClick() {
				if(GKHelper.IsLogin()){
					batchSize = 10;
					if(GKHelper.getIsFirstPublish()){
						batchSize = 30;
					}
					sortid="0";
					/**开始通过服务器获取数据*/
					prepareDataList(batchSize, sortid);
				}
			}   
		});
		
	}

	@Override
	protected void initData() {
		slidePanel.setCardSwitchListener(cardSwitchListener);
		publishImage.setOnClickListener(this);
	}
	
	@Override
	public void onTabSelect() {
	    super.onTabSelect();
		if(dataList.size()==0){
			if(GKHelper.IsLogin()){
				batchSize = 10;
				if(GKHelper.getIsFirstPublish()){
					batchSize = 30;
				}
				/**开始通过服务器获取数据*/
				prepareDataList(batchSize, sortid);
			}
		}
	}
	
	
	@Override
	public void onClick(View v) {
			switch (v.getId()) {
			case R.id.woshai_image:
				if(GKHelper.IsLogin()){//登录了
				Intent intent = new Intent();
				intent.setClass(getActivity(), PublishActivity.class);
				intent.putExtra("title", "我要晒图");
				intent.putExtra("position", 2);
				// Started from the activity, so CRASH_CODE is delivered to the activity's
				// onActivityResult.
				getActivity().startActivityForResult(intent, CRASH_CODE);
				}else{//未登录
					GKHelper.showLoginDialog(getActivity());
				}
				break;
			}
	}
	
	
	private void prepareDataList(int pageSize,String sortId) {
		// The callbacks below read the sortId parameter, the cursor this request was sent with,
		// not the sortid field that success may already have moved.
		loader = new NetLoader<List<Article>>(Urls.ARTICLE_URL, GKHelper.getParams().articleParam(pageSize, sortId), Types.ARTICILE,
				new GCallBack<List<Article>>() {
					@Override
					public void success(Result<List<Article>> result) {
						super.success(result);
						boolean isCorrect = ErrorCodeUtils.isCorrect(result);
						if (isCorrect) {
							List<Article> list = result.getData();
							// Four or more items are needed. Three or fewer count as a failure and
							// start one fresh reload from sortid "0".
							if (null != list && list.size() > 3) {
								// The cursor moves before the list is replaced, so the next
								// prepareDataList continues after this batch.
								sortid = list.get(list.size()-1).getSortId();
								dataList.clear();
								// Only follow-up pages go through GKHelper.disorganize; the first
								// page from "0" keeps the server order.
								if(!sortId.equals("0")){
									GKHelper.disorganize(list);
								}
								dataList.addAll(list);
								slidePanel.fillData(dataList);
								slidePanel.setVisibility(View.VISIBLE);
								mLoadAnimView.sucDismiss();
							}else {
								showFailAndReload();
							}
						} else {
							String msg = ErrorCodeUtils.errorString(result);
							showToast(msg);
							showFailAndReload();
						}
					}

					/** Shows the retry row; a failed reload from "0" waits for a tap on it. */
					private void showFailAndReload() {
						mLoadAnimView.showFail();
						if (!sortId.equals("0")) {
							refreshAgain();
						}
					}

					@Override
					public void fail() {
						super.fail();
						showFailAndReload();
					}
					@Override
					public void noNet() {
						// Only a toast; unlike fail, neither showFail nor a reload is triggered.
						super.noNet();
						showToast(R.string.please_connect_net);
					};
					
					@Override
					public void prepare() {
						super.prepare();
						// Hides the cards during the request; success shows them again, while
						// failure leaves them invisible.
						mLoadAnimView.showAnim();
						slidePanel.setVisibility(View.INVISIBLE);
					}
					
					@Override
					public void success(String result) {
						super.success(result);
					}
				});
	}

	
	/**重新刷新*/
	public void refreshAgain() {
		if(GKHelper.IsLogin()){
		batchSize = 10;
		if(GKHelper.getIsFirstPublish()){
			batchSize = 30;
		}
		sortid="0";
		/**开始通过服务器获取数据*/
		prepareDataList(batchSize, sortid);
		}
	}
	
	/**刷新十条*/
	public void refreshTenActile() {
		if(GKHelper.IsLogin()){
			// Keeps the current cursor but sets batchSize to 10, so reaching the last card of this
			// batch shows the dialog instead of loading more.
			batchSize = 10;
			/**开始通过服务器获取数据*/
			prepareDataList(batchSize, sortid);
		}
	}

}
