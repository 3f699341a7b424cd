/*
 * Shows user rants as a barrage wall: text views slide from the right edge to the left across six
 * fixed lanes. A self-reposting runnable calls sendBarrage every 800 ms; each call takes the next
 * article from dataList, or asks for the next page once the list is used up. prepareDataList pages
 * through the server with the last item's sortId as a cursor, and "0" means the first page. On a
 * failure or an empty first page the loop stops, and refreshAgain starts it again from a tab
 * switch or from a caller. Tapping the image opens the publish screen, but only for a logged-in
 * user.
 */
package com.zenteza.gaokao.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.PublishActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Article;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ScreenUtils;
import com.zenteza.gaokao.utils.ShitHeightUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**吐槽弹幕Fragment*/
public class ShitFragment extends BaseFragment {

	/**
	 * Request code for the publish screen. It is started through the activity, so the result
	 * arrives in the activity's onActivityResult, not this fragment's.
	 */
	public static final int SHIT_CODE = 0x3f4;
	/**每次加载的弹幕条数*/
	private static final int PAGE_SIZE = 20;
	/**弹幕行数*/
	private static final int LANE_COUNT = 6;
	/**发送下一条弹幕的间隔*/
	private static final int SEND_DELAY = 800;
	/**一条弹幕飘过屏幕的时间*/
	private static final int FLY_TIME = 8000;

	/**
	 * Articles of the current run; sendBarrage reads them in order through index, and a first-page
	 * load clears them.
	 */
	private List<Article> dataList = new ArrayList<Article>();
	/**下一条要发送的弹幕*/
	private int index;
	/**
	 * Paging cursor: "0" requests the first page, any other value is the sortId of the last
	 * article received.
	 */
	private String sortid = "0";
	/**
	 * Set for the whole time a request is in flight, so the ticks that land during a slow load do
	 * not start a second request.
	 */
	private boolean isLoading;
	/**弹幕停止发送(加载失败或没有弹幕)*/
	private boolean isStop;

	private RelativeLayout mContainer;
	private ImageView publishImage;
	private Random random = new Random();

	/**弹幕列表请求*/
	private NetLoader<List<Article>> loader;

	/**
	 * Six lanes, each busy for 8000 ms per item, against a tick every 800 ms: ten ticks per
	 * flight, so at most six items are in the air and the other ticks send nothing.
	 */
	private Handler handler = new Handler();
	private Runnable sendRunnable = new Runnable() {
		@Override
		public void run() {
			sendBarrage();
			// The runnable posts itself again after each send, so the loop runs until
			// removeCallbacks.
			handler.postDelayed(this, SEND_DELAY);
		}
	};

	@Override
	protected int bindLayout() {
		return R.layout.fragment_shit;
	}

	@Override
	protected void initView() {
		mContainer = bindId(R.id.content_container);
		publishImage = bindId(R.id.shit_image);
	}

	@Override
	protected void initEvent() {
		bindClick(publishImage);
	}

