/*
 * Robolectric tests of the post page. Each test seeds a post and its replies in the backend and
 * reaches the page as a user would, through a tap on the newest feed row. The tests check the
 * header, the numbered reply rows, paging, the failure dialog, replying, rotation, the feed's
 * reply count and the picture viewer. The page's list wraps an AnswerDetailAdapter in a
 * HeaderViewListAdapter, and waits poll that adapter until the asynchronous loads arrive.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zenteza.gaokao.adapter.AnswerDetailAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.view.AnswerDetailView;
import com.zenteza.gaokao.view.ScrollGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AnswerDetailTest {

	private AnswerDetailActivity detail;

	/** A new post of a seeded user with the given pictures and replies. */
	private static BackendStub.Article post(String content, int pictures, int replies) {
		BackendStub backend = TestBackend.get();
		List<BackendStub.Pic> pics = new ArrayList<>();
		// Takes pictures a whole card at a time, while fewer than the requested count have been
		// collected, from seeded cards whose first picture name starts with card.
		for (BackendStub.Article card : backend.articles("238")) {
			// The seeded cards, whose pictures are files in stubs/server/images.
			if (pics.size() < pictures && card.pics.get(0).name.startsWith("card")) pics.addAll(card.pics);
		}
		// The author is always the same seeded user. Every reply comes from another seeded user
		// with parent -1, which makes it a reply to the post itself, and reply i has content
		// numbered i.
		BackendStub.User author = backend.user("13800000003");
		BackendStub.Article post = backend.addArticle(author.id, "241", content, pics);
		for (int i = 1; i <= replies; i++) {
			backend.addReply(post.id, backend.user("13800000001").id, -1, author.id, "回复" + i, new ArrayList<BackendStub.Pic>());
		}
		return post;
	}

	/** The intent that a tap on the newest post of the feed starts. */
	private static Intent tapNewestPost() {
		// The newest post is row 0, because the feed lists the newest first.
		MainActivity main = AnswerTest.openMain();
		AnswerTest.row(main.findViewById(R.id.list_view), 0).performClick();
		// Consumes the started intent, so later checks on main see only newer starts.
		return shadowOf(main).getNextStartedActivity();
	}

	/** The post page's list: row 0 is the post, row n its reply n. */
	private ListView openPost(Intent intent, int replies) {
		detail = Robolectric.buildActivity(AnswerDetailActivity.class, intent).setup().get();
		// The post itself is fetched again (its read count rises) besides its replies.
		TestBackend.waitFor(() -> adapter().getList().size() == replies && !"0".equals(((Answer) adapter().getItem(0)).getReadCount()));
		return detail.findViewById(R.id.list_view);
	}

	private AnswerDetailAdapter adapter() {
		ListView list = detail.findViewById(R.id.list_view);
		// The list's adapter is the header wrapper; the page's own adapter sits inside it.
		return (AnswerDetailAdapter) ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void postPageShowsThePostAndItsNumberedReplies() {
		AnswerTest.login();
		BackendStub backend = TestBackend.get();
		BackendStub.Article post = post("数学最后一题怎么做[(H)]", 2, 2);
		// The praise is added before the page loads, so the header shows one praise.
		post.praisers.add(backend.user("13800000002").id);
		// The third reply uses the first reply's id as parent, so row 3 shows floor 3 and quotes
		// the first reply's content.
		backend.addReply(post.id, backend.user("13800000002").id, backend.replies(post.id).get(0).id,
				backend.user("13800000001").id, "我也想知道", new ArrayList<BackendStub.Pic>());
		// Three replies: the two from post(...) and the one added above.
		ListView list = openPost(tapNewestPost(), 3);
		AnswerDetailView header = (AnswerDetailView) AnswerTest.row(list, 0);
		List<String> texts = new ArrayList<>();
		collectTexts(header, texts);
		assertTrue(texts.toString(), texts.contains("学长") && texts.contains("数学最后一题怎么做[(H)]") && texts.contains("晴天"));
		assertTrue(texts.toString(), texts.contains("赞 1   回复 3   阅读 1"));
		// Assumes the picture grid is the header's third child.
		ScrollGridView pictures = (ScrollGridView) header.getChildAt(2);
		assertEquals(2, pictures.getAdapter().getCount());
		View third = AnswerTest.row(list, 3);
		assertEquals("3楼", AnswerTest.text(third, R.id.tvFloor));
		assertEquals("我也想知道", AnswerTest.text(third, R.id.tvTitle));
		assertEquals("回复1", AnswerTest.text(third, R.id.tvReplyContent));
		assertEquals("晴天", AnswerTest.text(third, R.id.tvUserName));
	}

	private static void collectTexts(View view, List<String> texts) {
		if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
		// List-like children are skipped, so texts inside grid cells are not collected.
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collectTexts(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	@Test
	public void repliesPageFromTheLastContentId() {
		AnswerTest.login();
		post("楼层很多的帖子", 0, 25);
		ListView list = openPost(tapNewestPost(), 20);
		// Jumps to the last row and lays out the list so it sees its end; the idle scroll state
		// then loads the next page. With 25 replies, the first page holds 20 and the next brings
		// 5, with floors 1 to 25 in order.
		list.setSelection(list.getCount() - 1);
		AnswerTest.row(list, 19);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> adapter().getList().size() == 25);
		for (int i = 0; i < 25; i++) {
			assertEquals(i + 1, adapter().getList().get(i).getFloor());
		}
	}

	@Test
	public void failedLoadShowsTheDialog() {
		AnswerTest.login();
		post("马上就找不到的帖子", 0, 0);
		Answer answer = (Answer) tapNewestPost().getSerializableExtra("answer_single");
		// Round-trips the tapped post through JSON to swap its articleId for one the backend has
		// no post for, so the page's fetch fails.
		String json = new Gson().toJson(answer).replace("\"articleId\":\"" + answer.getArticleId() + "\"", "\"articleId\":\"99999\"");
		detail = Robolectric.buildActivity(AnswerDetailActivity.class,
				new Intent().putExtra("answer_single", new Gson().fromJson(json, Answer.class))).setup().get();
		TestBackend.waitFor(() -> ShadowDialog.getLatestDialog() != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(detail.getString(R.string.get_article_failed), AnswerTest.text(dialog.getWindow().getDecorView(), R.id.message));
		// The dialog's positive button finishes the page.
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void replyToThePostThenToAReplyWithAPicture() throws Exception {
		BackendStub.User me = AnswerTest.login();
		BackendStub backend = TestBackend.get();
		BackendStub.Article post = post("一起来讨论", 0, 1);
		ListView list = openPost(tapNewestPost(), 1);
		EditText input = detail.findViewById(R.id.etContent);
		input.setText("我觉得可以");
		detail.findViewById(R.id.publish_btn).performClick();
		// Waits for both the new row and the header's reply count to rise to 2.
		TestBackend.waitFor(() -> adapter().getList().size() == 2 && "2".equals(((Answer) adapter().getItem(0)).getReplyCount()));
		assertEquals("我觉得可以", backend.replies(post.id).get(1).content);

		// Tapping reply row 1 prefills the input with a mention of that reply's author; the next
		// send targets that reply.
		AnswerTest.row(list, 1).performClick();
		assertEquals("@小鹿：", input.getText().toString());
		input.append("谢谢[:D]");
		detail.findViewById(R.id.imgCatpure).performClick();
		// The picker result attaches one picture, and the visible close icon shows it is attached.
		AnswerTest.pick(detail, AnswerTest.pictures(1));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.imgClose).getVisibility());
		detail.findViewById(R.id.publish_btn).performClick();
		TestBackend.waitFor(() -> adapter().getList().size() == 3);
		BackendStub.Reply reply = backend.replies(post.id).get(2);
		assertEquals("谢谢[:D]", reply.content);
		assertEquals(me.id, reply.userId);
		// The parent is the first reply's id, so this second send replies to that reply rather
		// than to the post.
		assertEquals(backend.replies(post.id).get(0).id, reply.parentId);
		assertEquals(1, reply.pics.size());
		// The input is cleared after a successful send.
		assertEquals("", input.getText().toString());
	}

	@Test
	public void postPageComesBackAfterARotation() {
		AnswerTest.login();
		post("转屏以后", 0, 1);
		ActivityController<AnswerDetailActivity> page = Robolectric.buildActivity(AnswerDetailActivity.class, tapNewestPost()).setup();
		// recreate destroys and rebuilds the activity, so the page must reload from its intent.
		page.recreate();
		detail = page.get();
		TestBackend.waitFor(() -> adapter().getList().size() == 1);
		assertEquals("转屏以后", ((Answer) adapter().getItem(0)).getContent());
	}

	@Test
	public void aReplyShowsInTheFeedsCount() {
		AnswerTest.login();
		post("回复数会变的帖子", 0, 1);
		MainActivity main = AnswerTest.openMain();
		ListView feed = main.findViewById(R.id.list_view);
		AnswerTest.row(feed, 0).performClick();
		openPost(shadowOf(main).getNextStartedActivity(), 1);
		((EditText) detail.findViewById(R.id.etContent)).setText("顶");
		detail.findViewById(R.id.publish_btn).performClick();
		// The feed row's reply count goes from 1 to 2 without a feed refresh.
		TestBackend.waitFor(() -> "2".equals(AnswerTest.text(AnswerTest.row(feed, 0), R.id.tvMessageCount)));
	}

	@Test
	public void pictureViewerPagesAndSaves() {
		AnswerTest.login();
		BackendStub.Article post = post("三张图", 3, 0);
		MainActivity main = AnswerTest.openMain();
		ScrollGridView grid = AnswerTest.row(main.findViewById(R.id.list_view), 0).findViewById(R.id.gvThumbs);
		// Tapping the second thumbnail opens the viewer at index 1.
		grid.getChildAt(1).findViewById(R.id.imageview).performClick();
		AdvertActivity viewer = Robolectric.buildActivity(AdvertActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		ViewPager pager = viewer.findViewById(R.id.view_pager);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("预览2 /3", AnswerTest.text(viewer.getWindow().getDecorView(), R.id.tv_look));
		pager.setCurrentItem(2);
		assertEquals("预览3/3", AnswerTest.text(viewer.getWindow().getDecorView(), R.id.tv_look));

		viewer.findViewById(R.id.tv_save).performClick();
		// Saving is asynchronous; the wait is for any toast, which is then checked.
		TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		String toast = ShadowToast.getTextOfLatestToast();
		assertTrue(toast, toast.startsWith("图片已保存到"));
		// Reads the saved path from the text after the toast's fixed prefix.
		File saved = new File(toast.substring("图片已保存到".length()));
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.getParentFile());
		// Compares the saved file's byte length with the source image's byte length.
		assertEquals(new File("stubs/server/images/" + post.pics.get(2).name + ".png").length(), saved.length());
	}
}
