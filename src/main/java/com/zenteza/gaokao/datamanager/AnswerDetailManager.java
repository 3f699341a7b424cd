/*
 * Drives the detail screen for one answer post: a list whose first item is the post and whose
 * other items are replies, filled by two NetLoaders. downLoadRefresh resets paging and fires both
 * the detail request and the first reply page. Scrolling to the footer then pages replies in steps
 * of 20, keyed by the adapter's last content id. The answer and articleId fields feed both
 * requests. A failed detail load closes the hosting activity, while a failed reply load only
 * clears the loading state.
 */
package com.zenteza.gaokao.datamanager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.base.DoubleCommonAdapter;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.PagerList;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.fragment.AnswerDetialFragment;
import com.zenteza.gaokao.listener.OnClickObjectListener;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MsgId;
import com.zenteza.gaokao.utils.ViewUtils;

import java.util.Map;

public class AnswerDetailManager<T> extends DataManager {

	private AnswerDetialFragment fragment;

	private Answer answer;
	// article id
	private String articleId;

    private DoubleCommonAdapter<T> mAdapter;

	// 加载文章的loader
	private NetLoader<T> articleLoader;

	// 加载回复的loader
	private NetLoader<T> replyLoader;

	private int startIndex = 0;

	/**
	 * Needs a non-null answer, since its article id is read at once. Needs a context that is a
	 * BaseActivity, since the callbacks cast getCt() to it. The container is emptied and given
	 * only the refresh layout, and the passed answer is put into the adapter before any network
	 * data arrives.
	 */
	public AnswerDetailManager(Context ct, LinearLayout mContainer,
							   DoubleCommonAdapter<T> mAdapter, Answer answer, AnswerDetialFragment fragment, String url) {
		super(ct, mContainer, url);
		this.fragment = fragment;
		this.mAdapter = mAdapter;

		mListView.setDivider(null);
		mListView.setAdapter(mAdapter);

        this.answer = answer;
        articleId = answer.getArticleId();

		this.mContainer.removeAllViews();
		this.mContainer.addView(this.mRefreshLayout);

		// Unchecked cast: T has to accept an Answer here. The detail callback makes the same
		// assumption when it casts the data back to PagerList<Answer>.
		mAdapter.addObject((T) answer);

        mAdapter.setOnClickObjectListener(objectListener);
	}

    /**
     * Only swaps the fields. It sends no request and leaves the adapter alone, so the new post
     * shows only after the next downLoadRefresh.
     */
    public void setAnswer(Answer answer) {
        this.answer = answer;
        articleId = answer.getArticleId();
    }

    /**
     * Sends adapter clicks on to the fragment. An item click passes the clicked object for a reply
     * to that reply; a header click goes to the post. With a null fragment both are ignored.
     */
    private OnClickObjectListener objectListener = new OnClickObjectListener() {
        @Override
        public void onItemClick(Object object) {
			if(fragment != null){
				fragment.repley2reply(object);
			}
        }

        @Override
        public void onItemHeaderClick() {
			if(fragment != null){
				fragment.articleClick();
			}
        }
    };

	@Override
	public void mulRequest(final Map<String, String> map) {
		// Loads a page of replies. The request map's sort id decides how the page is added.
		// downLoadRefresh sends "0", so addPagerList gets true for the first page. A later page
		// from upLoadRefresh carries the last content id and gets false.
		replyLoader = new NetLoader<T>(Urls.ANSWER_REPLY_URL, map, Types.ANWER, new GCallBack<T>() {
			@Override
			public void success(Result<T> t) {
				super.success(t);
				if (ErrorCodeUtils.isCorrect(t)) {
					if (ViewUtils.isHaveResult(t)) {
						if (ViewUtils.getSortId(map).equals("0")) {
							mAdapter.addPagerList(t.getData(), true);
						} else {
							mAdapter.addPagerList(t.getData(), false);
						}

						showFooterView(View.GONE);
					} else {
						// An empty page clears the adapter's loading state and marks the end of
						// the replies.
						mAdapter.isLoading(false);
						failAnim();
						noMoreData();
					}
				} else {
					((BaseActivity) getCt()).showToast(ErrorCodeUtils.errorString(t));
					failAnim();
					noMoreData();
				}
			}

            @Override
            public void success(String t) {
                super.success(t);
            }

            @Override
			public void noNet() {
				super.noNet();
				mAdapter.isLoading(false);
				((BaseActivity) getCt()).showToast(R.string.please_connect_net);
				checkNet();
				failAnim();
			}

			@Override
			public void fail() {
				super.fail();
				mAdapter.isLoading(false);
			}

			@Override
			public void finishAll() {
				// Runs after every outcome and re-arms the footer, so scrollToFooter may ask for
				// another page.
				super.finishAll();
				mRefreshLayout.setRefreshing(false);
				mFootLayout.isNeedLoading(true);
			}
		});
	}

