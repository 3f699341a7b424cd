/*
 * Tests the photo-card tab of MainActivity against the articles of block "238" in BackendStub.
 * openTab opens the tab and keeps the CardSlidePanel, whose last child is the visible top card.
 * Helpers reshape the block's deck, pass or swipe cards and wait for a given content on top. The
 * tests cover the login state on the card, praising, the ten-card offer dialog, paging back to the
 * start, the retry row, and reused card views.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CardItemView;
import com.zenteza.gaokao.view.CardSlidePanel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

	private MainActivity main;
	private CardSlidePanel panel;

	/** ShareUtils keeps one SharedPreferences for the whole JVM: start every test logged out. */
	@Before
	public void loggedOut() {
		GKHelper.clearPreference();
	}

	/** Opens the photo-card tab of a fresh MainActivity. */
	private void openTab() {
		// Each call builds a new MainActivity, so main and panel always belong to the current
		// test.
		main = TestBackend.startMain();
		main.findViewById(R.id.tv_crash).performClick();
		// Runs the tab switch's posted work so the panel and its first cards exist.
		ShadowLooper.idleMainLooper();
		panel = main.findViewById(R.id.image_slide_panel);
	}

	private CardItemView top() {
		// The top card is the last child, since later children are drawn over earlier ones.
		return (CardItemView) panel.getChildAt(panel.getChildCount() - 1);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Block-238 articles, newest first (the order of a first page). */
	private static List<BackendStub.Article> newestFirst() {
		// Copied before reversing so the backend's own list keeps its order.
		List<BackendStub.Article> list = new ArrayList<>(TestBackend.get().articles("238"));
		Collections.reverse(list);
		return list;
	}

	/** Makes the block hold exactly total cards, adding text-only ones. */
	private static void deckOf(int total) {
		BackendStub backend = TestBackend.get();
		// Filler cards get distinct contents from the current size, for example "补充卡片5" when five
		// exist. The loop only adds cards, so a block already larger than total fails the
		// assertion.
		while (backend.articles("238").size() < total) {
			backend.addArticle(backend.user("13800000002").id, "238", "补充卡片" + backend.articles("238").size(), new ArrayList<>());
		}
		assertEquals(total, backend.articles("238").size());
	}

	private void waitForTop(String content) {
		// A card counts as shown only once it is visible and its content text matches, since views
		// are filled after the page loads.
		TestBackend.waitFor(() -> top().getVisibility() == View.VISIBLE && content.equals(text(top(), R.id.tv_content)));
	}

	private void swipe(int dx) {
		// The gesture starts at the middle of the panel, a third of the way down.
		int x = panel.getWidth() / 2, y = panel.getHeight() / 3;
		long t = SystemClock.uptimeMillis();
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves of dx/10 each, 10 ms apart. For example, dx = 500 moves 50 px per step,
			// ending at x + 500.
			panel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 10, y, 0));
		}
		panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x + dx, y, 0));
		// One second of main-looper time lets the fling or return animation finish.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	@Test
	public void loggedInUserSeesTheNewestPhotosAsCards() {
		TestBackend.login("13900000101", "123456");
		openTab();
		BackendStub.Article newest = newestFirst().get(0);
		waitForTop(newest.content);
		BackendStub.User author = TestBackend.get().userById(newest.userId);
		assertEquals(author.nickName, text(top(), R.id.card_user_name));
		// An empty hometown is shown as "未知" after the prefix.
		assertEquals("家乡:" + (author.hometown.isEmpty() ? "未知" : author.hometown), text(top(), R.id.home_tv));
		assertEquals(String.valueOf(newest.praisers.size()), text(top(), R.id.card_like));
		// When logged in, the login prompt on the card stays invisible.
		assertEquals(View.INVISIBLE, top().findViewById(R.id.login_layout).getVisibility());
	}

	@Test
	public void loggedOutUserGetsTheLoginPromptOnTheCard() {
		openTab();
		assertEquals(View.VISIBLE, top().findViewById(R.id.login_layout).getVisibility());
		top().findViewById(R.id.login_now_tv).performClick();
		assertEquals(LoginActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void likeButtonAndRightSwipePraiseOnceEach() {
		TestBackend.login("13900000102", "123456");
		openTab();
		List<BackendStub.Article> deck = newestFirst();
		BackendStub backend = TestBackend.get();
		BackendStub.Article first = deck.get(0), second = deck.get(1);
		int firstBefore = backend.praiseCount(first.id), secondBefore = backend.praiseCount(second.id);
		waitForTop(first.content);

		top().findViewById(R.id.image_like).performClick();
		// The like count on the card goes up locally at once, before the server has answered.
		assertEquals(String.valueOf(firstBefore + 1), text(top(), R.id.card_like));
		assertNotNull(main.findViewById(R.id.animImage).getAnimation());
		// The server must record exactly one praise from the button.
		TestBackend.waitFor(() -> backend.praiseCount(first.id) == firstBefore + 1);

		// A right swipe on the already-liked first card brings up the second card. The last
		// assertion shows it adds no second praise to the first.
		swipe(panel.getWidth() / 2);
		waitForTop(second.content);
		// Swiping the second card right praises it once.
		swipe(panel.getWidth() / 2);
		TestBackend.waitFor(() -> backend.praiseCount(second.id) == secondBefore + 1);
		assertEquals(firstBefore + 1, backend.praiseCount(first.id));
	}

	/** Passes (image_pass) the top card count times. */
	private void pass(int count) {
		for (int i = 0; i < count; i++) {
			top().findViewById(R.id.image_pass).performClick();
			// One second of looper time after each pass lets the card animate off before the next
			// click.
			ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		}
	}

	@Test
	public void afterADeckOfTenTheDialogOffersTenMore() {
		// At least 14 cards are needed so the page after the first ten holds more than three.
		// Taking the max keeps deckOf from failing when the block is already larger.
		deckOf(Math.max(14, TestBackend.get().articles("238").size()));
		TestBackend.login("13900000103", "123456");
		openTab();
		List<BackendStub.Article> deck = newestFirst();
		waitForTop(deck.get(0).content);
		pass(9);
		// No offer dialog may appear before the tenth card has been passed.
		assertNull(ShadowDialog.getLatestDialog());
		pass(1);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		// The negative button is the one that loads the next ten.
		dialog.findViewById(R.id.negativeButton).performClick();
		List<String> older = new ArrayList<>();
		// The next page is deck positions 10 to 19, capped at the deck's size.
		for (BackendStub.Article a : deck.subList(10, Math.min(20, deck.size()))) {
			older.add(a.content);
		}
		TestBackend.waitFor(() -> top().getVisibility() == View.VISIBLE && older.contains(text(top(), R.id.tv_content)));
	}

	@Test
	public void afterADeckOfThirtyANextPageOfThreeOrFewerReloadsFromTheStart() {
		// 33 cards: passing 30 leaves a next page of only 3.
		deckOf(33);
		TestBackend.login("13900000104", "123456");
		GKHelper.setIsFirstPublish(true);
		openTab();
		List<BackendStub.Article> deck = newestFirst();
		waitForTop(deck.get(0).content);
		pass(30);
		// the next page holds the 3 oldest cards: too few, so the first page comes back
		waitForTop(deck.get(0).content);
		// In this case the first page comes back directly, without the offer dialog.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void aFirstPageOfThreeOrFewerShowsTheRetryRowAndWaits() throws InterruptedException {
		List<BackendStub.Article> cards = TestBackend.get().articles("238");
		// Every card after the first three is moved out of block "238", so the first page holds
		// only three.
		for (BackendStub.Article card : cards.subList(3, cards.size())) {
			card.blockId = "0";
		}
		try {
			TestBackend.login("13900000106", "123456");
			openTab();
			View row = main.findViewById(R.id.loading_anim).findViewById(R.id.anim_layout);
			TestBackend.waitFor(() -> row.getVisibility() == View.VISIBLE);
			assertEquals(main.getString(R.string.data_loading_fail), text(row, R.id.loading_text));
			// The row stays enabled, so it can be tapped to retry.
			assertTrue(row.isEnabled());
			// no new request hides it again
			for (int i = 0; i < 10; i++) {
				Thread.sleep(50);
				ShadowLooper.idleMainLooper();
				assertEquals(View.VISIBLE, row.getVisibility());
			}
		} finally {
			// The finally block puts every card back into block "238", even when an assertion
			// fails, so later tests see the full deck.
			for (BackendStub.Article card : cards) {
				card.blockId = "238";
			}
		}
	}

	@Test
	public void aReusedCardHidesTheAgeOfAnAuthorWithoutBirthday() {
		TestBackend.login("13900000105", "123456");
		BackendStub backend = TestBackend.get();
		// Registered without a birthday; only the sex is set, so the card has nothing to compute
		// an age from.
		BackendStub.User noBirthday = backend.registerUser("13900000106", "123456");
		noBirthday.sex = "1";
		List<BackendStub.Article> deck = newestFirst();
		// the fifth card is drawn on the view that showed the first
		String author = deck.get(4).userId;
		// The fifth card's author is swapped for that user, and the finally block restores the
		// real author.
		deck.get(4).userId = noBirthday.id;
		try {
			openTab();
			waitForTop(deck.get(0).content);
			// The first card's author has age data, so the view shows it. The fifth card, drawn on
			// the same view, must hide it again.
			assertEquals(View.VISIBLE, top().findViewById(R.id.sex_age_tv).getVisibility());
			pass(4);
			waitForTop(deck.get(4).content);
			assertEquals(View.GONE, top().findViewById(R.id.sex_age_tv).getVisibility());
		} finally {
			deck.get(4).userId = author;
		}
	}
}
