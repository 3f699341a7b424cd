/*
 * Shows a countdown whose length comes from TimeUtils.daysBetweenMonth: whole days split over up
 * to four digit views, plus hours, minutes and seconds in a digital typeface. setTimeChange draws
 * the time and posts TIMECHANGE_CODE one second later, and the handler answers that message by
 * calling it again along with the date title and the day count from
 * getdaysBetweenWithoutSunAndSat, forming a one-second loop. pause, stop and destory remove all
 * three messages to end the loop; resume posts them again to restart it. The day digits are
 * redrawn only in initData and on MESSAGE_MODIFY_STUDY_YEAR. The share button sends the root
 * layout as an image.
 */
package com.zenteza.gaokao.fragment;

import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseFragment;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.TimeUtils;

import java.util.Random;

/**高考倒计时Fragment*/
public class CountFragment extends BaseFragment  {
	/**天数第一位*/
	private TextView mFirstIndex;
	/**天数第二位*/
	private TextView mSecondIndex;
	/**时*/
	private TextView mHours;
	/**分钟*/
	private TextView mMinutes;
	/**秒*/
	private TextView mSeconds;
	/**顶部标题*/
	private TextView mTopMoth;
	/**不含周末的天数*/
	private TextView mlastTv;
	/**保存六种颜色*/
	private int[] randomColors = new int[6];
	/**随机数生成器*/
	private Random random;
	/**S时分秒变色code**/
	private final static int TIMECHANGE_CODE = 0x110;
	/**分钟变色*/
	private final static int TIME_MINUTE_CODE = 0x111;
	/**时变色*/
	private final static int TIME_HOUR_CODE = 0x112;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the fragment.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case TIMECHANGE_CODE:
					setTimeChange();
					initTopMoth();
					daysBetweenWithoutSunAndSat();
					break;
				case TIME_MINUTE_CODE:
					// Picks one of the first ten Constant.colors entries at random, independently
					// of randomColors.
					mMinutes.setTextColor(getColor(Constant.colors[random.nextInt(10)]));
				   break;
				case TIME_HOUR_CODE:
					mHours.setTextColor(getColor(Constant.colors[random.nextInt(10)]));
				   break;
				default:
					break;
			}
		};
	};
	/**分享到*/
	private TextView mShare;
	/**跟布局，用于截图*/
	private RelativeLayout mRoot;
	private AssetManager mAssetManager;
	/**天数第三位*/
	private TextView mThirdindex;
	/**天数第四位*/
	private TextView mForthindex;


	@Override
	protected int bindLayout() {
		return R.layout.fragment_count;
	}

	@Override
	protected void initView() {
		mTopMoth = bindId(R.id.top_time);
		mFirstIndex = bindId(R.id.firstIndex);
		mSecondIndex = bindId(R.id.secondindex);
		mHours = bindId(R.id.tv_hours);
		mMinutes = bindId(R.id.tv_min);
		mSeconds = bindId(R.id.tv_second);
		mlastTv = bindId(R.id.last_tv);
		mThirdindex = bindId(R.id.thirdindex);
		mForthindex = bindId(R.id.forthindex);
		mShare = bindId(R.id.Share);
		mRoot = bindId(R.id.root);
	}

	@Override
	protected void initEvent() {
		bindClick(mShare);
	}

	@Override
	protected void initData() {
		random = new Random();
		initRandomColor();
		mAssetManager = getActivity().getAssets();
		// Loaded from the app's assets; tpUp is used for the day digits and tpDown for hours,
		// minutes and seconds.
		Typeface tpDown = Typeface.createFromAsset(mAssetManager, "digital_Mono.TTF");
		Typeface tpUp = Typeface.createFromAsset(mAssetManager, "month.ttf");
		mFirstIndex.setTypeface(tpUp);
		mSecondIndex.setTypeface(tpUp);
		mThirdindex.setTypeface(tpUp);
		mForthindex.setTypeface(tpUp);
		mHours.setTypeface(tpDown);
		mMinutes.setTypeface(tpDown);
		mSeconds.setTypeface(tpDown);
		// randomColors must already be filled by initRandomColor, because initTextColor reads it.
		initTextColor();
		initTopMoth();
		daysBetween();
		setTimeChange();
		daysBetweenWithoutSunAndSat();
	}
	/**数字设置颜色*/
	private void initTextColor() {
		mFirstIndex.setTextColor(getColor(randomColors[0]));
		mSecondIndex.setTextColor(getColor(randomColors[1]));
		mHours.setTextColor(getColor(randomColors[2]));
		mMinutes.setTextColor(getColor(randomColors[3]));
		mSeconds.setTextColor(getColor(randomColors[4]));
		mThirdindex.setTextColor(getColor(randomColors[5]));
		// The fourth day digit reuses randomColors[2], the hours color, so six colors cover seven
		// views.
		mForthindex.setTextColor(getColor(randomColors[2]));
	}

	/**随机生成六个不同颜色*/
	private void initRandomColor() {
		// Each of the first six returned indexes selects an entry of Constant.colors.
		int[] indexs = GKHelper.differentRandom(random);
		for(int i=0;i<6;i++){
			randomColors[i] = Constant.colors[indexs[i]];
		}
	}

	private void  initTopMoth(){
		mTopMoth.setText(TimeUtils.getYearMonDay());
	}



	/**计算两个时间之间的天数*/
	private void daysBetween() {
		// Hides all four digits first, so a shorter count, such as 99 after 100, does not leave
		// the old third digit showing.
		setNormal();
		long dayLong = TimeUtils.daysBetweenMonth(getActivity());
		// Whole days by integer division of milliseconds; for example 90,061,000 ms gives 1 day
		// and the remainder is dropped.
		long days = dayLong / (1000 * 60 * 60 * 24);
		String result = String.valueOf(days);
		GKHelper.setLastDays(result);
		if (result.length() > 0 && result.length() == 2) {
			char fstChar = result.charAt(0);
			char sedChar = result.charAt(1);
			mFirstIndex.setText("" + fstChar);
			mSecondIndex.setText("" + sedChar);
			mFirstIndex.setVisibility(View.VISIBLE);
			mSecondIndex.setVisibility(View.VISIBLE);
		} else if (result.length() > 0 && result.length() == 1) {
			char fstChar = result.charAt(0);
			mFirstIndex.setText("" + fstChar);
			mFirstIndex.setVisibility(View.VISIBLE);
		} else if (result.length() > 0 && result.length() == 3) {
			char fstChar = result.charAt(0);
			char sedChar = result.charAt(1);
			char thrChar = result.charAt(2);
			mThirdindex.setVisibility(View.VISIBLE);
			mFirstIndex.setText("" + fstChar);
			mSecondIndex.setText("" + sedChar);
			mThirdindex.setText("" + thrChar);
			mFirstIndex.setVisibility(View.VISIBLE);
			mSecondIndex.setVisibility(View.VISIBLE);
			mThirdindex.setVisibility(View.VISIBLE);
		} else if (result.length() > 0 && result.length() == 4) {
			char fstChar = result.charAt(0);
			char sedChar = result.charAt(1);
			char thrChar = result.charAt(2);
			char forChar = result.charAt(3);
			mFirstIndex.setText("" + fstChar);
			mSecondIndex.setText("" + sedChar);
			mThirdindex.setText("" + thrChar);
			mForthindex.setText("" + forChar);
			mFirstIndex.setVisibility(View.VISIBLE);
			mSecondIndex.setVisibility(View.VISIBLE);
			mThirdindex.setVisibility(View.VISIBLE);
			mForthindex.setVisibility(View.VISIBLE);
		}
	}

	/**恢复正常*/
	public void setNormal(){
		mFirstIndex.setVisibility(View.GONE);
		mSecondIndex.setVisibility(View.GONE);
		mThirdindex.setVisibility(View.GONE);
		mForthindex.setVisibility(View.GONE);
	}

	/**设置时间的改变*/
	private void setTimeChange() {
		long diff = TimeUtils.daysBetweenMonth(getActivity());
		// Example: diff 90,061,000 ms gives seconds 90,061 % 60 = 1, minutes 1,501 % 60 = 1 and
		// hours 25, shown as "25", "01", "01"; hours are not reduced modulo 24.
		long sencond = (diff / 1000) % 60;
		long minute = (diff / (1000 * 60)) % 60;
		long hours = diff / (1000 * 60 * 60);
		String hour =String.valueOf(hours);
		String min =String.valueOf(minute);
		String sec =String.valueOf(sencond);
		mHours.setText(hour);
		// Pads one-digit minutes and seconds with a leading zero; hours stay unpadded.
		if(min.length()==2){
			mMinutes.setText(min);
		}else{
			mMinutes.setText("0"+min);
		}

		if(sec.length()==2){
			mSeconds.setText(sec);
		}else{
			mSeconds.setText("0"+sec);
		}

		// True on each tick where the second reads 0, which recolors the minutes once per
		// displayed minute.
		if(sencond%60==0){//秒为0时，发送消息改变分钟数字的颜色
			handler.sendEmptyMessage(TIME_MINUTE_CODE);
		}
		// True on every tick during a minute that reads 0, so the hour color can change on each of
		// those ticks.
		if(minute%60==0){//分钟为0时，发送消息改变小时数字的颜色
			handler.sendEmptyMessage(TIME_HOUR_CODE);
		}
		// Posting the next tick here makes the handler call setTimeChange again about one second
		// later.
		handler.sendEmptyMessageDelayed(TIMECHANGE_CODE,1000);
	}
    
    /**显示不含周末的天数*/
	public void daysBetweenWithoutSunAndSat() {
		mlastTv.setText(TimeUtils.getdaysBetweenWithoutSunAndSat(getActivity()));
	}

	@Override
	public void onClick(View v) {
		// Sends mRoot as an image when getwChatUtils reports isInstall, else shows the
		// please_install_wx string; initEvent binds mShare to this listener.
		if(GKHelper.getwChatUtils().isInstall()){
			GKHelper.getwChatUtils().shareImageToWx(mRoot);
		}else{
			showToast(getString(R.string.please_install_wx));
		}
	}
	/**获取颜色*/
	private int getColor(int color) {
		return getResources().getColor(color);
	}
	/**防止奔溃，移除所有消息*/
	@Override
	public void stop() {
		super.stop();
		// Removing TIMECHANGE_CODE breaks the one-second loop, so no ticks run while the fragment
		// is stopped.
		removeMessageAll();
	};
	/**防止奔溃，移除所有消息*/
	@Override
	public void pause() {
		super.pause();
		removeMessageAll();
	};


	/**重新发送所有消息*/
	@Override
	public void resume() {
		super.resume();
		// Posting TIMECHANGE_CODE restarts the loop, and the two color codes recolor hours and
		// minutes right away.
		sendMessageAll();
	};
	/**防止奔溃，移除所有消息*/
	@Override
	public void destory() {
		super.destory();
		removeMessageAll();
	};
	/**移除所有消息*/
	public void removeMessageAll(){
		handler.removeMessages(TIMECHANGE_CODE);
		handler.removeMessages(TIME_HOUR_CODE);
		handler.removeMessages(TIME_MINUTE_CODE);
	}

	/**添加所有消息*/
	public void sendMessageAll(){
		handler.sendEmptyMessage(TIMECHANGE_CODE);
		handler.sendEmptyMessage(TIME_HOUR_CODE);
		handler.sendEmptyMessage(TIME_MINUTE_CODE);
	}

	@Override
	public void upDateMsg(int msgCode,Object object){
		super.upDateMsg(msgCode, object);
		switch (msgCode) {
			// Redraws the day digits, which the one-second loop does not touch.
			case MsgId.MESSAGE_MODIFY_STUDY_YEAR://修改天数
				daysBetween();
				break;
		}

	};


}
