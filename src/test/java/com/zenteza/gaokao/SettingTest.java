/*
 * Robolectric tests of the notification switches in SettingActivity. Before each test the stored
 * switch is set to false and every notification on the app's NotificationManager is cancelled.
 * Each test then clicks the toggle in one row of the lin_container list. It checks how many rows
 * remain, which notifications the shadow manager still holds, and what GKHelper stored.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;

import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.NotificationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {

	private ShadowNotificationManager notes;

	@Before
	public void setUp() {
		// Stores the switch as false before each test, so every test starts from the same setting.
		GKHelper.setSettingStatus(false);
		NotificationManager manager = NotificationUtil.getInstance(RuntimeEnvironment.getApplication()).getNotifyManager();
		manager.cancelAll();
		// The shadow records the notifications the app posts through this manager, so the tests
		// can count and look them up. The cancelAll above empties it first.
		notes = shadowOf(manager);
	}

	private static ViewGroup rows(SettingActivity activity) {
		return activity.findViewById(R.id.lin_container);
	}

	private static void toggle(SettingActivity activity, int row) {
		rows(activity).getChildAt(row).findViewById(R.id.image_toggle_view).performClick();
	}

	@Test
	public void masterToggleHidesBothNotificationsAndIsRemembered() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		// While the master switch is off the list has three rows. Selecting row 0 collapses the
		// list to the master row alone and leaves no notification posted.
		assertEquals(3, rows(activity).getChildCount());
		toggle(activity, 0);
		assertEquals(1, rows(activity).getChildCount());
		assertEquals(0, notes.size());

		// A second activity reads the stored setting back: it shows one row with its toggle
		// selected. Turning that toggle off again restores three rows and two posted
		// notifications.
		SettingActivity again = Robolectric.setupActivity(SettingActivity.class);
		assertEquals(1, rows(again).getChildCount());
		assertTrue(rows(again).getChildAt(0).findViewById(R.id.image_toggle_view).isSelected());
		toggle(again, 0);
		assertEquals(3, rows(again).getChildCount());
		assertEquals(2, notes.size());
	}

	@Test
	public void weekdayToggleHidesOnlyItsNotification() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		toggle(activity, 2);
		// Toggling row 2 removes only notification 101; notification 100 stays posted, and row 2's
		// setting is stored as on.
		assertNotNull(notes.getNotification(100));
		assertNull(notes.getNotification(101));
		assertTrue(GKHelper.getSettingStatus(2));
	}

	@Test
	public void allThreeRowsFitOnTheScreen() {
		SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
		View decor = activity.getWindow().getDecorView();
		// Robolectric leaves views unmeasured, so the window is measured and laid out at exactly
		// 720 x 1280. Each row must then be taller than 0 and shorter than a quarter of the
		// height, 320 px.
		decor.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(1280, MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		for (int i = 0; i < 3; i++) {
			int height = rows(activity).getChildAt(i).getHeight();
			assertTrue("row " + i + ": " + height, height > 0 && height < 1280 / 4);
		}
	}
}