    @Override
    protected void netRequest(Map<String, String> map) {
        // Loads the post itself, decoded with the same paged type. The post is the first record of
        // that page and replaces the answer field. This request is sent alongside the first reply
        // page.
        articleLoader = new NetLoader<T>(Urls.ANSWER_SINGLE_URL, map, Types.ANWER, new GCallBack<T>() {
            @Override
            public void success(Result<T> result) {
                super.success(result);
                if (ErrorCodeUtils.isCorrect(result)) {
                    if (ViewUtils.isHaveResult(result)) {
                        PagerList<Answer> pagerList = (PagerList<Answer>) result.getData();
                        answer = pagerList.getRecords().get(0);
                        // getStatus() must not be null or equals throws. A status of "-1" shows a
                        // deleted-article dialog and leaves the list unchanged.
                        if(answer.getStatus().equals("-1")){
                            GKHelper.showArticleDialog(getCt(), R.string.this_article_has_been_deleted);
                        } else {
                            mAdapter.addPagerObject(result.getData());
                            // The lists that show this post take its new counts.
                            GKHelper.postEvent(MsgId.MESSAGE_ANSWER_CHANG_CODE, answer);
                        }
                    } else {
                        GKHelper.showArticleDialog(getCt(), R.string.get_article_failed);
                    }
                } else {
                    ((BaseActivity) getCt()).showToast(ErrorCodeUtils.errorString(result));
                }
            }

            @Override
            public void success(String t) {
                super.success(t);

            }

            @Override
            public void noNet() {
                // Without the post the screen has nothing to show, so after the toast the activity
                // is finished. The reply loader's noNet does not do this.
                super.noNet();
                ((BaseActivity) getCt()).showToast(R.string.please_connect_net);
                ((BaseActivity) getCt()).finish();
            }

            @Override
            public void fail() {
                super.fail();
                ((BaseActivity) getCt()).showToast(R.string.get_article_failed);
                ((BaseActivity) getCt()).finish();
            }

            @Override
            public void finishAll() {
                // Only stops the refresh spinner. Unlike the reply loader, it leaves the footer's
                // loading flag as it is.
                super.finishAll();
                mRefreshLayout.setRefreshing(false);
            }
        });

    }

	@Override
	protected void onDownRefresh() {
		downLoadRefresh();
	}

	@Override
	public void scrollToFooter(AbsListView view) {
		// getReplyCount must be a numeric string, or Integer.valueOf throws. With a count of "25"
		// and the footer armed, the footer is disarmed and shown, and the next page is requested.
		// A count of "20" never pages.
		if (Integer.valueOf(answer.getReplyCount()) > 20 && mFootLayout.isNeedLoad()) {
			mFootLayout.isNeedLoading(false);
			showFooterView(View.VISIBLE);
			loading();
			upLoadRefresh();
		}
	}

	@Override
	public void animClick() {

	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void downLoadRefresh() {
		// Resetting to 0 means load-more offsets run 20, 40 and so on. The two requests are sent
		// back to back, and their callbacks may finish in either order.
		startIndex = 0;
		Map<String, String> articleMap = GKHelper.getParams().answerDetailParam(articleId);
		Map<String, String> replyMap = GKHelper.getParams().answerReplyParam(articleId, "0", 0);

		netRequest(articleMap);
		mulRequest(replyMap);
	}

	/**
	 * loadmore
	 */
	@Override
	public void upLoadRefresh() {
		// The offset grows before the sort id is checked, so the first load-more asks for 20. It
		// also grows when no request is sent.
		startIndex += 20;
		String sortIds = mAdapter.getLastContentId();
		// An empty last content id means the adapter has no reply to page from. The end is
		// reported without a network call.
		if (TextUtils.isEmpty(sortIds)) {
			((BaseActivity) getCt()).showToast(R.string.no_more_data_at_last);
			noMoreData();
		} else {
			Map<String, String> replyMap = GKHelper.getParams().answerReplyParam(articleId, sortIds, startIndex);
			mulRequest(replyMap);
		}
	}

	@Override
	public void againRefresh() {
		// After the base class's own handling, runs a full refresh of both the post and its
		// replies.
		super.againRefresh();
		downLoadRefresh();
	}
}
