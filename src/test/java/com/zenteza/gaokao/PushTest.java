/*
 * Drives PushService, push token registration, the apply page and the pop-up ad under Robolectric.
 * push starts the service with a JSON body and waits for it to stop itself. It then returns only
 * the notifications added during that call. commandInfo runs SplashActivity so that GKHelper
 * stores the Config/commandInfo answer before MainActivity is built. The backdoor and advert tests
 * set a switch on the stub, run commandInfo, then reset the switch in finally, so it stays off in
 * later tests. Reflection resets or reads private fields of the push and ad classes.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.service.PushService;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.NotificationUtil;
import com.zenteza.gaokao.utils.umengpush.PushUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import cn.waps.AppConnect;
import stubs.backend.BackendStub;

/** Push messages, the push token, the apply page and the pop-up ad. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

	/**
	 * Each test instance fetches the shared backend stub once; the tests change its state through
	 * this field.
	 */
	private final BackendStub backend = TestBackend.get();
	private final Context app = RuntimeEnvironment.getApplication();

	/** Hands one message to PushService as the push SDK does and returns the notifications it added. */
	private List<Notification> push(String body) {
		// Uses the manager from NotificationUtil's instance, so the shadow sees exactly what the
		// service posts.
		ShadowNotificationManager manager = shadowOf(NotificationUtil.getInstance(app).getNotifyManager());
		// Notifications from earlier pushes stay in the manager, so only the tail after this count
		// is returned; eachNotificationOpensItsOwnPost relies on this when it pushes twice.
		int before = manager.getAllNotifications().size();
		Intent intent = new Intent(app, PushService.class).putExtra("body", body);
		// startCommand(0, 1) passes flags 0 and start id 1, as for a first start.
		Service service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
		// The service works asynchronously. Stopping itself marks the end, also for a body that
		// yields no notification.
		TestBackend.waitFor(() -> shadowOf(service).isStoppedBySelf());
		List<Notification> all = manager.getAllNotifications();
		return all.subList(before, all.size());
	}

	private String text(Notification n, int id) {
		// contentView is a RemoteViews; applying it into a throwaway FrameLayout inflates real
		// views, so the title and text can be read.
		View view = n.contentView.apply(app, new FrameLayout(app));
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Runs SplashActivity until it has stored what Config/commandInfo answers. */
	private void commandInfo(BooleanSupplier stored) {
		Robolectric.buildActivity(SplashActivity.class).setup();
		TestBackend.waitFor(stored);
	}

	private static Object adListener(AppConnect ad) throws Exception {
		// The private field noDataListener is read directly; the advert tests take a non-null
		// value to mean the pop-up was requested.
		Field field = AppConnect.class.getDeclaredField("noDataListener");
		field.setAccessible(true);
		return field.get(ad);
	}

	@Test
	public void answerPushNotifiesAndOpensThePost() {
		TestBackend.login("13900000801", "123456");
		List<Notification> added = push("{\"body\":{\"title\":\"有人回复了你\"},\"extra\":{\"data\":{\"data\":"
				+ "[{\"articleId\":\"7\",\"content\":\"看看这张▓\"}]}}}");
		assertEquals(1, added.size());
		assertEquals("有人回复了你", text(added.get(0), R.id.notification_title));
		// The ▓ in the pushed content is shown as "[图片]" in the notification text.
		assertEquals("看看这张[图片]", text(added.get(0), R.id.notification_text));
		Intent tap = shadowOf(added.get(0).contentIntent).getSavedIntent();
		assertEquals(AnswerDetailActivity.class.getName(), tap.getComponent().getClassName());
		// Tapping opens AnswerDetailActivity with an Answer whose articleId comes from the pushed
		// data.
		assertEquals("7", ((Answer) tap.getSerializableExtra("answer_single")).getArticleId());

		// A body that is not JSON adds no notification, yet the service still stops, so push
		// returns.
		assertEquals(0, push("not json").size());
	}

	@Test
	public void eachNotificationOpensItsOwnPost() {
		TestBackend.login("13900000806", "123456");
		List<Notification> added = new ArrayList<>();
		for (String id : new String[] {"11", "12"}) {
			added.addAll(push("{\"body\":{\"title\":\"有人回复了你\"},\"extra\":{\"data\":{\"data\":"
					+ "[{\"articleId\":\"" + id + "\",\"content\":\"回复" + id + "\"}]}}}"));
		}
		assertEquals(2, added.size());
		// Each notification must keep its own tap intent; if a later push replaced the first
		// intent, the id would not match the text "回复" + id.
		for (Notification n : added) {
			Intent tap = shadowOf(n.contentIntent).getSavedIntent();
			String id = ((Answer) tap.getSerializableExtra("answer_single")).getArticleId();
			assertEquals("回复" + id, text(n, R.id.notification_text));
		}
	}

	@Test
	public void pushWithoutExtraStillShowsItsTitle() {
		TestBackend.login("13900000802", "123456");
		List<Notification> added = push("{\"body\":{\"title\":\"系统通知\"}}");
		assertEquals(1, added.size());
		assertEquals("系统通知", text(added.get(0), R.id.notification_title));
		// With no extra block, the text view is empty but the title still shows.
		assertEquals("", text(added.get(0), R.id.notification_text));
	}

	@Test
	public void loggedOutUserGetsNoNotification() {
		// Clearing preferences logs out, so even a well-formed body gives no notification.
		GKHelper.clearPreference();
		assertEquals(0, push("{\"body\":{\"title\":\"有人回复了你\"},\"extra\":{\"data\":{\"data\":[{\"content\":\"hi\"}]}}}").size());
	}

	@Test
	public void deviceTokenReachesTheServerOnceLoggedIn() throws Exception {
		BackendStub.User user = TestBackend.login("13900000803", "123456");
		// a fresh app start registers with the push SDK again
		Field instance = PushUtils.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// Clearing the static instance makes MainActivity's setup build PushUtils anew, which
		// registers and stores a token.
		instance.set(null, null);
		Robolectric.buildActivity(MainActivity.class).setup();
		String token = GKHelper.getUmengToken();
		assertFalse(token.isEmpty());
		// The token is stored locally at once but reaches the server for user.id asynchronously,
		// so the test polls.
		TestBackend.waitFor(() -> token.equals(backend.pushToken(user.id)));
	}

	@Test
	public void backdoorSwitchOpensTheApplyPageAtTheServerUrl() {
		TestBackend.login("13900000804", "123456");
		String url = "http://apply.test-host.example/apply";
		backend.setBackdoor(1, url);
		try {
			commandInfo(() -> GKHelper.getBackDoorSwitch() == 1);
		} finally {
			// Reset in finally so that a failed wait does not leave the switch on for later tests.
			backend.setBackdoor(0, "");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		View button = main.findViewById(R.id.image_lastLand);
		// With backdoor switch 1 stored, image_lastLand must be visible.
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// The button opens a dialog; its image_check_land starts the next activity, with the
		// server URL in the "apply" extra.
		ShadowDialog.getLatestDialog().findViewById(R.id.image_check_land).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(url, next.getStringExtra("apply"));
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, next).setup().get();
		assertEquals(url, shadowOf((WebView) apply.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void profileOpensTheApplyPageAtTheDefaultUrl() {
		TestBackend.login("13900000805", "123456");
		PersonalInfoActivity info = Robolectric.buildActivity(PersonalInfoActivity.class).setup().get();
		info.findViewById(R.id.image_lastLand).performClick();
		Intent next = shadowOf(info).getNextStartedActivity();
		ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, next).setup().get();
		// Opened from the profile without that extra, ApplyActivity loads Constant.APPLY_URL.
		assertEquals(Constant.APPLY_URL, shadowOf((WebView) apply.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	@Test
	public void advertSwitchAsksForThePopUpAndClosesItOnLeaving() throws Exception {
		backend.setAdvert(1, "http://ad.test-host.example/");
		try {
			commandInfo(() -> GKHelper.getAdvertSwitch() == 1);
		} finally {
			backend.setAdvert(0, "");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppConnect ad = AppConnect.getInstance(main);
		assertNotNull(adListener(ad));
		main.finish();
		// Finishing MainActivity closes the ad instance, so getInstance then returns a different
		// object.
		assertNotSame(ad, AppConnect.getInstance(main));
	}

	@Test
	public void advertSwitchOffAsksNothing() throws Exception {
		// Closes any instance left from an earlier test, so the one checked below is fresh.
		AppConnect.getInstance(app).close();
		MainActivity main = TestBackend.startMain();
		AppConnect ad = AppConnect.getInstance(main);
		assertNull(adListener(ad));
		main.finish();
		// With the switch off, finishing closes nothing, so the same instance is returned.
		assertSame(ad, AppConnect.getInstance(main));
	}
}
