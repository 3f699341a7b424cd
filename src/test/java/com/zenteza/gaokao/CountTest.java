/*
 * Covers the main screen's share button, the month calendar tab and its cards, the countdown
 * notifications and home-screen widget fed by the time-tick broadcast, and the lock screen. setUp
 * fixes the study year at 2017 and sets the setting status to false before each test. Views are
 * read through a shared text helper, and started services and activities are read back from
 * Robolectric shadows.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenteza.gaokao.entity.GridItem;
import com.zenteza.gaokao.reciever.WidgetProvider;
import com.zenteza.gaokao.service.NotifyService;
import com.zenteza.gaokao.service.WidgetService;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.NotificationUtil;
import com.zenteza.gaokao.view.CalendarCard;
import com.zenteza.gaokao.view.CalendarCardPager;
import com.zenteza.gaokao.view.CalendarTextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class CountTest {

	private Application app;

	@Before
	public void setUp() {
		// The Robolectric application, used for the package manager, broadcasts, services and
		// notifications below.
		app = RuntimeEnvironment.getApplication();
		GKHelper.setUserStudyYear("2017");
		GKHelper.setSettingStatus(false);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void shareNeedsWechatThenSendsThePictureToIt() {
		MainActivity main = TestBackend.startMain();
		main.findViewById(R.id.Share).performClick();
		// With no package com.tencent.mm installed, sharing stops at a toast and starts nothing.
		assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		// Registering a PackageInfo with that name in the shadow package manager is enough for the
		// app to treat the app as installed.
		shadowOf(app.getPackageManager()).installPackage(wx);
		main.findViewById(R.id.Share).performClick();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, sent.getAction());
		assertEquals("com.tencent.mm", sent.getPackage());
		// The stream extra must point at a real, non-empty picture file on disk.
		File picture = new File(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(picture.length() > 0);
	}

	@Test
	public void monthTabMarksTodayAndSwipesToNextMonth() {
		MainActivity main = TestBackend.startMain();
		main.findViewById(R.id.tv_month).performClick();
		// Lets the posted work of the month tab run before the title and cards are read.
		ShadowLooper.idleMainLooper();
		// The title uses the default locale's short month name, so the expected value is formatted
		// the same way.
		SimpleDateFormat format = new SimpleDateFormat("MMM yyyy", Locale.getDefault());
		Calendar month = Calendar.getInstance();
		assertEquals(format.format(month.getTime()), text(main.findViewById(R.id.container), R.id.month));
		CalendarCardPager pager = main.findViewById(R.id.cardpager);
		View card = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The card whose left edge equals the pager's scroll offset is the page currently on
			// screen.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				card = pager.getChildAt(i);
			}
		}
		// Exactly one cell on that card is both selected and labelled with today's day number.
		// Unselected cells from adjacent months can share the number without counting.
		assertEquals(1, countTodayMarks(card, String.valueOf(month.get(Calendar.DAY_OF_MONTH))));

		// INDEX + 1 is one page to the right of the starting page; the title must then name the
		// following month.
		pager.setCurrentItem(CalendarCardPager.INDEX + 1);
		ShadowLooper.idleMainLooper();
		month.add(Calendar.MONTH, 1);
		assertEquals(format.format(month.getTime()), text(main.findViewById(R.id.container), R.id.month));
	}

	@Test
	public void examDaysAreMarkedInJuneOfAnyYearAndCellsPastTheMonthHide() {
		// the card of today's month builds its cells with the day of today
		assertTrue(new GridItem(new GregorianCalendar(2027, Calendar.JUNE, 7), 16).isExam());

		CalendarCard card = new CalendarCard(app);
		// January 2027 fills all six rows, February 2027 five
		card.setDateDisplay(new GregorianCalendar(2027, Calendar.JANUARY, 1), 1);
		card.notifyChanges();
		// Showing February after January on the same card checks that rows built for a longer
		// month get hidden again.
		card.setDateDisplay(new GregorianCalendar(2027, Calendar.FEBRUARY, 1), 2);
		card.notifyChanges();
		int shown = 0;
		ViewGroup grid = card.findViewById(R.id.cardGrid);
		for (int row = 0; row < grid.getChildCount(); row++) {
			for (int i = 0; i < ((ViewGroup) grid.getChildAt(row)).getChildCount(); i++) {
				shown += ((ViewGroup) grid.getChildAt(row)).getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
			}
		}
		// Five rows of seven make 35, so the sixth row left over from January's 42 cells must be
		// hidden.
		assertEquals(35, shown);
	}

	/**
	 * Walks the view tree recursively. Only CalendarTextView leaves count, each adding 1 when
	 * selected and showing today.
	 */
	private static int countTodayMarks(View view, String today) {
		if (view instanceof CalendarTextView) {
			return view.isSelected() && today.equals(((TextView) view).getText().toString()) ? 1 : 0;
		}
		int n = 0;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				n += countTodayMarks(((ViewGroup) view).getChildAt(i), today);
			}
		}
		return n;
	}

	@Test
	public void mainResumeShowsBothCountdownNotifications() {
		NotificationManager manager = NotificationUtil.getInstance(app).getNotifyManager();
		// Clears notifications left by earlier tests so ids 100 and 101 can only come from this
		// resume.
		manager.cancelAll();
		TestBackend.startMain();
		assertEquals(R.layout.notify_item_first_content,
				shadowOf(manager).getNotification(100).contentView.getLayoutId());
		assertEquals(R.layout.notify_item_second_item,
				shadowOf(manager).getNotification(101).contentView.getLayoutId());
	}

	@Test
	public void timeTickPutsTheDaysLeftIntoWidgetAndNotification() {
		// The tick broadcast is delivered on the main looper, so the looper is idled before the
		// started services are read.
		app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		ShadowLooper.idleMainLooper();
		Intent widgetIntent = shadowOf(app).getNextStartedService();
		// Skips any other started services until the WidgetService intent. The NotifyService start
		// must come right after it.
		while (!WidgetService.class.getName().equals(widgetIntent.getComponent().getClassName())) {
			widgetIntent = shadowOf(app).getNextStartedService();
		}
		assertEquals("UPDATE_WIDGET", widgetIntent.getAction());
		assertEquals(NotifyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		AppWidgetManager widgets = AppWidgetManager.getInstance(app);
		// Creating a widget of this provider gives the service a widget id whose views the shadow
		// can return.
		int id = shadowOf(widgets).createWidget(WidgetProvider.class, R.layout.widget);
		// The captured intent, with its UPDATE_WIDGET action, is replayed into the service.
		Robolectric.buildService(WidgetService.class, widgetIntent).create().startCommand(0, 1);
		View widget = shadowOf(widgets).getViewFor(id);
		assertEquals("2017", text(widget, R.id.tv_year));
		// The expected 0 days depends on the 2017 study year set in setUp.
		assertEquals("0", text(widget, R.id.tv_days));

		NotificationManager manager = NotificationUtil.getInstance(app).getNotifyManager();
		manager.cancelAll();
		Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		// Applying the notification's RemoteViews inflates real views so the day text can be read.
		View note = shadowOf(manager).getNotification(100).contentView.apply(app, null);
		assertEquals("0", text(note, R.id.tv_lastday));
	}

	@Test
	public void lockScreenOpensAndIgnoresBack() {
		LockScreenActivity lock = Robolectric.setupActivity(LockScreenActivity.class);
		lock.onBackPressed();
		// Back is swallowed: the lock screen does not start finishing.
		assertFalse(lock.isFinishing());
	}
}
