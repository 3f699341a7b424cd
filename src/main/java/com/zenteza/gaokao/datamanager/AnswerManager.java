/*
 * Base for paged answer lists. One loader hits the url and type from DataManager, and subclasses
 * fill the shared map field. downLoadRefresh and upLoadRefresh call a subclass hook to set map,
 * then netRequest. The callback reads the map's sort id to tell a first page ("0") from a later
 * one. The constructor calls initHeader before binding the adapter.
 */
package com.zenteza.gaokao.datamanager;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.ViewUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class AnswerManager<T> extends DataManager {

    /**
     * The param hooks replace this map rather than change it. upLoadRefresh relies on that by
     * comparing references.
     */
    protected Map<String, String> map = new HashMap<String, String>();

    protected CommonAdapter<T> mAdapter;

    private NetLoader<T> loader;

    /**
     * initHeader and BindListView run inside this constructor, before subclass field initializers.
     * An override must not rely on values those initializers set.
     */
    public AnswerManager(Context ct, LinearLayout mContainer,
                         CommonAdapter<T> mAdapter, String url, boolean isHaveHeader) {
        super(ct, mContainer, url);
        if (isHaveHeader) {
            initHeader();
        }
        BindListView(mAdapter);
    }

    // 子类可选重写的header初始化
    protected void initHeader() {

    }

    public void BindListView(CommonAdapter<T> mAdapter) {
        this.mAdapter = mAdapter;
        this.mListView.setAdapter(mAdapter);
    }

    /**
     * 上拉刷新param map
     */
    protected abstract void setupLoadRefreshMapParams();

    /**
     * 下拉刷新param map
     */
    protected abstract void setdownLoadRefreshMapParams();

    protected void initTopAnswer(Object object) {

    }

    @Override
    public void onDownRefresh() {
        downLoadRefresh();
    }

    @Override
    public void scrollToFooter(AbsListView view) {
        if (mFootLayout.isNeedLoad()) {
            mFootLayout.isNeedLoading(false);
            showFooterView(View.VISIBLE);
            loading();
            upLoadRefresh();
        }
    }

    @Override
    public void animClick() {
        downLoadRefresh();
    }

    @Override
    protected void netRequest(final Map<String, String> map) {
        // The map parameter is captured by the callback. The first-page check therefore reads the
        // map this request was sent with, even if the field is replaced meanwhile.
        loader = new NetLoader<T>(url, map, type, new GCallBack<T>() {
            @Override
            public void success(Result<T> t) {
                super.success(t);
                if (ErrorCodeUtils.isCorrect(t)) {
                    if (ViewUtils.isHaveResult(t)) {
                        // Any non-empty result resets the container to just the refresh layout,
                        // removing whatever was shown in its place before.
                        mContainer.removeAllViews();
                        mContainer.addView(mRefreshLayout);
                        mRefreshLayout.setVisibility(View.VISIBLE);
                        if (ViewUtils.getSortId(map).equals("0")) {
                            initTopAnswer(t.getTopData());
                            mAdapter.addRefreshObject(t.getData());
                        } else {
                            showFooterView(View.GONE);
                            mAdapter.addLoadObject(t.getData());
                        }
                    } else {
                        // An empty page, whether first or later, ends paging through
                        // dontHaveResult. Subclasses may override it to show a different message.
                        dontHaveResult();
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
                ((BaseActivity) getCt()).showToast(R.string.please_connect_net);
                checkNet();
                failAnim();
            }

            @Override
            public void fail() {
                super.fail();
                errorLoading();
                failAnim();
            }

            @Override
            public void finishAll() {
                // Runs after every outcome and re-arms the footer, so the next scrollToFooter can
                // load again.
                super.finishAll();
                mRefreshLayout.setRefreshing(false);
                mFootLayout.isNeedLoading(true);
            }
        });
    }

    protected void dontHaveResult() {
        failAnim("没有任何数据~");
        noMoreData();
    }

    /**
     * down load refresh
     */
    @Override
    public void downLoadRefresh() {
        showFooterView(View.GONE);
        setdownLoadRefreshMapParams();
        netRequest(map);
    }

    /**
     * 上拉加载
     */
    @Override
    public void upLoadRefresh() {
        // Say map is object A. If the hook builds a new map B, then B != A and B is sent. If the
        // hook finds no sort id, map is still A and noMoreData is called instead.
        Map<String, String> lastMap = map;
        setupLoadRefreshMapParams();
        // A subclass that has no last sort id builds no params: nothing is sent again.
        if (map != lastMap) {
            netRequest(map);
        } else {
            noMoreData();
        }
    }

    @Override
    public void againRefresh() {
        super.againRefresh();
        downLoadRefresh();
    }
}
