package com.zenteza.gaokao;

import static org.junit.Assert.fail;

import com.google.gson.Gson;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.ErrorCodeUtils;
import com.zenteza.gaokao.utils.GKHelper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.util.function.BooleanSupplier;

import stubs.backend.BackendStub;

/**
 * Starts the backend stand-in once per JVM on a free port and points the JVM proxy at it, so the
 * app's own host names reach it: https through its tunnel (pom.xml makes its certificate the trust store).
 */
public class TestBackend {

	private static BackendStub stub;

	/**
	 * Synchronized, so two first calls cannot start two stubs. Later calls return the same stub
	 * and leave the proxy properties as they are, which is why tests that change them put them
	 * back themselves.
	 */
	public static synchronized BackendStub get() {
		if (stub == null) {
			try {
				stub = BackendStub.start(0);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			// Plain http goes straight to the stub's HTTP listener; https goes to its CONNECT
			// tunnel port, not to the HTTPS listener itself.
			System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
			System.setProperty("http.proxyPort", String.valueOf(stub.port()));
			System.setProperty("https.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
			System.setProperty("https.proxyPort", String.valueOf(stub.tunnelPort()));
		}
		return stub;
	}

	/** MainActivity as SplashActivity leaves it: the command switches stored (both off). */
	public static MainActivity startMain() {
		get();
		GKHelper.setCommandDetail(ErrorCodeUtils.getErrorResult());
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/** Runs the main looper until the condition holds; fails after 10 s. */
	public static void waitFor(BooleanSupplier condition) {
		// 500 rounds with a 20 ms sleep make up the 10 s. Each round first runs the main looper's
		// queued tasks, so callbacks posted from network threads get delivered.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}
		fail("condition not met within 10 s");
	}

	/** Registers the phone in the stand-in (if new) and stores its login in the app as a login does. */
	public static BackendStub.User login(String phone, String password) {
		BackendStub backend = get();
		BackendStub.User user = backend.user(phone);
		if (user == null) {
			// Only a new phone is registered with the given password. An existing user keeps its
			// stored password, and that stored password is what gets saved below.
			user = backend.registerUser(phone, password);
		}
		Result<User> result = new Gson().fromJson(backend.loginJson(phone), Types.LOGINTYPE);
		GKHelper.setPhoneAndPass(phone, user.password, result);
		return user;
	}
}
