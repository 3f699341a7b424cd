package com.zenteza.gaokao.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.squareup.okhttp.ConnectionPool;
import com.zenteza.gaokao.TestBackend;
import com.zenteza.gaokao.constant.Constant;
import com.zenteza.gaokao.constant.Types;
import com.zenteza.gaokao.constant.Urls;
import com.zenteza.gaokao.entity.EventMsg;
import com.zenteza.gaokao.entity.Result;
import com.zenteza.gaokao.entity.UrlCache;
import com.zenteza.gaokao.entity.User;
import com.zenteza.gaokao.utils.EncryptUtils;
import com.zenteza.gaokao.utils.GKHelper;
import com.zenteza.gaokao.utils.MD5Util;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import stubs.backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class NetTest {

	private BackendStub.Tls server;
	/**
	 * Volatile because the server's handler thread writes these fields and the test thread reads
	 * them.
	 */
	private volatile String reply, method, uri, body;
	private String oldHost, oldPort;

	/** Records the hooks in arrival order, and whether all came on the main thread. */
	static class Rec<T> extends GCallBack<T> {
		final List<String> calls = new ArrayList<>();
		Result<T> result;
		boolean onMain = true;
		/**
		 * Once any hook runs off the main looper, onMain becomes false and stays false.
		 */
		private void on(String call) { onMain &= Looper.myLooper() == Looper.getMainLooper(); calls.add(call); }
		@Override public void success(Result<T> r) { result = r; on("result"); }
		@Override public void success(String s) { on("string"); }
		@Override public void fail() { on("fail"); }
		@Override public void prepare() { on("prepare"); }
		@Override public void finishAll() { on("finish"); }
	}

	public static class Subscriber {
		public volatile int msgId;
		public void onEventMainThread(EventMsg msg) { msgId = msg.getMsgId(); }
	}

	@Before
	public void setUp() throws Exception {
		TestBackend.get(); // trusts the stand-in's certificate, which the server below uses too
		server = new BackendStub.Tls(ex -> {
			method = ex.getRequestMethod();
			// Requests come through the tunnel with a relative URI, so the full URL is rebuilt
			// from the Host header to compare with the Urls constants.
			uri = "https://" + ex.getRequestHeaders().getFirst("Host") + ex.getRequestURI();
			body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// A length of 0 makes the JDK server send a chunked body, so the reply can be any
			// length.
			ex.sendResponseHeaders(200, 0);
			ex.getResponseBody().write(reply.getBytes(StandardCharsets.UTF_8));
			ex.close();
		});
		// Saves the proxy set by TestBackend.get so tearDown can restore it.
		oldHost = System.getProperty("https.proxyHost");
		oldPort = System.getProperty("https.proxyPort");
		System.setProperty("https.proxyHost", "localhost");
		System.setProperty("https.proxyPort", String.valueOf(server.port()));
		// Evicts pooled connections, which would otherwise still go to the previous proxy target.
		ConnectionPool.getDefault().evictAll();
	}

	@After
	public void tearDown() {
		ConnectionPool.getDefault().evictAll();
		System.setProperty("https.proxyHost", oldHost);
		System.setProperty("https.proxyPort", oldPort);
		server.stop();
	}

	private static void await(BooleanSupplier condition) throws InterruptedException {
		// Tries up to 200 rounds of 50 ms, about 10 s. The final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			ShadowLooper.idleMainLooper();
			Thread.sleep(50);
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void formPostDeliversResultOnMainThreadAndCachesTheResponse() throws Exception {
		reply = "{\"result\":0,\"errorcode\":0,\"isEncrypt\":false,\"data\":\"ok\"}";
		Rec<String> rec = new Rec<>();
		new NetLoader<String>(Urls.CONFIG_URL, GKHelper.getParams().configParams(), Types.COMMON, rec);
		await(() -> rec.calls.contains("result"));

		// Expected order: prepare, then the raw string, then finish, and the parsed Result last.
		assertEquals(Arrays.asList("prepare", "string", "finish", "result"), rec.calls);
		assertTrue(rec.onMain);
		assertEquals("ok", rec.result.getData());
		assertEquals("POST", method);
		assertEquals(Urls.CONFIG_URL, uri);
		// The body is jsonParams=<URL-encoded JSON>&sign=<MD5 of getKeyFromC's key followed by
		// that JSON>. The first field is decoded so the expected signature can be rebuilt.
		String[] fields = body.split("&");
		String json = URLDecoder.decode(fields[0].substring("jsonParams=".length()), "UTF-8");
		assertEquals("sign=" + MD5Util.MD5(EncryptUtils.getKeyFromC() + json), fields[1]);
		List<UrlCache> cache = GKHelper.queryUrlCache();
		UrlCache last = cache.get(cache.size() - 1); // the row saved for this response
		assertEquals(Urls.CONFIG_URL, last.getUrl());
		assertEquals(reply, last.getContent());
	}

	@Test
	public void encryptedDataIsDecodedWithRc4() throws Exception {
		// Builds the payload as the server side would: RC4 with the UTF-8 bytes of PPRIVATE_KEY,
		// then Base64. NetLoader must undo both steps to read the nickname.
		Cipher rc4 = Cipher.getInstance("ARCFOUR");
		rc4.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Constant.PPRIVATE_KEY.getBytes(StandardCharsets.UTF_8), "ARCFOUR"));
		String data = Base64.getEncoder().encodeToString(
				rc4.doFinal("{\"nickName\":\"小明\"}".getBytes(StandardCharsets.UTF_8)));
		reply = "{\"result\":0,\"errorcode\":0,\"isEncrypt\":true,\"data\":\"" + data + "\"}";
		Rec<User> rec = new Rec<>();
		// The constructor without a params argument sends a GET, as asserted below.
		new NetLoader<User>(Urls.SHOURT_URL, Types.LOGINTYPE, rec);
		await(() -> rec.result != null);

		assertEquals("GET", method);
		assertEquals("小明", rec.result.getData().getNickName());
	}

	@Test
	public void loginExpiredPostsLogoutEvent() throws Exception {
		// result 1 with errorcode 9102 must post EventMsg 103 and still pass the Result to
		// success.
		reply = "{\"result\":1,\"errorcode\":9102,\"isEncrypt\":false,\"data\":null}";
		Subscriber subscriber = new Subscriber();
		GKHelper.registerBusUtils(subscriber);
		Rec<String> rec = new Rec<>();
		new NetLoader<String>(Urls.CONFIG_URL, GKHelper.getParams().configParams(), Types.COMMON, rec);
		// Waits for both the event on the bus and the Result, since either may come first.
		await(() -> subscriber.msgId == 103 && rec.result != null);
		GKHelper.unRegisterBusUtils(subscriber);
		assertEquals(9102, rec.result.getErrorcode());
	}

	@Test
	public void nonJsonBodyFails() throws Exception {
		// An HTML page cannot be parsed as the JSON envelope.
		reply = "<html>502 Bad Gateway</html>";
		Rec<String> rec = new Rec<>();
		new NetLoader<String>(Urls.SHOURT_URL, Types.COMMON, rec);
		await(() -> rec.calls.contains("fail"));
		// The raw string and finish still arrive first; fail takes the place of success(Result).
		assertEquals(Arrays.asList("prepare", "string", "finish", "fail"), rec.calls);
	}

	public static class Recorder {
		public final List<Integer> ids = new ArrayList<>();
		public void onEventMainThread(EventMsg msg) { ids.add(msg.getMsgId()); }
	}

	@Test
	public void eventsPostedTogetherFromAWorkerKeepTheirIds() throws Exception {
		Recorder recorder = new Recorder();
		GKHelper.registerBusUtils(recorder);
		Thread worker = new Thread(() -> {
			// Two events are posted back to back from a non-main thread. The subscriber's
			// onEventMainThread runs only when the main looper is idled below, and the two must
			// arrive with their own ids in posting order.
			GKHelper.postEvent(103, null);
			GKHelper.postEvent(102, null);
		});
		worker.start();
		worker.join();
		ShadowLooper.idleMainLooper();
		GKHelper.unRegisterBusUtils(recorder);
		assertEquals(Arrays.asList(103, 102), recorder.ids);
	}
}
