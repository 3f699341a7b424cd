/*
 * Extends ListViewActivity by inflating the subclass layout from setLayout into mContainer during
 * initData. The child hooks then run in order: initChildView, initChildEvent, initChildData.
 * findChildId looks up views inside that inflated layout.
 */
package com.zenteza.gaokao.base;

import android.view.LayoutInflater;
import android.view.View;

public abstract class TopActivity extends ListViewActivity {

    protected LayoutInflater mInflater;
    protected View view;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        mInflater = getLayoutInflater();
        // It is inflated with no parent, so the child layout's root layout attributes are not
        // applied when it is added to mContainer.
        view = mInflater.inflate(setLayout(), null);
        mContainer.addView(view);
        // The child hooks run only after view is assigned and added, so findChildId works inside
        // them; calling it earlier would dereference a null view.
        initChildView();
        initChildEvent();
        initChildData();
    }

    protected abstract void initChildView();

    protected abstract void initChildData();


    protected <T extends View> T findChildId(int resId) {
        return (T) view.findViewById(resId);
    }

    protected abstract int setLayout();

    @Override
    protected void onTopBarClick() {
    }

    protected void initChildEvent() {
    }

}
