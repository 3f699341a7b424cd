/*
 * Shows one answer with its replies in an AnswerDetialFragment and runs the reply box beneath it:
 * text, an emoji panel and at most one attached picture. The fragment's ItemChangeListener chooses
 * a reply target, which fills the box with a reply prefix and sets answerReply, and the key
 * listener drops that target again. publishReply strips the prefix and picks ids from answerReply
 * or from the answer itself. It re-saves any picture to a temporary copy and posts through
 * NetLoader, whose callbacks show the progress bar, reset the box on success and delete the copy.
 * onNewIntent reuses the activity and fragment for another answer.
 */
package com.zenteza.gaokao;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zenteza.gaokao.base.BaseActivity;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.fragment.AnswerDetialFragment;
import com.zenteza.gaokao.net.GCallBack;
import com.zenteza.gaokao.net.NetLoader;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.FileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MapUtils;
import com.zenteza.gaokao.utils.ViewUtils;
import com.zenteza.gaokao.view.MyProgressBar;
import com.zenteza.gaokao.view.TopBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnswerDetailActivity extends BaseActivity {
    /**
     * The answer on screen, read from the "answer_single" extra in initView and replaced in
     * onNewIntent.
     */
    private Answer answer;
    private RelativeLayout emoContainer;
    private ImageView imagePic, imageEmo, imgClose;
    private FragmentManager manager;
    private FragmentTransaction transaction;
    private Button mPublishBtn;
    private EditText mEditText;
    private AnswerDetialFragment detialFragment;
    /**
     * Re-saved copy of the picked image that is uploaded; finishAll deletes it after the request
     * ends.
     */
    private File newfile;
    private static final int REPLY_PUBLISH_IMAGE = 6000;
    /**
     * Holds 0 or 1. A picked image sets it to 1, and the close button or a successful reply sets
     * it back to 0. It is also sent as a request parameter.
     */
    private int pictureCount;
    private List<String> resultList = new ArrayList<String>();
    private String replaceText = "";
    /**
     * Reply target chosen in the fragment; null means the reply goes to the answer itself.
     */
    private Answer answerReply;
    private String nickName;
    /**
     * Picking a reply puts the prefix into the box, moves the cursor after it and focuses the
     * field, so typing continues straight after the prefix.
     */
    private AnswerDetialFragment.ItemChangeListener listener = new AnswerDetialFragment.ItemChangeListener() {
        @Override
        public void ItemChange(Answer answer) {
            answerReply = answer;
            nickName = answerReply.getUser().getNickName();
            replaceText = "@" + nickName + ":";
            mEditText.setText(ViewUtils.getReplyPre(answerReply));
            Editable ea = mEditText.getText();
            mEditText.setSelection(ea.length());
            mEditText.requestFocus();
        }

        @Override
        public void ItemHeader() {
            GKHelper.hideSoftKeyBoard(AnswerDetailActivity.this);
            showFace(View.GONE);
        }
    };
    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean consumed = false;
            if (keyCode == KeyEvent
                    .KEYCODE_DEL) {
                //在回复前缀末尾删除时，清空输入并取消回复对象
                if (mEditText.getSelectionStart() == ViewUtils.getReplyPre(answerReply).length() - 1) {
                    // Consuming the key keeps the normal delete from also running on the text just
                    // cleared.
                    consumed = true;
                    mEditText.setText("");
                    answerReply = null;
                }
            }
            return consumed;
        }
    };

    @Override
    protected int bindLayout() {
        return R.layout.a_master_article;
    }

    @Override
    protected void initView() {
        bar = new MyProgressBar(this);
        bar.setMessage("正在评论中");
        emoContainer = bindId(R.id.emoView);
        imagePic = bindId(R.id.imgCatpure);
        imageEmo = bindId(R.id.imgEmo);
        mPublishBtn = bindId(R.id.publish_btn);
        mEditText = bindId(R.id.etContent);
        topBar = bindId(R.id.topbar);
        imgClose = bindId(R.id.imgClose);
        topBar.setTitle("详情");
        topBar.showLeftBackArrow(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        answer = (Answer) getIntent().getSerializableExtra("answer_single");
        manager = getSupportFragmentManager();
        transaction = manager.beginTransaction();
        // The fragment gets the answer through its constructor and the listener before it is
        // committed into fragmentContainer.
        detialFragment = new AnswerDetialFragment(answer);
        detialFragment.setItemChangeListener(listener);
        transaction.replace(R.id.fragmentContainer, detialFragment).commit();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        //相同AnswerDetailActivity跳转问题
        super.onNewIntent(intent);
        answer = (Answer) intent.getSerializableExtra("answer_single");
        // A reply target picked on the earlier answer does not carry over to this one.
        answerReply = null;
        mEditText.setText("");
        // The same fragment is kept and only handed the new answer.
        detialFragment.setAnswer(answer);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initEvent() {
        bindClick(imageEmo);
        bindClick(imagePic);
        bindClick(mPublishBtn);
        bindClick(mEditText);
        bindClick(imgClose);
        mEditText.setOnKeyListener(keyListener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks leave the current image untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REPLY_PUBLISH_IMAGE:
                    // The picker is started with max_select_count 1, so only the first path is
                    // shown; the list is kept for publishReply.
                    resultList = data
                            .getStringArrayListExtra("select_result");
                    GKHelper.displaySdImage(resultList.get(0),
                            imagePic);
                    imgClose.setVisibility(View.VISIBLE);
                    pictureCount = 1;
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgCatpure:
                Intent intent = new Intent(this, MuliImageSelectImageActivity.class);
                intent.putExtra("max_select_count", 1);
                intent.putExtra("select_count_mode", 0);
                intent.putExtra("show_camera", true);
                startActivityForResult(intent, REPLY_PUBLISH_IMAGE);
                break;
            case R.id.imgClose:
                resultList.clear();
                // Restores the picker icon and sets pictureCount to 0, so publishReply sends no
                // file.
                imagePic.setImageResource(R.drawable.selector_image_picker_round);
                imgClose.setVisibility(View.GONE);
                pictureCount = 0;
                break;
            case R.id.etContent:
                showFace(View.GONE);
                break;
            case R.id.imgEmo:
                GKHelper.hideSoftKeyBoard(this);
                // Hides the keyboard first and shows the emoji panel 200 ms later, so the two are
                // not on screen together.
                emoContainer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showFace(View.VISIBLE);
                    }
                }, 200);
                break;
            case R.id.publish_btn:
                publishReply();
                break;
        }
    }

    private void publishReply() {
        // Removes the reply prefix wherever it occurs before trimming, so a box holding only the
        // prefix and spaces counts as empty.
        String content = mEditText.getText().toString()
                .replace(ViewUtils.getReplyPre(answerReply), "")
                .trim();
        if (TextUtils.isEmpty(content)) {
            showToast("回复不能为空");
        } else {
            String blockId;
            int contentId;
            String articleId;
            String d_replyUserId;
            if (answerReply != null) {
                blockId = answerReply.getBlockId();
                contentId = answerReply.getContentId();
                articleId = answerReply.getArticleId();
                d_replyUserId = answerReply.getUser().getUserId();
            } else {
                blockId = answer.getBlockId();
                // Without a reply target the reply goes to the answer itself, with -1 as content
                // id and the answer's own user id.
                contentId = -1;
                articleId = answer.getArticleId();
                d_replyUserId = answer.getUserId();
            }
            Map<String, Object> map = MapUtils.publishAnswerReplyParam(blockId, contentId, articleId,
                    content, d_replyUserId, pictureCount);
            Map<String, String> fileMap = null;
            if (pictureCount > 0) {
                // Only the first selected path is uploaded, matching the single-pick limit.
                File file = new File(resultList.get(0));
                newfile = FileUtils.getRadiomImageFile(file.getAbsolutePath());
                // Files of Constant.MAX_SIZE (3,145,728 bytes) or more are re-saved at quality 85,
                // smaller ones at 100. The copy, not the original, is uploaded as "file0".
                if (file.length() >= Constant.MAX_SIZE) {
                    FileUtils.saveBitmap(file.getAbsolutePath(), newfile.getAbsolutePath(), 85);
                } else {
                    FileUtils.saveBitmap(file.getAbsolutePath(), newfile.getAbsolutePath(), 100);
                }
                fileMap = new HashMap<String, String>();
                fileMap.put("file0", newfile.getAbsolutePath());
            }


            // NetLoader drives the callbacks. prepare shows the bar, and success, fail or noNet
            // reports the outcome. finishAll dismisses the bar and removes the temporary copy.
            new NetLoader<Answer>(Urls.PUBLISH_ARTICLE_URL, map, fileMap, Types.ANWER, new GCallBack<Answer>() {
                @Override
                public void success(Result<Answer> result) {
                    super.success(result);
                    // A correct result clears the text, reply target and picture, then asks the
                    // fragment to reload its replies.
                    if (ErrorCodeUtils.isCorrect(result)) {
                        mEditText.setText("");
                        answerReply = null;
                        resultList.clear();
                        imagePic.setImageResource(R.drawable.selector_image_picker_round);
                        imgClose.setVisibility(View.GONE);
                        pictureCount = 0;
                        detialFragment.afterReplyRefresh();
                    } else {
                        showToast(ErrorCodeUtils.errorString(result));
                    }
                }

                @Override
                public void fail() {
                    super.fail();
                    showToast(R.string.reply_failed);
                }

                @Override
                public void noNet() {
                    super.noNet();
                    showToast(R.string.please_connect_net);
                }

                @Override
                public void finishAll() {
                    super.finishAll();
                    bar.dismiss();
                    // newfile stays null until a picture has been sent once, and the exists check
                    // skips a copy that is already removed.
                    if (newfile != null && newfile.exists()) {
                        newfile.delete();
                    }
                }

                @Override
                public void prepare() {
                    super.prepare();
                    bar.show();
                }
            });
        }
    }

    @Override
    protected void initData() {
        ViewUtils.initFaceContainer(this, emoContainer, mEditText);
    }

    private void showFace(int visiable) {
        emoContainer.setVisibility(visiable);
    }

    @Override
    protected String actName() {
        return "answerdetailactivity";
    }
}
