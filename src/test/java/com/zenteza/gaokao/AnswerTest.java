/*
 * Robolectric tests of the Q&A feed tab, the publish screen and the emoji and picture-URL helpers.
 * The file also holds static helpers that AnswerDetailTest reuses: login, text, row, openMain,
 * pictures and pick. Tests seed the backend, open MainActivity through TestBackend.startMain and
 * switch to the Q&A tab. They read rows after forcing a layout. Asynchronous work is awaited with
 * TestBackend.waitFor, and the results of started activities are fed back with receiveResult.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenteza.gaokao.adapter.AnswerAdapter;
import com.zenteza.gaokao.entity.EaseDefaultEmojiconDatas;
import com.zenteza.gaokao.entity.Picture;
import com.zenteza.gaokao.utils.EaseSmileUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ViewUtils;
import com.zenteza.gaokao.view.AnswerGridView;
import com.zenteza.gaokao.view.ScrollGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AnswerTest {

	/**
	 * Static, so it keeps counting across tests in the same JVM and separates their phone numbers
	 * by thousands.
	 */
	private static int phones;
	private MainActivity main;

	/** A new user in the stand-in, logged in on the app. */
	static BackendStub.User login() {
		// Example: the third call with a random part of 417 gives 3417, so the phone is
		// 13700003417; two calls never share a number while the random part stays below 1000.
		String phone = "137" + String.format("%08d", ++phones * 1000 + (int) (Math.random() * 1000));
		return TestBackend.login(phone, "123456");
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Lays the list out on a tall screen and returns the row of item i (after the headers). */
	static View row(ListView list, int i) {
		// Forces a measure and layout at 1080x1920 so rows exist as children; the child index is
		// the adapter position minus the first visible position.
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 1920);
		// Returns null when item i isn't among the laid-out children.
		return list.getChildAt(list.getHeaderViewsCount() + i - list.getFirstVisiblePosition());
	}

	private static int firstVisibleOnAShortScreen(ListView list) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		// At 300 px only a few rows fit, so the first visible position shows how far the list has
		// scrolled.
		list.layout(0, 0, 1080, 300);
		return list.getFirstVisiblePosition();
	}

	/** Names shown in a row's praise list. */
	static String praisers(View row) {
		ViewGroup users = row.findViewById(R.id.lnPariseUsers);
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < users.getChildCount(); i++) {
			// Joins the children's texts with no separator of its own; any separator comes from
			// the children's texts.
			names.append(((TextView) users.getChildAt(i)).getText());
		}
		return names.toString();
	}

	/** Opens the Q&A tab of a fresh MainActivity and waits for its list. */
	static MainActivity openMain() {
		MainActivity main = TestBackend.startMain();
		main.findViewById(R.id.tv_answer).performClick();
		// Waits until the tab's content, including its list, has appeared.
		TestBackend.waitFor(() -> main.findViewById(R.id.list_view) != null);
		return main;
	}

	private ListView openFeed() {
		main = openMain();
		return main.findViewById(R.id.list_view);
	}

	private static AnswerAdapter adapter(ListView list) {
		return (AnswerAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void feedShowsNewestPostsRefreshesAndScrollsToTopOnTitleTap() throws Exception {
		BackendStub backend = TestBackend.get();
		BackendStub.User me = login();
		BackendStub.Article withPic = null;
		for (BackendStub.Article a : backend.articles("241")) {
			// Keeps the last seeded article in group 241 that has pictures.
			if (!a.pics.isEmpty()) withPic = a;
		}
		BackendStub.Article post = backend.addArticle(me.id, "241", "今天复习了三角函数", withPic.pics);
		// The praise is added before the feed opens, so the first load shows it.
		post.praisers.add(backend.user("13800000001").id);
		ListView list = openFeed();
		View first = row(list, 0);
		assertEquals(me.nickName, text(first, R.id.tvName));
		assertEquals("刚刚", text(first, R.id.tvTime));
		assertEquals("今天复习了三角函数", text(first, R.id.tvContent));
		assertEquals("1", text(first, R.id.tvPraiseCount));
		assertEquals("0", text(first, R.id.tvMessageCount));
		assertEquals("小鹿", praisers(first));
		ScrollGridView grid = first.findViewById(R.id.gvThumbs);
		assertEquals(View.VISIBLE, grid.getVisibility());
		assertEquals(1, grid.getAdapter().getCount());

		// Pull to refresh replaces the list with the newest page.
		backend.addArticle(me.id, "241", "刷新后的新帖", new ArrayList<BackendStub.Pic>());
		SwipeRefreshLayout swipe = main.findViewById(R.id.swiperefreshlatout);
		// Reads the private listener by reflection and calls onRefresh, as a pull on the swipe
		// layout would.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		TestBackend.waitFor(() -> "刷新后的新帖".equals(adapter(list).getItem(0).getContent()));
		assertEquals("今天复习了三角函数", adapter(list).getItem(1).getContent());

		// Scrolls to the bottom, checks the list really moved past row 2, then expects a tap on
		// the title to bring it back to the top.
		list.setSelection(list.getCount() - 1);
		assertTrue(firstVisibleOnAShortScreen(list) > 2);
		main.findViewById(R.id.tv_title).performClick();
		assertEquals(0, firstVisibleOnAShortScreen(list));
	}

	@Test
	public void scrollingToTheEndLoadsThePageBelowTheLastSortId() {
		BackendStub backend = TestBackend.get();
		BackendStub.User me = login();
		for (int i = 0; i < 25; i++) {
			backend.addArticle(me.id, "241", "翻页帖" + i, new ArrayList<BackendStub.Pic>());
		}
		ListView list = openFeed();
		AnswerAdapter adapter = adapter(list);
		// The first page holds 20 posts, even though more exist.
		assertEquals(20, adapter.getCount());
		list.setSelection(list.getCount() - 1);
		row(list, 19);
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		TestBackend.waitFor(() -> adapter.getCount() > 20);
		for (int i = 1; i < adapter.getCount(); i++) {
			// Sort ids fall strictly across the page boundary, so the second page neither repeats
			// nor reorders posts.
			assertTrue(Integer.parseInt(adapter.getItem(i).getSortId()) < Integer.parseInt(adapter.getItem(i - 1).getSortId()));
		}
		// Posts 0 to 24 were added in order and the feed is newest first, so items 0 to 19 are
		// posts 24 to 5 and item 20 is post 4.
		assertEquals("翻页帖4", adapter.getItem(20).getContent());
	}

	@Test
	public void loggedOutUserSeesTheLoginPrompt() {
		// Clears the stored login, so the tab shows the login prompt instead of the feed.
		GKHelper.clearPreference();
		main = TestBackend.startMain();
		main.findViewById(R.id.tv_answer).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.VISIBLE, main.findViewById(R.id.login_rel).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.answer_image).getVisibility());
		main.findViewById(R.id.tv_title).performClick();
		main.findViewById(R.id.login_now_tv).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void praiseCountsOncePerUser() {
		BackendStub backend = TestBackend.get();
		BackendStub.User me = login();
		BackendStub.Article post = backend.addArticle(backend.user("13800000002").id, "241", "求点赞", new ArrayList<BackendStub.Pic>());
		ListView list = openFeed();
		View first = row(list, 0);
		// With no praises, the count shows a label rather than 0.
		assertEquals("赞", text(first, R.id.tvPraiseCount));
		first.findViewById(R.id.lnParise).performClick();
		TestBackend.waitFor(() -> "1".equals(text(first, R.id.tvPraiseCount)));
		assertEquals(me.nickName, praisers(first));
		first.findViewById(R.id.lnParise).performClick();
		// After the second tap, waits 500 ms of wall-clock time so any answer can arrive, then
		// checks the backend still counts a single praise.
		long answered = System.currentTimeMillis() + 500;
		TestBackend.waitFor(() -> System.currentTimeMillis() > answered);
		assertEquals(1, backend.praiseCount(post.id));
		assertEquals("1", text(first, R.id.tvPraiseCount));
		assertEquals(me.nickName, praisers(first));
	}

	@Test
	public void praiseAfterAUserWithoutNickname() {
		BackendStub backend = TestBackend.get();
		BackendStub.User noName = login();
		noName.nickName = null;
		BackendStub.User me = login();
		BackendStub.Article post = backend.addArticle(backend.user("13800000002").id, "241", "无名也赞过", new ArrayList<BackendStub.Pic>());
		post.praisers.add(noName.id);
		View first = row(openFeed(), 0);
		first.findViewById(R.id.lnParise).performClick();
		TestBackend.waitFor(() -> "2".equals(text(first, R.id.tvPraiseCount)));
		assertEquals("," + me.nickName, praisers(first));
	}

	/** Copies of a stand-in picture as files on the device, as the picker returns them. */
	static ArrayList<String> pictures(int count) throws Exception {
		ArrayList<String> paths = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			File f = File.createTempFile("pick", ".png");
			// Cycles through card1 to card6, so i = 7 copies card2; each copy goes to a new temp
			// file.
			Files.copy(new File("stubs/server/images/card" + (i % 6 + 1) + ".png").toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
			paths.add(f.getAbsolutePath());
		}
		return paths;
	}

	/** Plays the picture picker that the activity has just started. */
	static void pick(Activity activity, ArrayList<String> paths) {
		// Asserts that the picker was started for a result, then answers it with the paths under
		// select_result.
		ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MuliImageSelectImageActivity.class.getName(), picker.intent.getComponent().getClassName());
		shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
	}

	private PublishAnswerActivity openPublish() {
		main.findViewById(R.id.answer_image).performClick();
		ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
		// Expects request code 400 and keeps the intent so the publish result can later be fed
		// back to main.
		assertEquals(400, started.requestCode);
		publishIntent = started.intent;
		return Robolectric.buildActivity(PublishAnswerActivity.class, started.intent).setup().get();
	}

	/**
	 * Set by openPublish and read when the publish result is fed back to main.
	 */
	private Intent publishIntent;

	@Test
	public void postWithEmojiAndPicturesThenTheFeedRefreshes() throws Exception {
		BackendStub backend = TestBackend.get();
		login();
		ListView list = openFeed();
		PublishAnswerActivity publish = openPublish();
		EditText content = publish.findViewById(R.id.etContent);
		content.setText("今天的计划");
		content.setSelection(content.length());
		publish.findViewById(R.id.face_image).performClick();
		// Advances the looper 200 ms so the delayed showing of the emoji panel runs.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, publish.findViewById(R.id.face_container).getVisibility());
		GridView emojis = publish.findViewById(R.id.gridview);
		// Position 1 is the second emoji; it is inserted at the cursor, placed at the end above,
		// as its token with one ImageSpan.
		emojis.performItemClick(null, 1, 1);
		assertEquals("今天的计划[:D]", content.getText().toString());
		assertEquals(1, content.getText().getSpans(0, content.length(), ImageSpan.class).length);

		publish.findViewById(R.id.choose_image).performClick();
		pick(publish, pictures(2));
		AnswerGridView grid = publish.findViewById(R.id.gvImages);
		// Two picked pictures plus the add cell make 3; removing the first leaves one picture,
		// with the add cell at index 1.
		assertEquals(3, grid.getAdapter().getCount());
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.imgClose).performClick();
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals(PublishAnswerActivity.addImage, grid.getAdapter().getItem(1));

		publish.findViewById(R.id.tv_save).performClick();
		// Publishing is asynchronous; the activity finishes once the upload is answered.
		TestBackend.waitFor(publish::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		List<BackendStub.Article> posts = backend.articles("241");
		// The backend appends new articles, so the newest is last.
		BackendStub.Article post = posts.get(posts.size() - 1);
		assertEquals("今天的计划[:D]", post.content);
		assertEquals(1, post.pics.size());

		// Delivers the publish result to main as onActivityResult would, which makes the feed
		// refresh.
		shadowOf(main).receiveResult(publishIntent, Activity.RESULT_OK, shadowOf(publish).getResultIntent());
		TestBackend.waitFor(() -> "今天的计划[:D]".equals(adapter(list).getItem(0).getContent()));
		TextView shown = row(list, 0).findViewById(R.id.tvContent);
		assertEquals(1, ((Spanned) shown.getText()).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	@Test
	public void emptyTextIsRefusedAndBackWithTextAsksBeforeGivingUp() {
		login();
		openFeed();
		PublishAnswerActivity publish = openPublish();
		publish.findViewById(R.id.tv_save).performClick();
		assertEquals(publish.getString(R.string.content_is_not_null), ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.etContent)).setText("写了一半");
		publish.findViewById(R.id.back_arrow_image).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(publish.getString(R.string.is_need_cancle_publish), text(dialog.getWindow().getDecorView(), R.id.message));
		assertFalse(publish.isFinishing());
		dialog.findViewById(R.id.positiveButton).performClick();
		assertTrue(publish.isFinishing());
	}

	@Test
	public void atMostNinePictures() throws Exception {
		login();
		PublishAnswerActivity publish = Robolectric.setupActivity(PublishAnswerActivity.class);
		publish.findViewById(R.id.choose_image).performClick();
		pick(publish, pictures(9));
		AnswerGridView grid = publish.findViewById(R.id.gvImages);
		assertEquals(9, grid.getAdapter().getCount());
		// With nine pictures, the last cell is a picture rather than the add cell.
		assertFalse(PublishAnswerActivity.addImage.equals(grid.getAdapter().getItem(8)));
		publish.findViewById(R.id.choose_image).performClick();
		assertEquals("最多上传9张图片", ShadowToast.getTextOfLatestToast());
		// A tenth picture is refused with a toast before any picker starts.
		assertNull(shadowOf(publish).getNextStartedActivityForResult());
	}

	@Test
	public void emojiTokensBecomePictures() {
		// The first known token starts at index 1. The second starts at 6, since 1 + 4 characters
		// of token + 1 character = 6. The unknown token stays plain text.
		Spanned text = EaseSmileUtils.getSmiledText(RuntimeEnvironment.getApplication(), "好[):]难[(D)][xx]");
		ImageSpan[] spans = text.getSpans(0, text.length(), ImageSpan.class);
		assertEquals(2, spans.length);
		assertEquals(1, text.getSpanStart(spans[0]));
		assertEquals(6, text.getSpanStart(spans[1]));
		// TOKENS has exactly one entry per default emoji.
		assertEquals(EaseDefaultEmojiconDatas.getData().length, EaseSmileUtils.TOKENS.length);
	}

	@Test
	public void pictureUrlRules() {
		String url = "http://h.example/uploads/a1.png?width=640&height=480";
		assertEquals(640, ViewUtils.getWidth(url));
		assertEquals(480, ViewUtils.getHeight(url));
		// With another parameter after height, the test expects getHeight to return 1024.
		assertEquals(1024, ViewUtils.getHeight(url + "&v=2"));
		Picture picture = new Picture();
		picture.setLargeUrl(url);
		ViewUtils.setPic(picture);
		// The small URL inserts -sm before the extension and keeps the query.
		assertEquals("http://h.example/uploads/a1-sm.png?width=640&height=480", picture.getSmallUrl());
	}
}
