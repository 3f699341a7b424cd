/*
 * Asks a new user for their high school exam year and identity. The four year images and the two
 * identity texts each act as a single-choice group through setViewSelected. A year tap only stores
 * the year in GKHelper, while an identity tap stores the identity and at once sends
 * NetHelper.joinRequest with the stored year. Back is intercepted with a toast, so it does not
 * close the screen.
 */
package com.zenteza.gaokao;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.net.helper.NetHelper;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.TimeUtils;
import com.zenteza.gaokao.view.MyProgressBar;

public class JoinYearActivity extends BaseActivity {
    private ImageView mImageSeven, mImageEight, mImageNine, mImageOther;
    private TextView mTextGod;
    private TextView mTextFather;

    @Override
    protected int bindLayout() {
        return R.layout.activity_join_year;
    }

    @Override
    protected void initView() {
        bar = new MyProgressBar(this);
        bar.setMessage(R.string.update_your_study_info);
        mImageSeven = bindId(R.id.image_seven);
        mImageEight = bindId(R.id.image_eight);
        mImageNine = bindId(R.id.image_nine);
        mImageOther = bindId(R.id.image_other);
        mTextGod = bindId(R.id.text_god);
        mTextFather = bindId(R.id.text_father);
    }

    @Override
    protected void initEvent() {
        bindClick(mImageSeven);
        bindClick(mImageEight);
        bindClick(mImageNine);
        bindClick(mImageOther);
        bindClick(mTextGod);
        bindClick(mTextFather);
    }

    @Override
    protected void initData() {
        // Preselects the year from TimeUtils.getHighExamYears(). 2017 to 2019 each have their own
        // image. Any other value selects "other" and stores 2020, as a tap on it does.
        switch (TimeUtils.getHighExamYears()) {
            case 2017:
                setViewSelected(true, mImageSeven);
                GKHelper.setJoinStudyYear(2017);
                break;
            case 2018:
                setViewSelected(true, mImageEight);
                GKHelper.setJoinStudyYear(2018);
                break;
            case 2019:
                setViewSelected(true, mImageNine);
                GKHelper.setJoinStudyYear(2019);
                break;
            default:
                setViewSelected(true, mImageOther);
                GKHelper.setJoinStudyYear(2020);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_seven:
                setViewSelected(true, mImageSeven);
                GKHelper.setJoinStudyYear(2017);
                break;
            case R.id.image_eight:
                setViewSelected(true, mImageEight);
                GKHelper.setJoinStudyYear(2018);
                break;
            case R.id.image_nine:
                setViewSelected(true, mImageNine);
                GKHelper.setJoinStudyYear(2019);
                break;
            case R.id.image_other:
                setViewSelected(true, mImageOther);
                // The request sends whichever value was stored last.
                GKHelper.setJoinStudyYear(2020);
                break;
            /*判断是否是高中生*/
            case R.id.text_god:
                // Identity 0 is stored for text_god and 1 for text_father. The year goes as a
                // string, for example "2018" after a tap on the 2018 image.
                setViewSelected(false, mTextGod);
                GKHelper.setIdentity(0);
                // The request is sent on every identity tap, so tapping again sends it again.
                NetHelper.joinRequest(bar, this, String.valueOf(GKHelper.getJoinStudyYear()));
                break;
            case R.id.text_father:
                setViewSelected(false, mTextFather);
                GKHelper.setIdentity(1);
                NetHelper.joinRequest(bar, this, String.valueOf(GKHelper.getJoinStudyYear()));
                break;
        }
    }

    private void setNomalImageView() {
        mImageSeven.setSelected(false);
        mImageEight.setSelected(false);
        mImageNine.setSelected(false);
        mImageOther.setSelected(false);
    }

    private void setNomalTextView() {
        mTextGod.setSelected(false);
        mTextFather.setSelected(false);
    }

    /**
     * Clears only the group the view belongs to and then selects the view, so a year pick never
     * clears the identity pick, and the reverse.
     */
    private void setViewSelected(boolean isImage, View view) {
        if (isImage) {
            setNomalImageView();
        } else {
            setNomalTextView();
        }
        view.setSelected(true);
    }

    @Override
    public void onBackPressed() {
        // Back only shows a toast asking the user to finish their details; the activity is not
        // finished.
        showToast("请完成用户信息");
    }

    @Override
    protected String actName() {
        return "joinyearactivity";
    }
}
