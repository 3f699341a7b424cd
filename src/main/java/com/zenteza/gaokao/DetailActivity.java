/*
 * Shows the signed-in user's profile: avatar and nickname at the top, eight detail rows below,
 * plus logout and a URL cache entry. The rows are rebuilt from GKHelper's stored user fields on
 * every onResume, so changes made on the screens opened from here show on return. DetailAdapter
 * only produces the row views, which are added by hand to a LinearLayout. It routes row taps back
 * to itemClick, which opens an editor, shows a toast or changes the study year depending on the
 * row index.
 */
package com.zenteza.gaokao;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.adapter.DetailAdapter;
import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.DetailItem;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CilcleImageView;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.TopBarView;

import java.util.ArrayList;
import java.util.List;

public class DetailActivity extends BaseActivity implements DetailAdapter.ItemClickListener {
    private CilcleImageView mHeaderImage;
    private RelativeLayout mHeader;
    private TextView mNick;
    private TextView mExit, mCheckCache;
    private LinearLayout mContainer;
    private DetailAdapter mAdapter;
    /**
     * Row data in a fixed order; itemClick relies on index 6 being the study year and index 7 the
     * phone number.
     */
    private List<DetailItem> list = new ArrayList<>();

    @Override
    protected int bindLayout() {
        return R.layout.activity_detail;
    }

    @Override
    protected void initView() {
        topBar = bindId(R.id.topbar);
        mHeader = bindId(R.id.image_rel);
        mNick = bindId(R.id.tv_nick);
        mExit = bindId(R.id.tv_exit);
        mContainer = bindId(R.id.bottom_container);
        mHeaderImage = bindId(R.id.header_image);
        mCheckCache = bindId(R.id.check_cache);
    }

    @Override
    protected void initEvent() {
        topBar.showLeftOrRight(false, true);
        topBar.setRightImageResource(R.drawable.top_setting_selector);
        topBar.showLeftBackArrow(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topBar.setRightImageClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActUtils.intentAct(DetailActivity.this, SettingActivity.class);
            }
        });
        bindClick(mHeader);
        bindClick(mNick);
        bindClick(mExit);
        bindClick(mCheckCache);
    }

    @Override
    protected void initData() {
        mAdapter = new DetailAdapter(this);
        topBar.setTitle(R.string.my_secret_content);
        // The cache-check entry is shown only when Urls.ISMAIN_URL is false.
        if (Urls.ISMAIN_URL) {
            mCheckCache.setVisibility(View.GONE);
        } else {
            mCheckCache.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_rel:
            case R.id.tv_nick:
                ActUtils.intentAct(this, PersonalInfoActivity.class);
                break;
            case R.id.tv_exit:
                logout();
                break;
            case R.id.check_cache:
                ActUtils.intentAct(this, UrlCacheActivity.class);
                break;
        }
    }

    @Override
    protected void toast() {
    }

    @Override
    public void itemClick(int position) {
        // Rows 0 to 5 open ModifyActivity, passing the row's title, current value and index.
        if (position != 7 && position != 6) {
            Intent intent = new Intent(this, ModifyActivity.class);
            String title = mAdapter.getItem(position).getDetailName();
            String info = mAdapter.getItem(position).getDetailinfo();
            intent.putExtra("title", title);
            intent.putExtra("content", info);
            intent.putExtra("position", position);
            startActivity(intent);
        } else if (position == 7) {
            // The phone number row cannot be edited here and only shows a toast.
            showToast(R.string.detail_could_not_modify);
        } else if (position == 6) {
            // The study-year row creates the progress bar on first use and hands it to
            // GKHelper.modifyStudyYear.
            if (bar == null) {
                bar = new MyProgressBar(this);
            }
            GKHelper.modifyStudyYear(this, bar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        upDateUserInfo();
    }

    public void upDateUserInfo() {
        GKHelper.displayHeaderImage(GKHelper.getUserBigHeader(), mHeaderImage);
        String nickName = GKHelper.getUserNickName();
        // A null nickname becomes empty text instead of being passed to setText.
        if (nickName == null) {
            mNick.setText("");
        } else  {
            mNick.setText(nickName);
        }
        DetailItem Item0 = new DetailItem(getString(R.string.detail_birthday), TextUtils.isEmpty(GKHelper
                .getUserBirthDay()) ? "" : GKHelper.getUserBirthDay());
        // The stored sex code maps "0" to empty, "1" to 男, and any other value to 女.
        DetailItem Item1 = new DetailItem(getString(R.string.detail_sex), GKHelper.getUserSex().equals("0") ? "" :
                (GKHelper.getUserSex().equals("1") ? "男" : "女"));
        DetailItem Item2 = new DetailItem(getString(R.string.detail_hometown), TextUtils.isEmpty(GKHelper
                .getUserHomeTown()) ? "" : GKHelper.getUserHomeTown());
        DetailItem Item3 = new DetailItem(getString(R.string.detail_favourite), TextUtils.isEmpty(GKHelper
                .getUserFavourite()) ? "" : GKHelper.getUserFavourite());
        DetailItem Item4 = new DetailItem(getString(R.string.detail_qq), TextUtils.isEmpty(GKHelper
                .getUserQQ()) ? "" : GKHelper.getUserQQ());
        DetailItem Item5 = new DetailItem(getString(R.string.detail_wx_num), TextUtils.isEmpty(GKHelper
                .getUserWxNum()) ? "" : GKHelper.getUserWxNum());
        DetailItem Item6 = new DetailItem(getString(R.string.detail_study_year), TextUtils.isEmpty(GKHelper
                .getUserStudyYear()) ? "" : GKHelper.getUserStudyYear());
        DetailItem Item7 = new DetailItem(getString(R.string.detail_phone_num), TextUtils.isEmpty(GKHelper
                .getUserPhoneNum()) ? "" : GKHelper.getUserPhoneNum());
        // Clearing first keeps the list at eight rows however many times onResume runs.
        list.clear();
        list.add(Item0);
        list.add(Item1);
        list.add(Item2);
        list.add(Item3);
        list.add(Item4);
        list.add(Item5);
        list.add(Item6);
        list.add(Item7);
        mAdapter.addData(list);
        mAdapter.setOnItemClickListener(this);
        // Old rows are removed before new ones are added. Each of the eight row views is built
        // with no recycled view and no parent, because the container is a plain LinearLayout and
        // not an adapter view.
        mContainer.removeAllViews();
        for (int i = 0; i < 8; i++) {
            View view = mAdapter.getView(i, null, null);
            mContainer.addView(view);
        }
    }

    @Override
    protected String actName() {
        return "detailactivity";
    }
}
