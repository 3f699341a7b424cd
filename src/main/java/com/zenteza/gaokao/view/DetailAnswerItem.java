/*
 * Shows the user's answer and reply counts as two tappable panels, with a dot that marks new
 * replies. init first shows the counts cached in GKHelper, then initViewData asks the server for
 * fresh ones and updates the labels and caches on success. The dot appears when the latest reply
 * count exceeds the last one the user saw, and tapping the reply panel records the current count
 * as seen.
 */
package com.zenteza.gaokao.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.MyAnswerActivity;
import com.zenteza.gaokao.MyReplyActivity;
import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.NotificationUtil;

public class DetailAnswerItem extends LinearLayout {

	private RelativeLayout leftLin, rightLin;
	private LayoutInflater inflater;
	private NetLoader<User> loader;
	private TextView tvAnswerCount, tvReplyCount, mTvcilcle;
	private Context mCt;

	@SuppressLint("NewApi")
	public DetailAnswerItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	public DetailAnswerItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DetailAnswerItem(Context context) {
		this(context, null);
	}

	private void init(Context context) {
		mCt = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.detail_item_answer, this);
		leftLin = (RelativeLayout) findViewById(R.id.lin_left);
		rightLin = (RelativeLayout) findViewById(R.id.lin_right);
		mTvcilcle = (TextView) findViewById(R.id.tv_cilcle);
		tvAnswerCount = (TextView) findViewById(R.id.tv_answerCount);
		tvReplyCount = (TextView) findViewById(R.id.tv_replyCount);
		tvAnswerCount.setText(""+GKHelper.getAnswerCount());
		tvReplyCount.setText(""+GKHelper.getAnswerReplyCount());
		if (GKHelper.getNewReplyCount()>GKHelper.getOldReplyCount()) {
			mTvcilcle.setVisibility(View.VISIBLE);
		}
		// mlistener is already assigned at this point, because field initializers run right after
		// super returns and before the constructor body calls init.
		leftLin.setOnClickListener(mlistener);
		rightLin.setOnClickListener(mlistener);
		initViewData();
	}

	private OnClickListener mlistener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lin_left:
				ActUtils.intentAct(getContext(), MyAnswerActivity.class);

				break;
			case R.id.lin_right:
				// Marks replies as read. With 3 seen and 5 now, the old count becomes 5 and the
				// dot stays hidden until a later fetch reports more than 5. Notifications are
				// cleared and an event is posted before the reply screen opens.
				mTvcilcle.setVisibility(View.GONE);
				GKHelper.setOldReplyCount(GKHelper.getNewReplyCount());
				NotificationUtil.getInstance(mCt).cancleAll();
				GKHelper.postEvent(MsgId.MESSAGE_REPLY_NOTIFY_CODE, null);
				ActUtils.intentAct(getContext(), MyReplyActivity.class);
				break;
			default:
				break;
			}
		}
	};

	private void initViewData() {
		loader = new NetLoader<User>(Urls.PERSONAL_URL, GKHelper.getParams()
				.DetailParame(GKHelper.getUserId()), Types.LOGINTYPE,
				new GCallBack<User>() {
					@Override
					public void success(Result<User> result) {
						super.success(result);
						if (ErrorCodeUtils.isCorrect(result)) {
							User user = result.getData();
							int answerCount = user.getAnswerCount();
							int replyrCount=user.getReplyCount();
							tvAnswerCount.setText("" + answerCount);
							tvReplyCount.setText(""+replyrCount);
							GKHelper.setAnswerCount(answerCount);
							GKHelper.setAnswerReplyCount(replyrCount);
							// Both the shown reply count and the new count take the server value,
							// so the check below compares it with the last count seen.
							GKHelper.setNewReplyCount(replyrCount);
							// The dot is only ever shown here, never hidden, so a refresh with no
							// new replies leaves it as it was.
							if(replyrCount>GKHelper.getOldReplyCount()){
								mTvcilcle.setVisibility(View.VISIBLE);
							}
						} else {
							BaseActivity.showToaster(ErrorCodeUtils
									.errorString(result));
						}
					}

					@Override
					public void noNet() {
						super.noNet();
						BaseActivity.showToaster(R.string.please_connect_net);
					}
				});
	}
}
