/*
 * Reuses the answer-publishing screen to reply to one existing Answer. initData reads that Answer
 * from the "answer_single" extra and keeps its author id, content id, block id and article id.
 * publishAnswer sends these ids with the text and pictures through the inherited postFile.
 */
package com.zenteza.gaokao;

import android.text.TextUtils;

import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.utils.GKHelper;

public class OtherReplyActivity extends PublishAnswerActivity{
	
	private String userId;
	private int contentId;
	private String blockId;
	private String articleId;
	private Answer answer;
	@Override
	protected void initData() {
		super.initData();
		topBar.setTitle(R.string.other_reply);
		answer = (Answer) getIntent().getSerializableExtra("answer_single");
		userId = answer.getUser().getUserId();
		contentId = answer.getContentId();
		blockId = answer.getBlockId();
		articleId = answer.getArticleId();
		// Limits the inherited picker and grid to one picture, in place of the base class's nine.
		pictureCount = 1;
	}

	@Override
	public void publishAnswer() {
		String content = mEtContent.getText().toString().trim();
		if(TextUtils.isEmpty(content))
		{
			showToast("内容不能为空");
		}else
		{
			// Drops the add-button placeholder, so only real paths are uploaded and counted in the
			// picture total.
			picList.remove(addImage);
			postFile.setFileList(picList)
					.setUrl(Urls.PUBLISH_ARTICLE_URL)
					.setParams(GKHelper.getParams().publishAnswerReplyParam(blockId, contentId, articleId,content,content,userId,picList.size()))
					.setType(Types.ANSWERSINGLE)
					.start();
		}
	}
	
	@Override
	protected String actName() {
		return "otherreplyactivity";
	}
}
