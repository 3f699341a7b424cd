package com.zenteza.gaokao;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * The README's start example: launches the app at SplashActivity in Robolectric, with the
 * backend stand-in behind the JVM proxy, follows it to MainActivity and prints what the
 * countdown tab shows. Run: mvn -q test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

	@Test
	public void start() {
		System.out.println("backend stand-in on port " + TestBackend.get().port());
		ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
		// Three seconds of main-looper time let the splash's delayed start of the next activity
		// run.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		MainActivity main = Robolectric.buildActivity(MainActivity.class,
				Shadows.shadowOf(splash.get()).getNextStartedActivity()).setup().get();
		System.out.println("started: " + main.getClass().getSimpleName());
		for (int id : new int[] { R.id.top_time, R.id.firstIndex, R.id.secondindex, R.id.thirdindex,
				R.id.forthindex, R.id.tv_hours, R.id.tv_min, R.id.tv_second, R.id.last_tv }) {
			System.out.println(main.getResources().getResourceEntryName(id) + ": "
					+ ((TextView) main.findViewById(id)).getText());
		}
	}
}
