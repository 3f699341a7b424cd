package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.ShitHeightUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BooleanSupplier;

import com.squareup.okhttp.ConnectionPool;

import stubs.backend.BackendStub;

/** The barrage tab against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ShitTest {

	private final BackendStub backend = TestBackend.get();
	private MainActivity main;
	private RelativeLayout wall;

	private void openTab() {
		main = TestBackend.startMain();
		main.findViewById(R.id.tv_shit).performClick();
		// Lets the tab switch and the work it posts run before frames are paused below.
		ShadowLooper.idleMainLooper();
		// frames (and so the barrages' flight) follow the clock instead of running at once
		ShadowChoreographer.setPaused(true);
		ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
		// Each child of this layout is one barrage TextView; shown and top read from it.
		wall = main.findViewById(R.id.content_container);
	}

	/** Block-239 barrages, newest first (the order of a first page), at least min of them. */
	private List<String> barrages(int min) {
		while (backend.articles("239").size() < min) {
			backend.addArticle(backend.user("13800000001").id, "239", "弹幕" + backend.articles("239").size(), new ArrayList<>());
		}
		List<String> list = new ArrayList<>();
		for (BackendStub.Article a : backend.articles("239")) {
			list.add(a.content);
		}
		Collections.reverse(list);
		return list;
	}

	private TextView shown(String text) {
		for (int i = 0; i < wall.getChildCount(); i++) {
			// Casts every child, so the wall is expected to hold only TextViews.
			TextView tv = (TextView) wall.getChildAt(i);
			if (tv.getText().toString().equals(text)) {
				return tv;
			}
		}
		return null;
	}

	private static int top(View v) {
		// A barrage's lane is its top margin in the wall's RelativeLayout.
		return ((RelativeLayout.LayoutParams) v.getLayoutParams()).topMargin;
	}

	/** Lets the clock run in 100 ms steps (barrages fly, the wall ticks) until the condition holds. */
	private static void runUntil(BooleanSupplier condition) {
		// Runs at most 800 steps of 100 ms, which is 80 s of looper time. The 5 ms sleeps give the
		// network threads real time to answer between steps.
		for (int i = 0; i < 800; i++) {
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not met");
	}

	@Test
	public void newestBarrageFliesAcrossTheWall() {
		String newest = barrages(1).get(0);
		openTab();
		runUntil(() -> shown(newest) != null);
		// After one more second of clock the same view must have a smaller translationX, so it
		// moves from right to left.
		float x = shown(newest).getTranslationX();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(shown(newest).getTranslationX() < x);
	}

	@Test
	public void eachBarrageKeepsItsOwnLaneUntilItHasCrossed() {
		List<String> list = barrages(8);
		openTab();
		runUntil(() -> {
			// The wall never holds more than six barrages at once; the wait ends as soon as all
			// six lanes are filled.
			assertTrue(wall.getChildCount() <= 6);
			return wall.getChildCount() == 6;
		});
		Set<Integer> tops = new HashSet<>();
		for (int lane = 0; lane < 6; lane++) {
			assertTrue("lane " + lane + " taken", ShitHeightUtils.saveHeight(lane, 0));
			tops.add(top(wall.getChildAt(lane)));
		}
		// Six distinct top margins mean each of the six barrages holds its own lane.
		assertEquals(6, tops.size());
		// With 8 barrages and only 6 lanes, the seventh newest, list.get(6), is still waiting.
		assertNull(shown(list.get(6)));
		// the first barrage leaves lane 0 first, and the seventh takes it
		runUntil(() -> {
			assertTrue(wall.getChildCount() <= 6);
			return shown(list.get(6)) != null;
		});
		// By then the newest barrage has left, and the seventh sits in lane 0, whose top margin is
		// 0.
		assertNull(shown(list.get(0)));
		assertEquals(0, top(shown(list.get(6))));
	}

	@Test
	public void nextBatchLoadsAfterTheLastSortIdOnceTheBatchHasRunOut() {
		// a batch is 20 barrages; the 21st newest only comes with the next page
		String older = barrages(22).get(20);
		openTab();
		runUntil(() -> shown(older) != null);
	}

	@Test
	public void marqueeScrollsTheIntroductionText() {
		// nanoTime makes the text unique, so an introduction left over from an earlier test cannot
		// satisfy the check.
		String text = "高考加油" + System.nanoTime();
		backend.setIntroduction(text);
		openTab();
		TextView marquee = main.findViewById(R.id.marquee);
		runUntil(() -> marquee.getText().toString().equals(text));
	}

	@Test
	public void marqueeShowsTheDefaultWarningWhenTheRequestFails() throws IOException {
		// a gateway that answers every request with an error page instead of the backend
		BackendStub.Tls gateway = new BackendStub.Tls(exchange -> {
			// Every request routed through the https proxy now gets a plain 502 page instead of
			// the JSON envelope.
			byte[] page = "Bad Gateway".getBytes();
			exchange.sendResponseHeaders(502, page.length);
			exchange.getResponseBody().write(page);
			exchange.close();
		});
		String port = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyPort", String.valueOf(gateway.port()));
		// kept-alive connections would still reach the backend
		ConnectionPool.getDefault().evictAll();
		try {
			openTab();
			TextView marquee = main.findViewById(R.id.marquee);
			runUntil(() -> marquee.getText().toString().equals(main.getString(R.string.default_warning)));
		} finally {
			System.setProperty("https.proxyPort", port);
			gateway.stop();
			// Evicts again so no connection opened to the stopped gateway is reused.
			ConnectionPool.getDefault().evictAll();
		}
	}

	@Test
	public void publishedBarrageComesOnTheWall() {
		TestBackend.login("13900000601", "123456");
		openTab();
		main.findViewById(R.id.shit_image).performClick();
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		// The publish screen must be started for a result with request code 1012 and position 1 in
		// its intent.
		assertEquals(1012, request.requestCode);
		assertEquals(1, request.intent.getIntExtra("position", 0));

		// Builds PublishActivity from the very intent MainActivity sent.
		PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, request.intent).setup().get();
		String text = "吐槽一下" + System.nanoTime();
		((EditText) publish.findViewById(R.id.ed_content)).setText(text);
		publish.findViewById(R.id.tv_save).performClick();
		// Waits until the activity finishes after saving. It must have returned RESULT_OK with
		// publish set to shit.
		runUntil(publish::isFinishing);
		Intent result = shadowOf(publish).getResultIntent();
		assertEquals(Activity.RESULT_OK, shadowOf(publish).getResultCode());
		assertEquals("shit", result.getStringExtra("publish"));

		// Hands the result back to MainActivity as the system would; the new text must then come
		// onto the wall.
		shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
		runUntil(() -> shown(text) != null);
	}

	@Test
	public void loggedOutUserGetsTheLoginDialogInsteadOfPublishing() {
		// Clears the stored preferences so no login is held. Tapping shit_image must then start no
		// activity and show a dialog instead.
		GKHelper.clearPreference();
		openTab();
		main.findViewById(R.id.shit_image).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}
}