	@Override
	protected void initData() {
		refreshAgain();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shit_image:
			// A guest gets the login dialog instead of the publish screen.
			if (GKHelper.IsLogin()) {//登录了
				Intent intent = new Intent();
				intent.setClass(getActivity(), PublishActivity.class);
				intent.putExtra("title", "我要吐槽");
				intent.putExtra("position", 1);
				getActivity().startActivityForResult(intent, SHIT_CODE);
			} else {//未登录
				GKHelper.showLoginDialog(getActivity());
			}
			break;
		}
	}

	/**
	 * Sends the next barrage in the first free lane. A lane is taken with saveHeight and freed
	 * with deleteHeight when its barrage has crossed the screen; with every lane taken it waits
	 * for the next tick. When the batch has run out, the next one loads after the last sortId.
	 */
	private void sendBarrage() {
		// Once the list is used up, this tick only starts the next request. Items sent from it
		// begin on later ticks.
		if (index >= dataList.size()) {
			if (!isLoading) {
				prepareDataList(sortid);
			}
			return;
		}
		// The lane height is 40 dp in pixels. At density 2 that is 80 px, so the six lanes have
		// top margins 0, 80, 160, 240, 320 and 400.
		int laneHeight = ScreenUtils.dip2px(getActivity(), 40);
		for (int lane = 0; lane < LANE_COUNT; lane++) {
			// A barrage is sent into a lane only when saveHeight returns false, and index moves
			// only then. If all six lanes return true, the same item is tried again on the next
			// tick.
			if (!ShitHeightUtils.saveHeight(lane, lane * laneHeight)) {
				flyBarrage(dataList.get(index++).getContent(), lane, lane * laneHeight);
				return;
			}
		}
	}

	private void flyBarrage(String content, final int lane, int top) {
		final TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(
				R.layout.textview_item, mContainer, false);
		tv.setText(content);
		// Picks one of the first ten entries of Constant.colors.
		tv.setTextColor(getResources().getColor(Constant.colors[random.nextInt(10)]));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv.getLayoutParams();
		params.topMargin = top;
		mContainer.addView(tv, params);
		// The width counts the text plus both paddings, so the final offset of -width carries the
		// whole view past the left edge.
		float width = tv.getPaint().measureText(content) + tv.getPaddingLeft() + tv.getPaddingRight();
		// Starts one screen width to the right, which is just off screen. The time is fixed and
		// the easing linear, so longer text on wider screens moves faster.
		ObjectAnimator anim = ObjectAnimator.ofFloat(tv, "translationX",
				ScreenUtils.getScreenWidth(getActivity()), -width);
		anim.setDuration(FLY_TIME);
		anim.setInterpolator(new LinearInterpolator());
		anim.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Frees the lane and drops the view only when the flight ends, which keeps the
				// lane held for the full 8000 ms.
				ShitHeightUtils.deleteHeight(lane);
				mContainer.removeView(tv);
			}
		});
		anim.start();
	}

	/**
	 * sortId "0" replaces the list and starts again from its first item; any other sortId appends
	 * the next batch. An empty next batch sends the wall back to the first page; a failure or an
	 * empty first page stops the wall until it is refreshed.
	 */
	private void prepareDataList(final String sortId) {
		// Cleared in finishAll, which runs on every outcome.
		isLoading = true;
		loader = new NetLoader<List<Article>>(Urls.SHIT_URL, GKHelper.getParams().shitParam(PAGE_SIZE, sortId), Types.ARTICILE,
				new GCallBack<List<Article>>() {
					@Override
					public void success(Result<List<Article>> result) {
						super.success(result);
						if (ErrorCodeUtils.isCorrect(result)) {
							List<Article> list = result.getData();
							// The first page clears the list only when its reply arrives. Until
							// then the old run stays in place, and because its index is used up,
							// ticks just wait.
							if (sortId.equals("0")) {
								dataList.clear();
								index = 0;
							}
							if (null != list && list.size() > 0) {
								// The last article's sortId becomes the cursor, so the next
								// request carries on after it.
								sortid = list.get(list.size() - 1).getSortId();
								dataList.addAll(list);
							} else if (sortId.equals("0")) {
								stopSend();
							} else {
								// An empty later page resets the cursor, so the next used-up tick
								// reloads the first page and the wall cycles.
								sortid = "0";
							}
						} else {
							// A server error stops the loop and shows its message.
							stopSend();
							showToast(ErrorCodeUtils.errorString(result));
						}
					}

					@Override
					public void fail() {
						super.fail();
						stopSend();
					}

					@Override
					public void noNet() {
						super.noNet();
						stopSend();
						showToast(R.string.please_connect_net);
					}

					@Override
					public void finishAll() {
						super.finishAll();
						isLoading = false;
					}
				});
	}

	@Override
	public void onTabSelect() {
		super.onTabSelect();
		// A wall that stopped on a failed or empty load starts again when its tab is chosen.
		if (isAdded() && isStop) {
			refreshAgain();
		}
	}

	/**重新刷新*/
	public void refreshAgain() {
		sortid = "0";
		isStop = false;
		// The old post is removed first, so a refresh never leaves two send loops running.
		handler.removeCallbacks(sendRunnable);
		handler.post(sendRunnable);
		// The loop starts before data arrives. Early ticks find the list used up while isLoading
		// is true, so they do nothing.
		prepareDataList(sortid);
	}

	private void stopSend() {
		// Only refreshAgain clears isStop and restarts the loop.
		isStop = true;
		handler.removeCallbacks(sendRunnable);
	}

	@Override
	public void destory() {
		super.destory();
		// The loop is stopped when the page is destroyed, so no further ticks run.
		handler.removeCallbacks(sendRunnable);
	}
}
