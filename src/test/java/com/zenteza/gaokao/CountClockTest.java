/*
 * Checks the countdown, the weekday count and the exam-year switch against a frozen JVM clock.
 * Each test writes a wall-clock time into the libfaketime timestamp file through setClock before
 * touching the UI or TimeUtils, and @After deletes the file. The expected digits, hours and
 * weekday texts follow from the exam at 09:00 on June 7 of the study year set in setUp.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.TimeUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * TimeUtils reads the JVM's own clock, so these run in their own test JVM under libfaketime
 * (LD_PRELOAD, FAKETIME_TIMESTAMP_FILE, FAKETIME_NO_CACHE=1, FAKETIME_DONT_FAKE_MONOTONIC=1; see
 * pom.xml). Writing that file freezes the clock; deleting it gives the real clock back.
 */
@RunWith(RobolectricTestRunner.class)
public class CountClockTest {

	@Before
	public void setUp() {
		// The countdown targets the 2017 exam unless a test overrides the study year.
		GKHelper.setUserStudyYear("2017");
	}

	@After
	public void realClock() throws Exception {
		// @After runs even when a test fails, so a frozen clock never leaks into the next test in
		// the same JVM.
		Files.deleteIfExists(clockFile());
	}

	private static Path clockFile() {
		String name = System.getenv("FAKETIME_TIMESTAMP_FILE");
		// Without the variable the test fails here with a message, rather than running against the
		// real clock.
		assertNotNull("this test JVM needs libfaketime (see the class comment)", name);
		return Paths.get(name);
	}

	/** Freezes the JVM's clock at the given local time, e.g. "2017-05-01 12:00:00". */
	private static void setClock(String time) throws Exception {
		// The time is written to a side file first and then atomically renamed. With
		// FAKETIME_NO_CACHE=1 every clock read reopens the file, so it must never see a
		// half-written one.
		Path tmp = Paths.get(clockFile() + ".tmp");
		Files.write(tmp, (time + "\n").getBytes());
		Files.move(tmp, clockFile(), StandardCopyOption.ATOMIC_MOVE);
		// Confirms the fake clock took effect before the test relies on it.
		assertEquals(time, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String clock(View root) {
		return text(root, R.id.tv_hours) + ":" + text(root, R.id.tv_min) + ":" + text(root, R.id.tv_second);
	}

	@Test
	public void countdownShowsDigitsTicksAndWeekdays() throws Exception {
		setClock("2017-05-01 12:00:00");
		View root = TestBackend.startMain().findViewById(R.id.root);
		assertEquals("2017年05月01日", text(root, R.id.top_time));
		// 36 days 21 hours to 2017-06-07 09:00
		assertEquals("3", text(root, R.id.firstIndex));
		assertEquals("6", text(root, R.id.secondindex));
		// 36 has two digits, so the third digit view is hidden.
		assertEquals(View.GONE, root.findViewById(R.id.thirdindex).getVisibility());
		// 36 days 21 hours is 36 × 24 + 21 = 885 hours, with zero minutes and seconds.
		assertEquals("885:00:00", clock(root));
		// weekdays May 1 to June 6: 23 in May, 4 in June
		assertEquals("去除周末实际仅剩27天", text(root, R.id.last_tv));

		setClock("2017-05-01 12:00:01");
		// Moving the clock one second and running one second of main-looper tasks lets the
		// countdown tick once: 885:00:00 becomes 884:59:59.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("884:59:59", clock(root));
	}

	@Test
	public void countdownCountsToAYearThePickerOffers() throws Exception {
		setClock("2027-05-01 12:00:00");
		// The study year is set after freezing the clock at 2027, so the title and countdown use
		// 2027.
		GKHelper.setUserStudyYear("2027");
		MainActivity main = TestBackend.startMain();
		View root = main.findViewById(R.id.root);
		assertEquals("2027高考倒计时", text(main.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("885:00:00", clock(root));
		// weekdays May 3 to June 4: 21 in May, 4 in June
		assertEquals("去除周末实际仅剩25天", text(root, R.id.last_tv));
	}

	@Test
	public void examYearTurnsAtNineOnJuneSeventh() throws Exception {
		setClock("2017-06-07 08:59:59");
		// One second before 09:00 on exam day still counts toward this year's exam; at 09:00 the
		// next year's exam becomes the target.
		assertEquals(2017, TimeUtils.getHighExamYears());
		setClock("2017-06-07 09:00:00");
		assertEquals(2018, TimeUtils.getHighExamYears());
	}

	@Test
	public void weekdayCountSkipsWeekendsAndCountsExamDay() throws Exception {
		// Friday 08:00: June 2, 5, 6 and 7 (before 09:00)
		setClock("2017-06-02 08:00:00");
		assertEquals(4, TimeUtils.getBetweenWithoutSunAndSat(RuntimeEnvironment.getApplication()));
	}
}
