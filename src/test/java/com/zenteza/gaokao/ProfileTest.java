/*
 * Tests the profile screens against BackendStub. Each test registers a fresh user with a unique
 * phone and logs in, then opens the own page (DetailActivity), ModifyActivity or a list screen. It
 * checks both what the screen shows and what the backend's user, article and reply objects hold
 * afterwards. Screens are followed through the intents their clicks start, and asynchronous
 * answers are awaited with TestBackend.waitFor. ActUtils.acts is cleared before each test, because
 * logout and an expired login finish every registered screen.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zenteza.gaokao.entity.EventMsg;
import com.zenteza.gaokao.base.CommonAdapter;
import com.zenteza.gaokao.entity.Answer;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.ActUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.TimeUtils;
import com.zenteza.gaokao.view.birth.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendStub;

/** The profile screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * An empty picture list for posts and replies without images.
	 */
	private static final List<BackendStub.Pic> NONE = new ArrayList<>();
	/**
	 * Counter appended to every phone number, so numbers never repeat within the JVM even when the
	 * random part does.
	 */
	private static int phones;
	/**
	 * The same backend object the app talks to. Changing its users and articles changes what the
	 * app's requests return.
	 */
	private final BackendStub backend = TestBackend.get();

	/** Screens of earlier tests stay in ActUtils' static registry; ActUtils.logout finishes them all. */
	@Before
	public void forgetEarlierScreens() {
		ActUtils.acts.clear();
	}

	private static String phone(String prefix) {
		// Prefix, four random digits, then the counter padded to four digits, e.g. "139" + "0427"
		// + "0001".
		return String.format("%s%04d%04d", prefix, (int) (Math.random() * 10000), ++phones);
	}

	/** A new user in the stand-in (girl, from 江苏, QQ 123456), logged in on the app. */
	private BackendStub.User login() {
		String phone = phone("139");
		BackendStub.User user = backend.registerUser(phone, "123456");
		user.hometown = "江苏";
		user.qq = "123456";
		user.sex = "2";
		// The returned user object is the one later tests read, so changes the app sends become
		// visible on it.
		return TestBackend.login(phone, "123456");
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static ViewGroup rows(Activity detail) {
		return detail.findViewById(R.id.bottom_container);
	}

	private static String row(Activity detail, int index) {
		return text(rows(detail).getChildAt(index), R.id.detail_info_tv);
	}

	private static String started(Activity from) {
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	private static <T extends Activity> T follow(Activity from, Class<T> cls) {
		// Peeked first, so the intent can still be used after started() consumes it while checking
		// the class.
		Intent next = shadowOf(from).peekNextStartedActivity();
		assertEquals(cls.getName(), started(from));
		return Robolectric.buildActivity(cls, next).setup().get();
	}

	/** ModifyActivity as the own page opens it for one row. */
	private static ModifyActivity modify(int position, String content) {
		// The position selects the field being edited. In these tests 0 is the birthday, 1 sex, 2
		// hometown, 3 favorite, 4 QQ, 5 the wX field and 10 the nickname.
		Intent intent = new Intent().putExtra("title", "").putExtra("content", content).putExtra("position", position);
		return Robolectric.buildActivity(ModifyActivity.class, intent.setClassName("com.zenteza.gaokao",
				ModifyActivity.class.getName())).setup().get();
	}

	private static void save(ModifyActivity modify, String value) {
		((EditText) modify.findViewById(R.id.ed_nick)).setText(value);
		modify.findViewById(R.id.tv_save).performClick();
	}

	private static List<String> fields(BackendStub.User u) {
		// Field order used by the edit table below: index 0 nickname, 1 birthday, 2 sex, 3
		// hometown, 4 favorite, 5 qq, 6 wX, 7 studyYear.
		return Arrays.asList(u.nickName, u.birthday, u.sex, u.hometown, u.favorite, u.qq, u.wX, u.studyYear);
	}

	@Test
	public void ownPageShowsTheStoredUserAndItsTiles() {
		BackendStub.User me = login();
		backend.addArticle(me.id, "241", "我的第一帖", NONE);
		DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
		assertEquals(me.nickName, text(detail.getWindow().getDecorView(), R.id.tv_nick));
		// The own page shows eight info rows. Row 1 shows the sex "2" set at login as "女", row 2
		// the hometown and row 7 the phone.
		assertEquals(8, rows(detail).getChildCount());
		assertEquals("女", row(detail, 1));
		assertEquals("江苏", row(detail, 2));
		assertEquals(me.phone, row(detail, 7));

		rows(detail).getChildAt(7).performClick();
		// The phone row cannot be edited; clicking it only shows a toast.
		assertEquals(detail.getString(R.string.detail_could_not_modify), ShadowToast.getTextOfLatestToast());
		// The post added above is counted once the page's request has returned.
		assertEqualsLater(detail, R.id.tv_answerCount, "1");
		detail.findViewById(R.id.lin_left).performClick();
		assertEquals(MyAnswerActivity.class.getName(), started(detail));
		detail.findViewById(R.id.lin_right).performClick();
		assertEquals(MyReplyActivity.class.getName(), started(detail));
	}

	private static void assertEqualsLater(Activity activity, int id, String expected) {
		// Waits rather than asserting at once, because the view may not exist or be filled until a
		// request returns.
		TestBackend.waitFor(() -> activity.findViewById(id) != null
				&& expected.equals(((TextView) activity.findViewById(id)).getText().toString()));
	}

	@Test
	public void anEditedHomeTownIsSentAndShownOnTheOwnPage() {
		BackendStub.User me = login();
		ActivityController<DetailActivity> page = Robolectric.buildActivity(DetailActivity.class).setup();
		rows(page.get()).getChildAt(2).performClick();
		ModifyActivity modify = follow(page.get(), ModifyActivity.class);
		assertEquals("江苏", ((EditText) modify.findViewById(R.id.ed_nick)).getText().toString());
		save(modify, "四川");
		// The screen finishes only after the server accepted the edit, so the backend user already
		// holds the new value.
		TestBackend.waitFor(modify::isFinishing);
		assertEquals("四川", me.hometown);
		// Pausing and resuming the page makes it show the stored value again.
		page.pause().resume();
		assertEquals("四川", row(page.get(), 2));
	}

	@Test
	public void eachEditChangesOnlyItsFieldAndSexStays() {
		BackendStub.User me = login();
		// Each row is {position, value, index in fields()}. For example, {4, "7654321", 5} edits
		// the QQ field, and only fields().get(5) may change.
		Object[][] edits = {{10, "新昵称", 0}, {3, "跑步", 4}, {4, "7654321", 5}, {5, "wx_abc", 6}, {1, "1", 2}};
		for (Object[] edit : edits) {
			// Rebuilt from the current user each round, so earlier edits are part of the expected
			// list.
			List<String> expected = new ArrayList<>(fields(me));
			expected.set((Integer) edit[2], (String) edit[1]);
			ModifyActivity modify = modify((Integer) edit[0], "");
			if ((Integer) edit[0] == 1) {
				// Sex is chosen by button instead of by text. boy_button stores "1", replacing the
				// "2" set at login.
				modify.findViewById(R.id.boy_button).performClick();
				modify.findViewById(R.id.tv_save).performClick();
			} else {
				save(modify, (String) edit[1]);
			}
			TestBackend.waitFor(modify::isFinishing);
			assertEquals(expected, fields(me));
		}
	}

	@Test
	public void anEmptyValueAndAShortQqNumberAreRefused() {
		BackendStub.User me = login();
		ModifyActivity modify = modify(2, "江苏");
		// A value of only whitespace is refused for the hometown.
		save(modify, " ");
		assertEquals(modify.getString(R.string.home_town_is_not_null), ShadowToast.getTextOfLatestToast());
		modify = modify(4, "123456");
		// A four-digit QQ number is refused.
		save(modify, "1234");
		assertEquals(modify.getString(R.string.qq_is_not_corrent), ShadowToast.getTextOfLatestToast());
		ShadowLooper.idleMainLooper();
		// Both refused edits leave the screen open and the backend fields unchanged.
		assertFalse(modify.isFinishing());
		assertEquals(Arrays.asList("江苏", "123456"), Arrays.asList(me.hometown, me.qq));
	}

	/** Drags the wheel by the given number of items (positive: finger down, earlier items). */
	private static void drag(WheelView wheel, int items) {
		// Twice the picker text size is taken as the height of one wheel item.
		float step = wheel.getResources().getDimension(R.dimen.pickerview_textsize) * 2;
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 100, 0));
		// The whole distance is moved in a single MOVE event, then released.
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100 + items * step, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100 + items * step, 0));
	}

	@Test
	public void birthdayPickedOnTheWheelsIsSentAndShown() {
		BackendStub.User me = login();
		ModifyActivity modify = modify(0, "");
		modify.findViewById(R.id.ed_nick).performClick();
		WheelView year = modify.findViewById(R.id.year), month = modify.findViewById(R.id.month),
				day = modify.findViewById(R.id.day);
		Calendar now = Calendar.getInstance();
		int thisYear = now.get(Calendar.YEAR);
		// 51 years, from fifty years ago up to this year.
		assertEquals(51, year.getAdapter().getItemsCount());
		assertEquals(thisYear - 50, year.getAdapter().getItem(0));
		// Two items down from the starting year gives thisYear - 2.
		drag(year, 2);
		// Dragging back by the current month index minus one lands on February, index 1.
		drag(month, now.get(Calendar.MONTH) - 1);
		// 40 items back is more than any month has, so the day wheel stops at day 1.
		drag(day, 40);
		Calendar february = Calendar.getInstance();
		february.set(thisYear - 2, Calendar.FEBRUARY, 1);
		// The day wheel must hold February's real length in that year, e.g. 29 in a leap year.
		assertEquals(february.getActualMaximum(Calendar.DAY_OF_MONTH), day.getAdapter().getItemsCount());
		modify.findViewById(R.id.btnSubmit).performClick();
		String birthday = (thisYear - 2) + "-02-01";
		assertEquals(birthday, ((EditText) modify.findViewById(R.id.ed_nick)).getText().toString());
		// One second of looper time lets the picker close, after which its wheels are no longer in
		// the layout.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertNull(modify.findViewById(R.id.year));
		modify.findViewById(R.id.tv_save).performClick();
		TestBackend.waitFor(() -> birthday.equals(me.birthday));
	}

	/** Records the ids of the event-bus messages. */
	public static class Events {
		/**
		 * Ids in the order the bus delivered them.
		 */
		final List<Integer> ids = new ArrayList<>();

		/**
		 * Called by the event bus for each EventMsg once the object is registered with
		 * registerBusUtils.
		 */
		public void onEventMainThread(EventMsg msg) {
			ids.add(msg.getMsgId());
		}
	}

	@Test
	public void examYearFromTheDialogIsStoredAndPosted() {
		BackendStub.User me = login();
		DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
		Events events = new Events();
		GKHelper.registerBusUtils(events);
		rows(detail).getChildAt(6).performClick();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listview);
		List<String> years = TimeUtils.getYears();
		// The dialog lists the four years from TimeUtils.getYears; picking index 2 must send,
		// store and show that year.
		assertEquals(4, list.getCount());
		assertEquals(years.get(2), text(list.getAdapter().getView(2, null, list), R.id.tv_year));
		list.performItemClick(null, 2, 0);
		// Waits for message id 102 before unregistering, since the assertions below need the
		// finished store.
		TestBackend.waitFor(() -> events.ids.contains(102));
		GKHelper.unRegisterBusUtils(events);
		assertEquals(years.get(2), me.studyYear);
		assertEquals(years.get(2), GKHelper.getUserStudyYear());
		assertEquals(years.get(2), row(detail, 6));
	}

	private static boolean shows(ImageView view, String url) {
		// The image counts as shown only if the ImageView holds the very bitmap the memory cache
		// keeps for that URI.
		List<Bitmap> cached = MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache());
		return view.getDrawable() instanceof BitmapDrawable && cached.contains(((BitmapDrawable) view.getDrawable()).getBitmap());
	}

	@Test
	public void aCroppedPictureIsUploadedAsTheAvatar() throws Exception {
		BackendStub.User me = login();
		PersonalInfoActivity info = Robolectric.setupActivity(PersonalInfoActivity.class);
		ShadowActivity shadow = shadowOf(info);
		info.findViewById(R.id.header_rel).performClick();
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		// The picker allows a single picture.
		assertEquals(1, pick.getIntExtra("max_select_count", 0));
		File picture = File.createTempFile("avatar", ".png");
		// A real PNG is copied to a temp file and handed back as the picker's result.
		Files.copy(new File("stubs/server/images/avatar2.png").toPath(), picture.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Arrays.asList(picture.getPath()))));
		Intent crop = shadow.getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The cropped output is written by the test to the path the app asked for, standing in for
		// the crop screen.
		Files.copy(picture.toPath(), new File(output.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Null data is passed, so the app has to read the crop from its own output URI.
		shadow.receiveResult(crop, Activity.RESULT_OK, null);
		// Upload is done when the backend user has an image URL and the stored small-header URL
		// ends with it.
		TestBackend.waitFor(() -> !me.imageUrl.isEmpty() && GKHelper.getUserSmallHeader().endsWith(me.imageUrl));
		TestBackend.waitFor(() -> shows(info.findViewById(R.id.header_image), GKHelper.getUserSmallHeader()));
		DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
		// The own page opened afterwards loads the big header instead of the small one.
		TestBackend.waitFor(() -> shows(detail.findViewById(R.id.header_image), GKHelper.getUserBigHeader()));
	}

	@Test
	public void aRisingReplyCountShowsTheMarkersUntilMyRepliesOpen() {
		BackendStub.User me = login();
		BackendStub.Article post = backend.addArticle(me.id, "241", "求助：数列怎么复习", NONE);
		// Another user's reply to the own post raises the reply count.
		backend.addReply(post.id, backend.user("13800000002").id, 0, me.id, "多做真题", NONE);
		MainActivity main = TestBackend.startMain();
		View marker = main.findViewById(R.id.tv_notify);
		// The count arrives asynchronously, so the main-screen marker is awaited.
		TestBackend.waitFor(() -> marker.getVisibility() == View.VISIBLE);
		DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
		View dot = detail.findViewById(R.id.tv_cilcle);
		assertEquals(View.VISIBLE, dot.getVisibility());
		// Opening My Replies hides both the page's dot and the main screen's marker.
		detail.findViewById(R.id.lin_right).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(View.GONE, dot.getVisibility());
		assertEquals(View.GONE, marker.getVisibility());
	}

	@Test
	public void aReplyCountThatDidNotRiseShowsNoMarker() {
		BackendStub.User me = login();
		BackendStub.Article post = backend.addArticle(me.id, "241", "英语作文模板", NONE);
		backend.addReply(post.id, backend.user("13800000003").id, 0, me.id, "收藏了", NONE);
		// The stored old count already equals the server's single reply, so the count did not
		// rise.
		GKHelper.setOldReplyCount(1);
		MainActivity main = TestBackend.startMain();
		// The new count must have been fetched first; otherwise the GONE check below would pass
		// before any data arrived.
		TestBackend.waitFor(() -> GKHelper.getNewReplyCount() == 1);
		assertEquals(View.GONE, main.findViewById(R.id.tv_notify).getVisibility());
	}

	@Test
	public void logOutDropsThePushTokenAndOpensLogin() {
		BackendStub.User me = login();
		GKHelper.setUmengToken("device-1");
		// The backend user holds the same token the app stores, so the logout request can clear
		// it.
		me.deviceToken = "device-1";
		DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
		detail.findViewById(R.id.tv_exit).performClick();
		assertEquals(LoginActivity.class.getName(), started(detail));
		assertFalse(GKHelper.IsLogin());
		// Clearing the token happens through an asynchronous request, so it is awaited.
		TestBackend.waitFor(() -> me.deviceToken == null);
	}

	@Test
	public void anExpiredLoginOpensLoginWithItsToast() {
		BackendStub.User me = login();
		MainActivity main = TestBackend.startMain();
		main.findViewById(R.id.setting_btn).performClick();
		DetailActivity detail = follow(main, DetailActivity.class);
		// The app still sends the old token, which no longer matches the backend user's, so the
		// save is rejected as expired.
		me.token = "expired";
		rows(detail).getChildAt(2).performClick();
		ModifyActivity modify = follow(detail, ModifyActivity.class);
		save(modify, "四川");
		TestBackend.waitFor(() -> shadowOf(modify).peekNextStartedActivity() != null);
		assertEquals(LoginActivity.class.getName(), started(modify));
		assertEquals(modify.getString(R.string.login_out_date), ShadowToast.getTextOfLatestToast());
		assertFalse(GKHelper.IsLogin());
		// All three screens are in ActUtils.acts, which the expired login finishes together.
		assertTrue(main.isFinishing() && detail.isFinishing() && modify.isFinishing());
	}

	/** The adapter behind a list screen's ListView (DataManager adds header and footer views). */
	@SuppressWarnings("unchecked")
	private static CommonAdapter<Answer> answers(Activity activity) {
		// List screens may add the ListView after their first request, so its presence is awaited.
		TestBackend.waitFor(() -> activity.findViewById(R.id.list_view) != null);
		ListAdapter adapter = ((ListView) activity.findViewById(R.id.list_view)).getAdapter();
		// The ListView's adapter wraps the CommonAdapter because header and footer views are
		// added.
		return (CommonAdapter<Answer>) ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	@Test
	public void myPostsAndMyRepliesComeFromTheServerAndOpenThePost() {
		BackendStub.User me = login();
		BackendStub.Article post = backend.addArticle(me.id, "241", "我的错题本", NONE);
		backend.addReply(post.id, backend.user("13800000001").id, 0, me.id, "借我看看", NONE);
		MyAnswerActivity mine = Robolectric.setupActivity(MyAnswerActivity.class);
		CommonAdapter<Answer> posts = answers(mine);
		TestBackend.waitFor(() -> posts.getCount() == 1);
		assertEquals("我的错题本", posts.getItem(0).getContent());
		// getView with null parents builds a detached row whose click still opens the post.
		posts.getView(0, null, null).performClick();
		Intent open = shadowOf(mine).getNextStartedActivity();
		assertEquals(AnswerDetailActivity.class.getName(), open.getComponent().getClassName());
		// The opened post carries an Answer extra whose article id is the backend post's id.
		assertEquals(String.valueOf(post.id), ((Answer) open.getSerializableExtra("answer_single")).getArticleId());

		MyReplyActivity replies = Robolectric.setupActivity(MyReplyActivity.class);
		CommonAdapter<Answer> list = answers(replies);
		TestBackend.waitFor(() -> list.getCount() == 1);
		View row = list.getView(0, null, null);
		assertEquals("借我看看", text(row, R.id.tvTitle));
		// The reply row names the post's author, here the user themself, after an "@".
		assertEquals("@" + me.nickName, text(row, R.id.tvParentArticleUserName));
		row.performClick();
		assertEquals(AnswerDetailActivity.class.getName(), started(replies));
	}

	@Test
	public void aReplyBackAnswersThatReply() {
		BackendStub.User me = login();
		BackendStub.User other = backend.user("13800000002");
		BackendStub.Article post = backend.addArticle(me.id, "241", "求推荐练习册", NONE);
		BackendStub.Reply reply = backend.addReply(post.id, other.id, 0, me.id, "五三", NONE);
		MyReplyActivity replies = Robolectric.setupActivity(MyReplyActivity.class);
		CommonAdapter<Answer> list = answers(replies);
		TestBackend.waitFor(() -> list.getCount() == 1);
		list.getView(0, null, null).findViewById(R.id.btnReply).performClick();
		OtherReplyActivity back = follow(replies, OtherReplyActivity.class);
		back.findViewById(R.id.choose_image).performClick();
		// Picking an image for the reply allows a single picture.
		assertEquals(1, shadowOf(back).getNextStartedActivity().getIntExtra("max_select_count", 0));
		((EditText) back.findViewById(R.id.etContent)).setText("谢谢推荐");
		back.findViewById(R.id.tv_save).performClick();
		TestBackend.waitFor(() -> backend.replies(post.id).size() == 2);
		BackendStub.Reply sent = backend.replies(post.id).get(1);
		// The new reply comes from the user, answers the other user and names the earlier reply as
		// its parent.
		assertEquals(Arrays.asList(me.id, other.id, reply.id, "谢谢推荐"),
				Arrays.asList(sent.userId, sent.toUserId, sent.parentId, sent.content));
	}

	@Test
	public void anotherUsersPageFromTheFeedShowsTheirDetailsAndPosts() {
		login();
		BackendStub.User author = backend.user("13800000001");
		backend.addArticle(author.id, "241", "明天一起去图书馆吗", NONE);
		MainActivity main = TestBackend.startMain();
		main.findViewById(R.id.tv_answer).performClick();
		CommonAdapter<Answer> feed = answers(main);
		TestBackend.waitFor(() -> feed.getCount() > 0);
		int position = 0;
		// Searches the feed for the first post by that author.
		while (!author.id.equals(feed.getItem(position).getUser().getUserId())) {
			position++;
		}
		feed.getView(position, null, null).findViewById(R.id.tvName).performClick();
		OtherDetailActivity page = follow(main, OtherDetailActivity.class);
		// The expected count is every block-241 post by this author, and the page shows it
		// followed by "条".
		long count = backend.articles("241").stream().filter(a -> a.userId.equals(author.id)).count();
		assertEqualsLater(page, R.id.tv_count, count + "条");
		assertEquals(author.nickName, text(page.getWindow().getDecorView(), R.id.tv_nick));
		CommonAdapter<Answer> posts = answers(page);
		TestBackend.waitFor(() -> posts.getCount() == count);
	}

	@Test
	public void aUserWithoutPostsGetsTheHasNotPostedText() {
		DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
		User bean = new User();
		// Only the user id is set on the bean; the page loads the rest for a new user with no
		// posts.
		bean.setUserId(backend.registerUser(phone("137"), "123456").id);
		ActUtils.intentOtherDetail(detail, bean);
		OtherDetailActivity page = follow(detail, OtherDetailActivity.class);
		assertEqualsLater(page, R.id.loading_text, page.getString(R.string.ta_not_yet_publish_liaoliaotian));
	}

	@Test
	public void anUnknownUsersPageStaysOpenOnTheStandInsError() {
		login();
		DetailActivity detail = Robolectric.setupActivity(DetailActivity.class);
		User bean = new User();
		bean.setUserId("999999");
		ActUtils.intentOtherDetail(detail, bean);
		OtherDetailActivity page = follow(detail, OtherDetailActivity.class);
		assertEqualsLater(page, R.id.loading_text, page.getString(R.string.ta_not_yet_publish_liaoliaotian));
		// Half a second of real time lets the error answer for the unknown id arrive. The page
		// must still be open afterwards.
		long answered = System.currentTimeMillis() + 500;
		TestBackend.waitFor(() -> System.currentTimeMillis() > answered);
		assertFalse(page.isFinishing());
	}
}
