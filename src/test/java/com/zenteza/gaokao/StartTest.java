/*
 * Checks the start path: after 3 s of looper time the splash has started MainActivity.
 * MainActivity's firstIndex must show the first digit of the days left, worked out from
 * TimeUtils.daysBetweenMonth.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zenteza.gaokao.utils.TimeUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashLeadsToMainShowingTheDaysLeft() {
		TestBackend.get();
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = Shadows.shadowOf(splash.get()).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// daysBetweenMonth gives milliseconds; dividing by 86,400,000 gives whole days. For
		// example, 8,640,000,000 ms is 100 days, so firstIndex must read 1.
		String days = String.valueOf(TimeUtils.daysBetweenMonth(main) / (1000 * 60 * 60 * 24));
		assertEquals(days.substring(0, 1), ((TextView) main.findViewById(R.id.firstIndex)).getText().toString());
	}
}
