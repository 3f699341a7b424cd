/*
 * Shows a full-screen, swipeable gallery of advert pictures taken from the intent and lets the
 * user save the one on screen. initData reads the Picture list under "advert" and the start index
 * under "position", then sets up the pager adapter, and attaches the page listener last. The
 * listener keeps the position field in step with the visible page, and the save branch of onClick
 * downloads that page's large image. The adapter builds one zoomable PhotoView per page from the
 * same list.
 */
package com.zenteza.gaokao;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.entity.Picture;
import com.zenteza.gaokao.listener.PageChangeListener;
import com.zenteza.gaokao.net.DownLoadImageTask;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.photoview.HackyViewPager;
import com.zenteza.gaokao.view.photoview.PhotoView;

import java.util.List;

public class AdvertActivity extends BaseActivity {
    private List<Picture> list;
    private DownLoadImageTask mDownLoadImageTask;
    private TextView mTvLook;
    private TextView mTvSave;
    private HackyViewPager mViewPager;
    private int position;
    /**
     * Records the selected page so saving acts on it, and updates the counter; for page index 2 of
     * 5 the label reads 预览3/5.
     */
    private PageChangeListener changeListener = new PageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            AdvertActivity.this.position = position;
            mTvLook.setText("预览" + (position + 1) + "/" + list.size());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_save:
                // Downloads the large image of the page the listener last recorded, or of the
                // intent's start page if no swipe has happened yet.
                mDownLoadImageTask.excute(list.get(position)
                        .getLargeUrl());
                break;
            default:
                break;
        }
    }

    @Override
    protected void initStatusBar() {

    }

    // 隐藏状态栏
    @Override
    protected void setStatusBar() {
        // Passing the flag as both value and mask changes only FLAG_FULLSCREEN and leaves the
        // window's other flags as they are.
        Window window = getWindow();
        int flag = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        window.setFlags(flag, flag);
    }

    @Override
    protected int bindLayout() {
        return R.layout.activity_advert;
    }

    @Override
    protected void initView() {
        mTvSave = bindId(R.id.tv_save);
        mTvLook = bindId(R.id.tv_look);
        mViewPager = bindId(R.id.view_pager);
    }

    @Override
    protected void initEvent() {
        bindClick(mTvSave);
        bindClick(mTvLook);
    }

    @Override
    protected void initData() {
        mDownLoadImageTask = new DownLoadImageTask(this);
        list = (List<Picture>) getIntent().getSerializableExtra("advert");
        position = getIntent().getIntExtra("position", 0);
        mTvLook.setText("预览" + (position + 1) + " /" + list.size());
        // The adapter is set before setCurrentItem so the start index exists among the pages; the
        // listener is attached afterwards, which is why the label for the start page is set by
        // hand just above.
        mViewPager.setAdapter(new SamplePagerAdapter());
        mViewPager.setCurrentItem(position);
        mViewPager.setOnPageChangeListener(changeListener);
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.activity_in);
    }

    @Override
    protected String actName() {
        return "advertactivity";
    }

    public class SamplePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public View instantiateItem(ViewGroup container, int position) {
            // Each page gets a new PhotoView loaded from the picture's large URL; nothing is
            // recycled, and destroyItem removes the view returned here.
            PhotoView photoView = new PhotoView(container.getContext());
            GKHelper.displayImage(list.get(position).getLargeUrl(),
                    photoView);

            // Now just add PhotoView to ViewPager and return it
            container.addView(photoView, ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            return photoView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are matched by identity because instantiateItem returns the PhotoView itself
            // as the page object.
            return view == object;
        }

    }

}
