/*
 * Robolectric tests of the login activity's three pages: login, register and find password. Each
 * test drives the real fragments through their views and waits with TestBackend.waitFor for
 * asynchronous answers. It then checks toasts, the next started activity, the state stored by
 * GKHelper and the backend's records. Helpers find a page's fragment by class in the activity's
 * fragment manager. Page switches wait until the target page is visible and the source page is
 * hidden.
 */
package com.zenteza.gaokao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zenteza.gaokao.fragment.FindPassFragment;
import com.zenteza.gaokao.fragment.LoginFragment;
import com.zenteza.gaokao.fragment.RegisterFragment;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.view.CodeLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	private static final Class<LoginFragment> LOGIN = LoginFragment.class;
	private static final Class<RegisterFragment> REGISTER = RegisterFragment.class;
	private static final Class<FindPassFragment> FIND = FindPassFragment.class;

	private BackendStub backend;
	private LoginActivity act;

	@Before
	public void setUp() {
		// The backend is not reset here; tests use fresh random phone numbers so records from
		// other tests don't collide.
		backend = TestBackend.get();
		GKHelper.clearPreference();
		// With this false, a successful login or register leads to JoinYearActivity; tests that
		// expect MainActivity set it true first.
		GKHelper.setIsJoinCommit(false);
	}

	private static String newPhone() {
		// Prefix plus 8 zero-padded digits gives 11 digits; for example, 42 becomes 13800000042.
		return String.format("138%08d", (int) (Math.random() * 100000000));
	}

	private void start() {
		act = Robolectric.setupActivity(LoginActivity.class);
		// Typing before the login fragment is attached and visible would throw in view().
		TestBackend.waitFor(() -> page(LOGIN) != null && page(LOGIN).isVisible());
	}

	/**
	 * Returns the first added fragment of that class, or null when none is added.
	 */
	private Fragment page(Class<? extends Fragment> cls) {
		for (Fragment f : act.getSupportFragmentManager().getFragments()) {
			if (cls.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	private View view(Class<? extends Fragment> cls, int id) {
		// Throws if the page isn't added or has no view yet; callers wait for the page before
		// using this.
		return page(cls).getView().findViewById(id);
	}

	private void type(Class<? extends Fragment> cls, int id, String text) {
		((EditText) view(cls, id)).setText(text);
	}

	private String text(Class<? extends Fragment> cls, int id) {
		return ((TextView) view(cls, id)).getText().toString();
	}

	private void click(Class<? extends Fragment> cls, int id) {
		view(cls, id).performClick();
		// Runs the work the click posted to the main looper, so the effects of the click are in
		// place before the next step.
		ShadowLooper.idleMainLooper();
	}

	/** Switches pages with the page's own link. */
	private void go(Class<? extends Fragment> from, int link, Class<? extends Fragment> to) {
		click(from, link);
		// Dereferences page(from), so the source page must stay added; the pages are hidden, not
		// removed.
		TestBackend.waitFor(() -> page(to) != null && page(to).isVisible() && !page(from).isVisible());
	}

	/** Types the phone, asks for the captcha with the page's own button, returns the code sent. */
	private String captcha(Class<? extends Fragment> cls, String phone) {
		type(cls, R.id.phone_ed, phone);
		click(cls, R.id.getCode_tv);
		CodeLayout code = (CodeLayout) view(cls, R.id.code_layout);
		// Waits until the code layout reports code mode, meaning the request was answered, before
		// reading the code the backend issued to this phone.
		TestBackend.waitFor(code::isCode);
		return backend.captchaFor(phone);
	}

	private void submit(Class<? extends Fragment> cls, String code, String password, int button) {
		type(cls, R.id.code_ed, code);
		type(cls, R.id.password_ed, password);
		click(cls, button);
	}

	private void login(String phone, String password) {
		type(LOGIN, R.id.phone_ed, phone);
		type(LOGIN, R.id.password_ed, password);
		click(LOGIN, R.id.login_tv);
	}

	private static void waitToast(String text) {
		TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * peek waits without consuming; get then consumes, so a later call sees the activity started
	 * after this one.
	 */
	private static String next(Activity from) {
		TestBackend.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void registerLogsInAndAsksForTheExamYear() {
		start();
		go(LOGIN, R.id.register_tv, REGISTER);
		String phone = newPhone();
		// captcha(...) runs first and fetches the code; submit then types it with the password.
		submit(REGISTER, captcha(REGISTER, phone), "abc123", R.id.commit);
		assertEquals(JoinYearActivity.class.getName(), next(act));
		assertEquals("abc123", backend.user(phone).password);
		assertEquals(backend.user(phone).id, GKHelper.getUserId());
		assertTrue(GKHelper.IsLogin());
	}

	@Test
	public void wrongPasswordShowsTheServersErrorAndStays() {
		BackendStub.User user = backend.registerUser(newPhone(), "right1");
		// The exam year is already marked as committed, so a successful login goes to
		// MainActivity.
		GKHelper.setIsJoinCommit(true);
		start();
		login(user.phone, "wrong1");
		waitToast("密码错误或手机号错误");
		// The failed login starts no activity and stores no login.
		assertNull(shadowOf(act).peekNextStartedActivity());
		assertFalse(GKHelper.IsLogin());

		login(user.phone, "right1");
		assertEquals(MainActivity.class.getName(), next(act));
		assertEquals(user.id, GKHelper.getUserId());
	}

	@Test
	public void splashLogsInAgainAndStoresTheFreshUser() {
		BackendStub.User user = TestBackend.login(newPhone(), "123456");
		// Changes the nickname on the backend after the app has stored the user, so the splash
		// must log in again and store the fresh copy.
		user.nickName = "改过的昵称";
		SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
		TestBackend.waitFor(() -> "改过的昵称".equals(GKHelper.getUserNickName()));
		assertEquals(MainActivity.class.getName(), next(splash));
	}

	@Test
	public void foundPasswordReplacesTheOldOne() {
		BackendStub.User user = backend.registerUser(newPhone(), "old111");
		start();
		go(LOGIN, R.id.forget_tv, FIND);
		submit(FIND, captcha(FIND, user.phone), "new222", R.id.sure_tv);
		// After the password is reset, the activity returns to the login page.
		TestBackend.waitFor(() -> page(LOGIN).isVisible());

		login(user.phone, "old111");
		waitToast("密码错误或手机号错误");
		login(user.phone, "new222");
		assertEquals(JoinYearActivity.class.getName(), next(act));
	}

	@Test
	public void joinYearStoresTheYearAndMainShowsIt() {
		BackendStub.User user = TestBackend.login(newPhone(), "123456");
		JoinYearActivity join = Robolectric.setupActivity(JoinYearActivity.class);
		// Picks a year, then commits it; the commit starts the next activity and updates both the
		// backend user and GKHelper.
		join.findViewById(R.id.image_nine).performClick();
		join.findViewById(R.id.text_god).performClick();
		String main = next(join);
		assertEquals("2019", user.studyYear);
		assertEquals("2019", GKHelper.getUserStudyYear());
		assertTrue(GKHelper.isJoinCommit());

		assertEquals(MainActivity.class.getName(), main);
		MainActivity shown = TestBackend.startMain();
		assertEquals("2019高考倒计时", ((TextView) shown.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void preselectedOtherYearSendsWhatATapOnItSends() {
		BackendStub.User user = TestBackend.login(newPhone(), "123456");
		JoinYearActivity join = Robolectric.setupActivity(JoinYearActivity.class);
		// the clock is past 2019, so 其他 starts selected
		assertTrue(join.findViewById(R.id.image_other).isSelected());
		join.findViewById(R.id.text_god).performClick();
		next(join);
		assertEquals("2020", user.studyYear);
	}

	@Test
	public void switchingPagesKeepsEachPagesInput() {
		start();
		type(LOGIN, R.id.phone_ed, "13800000001");
		go(LOGIN, R.id.register_tv, REGISTER);
		type(REGISTER, R.id.phone_ed, "13800000002");
		// Each page still shows its own typed phone after switching away and back, because its
		// fragment and views are kept.
		go(REGISTER, R.id.login_tv, LOGIN);
		assertEquals("13800000001", text(LOGIN, R.id.phone_ed));
		go(LOGIN, R.id.forget_tv, FIND);
		go(FIND, R.id.login_tv, LOGIN);
		go(LOGIN, R.id.register_tv, REGISTER);
		assertEquals("13800000002", text(REGISTER, R.id.phone_ed));
	}

	@Test
	public void phoneMustBeElevenDigitsStartingWithOne() {
		start();
		// Ten digits triggers the length message. The next try has eleven digits but no leading 1,
		// which triggers the format message. Neither try starts an activity.
		login("1380000000", "123456");
		assertEquals(act.getString(R.string.please_input_eleven_number), ShadowToast.getTextOfLatestToast());
		login("23800000000", "123456");
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(act).peekNextStartedActivity());
	}

	@Test
	public void codeMustBeFetchedAndHaveFourCharacters() {
		start();
		go(LOGIN, R.id.register_tv, REGISTER);
		String phone = newPhone();
		type(REGISTER, R.id.phone_ed, phone);
		// A four-character code typed before any code was fetched is refused with the
		// get-code-first message.
		submit(REGISTER, "1234", "abc123", R.id.commit);
		assertEquals(act.getString(R.string.please_get_code_first), ShadowToast.getTextOfLatestToast());
		String code = captcha(REGISTER, phone);
		// Dropping the first character leaves three, so the length message shows and no user is
		// created.
		submit(REGISTER, code.substring(1), "abc123", R.id.commit);
		assertEquals(act.getString(R.string.please_input_corrent_code), ShadowToast.getTextOfLatestToast());
		assertNull(backend.user(phone));
	}

	@Test
	public void wrongOrExpiredCaptchaIsRefused() {
		start();
		go(LOGIN, R.id.register_tv, REGISTER);
		String phone = newPhone();
		String code = captcha(REGISTER, phone);
		// Adds one modulo 10000 and keeps four digits, so 9999 becomes 0000; this relies on the
		// issued code being numeric.
		String wrong = String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
		submit(REGISTER, wrong, "abc123", R.id.commit);
		waitToast("验证码错误");
		// The correct code sent after expiry is refused with the expired message, not accepted.
		backend.expireCaptcha(phone);
		submit(REGISTER, code, "abc123", R.id.commit);
		waitToast("该验证码已失效，请重新获取");
		assertNull(backend.user(phone));
		assertNull(shadowOf(act).peekNextStartedActivity());
	}

	@Test
	public void usedPhoneNumberGetsNoCaptcha() {
		BackendStub.User user = backend.registerUser(newPhone(), "123456");
		start();
		go(LOGIN, R.id.register_tv, REGISTER);
		type(REGISTER, R.id.phone_ed, user.phone);
		click(REGISTER, R.id.getCode_tv);
		waitToast("手机号已经在示例平台注册");
		// No code is sent, so the code layout never enters code mode.
		assertFalse(((CodeLayout) view(REGISTER, R.id.code_layout)).isCode());
	}
}
