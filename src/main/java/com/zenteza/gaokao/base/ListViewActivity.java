/*
 * Base for screens that use the activity_my_answer layout: a top bar whose back arrow finishes the
 * activity, a title taken from setTitle, and mContainer for content. Taps on the title view reach
 * onClick and are passed to onTopBarClick. initData is empty so that subclasses fill the
 * container.
 */
package com.zenteza.gaokao.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenteza.gaokao.R;
import com.zenteza.gaokao.view.TopBarView;

public abstract class ListViewActivity extends BaseActivity {

    protected LinearLayout mContainer;
    private TextView mTitleView;

    @Override
    public void onClick(View v) {
        // Only the title view is bound to this listener in initEvent, and the comparison keeps
        // other views bound later from triggering onTopBarClick.
        if (v == mTitleView) {
            onTopBarClick();
        }
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_my_answer;
    }

    @Override
    protected void initView() {
        mContainer = bindId(R.id.data_container);
        topBar = bindId(R.id.topbar);
        topBar.showLeftOrRight(false, false);
        topBar.setTitle(setTitle());
        topBar.setRightImageResource(R.drawable.top_setting_selector);
        topBar.showLeftBackArrow(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The title view is captured after setup so initEvent, which BaseActivity runs after
        // initView, can bind it.
        mTitleView = topBar.getTitleView();
    }

    @Override
    protected void initEvent() {
        bindClick(mTitleView);
    }

    @Override
    protected void initData() {
    }


    /**
     * The int returned here is passed to topBar.setTitle.
     */
    protected abstract int setTitle();

    protected abstract void onTopBarClick();

}
