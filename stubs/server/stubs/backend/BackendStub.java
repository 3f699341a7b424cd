/*
 * Stand-in for the app's backend (constant/Urls.java: https://innerapi.{main,test}-host.example/v2/...),
 * which can't be had. JDK HTTPS and HTTP servers with their state in memory, answering every endpoint of
 * Urls.java as /work/shared/docs/api.md describes it: envelope {result, errorcode, isEncrypt:false, data},
 * users with tokens, 4-character captchas (printed to System.out, no SMS), articles of blocks 238/239/241
 * with replies and praises, uploaded images with their -sm and -bg variants, push tokens, command switches.
 * The app reaches it through the JVM proxy settings: https.proxyHost/https.proxyPort name a CONNECT tunnel
 * to the HTTPS listener (requests arrive with a relative URI and the Host header), http.proxyHost/
 * http.proxyPort the plain HTTP listener (requests arrive with the full URL). Either way they are routed
 * on the path after "/v2/". Images are served under /uploads/, as http:// URLs.
 * Seed pictures are the placeholder PNGs in stubs/server/images (read relative to the working folder).
 * The HTTPS certificate, self-signed, in stubs/server/backend.p12 (the tests' trust store too), was made with
 *   keytool -genkeypair -keystore stubs/server/backend.p12 -storetype PKCS12 -storepass changeit -alias backend
 *     -keyalg RSA -keysize 2048 -dname CN=innerapi.main-host.example
 *     -ext SAN=DNS:innerapi.main-host.example,DNS:innerapi.test-host.example -startdate 2000/01/01 -validity 36500
 * (from 2000 to 2099, as tests move the clock).
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendStub {

	public static final long CAPTCHA_MILLIS = 5 * 60 * 1000;

	/** The HTTPS certificate and its key (see the top comment); pom.xml makes it the tests' trust store. */
	public static final String KEYSTORE = "stubs/server/backend.p12", KEYSTORE_PASSWORD = "changeit";

	public static class User {
		public String id, phone, password, token, deviceToken;
		public String nickName, imageUrl = "", birthday = "", sex = "0", hometown = "", favorite = "", qq = "", wX = "", studyYear = "";
		public boolean cloudVIP;
		public String cloudChannel = "0", personGroup = "0";
	}

	public static class Pic {
		public String name, ext;
		public int width, height;
	}

	public static class Article {
		public int id, readCount;
		public String blockId, userId, title, content;
		public long createTime;
		public List<Pic> pics = new ArrayList<>();
		public Set<String> praisers = new LinkedHashSet<>();
	}

	public static class Reply {
		public int id, articleId, parentId, floor;
		public String userId, toUserId, content;
		public long createTime;
		public List<Pic> pics = new ArrayList<>();
	}

	private static class Captcha {
		String code;
		long issuedAt;
		boolean used;
	}

	/** The blocks' titles, as the app's tabs name them. */
	private static final Map<String, String> BLOCK_TITLES = Map.of("238", "晒图", "239", "吐槽", "241", "聊聊天");

	private final Gson gson = new GsonBuilder().serializeNulls().create();
	private final SecureRandom random = new SecureRandom();
	private final Map<String, User> users = new LinkedHashMap<>();
	private final Map<String, Captcha> captchas = new HashMap<>();
	private final Map<Integer, Article> articles = new TreeMap<>();
	private final Map<Integer, Reply> replies = new TreeMap<>();
	private final Map<String, byte[]> images = new HashMap<>();
	private int nextUser = 1, nextArticle = 1, nextReply = 1;
	private int backdoorSwitch, advertSwitch;
	private String backdoorUrl = "", advertUrl = "";
	private String introduction = "距离高考越来越近，每天进步一点点，坚持就是胜利！";
	private String host = "innerapi.test-host.example";
	private HttpServer server;
	private Tls tls;

	public static BackendStub start(int port) throws IOException {
		BackendStub stub = new BackendStub();
		stub.seed(new File("stubs/server/images"));
		stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		stub.server.createContext("/", stub::handle);
		stub.server.start();
		stub.tls = new Tls(stub::handle);
		System.out.println("[backend] stand-in listening on port " + stub.port() + " (http), tunnel to https on port " + stub.tunnelPort());
		return stub;
	}

	/** The plain HTTP listener's port, for http.proxyPort. */
	public int port() {
		return server.getAddress().getPort();
	}

	/** The CONNECT tunnel's port, for https.proxyPort. */
	public int tunnelPort() {
		return tls.port();
	}

	public void stop() {
		server.stop(0);
		tls.stop();
	}

	/**
	 * A handler served over HTTPS with the certificate of KEYSTORE, reached through a CONNECT tunnel on
	 * loopback as an https proxy is: each CONNECT, whatever host it names, is answered 200 and its bytes
	 * are piped to and from the HTTPS listener.
	 */
	public static class Tls {
		private final HttpsServer https;
		private final ServerSocket tunnel;

		public Tls(HttpHandler handler) throws IOException {
			https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
			https.createContext("/", handler);
			https.start();
			tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			daemon(() -> {
				try {
					while (true) {
						Socket client = tunnel.accept();
						daemon(() -> connect(client));
					}
				} catch (IOException closed) {
					// stopped
				}
			});
		}

		public int port() {
			return tunnel.getLocalPort();
		}

		public void stop() {
			try {
				tunnel.close();
			} catch (IOException ignored) {
			}
			https.stop(0);
		}

		private void connect(Socket client) {
			try (Socket c = client; Socket s = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
				InputStream in = c.getInputStream();
				for (int head = 0; head != 0x0d0a0d0a; ) { // the CONNECT request, up to its blank line
					int b = in.read();
					if (b < 0) return;
					head = head << 8 | b;
				}
				c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
				daemon(() -> pipe(in, s));
				pipe(s.getInputStream(), c);
			} catch (IOException e) {
				// a side closed
			}
		}

		private static void pipe(InputStream in, Socket to) {
			try {
				in.transferTo(to.getOutputStream());
				to.shutdownOutput();
			} catch (IOException e) {
				// a side closed
			}
		}

		private static void daemon(Runnable r) {
			Thread t = new Thread(r, "backend-tunnel");
			t.setDaemon(true);
			t.start();
		}

		private static SSLContext sslContext() throws IOException {
			try (InputStream in = new FileInputStream(KEYSTORE)) {
				KeyStore keys = KeyStore.getInstance("PKCS12");
				keys.load(in, KEYSTORE_PASSWORD.toCharArray());
				KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
				kmf.init(keys, KEYSTORE_PASSWORD.toCharArray());
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(kmf.getKeyManagers(), null, null);
				return context;
			} catch (GeneralSecurityException e) {
				throw new IOException(e);
			}
		}
	}

	// ---- accessors for tests ----

	public synchronized String captchaFor(String phone) {
		Captcha c = captchas.get(phone);
		return c == null ? null : c.code;
	}

	public synchronized void expireCaptcha(String phone) {
		captchas.get(phone).issuedAt -= CAPTCHA_MILLIS + 1;
	}

	public synchronized User user(String phone) {
		for (User u : users.values()) {
			if (u.phone.equals(phone)) return u;
		}
		return null;
	}

	public synchronized User userById(String userId) {
		return users.get(userId);
	}

	public synchronized Article article(int id) {
		return articles.get(id);
	}

	public synchronized List<Article> articles(String blockId) {
		List<Article> list = new ArrayList<>();
		for (Article a : articles.values()) {
			if (a.blockId.equals(blockId)) list.add(a);
		}
		return list;
	}

	public synchronized List<Reply> replies(int articleId) {
		List<Reply> list = new ArrayList<>();
		for (Reply r : replies.values()) {
			if (r.articleId == articleId) list.add(r);
		}
		return list;
	}

	public synchronized int praiseCount(int articleId) {
		return articles.get(articleId).praisers.size();
	}

	public synchronized String pushToken(String userId) {
		return users.get(userId).deviceToken;
	}

	public synchronized void setBackdoor(int switchs, String url) {
		backdoorSwitch = switchs;
		backdoorUrl = url;
	}

	public synchronized void setAdvert(int switchs, String url) {
		advertSwitch = switchs;
		advertUrl = url;
	}

	public synchronized void setIntroduction(String text) {
		introduction = text;
	}

	public synchronized User registerUser(String phone, String password) {
		User u = new User();
		u.id = String.valueOf(nextUser++);
		u.phone = phone;
		u.password = password;
		u.token = UUID.randomUUID().toString().replace("-", "");
		u.nickName = "用户" + phone.substring(phone.length() - 4);
		users.put(u.id, u);
		return u;
	}

	public synchronized Article addArticle(String userId, String blockId, String content, List<Pic> pics) {
		Article a = new Article();
		a.id = nextArticle++;
		a.blockId = blockId;
		a.userId = userId;
		a.title = content;
		a.content = content;
		a.createTime = System.currentTimeMillis() / 1000;
		a.pics.addAll(pics);
		articles.put(a.id, a);
		return a;
	}

	public synchronized Reply addReply(int articleId, String userId, int parentId, String toUserId, String content, List<Pic> pics) {
		Reply r = new Reply();
		r.id = nextReply++;
		r.articleId = articleId;
		r.userId = userId;
		r.parentId = parentId;
		r.toUserId = toUserId;
		r.content = content;
		r.createTime = System.currentTimeMillis() / 1000;
		r.floor = replies(articleId).size() + 1;
		r.pics.addAll(pics);
		replies.put(r.id, r);
		return r;
	}

	/** The body user/login answers for this user, for storing a login in the app without the screens. */
	public synchronized String loginJson(String phone) {
		return gson.toJson(ok(userJson(user(phone), true)));
	}

	// ---- seed data ----

	private void seed(File dir) throws IOException {
		String[][] people = {
				{"13800000001", "小鹿", "1", "2000-05-12", "江苏", "数学"},
				{"13800000002", "晴天", "2", "2001-03-08", "四川", "画画"},
				{"13800000003", "学长", "1", "1999-11-20", "山东", "篮球"}};
		List<User> authors = new ArrayList<>();
		for (int i = 0; i < people.length; i++) {
			User u = registerUser(people[i][0], "123456");
			u.nickName = people[i][1];
			u.sex = people[i][2];
			u.birthday = people[i][3];
			u.hometown = people[i][4];
			u.favorite = people[i][5];
			u.studyYear = "2017";
			u.imageUrl = "/uploads/" + store("avatar" + (i + 1), read(dir, "avatar" + (i + 1))).name + ".png";
			authors.add(u);
		}
		String[] cards = {"今天的错题本整理完啦", "教室窗外的晚霞", "凌晨五点的书桌", "模拟考进步了二十分", "和同桌的最后一个学期", "目标大学的明信片"};
		List<Pic> cardPics = new ArrayList<>();
		for (int i = 0; i < cards.length; i++) {
			cardPics.add(store("card" + (i + 1), read(dir, "card" + (i + 1))));
			addArticle(authors.get(i % 3).id, "238", cards[i], cardPics.subList(i, i + 1));
		}
		String[] barrages = {"数学卷子好难啊", "还有一百天，冲！", "英语听力又没听清", "食堂的包子涨价了"};
		for (int i = 0; i < barrages.length; i++) {
			addArticle(authors.get(i % 3).id, "239", barrages[i], new ArrayList<Pic>());
		}
		Article q1 = addArticle(authors.get(0).id, "241", "物理电磁感应总是做错，有什么好方法吗？", new ArrayList<Pic>());
		Article q2 = addArticle(authors.get(1).id, "241", "晒一下我的复习计划表，大家帮忙看看", cardPics.subList(1, 2));
		addArticle(authors.get(2).id, "241", "高三该不该放弃体育锻炼？", new ArrayList<Pic>());
		Reply r = addReply(q1.id, authors.get(2).id, -1, q1.userId, "先把楞次定律吃透，再做专题训练。", new ArrayList<Pic>());
		addReply(q1.id, authors.get(0).id, r.id, authors.get(2).id, "谢谢学长！", new ArrayList<Pic>());
		addReply(q2.id, authors.get(0).id, -1, q2.userId, "计划很详细，加油！", new ArrayList<Pic>());
	}

	private static byte[] read(File dir, String name) throws IOException {
		return Files.readAllBytes(new File(dir, name + ".png").toPath());
	}

	/** Stores an image as name.ext, name-bg.ext (same bytes) and name-sm.ext (scaled down if decodable). */
	private Pic store(String name, byte[] data) {
		Pic p = new Pic();
		p.name = name;
		p.ext = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P' ? "png" : data.length > 3 && data[0] == 'G' && data[1] == 'I' ? "gif" : "jpg";
		p.width = 640;
		p.height = 480;
		byte[] small = data;
		try {
			BufferedImage img = ImageIO.read(new ByteArrayInputStream(data));
			if (img != null) {
				p.width = img.getWidth();
				p.height = img.getHeight();
				int w = Math.min(p.width, 200), h = Math.max(1, p.height * w / p.width);
				BufferedImage sm = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
				sm.getGraphics().drawImage(img, 0, 0, w, h, null);
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (ImageIO.write(sm, p.ext, out)) small = out.toByteArray();
			}
		} catch (IOException e) {
			System.out.println("[backend] image not decodable, stored as is: " + e);
		}
		images.put(name + "." + p.ext, data);
		images.put(name + "-bg." + p.ext, data);
		images.put(name + "-sm." + p.ext, small);
		return p;
	}

	// ---- HTTP ----

	private void handle(HttpExchange ex) throws IOException {
		try {
			byte[] body = ex.getRequestBody().readAllBytes();
			URI uri = ex.getRequestURI();
			String path = uri.getPath();
			byte[] out;
			String type = "application/json; charset=utf-8";
			synchronized (this) {
				String h = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
				if (h != null) host = h;
				if (path.startsWith("/uploads/")) {
					out = images.get(path.substring(9));
					type = path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg";
					if (out == null) {
						ex.sendResponseHeaders(404, -1);
						return;
					}
				} else {
					Map<String, byte[]> files = new TreeMap<>();
					JsonObject p = params(uri.getRawQuery(), ex.getRequestHeaders().getFirst("Content-Type"), body, files);
					int v2 = path.toLowerCase().indexOf("/v2/");
					String endpoint = v2 < 0 ? path : path.substring(v2 + 4);
					out = gson.toJson(route(endpoint.toLowerCase(), p, files)).getBytes(StandardCharsets.UTF_8);
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(out);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			byte[] out = gson.toJson(envelope(1, 0)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} finally {
			ex.close();
		}
	}

	/** jsonParams from the query, a form or multipart body; else the raw body as JSON; else {}. */
	private JsonObject params(String query, String contentType, byte[] body, Map<String, byte[]> files) {
		Map<String, String> fields = new LinkedHashMap<>();
		if (query != null) form(query, fields);
		String text = new String(body, StandardCharsets.UTF_8);
		if (contentType != null && contentType.startsWith("multipart/")) {
			multipart(body, contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", ""), fields, files);
		} else if (!text.trim().startsWith("{")) {
			form(text, fields);
		}
		String json = fields.get("jsonParams");
		for (String value : fields.values()) {
			if (json == null && value.trim().startsWith("{")) json = value;
		}
		if (json == null) json = text;
		JsonObject p;
		try {
			p = JsonParser.parseString(json).getAsJsonObject();
		} catch (RuntimeException e) {
			p = new JsonObject();
		}
		JsonElement g = p.get("G");
		if (g != null && g.isJsonObject() && g.getAsJsonObject().has("nameValuePairs")) {
			p.add("G", g.getAsJsonObject().get("nameValuePairs"));
		}
		return p;
	}

	private static void form(String text, Map<String, String> fields) {
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
						URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
	}

	private static void multipart(byte[] body, String boundary, Map<String, String> fields, Map<String, byte[]> files) {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delim, 0);
		while (at >= 0) {
			int headStart = at + delim.length + 2;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
			int next = indexOf(body, delim, headStart);
			if (headEnd < 0 || next < 0) break;
			String head = new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8);
			byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, next - 2);
			String name = attr(head, "name");
			if (name != null && attr(head, "filename") != null) {
				files.put(name, data);
			} else if (name != null) {
				fields.put(name, new String(data, StandardCharsets.UTF_8));
			}
			at = next;
		}
	}

	private static String attr(String head, String key) {
		int i = head.indexOf(" " + key + "=\"");
		if (i < 0) i = head.indexOf(";" + key + "=\"");
		if (i < 0) return null;
		int start = i + key.length() + 3;
		return head.substring(start, head.indexOf('"', start));
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) continue outer;
			}
			return i;
		}
		return -1;
	}

	// ---- endpoints ----

	private JsonObject route(String endpoint, JsonObject p, Map<String, byte[]> files) {
		switch (endpoint) {
		case "user/getcaptcha": return getCaptcha(p);
		case "user/register": return register(p);
		case "user/login": return login(p);
		case "user/findpass": return findPass(p);
		case "upload/uploadheader": return uploadHeader(p, files);
		case "timer/updateuser": return updateUser(p);
		case "timer/getarticleslist": return cards(p, "238");
		case "timer/getbarragelist": return cards(p, "239");
		case "forum/addpraise": return addPraise(p);
		case "timer/addarticle": return addArticle(p, files);
		case "timer/addbarrage": return addBarrage(p);
		case "timer/getintroduction": return ok(introduction);
		case "user/getconfig": return ok(new JsonArray());
		case "user/getuserdetail": return userDetail(p);
		case "timer/getallarticles": return allArticles(p);
		case "timer/getarticledetail": return articleDetail(p);
		case "forum/getuserreply": return userReply(p);
		case "forum/getmyreply": return myReply(p);
		case "timer/usertracks": return ok(null);
		case "config/commandinfo": return command();
		case "timer/saveumeng": return saveUmeng(p);
		default: return error(404);
		}
	}

	private JsonObject getCaptcha(JsonObject p) {
		String phone = s(p, "phoneNum");
		if (!validPhone(phone)) return error(9000);
		int type = i(p, "type", 0);
		if (type == 1 && user(phone) != null) return error(9001);
		if (type == 2 && user(phone) == null) return error(9009);
		Captcha c = new Captcha();
		c.code = String.format("%04d", random.nextInt(10000));
		c.issuedAt = System.currentTimeMillis();
		captchas.put(phone, c);
		System.out.println("[backend] captcha for " + phone + ": " + c.code);
		return ok(null);
	}

	/** 0 if the captcha for phone is right and fresh (and marks it used), else the error code. */
	private int useCaptcha(String phone, String code) {
		Captcha c = captchas.get(phone);
		if (c == null || !c.code.equals(code)) return 9005;
		if (c.used || System.currentTimeMillis() - c.issuedAt > CAPTCHA_MILLIS) return 9020;
		c.used = true;
		return 0;
	}

	private JsonObject register(JsonObject p) {
		String phone = s(p, "username"), password = s(p, "password");
		if (!validPhone(phone)) return error(9000);
		if (user(phone) != null) return error(9001);
		if (!validPassword(password)) return error(9003);
		int code = useCaptcha(phone, s(p, "captcha"));
		if (code != 0) return error(code);
		User u = registerUser(phone, password);
		return ok(userJson(u, true));
	}

	private JsonObject login(JsonObject p) {
		String phone = s(p, "username");
		if (!validPhone(phone)) return error(9000);
		User u = user(phone);
		if (u == null) return error(9009);
		if (!u.password.equals(s(p, "password"))) return error(9008);
		return ok(userJson(u, true));
	}

	private JsonObject findPass(JsonObject p) {
		String phone = s(p, "username"), password = s(p, "password");
		if (!validPhone(phone)) return error(9000);
		User u = user(phone);
		if (u == null) return error(9009);
		if (!validPassword(password)) return error(9003);
		int code = useCaptcha(phone, s(p, "captcha"));
		if (code != 0) return error(code);
		u.password = password;
		return ok(userJson(u, true));
	}

	private JsonObject uploadHeader(JsonObject p, Map<String, byte[]> files) {
		User u = auth(p, "id");
		if (u == null) return error(9102);
		Pic pic = store(newImageName(), files.values().iterator().next());
		u.imageUrl = "/uploads/" + pic.name + "." + pic.ext;
		return ok(userJson(u, true));
	}

	private JsonObject updateUser(JsonObject p) {
		User u = auth(p, "userId");
		if (u == null) return error(9102);
		String birthday = s(p, "birthday");
		if (birthday != null && !birthday.matches("\\d{4}-\\d{2}-\\d{2}")) return error(9019);
		boolean any = false;
		for (String key : new String[] {"nickName", "birthday", "hometown", "wX", "studyYear", "favorite", "qq"}) {
			String value = s(p, key);
			if (value == null) continue;
			any = true;
			switch (key) {
			case "nickName": u.nickName = value; break;
			case "birthday": u.birthday = value; break;
			case "hometown": u.hometown = value; break;
			case "wX": u.wX = value; break;
			case "studyYear": u.studyYear = value; break;
			case "favorite": u.favorite = value; break;
			default: u.qq = value; break;
			}
		}
		if (!any) u.sex = String.valueOf(i(p, "sex", 0));
		return ok(userJson(u, true));
	}

	/** Block 238 cards and 239 barrages: a plain array, newest first, ids below sortId. */
	private JsonObject cards(JsonObject p, String blockId) {
		User me = viewer(p);
		JsonArray list = new JsonArray();
		for (Article a : page(articles(blockId), s(p, "sortId"), i(p, "pageSize", 0))) {
			list.add(articleJson(a, me));
		}
		return ok(list);
	}

	private JsonObject addPraise(JsonObject p) {
		User u = auth(p, "userId");
		if (u == null) return error(9102);
		Article a = articles.get(i(p, "articleId", 0));
		if (a == null) return error(404);
		a.praisers.add(u.id);
		JsonObject data = new JsonObject();
		data.addProperty("praise", String.valueOf(a.praisers.size()));
		return ok(data);
	}

	private JsonObject addArticle(JsonObject p, Map<String, byte[]> files) {
		User u = auth(p, "userId");
		if (u == null) return error(9102);
		List<Pic> pics = new ArrayList<>();
		for (byte[] file : files.values()) {
			pics.add(store(newImageName(), file));
		}
		int articleId = i(p, "articleId", -1);
		String content = s(p, "content") == null ? "" : s(p, "content");
		if (articleId == -1) {
			Article a = addArticle(u.id, s(p, "blockId") == null ? "241" : s(p, "blockId"), content, pics);
			if (s(p, "title") != null) a.title = s(p, "title");
			return ok(null);
		}
		Article a = articles.get(articleId);
		if (a == null) return error(404);
		int parentId = i(p, "contentId", -1);
		Reply parent = replies.get(parentId);
		String to = s(p, "d_replyUserId");
		if (to == null) to = parent != null ? parent.userId : a.userId;
		addReply(a.id, u.id, parent != null ? parent.id : -1, to, content, pics);
		return ok(null);
	}

	private JsonObject addBarrage(JsonObject p) {
		User u = auth(p, "userId");
		if (u == null) return error(9102);
		// filed under the block that the app names (239 for barrages)
		addArticle(u.id, s(p, "blockId") == null ? "" : s(p, "blockId"), s(p, "content") == null ? "" : s(p, "content"), new ArrayList<Pic>());
		return ok(null);
	}

	private JsonObject userDetail(JsonObject p) {
		User me = viewer(p);
		String friendId = s(p, "friendId");
		User u = friendId != null ? users.get(friendId) : me;
		if (u == null) return error(9009);
		return ok(userJson(u, u == me));
	}

	/** Block 241 posts, newest first: searchType 5 = posts of friendId (or userId), else all. */
	private JsonObject allArticles(JsonObject p) {
		User me = viewer(p);
		String author = i(p, "searchType", 0) != 5 ? null : s(p, "friendId") != null ? s(p, "friendId") : s(p, "userId");
		List<Article> list = new ArrayList<>();
		for (Article a : articles("241")) {
			if (author == null || author.equals(a.userId)) list.add(a);
		}
		JsonArray records = new JsonArray();
		for (Article a : page(list, s(p, "sortId"), i(p, "pageSize", 0))) {
			records.add(articleJson(a, me));
		}
		return ok(pager(records));
	}

	private JsonObject articleDetail(JsonObject p) {
		JsonArray records = new JsonArray();
		Article a = articles.get(i(p, "articleId", 0));
		if (a != null) {
			a.readCount++;
			records.add(articleJson(a, viewer(p)));
		}
		return ok(pager(records));
	}

	/** Replies of one post, oldest first, contentId above the sortId anchor. */
	private JsonObject userReply(JsonObject p) {
		int anchor = i(p, "sortId", 0), size = i(p, "pageSize", 0) > 0 ? i(p, "pageSize", 0) : 20;
		JsonArray records = new JsonArray();
		for (Reply r : replies(i(p, "articleId", 0))) {
			if (r.id > anchor && records.size() < size) records.add(replyJson(r, false));
		}
		return ok(pager(records));
	}

	/** Replies addressed to me, newest first, contentId below the sortId anchor. */
	private JsonObject myReply(JsonObject p) {
		User u = auth(p, "d_replyUserId");
		if (u == null) return error(9102);
		int anchor = anchor(s(p, "sortId")), size = i(p, "pageSize", 0) > 0 ? i(p, "pageSize", 0) : 20;
		JsonArray records = new JsonArray();
		List<Reply> all = new ArrayList<>(replies.values());
		for (int k = all.size() - 1; k >= 0 && records.size() < size; k--) {
			if (u.id.equals(all.get(k).toUserId) && all.get(k).id < anchor) records.add(replyJson(all.get(k), true));
		}
		return ok(pager(records));
	}

	private JsonObject command() {
		JsonObject data = new JsonObject();
		data.add("backdoor", switchJson(backdoorSwitch, backdoorUrl));
		data.add("advert", switchJson(advertSwitch, advertUrl));
		return ok(data);
	}

	private JsonObject saveUmeng(JsonObject p) {
		User u = users.get(String.valueOf(s(p, "userId")));
		String token = s(p, "deviceToken");
		if (u != null && token != null) u.deviceToken = "-1".equals(token) ? null : token;
		return ok(null);
	}

	// ---- helpers ----

	private static JsonObject switchJson(int switchs, String url) {
		JsonObject o = new JsonObject();
		o.addProperty("switchs", switchs);
		o.addProperty("url", url);
		return o;
	}

	private static String s(JsonObject p, String key) {
		JsonElement e = p.get(key);
		if (e == null || e.isJsonNull()) return null;
		return e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	private static int i(JsonObject p, String key, int def) {
		try {
			return Integer.parseInt(s(p, key));
		} catch (NumberFormatException e) {
			return def;
		}
	}

	private static int anchor(String sortId) {
		try {
			int n = Integer.parseInt(sortId);
			return n > 0 ? n : Integer.MAX_VALUE;
		} catch (NumberFormatException e) {
			return Integer.MAX_VALUE;
		}
	}

	private static boolean validPhone(String phone) {
		return phone != null && phone.matches("1[0-9]{10}");
	}

	private static boolean validPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 16;
	}

	private String newImageName() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	/** Newest first (highest id), ids below the sortId anchor ("0" = from the newest), at most size. */
	private static List<Article> page(List<Article> list, String sortId, int size) {
		int anchor = anchor(sortId);
		List<Article> out = new ArrayList<>();
		for (int k = list.size() - 1; k >= 0 && out.size() < (size > 0 ? size : 20); k--) {
			if (list.get(k).id < anchor) out.add(list.get(k));
		}
		return out;
	}

	/** The caller: by userId, else by G.token; null when unknown. */
	private User viewer(JsonObject p) {
		User u = users.get(String.valueOf(s(p, "userId")));
		return u != null ? u : byToken(token(p));
	}

	/** The caller for calls that need a login: the user named by idKey (or the token's), holding that token. */
	private User auth(JsonObject p, String idKey) {
		String token = token(p), id = s(p, idKey);
		User u = id != null ? users.get(id) : byToken(token);
		return u != null && u.token.equals(token) ? u : null;
	}

	private static String token(JsonObject p) {
		JsonElement g = p.get("G");
		return g != null && g.isJsonObject() ? s(g.getAsJsonObject(), "token") : null;
	}

	private User byToken(String token) {
		for (User u : users.values()) {
			if (u.token.equals(token)) return u;
		}
		return null;
	}

	private String url(Pic pic) {
		return "http://" + host + "/uploads/" + pic.name + "." + pic.ext + "?width=" + pic.width + "&height=" + pic.height;
	}

	private JsonObject userJson(User u, boolean self) {
		JsonObject o = new JsonObject();
		o.addProperty("userId", u.id);
		o.addProperty("nickName", u.nickName);
		o.addProperty("imageUrl", u.imageUrl.isEmpty() ? "" : "http://" + host + u.imageUrl);
		if (self) o.addProperty("token", u.token);
		o.addProperty("birthday", u.birthday);
		o.addProperty("sex", u.sex);
		o.addProperty("hometown", u.hometown);
		o.addProperty("favorite", u.favorite);
		o.addProperty("qq", u.qq);
		o.addProperty("wX", u.wX);
		o.addProperty("studyYear", u.studyYear);
		o.addProperty("cloudVIP", u.cloudVIP);
		o.addProperty("isCloudVIP", u.cloudVIP);
		o.addProperty("cloudChannel", u.cloudChannel);
		o.addProperty("personGroup", u.personGroup);
		o.addProperty("answerCount", articles("241").stream().filter(a -> a.userId.equals(u.id)).count());
		o.addProperty("replyCount", replies.values().stream().filter(r -> u.id.equals(r.toUserId)).count());
		return o;
	}

	private void addPics(JsonObject o, List<Pic> pics) {
		JsonArray pictures = new JsonArray(), urls = new JsonArray();
		for (Pic pic : pics) {
			JsonObject po = new JsonObject();
			po.addProperty("largeUrl", url(pic));
			po.addProperty("smallUrl", url(pic).replace("." + pic.ext + "?", "-sm." + pic.ext + "?"));
			po.addProperty("bigUrl", url(pic).replace("." + pic.ext + "?", "-bg." + pic.ext + "?"));
			pictures.add(po);
			urls.add(url(pic));
		}
		o.add("pictures", pictures);
		o.add("images", urls);
		o.addProperty("advertUrl", pics.isEmpty() ? "" : url(pics.get(0)));
	}

	/** An article in the Answer shape (which also covers Article). */
	private JsonObject articleJson(Article a, User me) {
		JsonObject o = new JsonObject();
		o.addProperty("articleId", String.valueOf(a.id));
		o.addProperty("userId", a.userId);
		o.add("user", userJson(users.get(a.userId), false));
		o.addProperty("blockId", a.blockId);
		JsonObject block = new JsonObject();
		block.addProperty("blockId", a.blockId);
		block.addProperty("title", BLOCK_TITLES.getOrDefault(a.blockId, ""));
		o.add("block", block);
		o.addProperty("contentId", -1);
		o.addProperty("title", a.title);
		o.addProperty("content", a.content);
		o.addProperty("shortContent", a.content.length() > 60 ? a.content.substring(0, 60) : a.content);
		o.addProperty("contentSize", a.content.length());
		o.addProperty("createTime", String.valueOf(a.createTime));
		o.addProperty("replyCount", String.valueOf(replies(a.id).size()));
		o.addProperty("readCount", String.valueOf(a.readCount));
		o.addProperty("praise", String.valueOf(a.praisers.size()));
		o.addProperty("isParise", me != null && a.praisers.contains(me.id) ? 1 : 0);
		JsonArray praiseUsers = new JsonArray();
		for (String id : a.praisers) {
			praiseUsers.add(userJson(users.get(id), false));
		}
		o.add("praiseUsers", praiseUsers);
		addPics(o, a.pics);
		o.addProperty("at", "0");
		o.addProperty("isActivity", 0);
		o.addProperty("status", "0");
		o.addProperty("sortId", String.valueOf(a.id));
		return o;
	}

	/** A reply in the Answer shape; with the post it belongs to as parentArticle for getMyReply. */
	private JsonObject replyJson(Reply r, boolean withArticle) {
		Article a = articles.get(r.articleId);
		JsonObject o = new JsonObject();
		o.addProperty("articleId", String.valueOf(r.articleId));
		o.addProperty("userId", r.userId);
		o.add("user", userJson(users.get(r.userId), false));
		o.addProperty("blockId", a.blockId);
		o.addProperty("contentId", r.id);
		o.addProperty("title", r.content);
		o.addProperty("content", r.content);
		o.addProperty("createTime", String.valueOf(r.createTime));
		o.addProperty("replyCount", "0");
		o.addProperty("readCount", "0");
		o.addProperty("praise", "0");
		o.addProperty("isParise", 0);
		addPics(o, r.pics);
		o.addProperty("at", "0");
		o.addProperty("isActivity", 0);
		o.addProperty("status", "0");
		o.addProperty("sortId", String.valueOf(r.id));
		o.addProperty("floor", r.floor);
		o.addProperty("d_replyUserId", r.toUserId);
		Reply parent = replies.get(r.parentId);
		if (parent != null) {
			JsonObject po = new JsonObject();
			po.addProperty("content", parent.content);
			po.addProperty("contentId", String.valueOf(parent.id));
			po.addProperty("articleId", String.valueOf(parent.articleId));
			o.add("parentReply", po);
		}
		if (withArticle) o.add("parentArticle", articleJson(a, null));
		return o;
	}

	private static JsonObject pager(JsonArray records) {
		JsonObject o = new JsonObject();
		o.add("records", records);
		return o;
	}

	private JsonObject ok(Object data) {
		JsonObject o = envelope(0, 0);
		o.add("data", data == null ? JsonNull.INSTANCE : data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
		return o;
	}

	private static JsonObject error(int code) {
		JsonObject o = envelope(1, code);
		o.add("data", JsonNull.INSTANCE);
		return o;
	}

	private static JsonObject envelope(int result, int code) {
		JsonObject o = new JsonObject();
		o.addProperty("result", result);
		o.addProperty("errorcode", code);
		o.addProperty("isEncrypt", false);
		return o;
	}
}
