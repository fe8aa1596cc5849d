// Stand-in for the app's API server (the real one can't be had): a small HTTP/1.1 server on
// 127.0.0.1 that speaks the app's wire protocol (shared/api-calls.md). GET
// /index.php?r=Api/Default/GetCsrfToken opens a session: the body is a fresh token and the session
// cookie comes as "Set-Cookie: PHPSESSID=<id>; path=/", the form NewStringRequest parses. Each POST
// to /index.php?r=Api (form fields or multipart) finds its session from the Cookie header, checks
// the session's token against the cookie's YII_CSRF_TOKEN, decrypts "params" with the app's
// DESCoder, URL-decodes it and dispatches on "class"."method" through a table of Handlers. Uploaded
// files are served back under UrlConstant.uplodfile (base + "/"), a small package at
// UrlConstant.dowloadApk's path, and the placeholder media, pictures and downloads that data.json
// names from stubs/server/files under /files/. The data are in memory (Data, from
// stubs/server/data.json).
//
// Tests: ApiServer server = ApiServer.start(0); System.setProperty("zenrizo.server",
// server.baseUrl()) before UrlConstant loads; server.lastCaptcha(address); server.stop().
// Alone: main(port), default 8080.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zenrizo.tools.DESCoder;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ApiServer {

	/** 数据文件（相对于工程目录） */
	public static final String DATA_FILE = "stubs/server/data.json";
	public static final String SESSION_COOKIE = "PHPSESSID";
	public static final String TOKEN_COOKIE = "YII_CSRF_TOKEN";
	/** UrlConstant.dowloadApk 的路径 */
	public static final String APK_PATH = "/app/zenrizo.apk";
	/** 站点自带的文件（媒体、图片、下载的占位文件），以 /files/ 下的地址取 */
	public static final String FILES_DIR = "stubs/server/files";
	/** DESCoder.getParameter 的加密 key */
	static final String DES_KEY = "KEY_HERE";

	/** 会话未找到或令牌不符 */
	public static final int BAD_SESSION = 4001;
	/** params 解不开或缺 class/method */
	public static final int BAD_PARAMS = 4002;
	/** 没有这个 Class.Method */
	public static final int NO_SUCH_CALL = 4004;

	/** 一个会话：GetCsrfToken 给的 id 和令牌，登录后的用户 id */
	public static class Session {
		final String id;
		final String token;
		String userId;

		Session(String id, String token) {
			this.id = id;
			this.token = token;
		}
	}

	/** 一个 HTTP 回复 */
	private static class Response {
		int status = 200;
		String type;
		byte[] body;
		String cookie;

		Response(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	private static final Gson REPLY_GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	final Data data;
	private final ServerSocket socket;
	private final ExecutorService pool;
	private final Thread acceptor;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, Session> sessions = new HashMap<String, Session>();
	private final Map<String, String> sentCaptchas = new HashMap<String, String>();
	private final Map<String, String> pendingCaptchas = new HashMap<String, String>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final byte[] apk;
	private final SecureRandom random = new SecureRandom();
	private int fileCount;

	/** 在 127.0.0.1 的 port 端口（0 为任一空闲端口）启动，数据从 DATA_FILE 读入 */
	public static ApiServer start(int port) throws IOException {
		return new ApiServer(port, Data.load(new File(DATA_FILE)));
	}

	private ApiServer(int port, Data data) throws IOException {
		this.data = data;
		UserCalls.install(handlers);
		ConfigCalls.install(handlers);
		TranslationCalls.install(handlers);
		NoticeCalls.install(handlers);
		ResumeCalls.install(handlers);
		FleaCalls.install(handlers);
		// 班级、学生、学习记录、班级留言、学院、成绩
		PlanCalls.install(handlers);
		StudentCalls.install(handlers);
		StudyCalls.install(handlers);
		StuPlanCalls.install(handlers);
		DeanCalls.install(handlers);
		ScorescountCalls.install(handlers);
		MegatabCalls.install(handlers);
		MusicCalls.install(handlers);
		ShortsCalls.install(handlers);
		DownloadCalls.install(handlers);
		// 首页栏目 I
		OperationCalls.install(handlers);
		EveryDayCalls.install(handlers);
		ReadCalls.install(handlers);
		ListenCalls.install(handlers);
		VocabularyCalls.install(handlers);
		DatumCalls.install(handlers);
		SpecialtyCalls.install(handlers);
		CultureCalls.install(handlers);
		SearchCalls.install(handlers);
		MyCollectionCalls.install(handlers);
		MybillCalls.install(handlers);
		// 教师中心 II：通知、作业、分享和推荐、学生的作业
		NotifyCalls.install(handlers);
		WorkCalls.install(handlers);
		MyShareCalls.install(handlers);
		CompleteCalls.install(handlers);
		// 学生的个人中心 I
		MessageCalls.install(handlers);
		apk = makeApk();
		socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		pool = Executors.newCachedThreadPool(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				Thread t = new Thread(r, "api-server-conn");
				t.setDaemon(true);
				return t;
			}
		});
		acceptor = new Thread(new Runnable() {
			@Override
			public void run() {
				accept();
			}
		}, "api-server");
		acceptor.setDaemon(true);
		acceptor.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	/** 给 zenrizo.server 的地址，如 http://127.0.0.1:8080 */
	public String baseUrl() {
		return "http://127.0.0.1:" + getPort();
	}

	/** 站点上一个路径的完整地址，如 url("files/song1.mp3") */
	public String url(String path) {
		return baseUrl() + "/" + path;
	}

	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		pool.shutdownNow();
	}

	/** 最后发给这个邮箱或手机号的验证码，没有时为 null */
	public synchronized String lastCaptcha(String address) {
		return sentCaptchas.get(address);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		ApiServer server = start(port);
		System.out.println("API server stand-in at " + server.baseUrl()
				+ " (run the app with -Dzenrizo.server=" + server.baseUrl() + ")");
		System.out.println("Accounts for trying (account, password):");
		for (Data.User user : server.data.users) {
			System.out.println("  " + (user.type == 0 ? "student" : user.type == 2 ? "dean" : "teacher") + "  " + user.account + "  " + user.pwd);
		}
		server.acceptor.join();
	}

	// ---- 验证码网关：这里没有邮件或短信网关，验证码打印在控制台并留给测试读 ----

	synchronized void sendCaptcha(String address, String code) {
		sentCaptchas.put(address, code);
		pendingCaptchas.put(address, code);
		System.out.println("[api-server] captcha for " + address + ": " + code);
	}

	/** 验证码是否是发给这个地址的那个 */
	synchronized boolean captchaMatches(String address, String code) {
		return code.length() > 0 && code.equals(pendingCaptchas.get(address));
	}

	/** 用过的验证码作废 */
	synchronized void useCaptcha(String address) {
		pendingCaptchas.remove(address);
	}

	String newCaptcha() {
		return String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
	}

	/** 存下上传的文件，返回它在 uplodfile 下的路径，如 upload/head/2_1.jpg */
	synchronized String storeFile(String dir, String prefix, String extension, byte[] bytes) {
		String path = dir + "/" + prefix + "_" + (++fileCount) + "." + extension;
		files.put(path, bytes);
		return path;
	}

	// ---- HTTP ----

	private void accept() {
		while (!socket.isClosed()) {
			final Socket s;
			try {
				s = socket.accept();
			} catch (IOException e) {
				return;
			}
			pool.execute(new Runnable() {
				@Override
				public void run() {
					serve(s);
				}
			});
		}
	}

	private void serve(Socket s) {
		try {
			s.setSoTimeout(30000);
			InputStream in = new BufferedInputStream(s.getInputStream());
			String requestLine = readLine(in);
			if (requestLine == null || requestLine.isEmpty()) {
				return;
			}
			String[] parts = requestLine.split(" ");
			Map<String, String> headers = new HashMap<String, String>();
			String line;
			while ((line = readLine(in)) != null && !line.isEmpty()) {
				int colon = line.indexOf(':');
				if (colon > 0) {
					headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT),
							line.substring(colon + 1).trim());
				}
			}
			String length = headers.get("content-length");
			// The body is read only by Content-Length, so a request sent with Transfer-Encoding:
			// chunked and no Content-Length gets an empty body in this stub, unlike an HTTP/1.1
			// server, which must accept chunked request bodies.
			byte[] body = readFully(in, length == null ? 0 : Integer.parseInt(length));
			Response response = route(parts[0], parts.length > 1 ? parts[1] : "/", headers, body);
			write(s.getOutputStream(), response);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	private Response route(String method, String target, Map<String, String> headers, byte[] body)
			throws IOException {
		String path = target;
		String query = "";
		int q = target.indexOf('?');
		if (q >= 0) {
			path = target.substring(0, q);
			query = target.substring(q + 1);
		}
		if (path.equals("/index.php")) {
			String r = form(query).get("r");
			if ("GET".equals(method) && "Api/Default/GetCsrfToken".equals(r)) {
				return newSession();
			}
			if ("POST".equals(method) && "Api".equals(r)) {
				return api(headers, body);
			}
		} else if ("GET".equals(method) && path.equals(APK_PATH)) {
			return new Response("application/vnd.android.package-archive", apk);
		} else if ("GET".equals(method) && path.startsWith("/files/")
				&& Arrays.asList(new File(FILES_DIR).list()).contains(path.substring(7))) {
			File file = new File(FILES_DIR, path.substring(7));
			String type = URLConnection.guessContentTypeFromName(file.getName());
			return new Response(type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
		} else if ("GET".equals(method)) {
			String name = URLDecoder.decode(path.substring(1), "UTF-8");
			byte[] file;
			synchronized (this) {
				file = files.get(name);
			}
			if (file != null) {
				String type = URLConnection.guessContentTypeFromName(name);
				return new Response(type == null ? "application/octet-stream" : type, file);
			}
		}
		Response notFound = new Response("text/plain; charset=UTF-8", "Not Found".getBytes(StandardCharsets.UTF_8));
		notFound.status = 404;
		return notFound;
	}

	/** GetCsrfToken：新会话，回复体是令牌，会话 id 在 Set-Cookie 里 */
	private Response newSession() {
		Session session = new Session(randomHex(13), randomHex(20));
		synchronized (this) {
			sessions.put(session.id, session);
		}
		Response response = new Response("text/plain; charset=UTF-8", session.token.getBytes(StandardCharsets.UTF_8));
		response.cookie = SESSION_COOKIE + "=" + session.id;
		return response;
	}

	private Response api(Map<String, String> headers, byte[] body) throws IOException {
		Map<String, String> fields;
		Map<String, Call.Upload> uploads = new HashMap<String, Call.Upload>();
		String type = headers.get("content-type");
		if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
			fields = multipart(type, body, uploads);
		} else {
			fields = form(new String(body, StandardCharsets.UTF_8));
		}
		Reply reply;
		synchronized (this) {
			reply = call(cookies(headers.get("cookie")), fields, uploads);
		}
		return new Response("application/json; charset=UTF-8",
				REPLY_GSON.toJson(reply.toJson()).getBytes(StandardCharsets.UTF_8));
	}

	private Reply call(Map<String, String> cookies, Map<String, String> fields, Map<String, Call.Upload> uploads) {
		try {
			Session session = sessions.get(cookies.get(SESSION_COOKIE));
			String token = cookies.get(TOKEN_COOKIE);
			if (session == null || !session.token.equals(token)) {
				throw new Refusal(BAD_SESSION, "会话已失效，请重新打开应用");
			}
			JsonObject params = params(fields.get("params"));
			String name = params.get("class").getAsString() + "." + params.get("method").getAsString();
			Handler handler = handlers.get(name);
			if (handler == null) {
				throw new Refusal(NO_SUCH_CALL, "接口不存在");
			}
			return handler.handle(new Call(this, session, params, uploads));
		} catch (Refusal refusal) {
			return refusal.reply();
		}
	}

	/** params：DESCoder 解密，再 URL 解码，是带 class 和 method 的 JSON */
	private static JsonObject params(String encrypted) throws Refusal {
		try {
			String plain = DESCoder.decrypt(encrypted == null ? "" : encrypted, DES_KEY);
			JsonElement json = JsonParser.parseString(URLDecoder.decode(plain, "UTF-8"));
			JsonObject params = json.getAsJsonObject();
			params.get("class").getAsString();
			params.get("method").getAsString();
			return params;
		} catch (Exception e) {
			throw new Refusal(BAD_PARAMS, "请求参数错误");
		}
	}

	private static Map<String, String> cookies(String header) {
		Map<String, String> cookies = new HashMap<String, String>();
		if (header != null) {
			for (String pair : header.split(";")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
				}
			}
		}
		return cookies;
	}

	private static Map<String, String> form(String text) throws IOException {
		Map<String, String> fields = new HashMap<String, String>();
		for (String pair : text.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			fields.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return fields;
	}

	/** multipart/form-data：字符串部分进 fields，带 filename 的部分进 uploads */
	private static Map<String, String> multipart(String type, byte[] body, Map<String, Call.Upload> uploads) {
		Map<String, String> fields = new HashMap<String, String>();
		int b = type.indexOf("boundary=");
		if (b < 0) {
			return fields;
		}
		String boundary = type.substring(b + 9).trim();
		if (boundary.startsWith("\"")) {
			boundary = boundary.substring(1, boundary.length() - 1);
		}
		byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		// 第一个分隔符前没有 CRLF
		int pos = indexOf(body, ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1), 0);
		if (pos < 0) {
			return fields;
		}
		pos += delimiter.length - 2;
		while (pos + 2 <= body.length && !(body[pos] == '-' && body[pos + 1] == '-')) {
			int start = pos + 2;
			int end = indexOf(body, delimiter, start);
			int headEnd = indexOf(body, blank, start);
			if (end < 0 || headEnd < 0 || headEnd > end) {
				break;
			}
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] content = new byte[end - headEnd - 4];
			System.arraycopy(body, headEnd + 4, content, 0, content.length);
			String name = attribute(head, "name");
			String filename = attribute(head, "filename");
			if (name != null) {
				if (filename != null) {
					uploads.put(name, new Call.Upload(filename, content));
				} else {
					fields.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			pos = end + delimiter.length;
		}
		return fields;
	}

	private static String attribute(String head, String name) {
		String key = " " + name + "=\"";
		int i = head.indexOf(key);
		if (i < 0) {
			key = ";" + name + "=\"";
			i = head.indexOf(key);
		}
		if (i < 0) {
			return null;
		}
		int start = i + key.length();
		int end = head.indexOf('"', start);
		return end < 0 ? null : head.substring(start, end);
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n') {
			if (c != '\r') {
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0) {
			return null;
		}
		return new String(line.toByteArray(), StandardCharsets.ISO_8859_1);
	}

	private static byte[] readFully(InputStream in, int length) throws IOException {
		byte[] body = new byte[length];
		int read = 0;
		while (read < length) {
			int n = in.read(body, read, length - read);
			if (n < 0) {
				throw new IOException("body cut short");
			}
			read += n;
		}
		return body;
	}

	/** 头部按 Set-Cookie 原样大小写写出：NewStringRequest 以区分大小写的 "Set-Cookie.*?;" 找它 */
	private static void write(OutputStream out, Response response) throws IOException {
		StringBuilder head = new StringBuilder();
		head.append("HTTP/1.1 ").append(response.status).append(response.status == 200 ? " OK" : " Not Found").append("\r\n");
		head.append("Content-Type: ").append(response.type).append("\r\n");
		head.append("Content-Length: ").append(response.body.length).append("\r\n");
		head.append("Cache-Control: no-cache\r\n");
		head.append("Connection: close\r\n");
		if (response.cookie != null) {
			head.append("Set-Cookie: ").append(response.cookie).append("; path=/\r\n");
		}
		head.append("\r\n");
		out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
		out.write(response.body);
		out.flush();
	}

	private String randomHex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder hex = new StringBuilder();
		for (byte x : b) {
			hex.append(String.format(Locale.ROOT, "%02x", x & 0xff));
		}
		return hex.toString();
	}

	/** 升级包：一个很小的 zip（apk 即 zip） */
	private static byte[] makeApk() throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(bytes);
		zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
		zip.write("Manifest-Version: 1.0\r\nCreated-By: zenrizo API server stand-in\r\n\r\n"
				.getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return bytes.toByteArray();
	}
}
