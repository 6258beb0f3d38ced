/*
 * Each call goes through exchange, which drops the econsole/api/ prefix and fills a Request from
 * the query string and from a multipart, url-encoded or JSON body. It then runs the handler that
 * route picks: the exact path, else the longest registered prefix ending in a slash. A handler's
 * value becomes data with code 0, a Refusal gives code 1 and its message, a byte array is sent as
 * a PNG, and a Bare is sent as its own JSON. Users, codes, uploads, complaints and questions stay
 * in fields that all handlers share, and tests read codes back through lastImageCode and smsCode.
 * start must run first.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Base64;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * Stand-in for the econsole back end the app talks to, for tests and local runs. It answers the
 * econsole/api paths with the envelope {"code":0|1,"msg":..,"data":..}, keeps its state in memory
 * (seeded from stubs/server/seed.json) and listens on localhost:8080, on port 80 (the image-code
 * host) and over https on 18080 (the pay host), whose self-signed key it makes at start and has
 * this JVM trust.
 */
public class EconsoleServer {
	public static final int PORT = 8080;
	public static final int CAPTCHA_PORT = 80;
	public static final int PAY_PORT = 18080;

	/** A call the server turns down: code 1 with this message. */
	static class Refusal extends Exception {
		Refusal(String message) {
			super(message);
		}
	}

	/** One incoming call: its path under econsole/api/ and its parameters. */
	static class Request {
		String method;
		String host;
		String path;
		String body;
		final Map<String, String> params = new HashMap<String, String>();
		/** The file parts of a multipart body by field name. */
		final Map<String, byte[]> files = new HashMap<String, byte[]>();
		JSONObject json;

		String param(String name) {
			return params.get(name);
		}
	}

	/** A reply sent as it is, without the envelope. */
	static class Bare {
		final JSONObject body = new JSONObject(true);
	}

	interface Route {
		Object handle(Request request) throws Refusal;
	}

	private static EconsoleServer running;

	final JSONObject seed;
	/** Users by login id. */
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	/** Image codes by keyCode, SMS codes by mobile number. */
	private final Map<String, String> imageCodes = new HashMap<String, String>();
	private final Map<String, String> smsCodes = new HashMap<String, String>();
	private final Random random = new Random();
	/** Uploaded files by report id; the report a user's uploads go to until it is published. */
	private final Map<String, List<byte[]>> attachments = new HashMap<String, List<byte[]>>();
	private final Map<String, String> openReports = new HashMap<String, String>();
	private final List<JSONObject> complaints = new ArrayList<JSONObject>();
	private final List<JSONObject> questions = new ArrayList<JSONObject>();
	private String lastImageCode;
	private volatile String latestVersion = "1.1";
	private final Map<String, Route> routes = new HashMap<String, Route>();

	EconsoleServer(JSONObject seed) {
		this.seed = seed;
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.size(); i++) {
			JSONObject user = seedUsers.getJSONObject(i);
			users.put(user.getString("loginId"), user);
		}
		complaints.addAll(seed.getJSONArray("complaints").toJavaList(JSONObject.class));
		routes.put("profile/auth", this::auth);
		routes.put("code/", this::imageCode);
		routes.put("sms/send", this::sendSms);
		routes.put("profile/sms/send/", this::sendResetSms);
		routes.put("profile/validate/", request -> {
			if (findUser(request.path.substring("profile/validate/".length())) != null) {
				throw new Refusal("该手机号已注册");
			}
			return null;
		});
		routes.put("profile/register", this::register);
		routes.put("profile/pwd/reset", this::resetPassword);
		routes.put("profile/mobile/rebind", this::rebindMobile);
		routes.put("profile/updatemember", this::updateMember);
		routes.put("complaint/attach/upload", this::upload);
		routes.put("complaint/list", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String isReply = request.param("isReply");
			synchronized (this) {
				for (JSONObject complaint : complaints) {
					if (complaint.getString("userGuid").equals(request.param("userGuid"))
							&& (isEmpty(isReply) || isReply.equals(complaint.getString("isReply")))) {
						rows.add(0, complaint);
					}
				}
			}
			return page(rows, request);
		});
		routes.put("project/yynew", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject project : seed.getJSONArray("projects").toJavaList(JSONObject.class)) {
				if (project.getString("loginId").equals(request.param("loginId"))
						&& project.getString("projectstatus").equals(request.param("projectstatus"))) {
					rows.add(project);
				}
			}
			return page(rows, request);
		});
		routes.put("matters/ask/question", request -> {
			JSONObject question = new JSONObject(true);
			question.putAll(request.json);
			if (isEmpty(question.getString("advisoryTop")) || isEmpty(question.getString("msgtext"))
					|| isEmpty(question.getString("advisoryOrgId"))) {
				throw new Refusal("咨询信息不完整");
			}
			question.put("guid", UUID.randomUUID().toString());
			synchronized (this) {
				questions.add(question);
			}
			return question.getString("guid");
		});
		routes.put("accident/history", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String from = request.param("start_date");
			String to = request.param("end_date");
			String card = request.param("card_num");
			for (JSONObject accident : seed.getJSONArray("accidents").toJavaList(JSONObject.class)) {
				String day = accident.getString("accidentTime").substring(0, 10);
				if (accident.getString("userId").equals(request.param("user_id"))
						&& (isEmpty(from) || day.compareTo(from) >= 0) && (isEmpty(to) || day.compareTo(to) <= 0)
						&& (isEmpty(card) || accident.getString("otherCardNum").contains(card))) {
					rows.add(accident);
				}
			}
			return page(rows, request);
		});
		routes.put("accident/accidentphotos", request -> {
			JSONArray photos = new JSONArray();
			for (int i = 1; i <= 2; i++) {
				JSONObject photo = new JSONObject();
				photo.put("url", "http://" + request.host + "/econsole/api/pic/" + request.param("accident_id") + "-" + i);
				photos.add(photo);
			}
			return photos;
		});
		routes.put("pic/", request -> {
			BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			g.setColor(new Color(request.path.hashCode() & 0xFFFFFF));
			g.fillRect(0, 0, 160, 120);
			g.dispose();
			return png(image);
		});
		routes.put("Org/orglist/", request -> {
			JSONArray children = seed.getJSONObject("orgs").getJSONArray(request.path.substring("Org/orglist/".length()));
			if (children == null) {
				throw new Refusal("没有该单位");
			}
			return children;
		});
		routes.put("query/police-catalogs", request -> seed.getJSONArray("catalogs"));
		routes.put("matters/list", request -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			String keywords = request.param("keywords");
			for (JSONObject matter : seed.getJSONArray("matters").toJavaList(JSONObject.class)) {
				if ((isEmpty(request.param("orgId")) || matter.getJSONArray("orgIds").contains(request.param("orgId")))
						&& (isEmpty(request.param("catalog")) || request.param("catalog").equals(matter.getString("catalog")))
						&& (isEmpty(request.param("policeId")) || request.param("policeId").equals(matter.getString("policeId")))
						&& (isEmpty(request.param("subject")) || request.param("subject").equals(matter.getString("subject")))
						&& (isEmpty(keywords) || matter.getString("title").contains(keywords) || keywords.equals(matter.getString("type")))) {
					rows.add(matter);
				}
			}
			return page(rows, request);
		});
		routes.put("news/top/3", request -> news(request, seed.getJSONArray("news").subList(0, 3)));
		routes.put("channels", request -> seed.getJSONArray("channels"));
		routes.put("news/channel/", request -> {
			List<Object> rows = new ArrayList<Object>();
			for (Object item : seed.getJSONArray("news")) {
				if (((JSONObject) item).getString("channelId").equals(request.path.substring("news/channel/".length()))) {
					rows.add(item);
				}
			}
			return news(request, rows);
		});
		routes.put("apps", request -> seed.getJSONArray("apps"));
		routes.put("version", request -> {
			JSONObject version = new JSONObject(true);
			version.put("versionName", latestVersion);
			version.put("url", "https://app.example/econsole/resource/help/downloadpage.html");
			return version;
		});
		routes.put("profile/identify/", request -> {
			for (JSONObject user : users.values()) {
				if (user.getString("guid").equals(request.path.substring("profile/identify/".length()))) {
					return user.getIntValue("identifystatus") == 1 ? "1" : "0";
				}
			}
			throw new Refusal("用户不存在");
		});
		routes.put("api/pay/GetMyPayInfo", request -> {
			Bare reply = new Bare();
			for (JSONObject project : seed.getJSONArray("projects").toJavaList(JSONObject.class)) {
				if (project.getString("guid").equals(request.param("strGuid"))) {
					reply.body.put("returnurl", "https://pay.example:18080/pay/cashier?billId=" + project.getString("projectBillid"));
					return reply;
				}
			}
			reply.body.put("error", "没有该办件的缴费信息");
			return reply;
		});
		routes.put("complaint/addComplaint", this::addComplaint);
		routes.put("complaint/dept/first", request -> departments(seed.getJSONArray("departments")));
		routes.put("complaint/dept/second/", request -> {
			String code = request.path.substring("complaint/dept/second/".length());
			JSONArray first = seed.getJSONArray("departments");
			for (int i = 0; i < first.size(); i++) {
				if (first.getJSONObject(i).getString("code").equals(code)) {
					return departments(first.getJSONObject(i).getJSONArray("children"));
				}
			}
			throw new Refusal("没有该部门");
		});
	}

	/** Starts the listeners once for this JVM; later calls return the running server. */
	public static synchronized EconsoleServer start() throws Exception {
		if (running == null) {
			String seedText = new String(Files.readAllBytes(new File("stubs/server/seed.json").toPath()),
					StandardCharsets.UTF_8);
			EconsoleServer server = new EconsoleServer(JSON.parseObject(seedText));
			server.listen(HttpServer.create(new InetSocketAddress(PORT), 0));
			server.listen(HttpServer.create(new InetSocketAddress(CAPTCHA_PORT), 0));
			HttpsServer https = HttpsServer.create(new InetSocketAddress(PAY_PORT), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
			server.listen(https);
			running = server;
		}
		return running;
	}

	private void listen(HttpServer http) {
		http.createContext("/", this::exchange);
		http.start();
	}

	/** A key for pay.example made by the JDK's keytool, trusted by this JVM's https clients. */
	private static SSLContext selfSignedContext() throws Exception {
		File store = File.createTempFile("stub-pay", ".p12");
		store.delete();
		char[] pass = "changeit".toCharArray();
		Process keytool = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/keytool").getPath(), "-genkeypair",
				"-keystore", store.getPath(), "-storetype", "PKCS12", "-storepass", "changeit",
				"-keyalg", "RSA", "-alias", "pay", "-dname", "CN=pay.example", "-ext",
				"SAN=dns:pay.example", "-validity", "2").inheritIO().start();
		if (keytool.waitFor() != 0) {
			throw new IOException("keytool failed");
		}
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(store)) {
			keys.load(in, pass);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, pass);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		tmf.init(keys);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		SSLContext.setDefault(context);
		HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
		return context;
	}

	private void exchange(HttpExchange exchange) throws IOException {
		Request request = new Request();
		request.method = exchange.getRequestMethod();
		request.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		request.path = path.startsWith("econsole/api/") ? path.substring("econsole/api/".length()) : path;
		parseForm(exchange.getRequestURI().getRawQuery(), request.params);
		byte[] raw = readAll(exchange.getRequestBody());
		request.body = new String(raw, StandardCharsets.UTF_8);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("multipart/form-data")) {
			parseMultipart(new String(raw, StandardCharsets.ISO_8859_1), type.replaceFirst(".*boundary=", ""), request);
		} else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
			parseForm(request.body, request.params);
		} else if (request.body.startsWith("{")) {
			request.json = JSON.parseObject(request.body);
			for (Map.Entry<String, Object> entry : request.json.entrySet()) {
				request.params.put(entry.getKey(), entry.getValue() == null ? null : String.valueOf(entry.getValue()));
			}
		}
		JSONObject envelope = new JSONObject(true);
		int status = 200;
		Route route = route(request.path);
		Object data = null;
		if (route == null) {
			status = 404;
			envelope.put("code", 1);
			envelope.put("msg", "no such path: " + request.path);
		} else {
			try {
				data = route.handle(request);
				envelope.put("code", 0);
				envelope.put("msg", "成功");
				envelope.put("data", data);
			} catch (Refusal refusal) {
				envelope.put("code", 1);
				envelope.put("msg", refusal.getMessage());
			} catch (RuntimeException e) {
				status = 500;
				envelope.put("code", 1);
				envelope.put("msg", String.valueOf(e));
			}
		}
		byte[] reply = JSON.toJSONString(envelope).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
		if (data instanceof byte[]) {
			reply = (byte[]) data;
			exchange.getResponseHeaders().set("Content-Type", "image/png");
		} else if (data instanceof Bare) {
			reply = JSON.toJSONString(((Bare) data).body).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	/** The route of a path: an exact one, else the longest one ending in "/" that starts it. */
	private Route route(String path) {
		Route route = routes.get(path);
		String best = null;
		for (String key : routes.keySet()) {
			if (route == null && key.endsWith("/") && path.startsWith(key)
					&& (best == null || key.length() > best.length())) {
				best = key;
			}
		}
		return route != null ? route : best == null ? null : routes.get(best);
	}

	private static void parseForm(String text, Map<String, String> into) throws IOException {
		if (text == null || text.isEmpty()) {
			return;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			into.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
	}

	/** Splits a multipart body, read as ISO-8859-1 so that each char is one byte. */
	private static void parseMultipart(String body, String boundary, Request into) {
		for (String part : body.split("--" + Pattern.quote(boundary))) {
			int headerEnd = part.indexOf("\r\n\r\n");
			if (headerEnd < 0) {
				continue;
			}
			String headers = part.substring(0, headerEnd);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (!name.find()) {
				continue;
			}
			byte[] content = part.substring(headerEnd + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
			if (headers.contains("filename=")) {
				into.files.put(name.group(1), content);
			} else {
				into.params.put(name.group(1), new String(content, StandardCharsets.UTF_8));
			}
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		for (int n; (n = in.read(buffer)) != -1;) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}

	/** The user of a login id or mobile number, or null. */
	JSONObject findUser(String loginIdOrMobile) {
		for (JSONObject user : users.values()) {
			if (user.getString("loginId").equals(loginIdOrMobile) || loginIdOrMobile.equals(user.getString("mobile"))) {
				return user;
			}
		}
		return null;
	}

	private Object auth(Request request) throws Refusal {
		String loginId = request.param("loginId");
		JSONObject user = loginId == null ? null : findUser(loginId);
		if (user == null || !user.getString("password").equals(request.param("password"))) {
			throw new Refusal("用户名或密码错误");
		}
		return withoutPassword(user);
	}

	private static JSONObject withoutPassword(JSONObject user) {
		JSONObject reply = (JSONObject) user.clone();
		reply.remove("password");
		return reply;
	}

	/** The code drawn in the newest image, as a person reads it off the screen. */
	public synchronized String lastImageCode() {
		return lastImageCode;
	}

	/** The SMS code last "sent" to a number, as its owner reads it off the phone. */
	public synchronized String smsCode(String mobile) {
		return smsCodes.get(mobile);
	}

	/** Segments a to g of each digit, bit 0 to 6. */
	private static final int[] SEGMENTS = { 0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F };

	/**
	 * A new four-digit code for the keyCode: a PNG of it from the image-code host, else the PNG
	 * in base64 inside the envelope.
	 */
	private synchronized Object imageCode(Request request) {
		String code = String.format("%04d", random.nextInt(10000));
		imageCodes.put(request.param("keyCode"), code);
		lastImageCode = code;
		BufferedImage image = new BufferedImage(104, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 104, 44);
		g.setColor(new Color(0x1A237E));
		int[][] bars = { { 3, 0, 14, 3 }, { 17, 3, 3, 14 }, { 17, 19, 3, 14 }, { 3, 33, 14, 3 },
				{ 0, 19, 3, 14 }, { 0, 3, 3, 14 }, { 3, 16, 14, 3 } };
		for (int i = 0; i < 4; i++) {
			int segments = SEGMENTS[code.charAt(i) - '0'];
			for (int s = 0; s < 7; s++) {
				if ((segments & (1 << s)) != 0) {
					g.fillRect(8 + i * 24 + bars[s][0], 4 + bars[s][1], bars[s][2], bars[s][3]);
				}
			}
		}
		g.dispose();
		return request.host.startsWith("captcha-service.example") ? png(image)
				: Base64.getEncoder().encodeToString(png(image));
	}

	private static byte[] png(BufferedImage image) {
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		try {
			ImageIO.write(image, "png", png);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return png.toByteArray();
	}

	private synchronized void textCode(String mobile) {
		String code = String.format("%06d", random.nextInt(1000000));
		smsCodes.put(mobile, code);
		System.out.println("[econsole stand-in] SMS to " + mobile + ": 验证码 " + code);
	}

	/** Each mobile must be followed by the code sent to it; only when all match are they used up. */
	private synchronized void checkSmsCode(String... mobilesAndCodes) throws Refusal {
		for (int i = 0; i < mobilesAndCodes.length; i += 2) {
			if (mobilesAndCodes[i + 1] == null || !mobilesAndCodes[i + 1].equals(smsCodes.get(mobilesAndCodes[i]))) {
				throw new Refusal("短信验证码错误");
			}
		}
		for (int i = 0; i < mobilesAndCodes.length; i += 2) {
			smsCodes.remove(mobilesAndCodes[i]);
		}
	}

	/**
	 * type 1 binds a number, 2 registers one (refused when known), 3 resets a password. A request
	 * that names a keyCode must carry the code of its image.
	 */
	private Object sendSms(Request request) throws Refusal {
		String tel = request.param("tel");
		String keyCode = request.param("keyCode");
		if (keyCode != null && !keyCode.isEmpty()) {
			String code;
			synchronized (this) {
				code = imageCodes.remove(keyCode);
			}
			if (code == null || !code.equals(request.param("verifyCode"))) {
				throw new Refusal("图形验证码错误");
			}
		}
		if (tel == null || !tel.matches("1\\d{10}")) {
			throw new Refusal("手机号码格式不正确");
		}
		if ("2".equals(request.param("type")) && findUser(tel) != null) {
			throw new Refusal("该手机号已注册");
		}
		textCode(tel);
		return "短信已发送";
	}

	private Object sendResetSms(Request request) throws Refusal {
		String tel = request.path.substring("profile/sms/send/".length());
		if (findUser(tel) == null) {
			throw new Refusal("该手机号未注册");
		}
		textCode(tel);
		return "短信已发送";
	}

	/** A new user whose login id and user name are its mobile number. */
	private synchronized Object register(Request request) throws Refusal {
		String mobile = request.param("mobile");
		if (mobile == null || findUser(mobile) != null) {
			throw new Refusal("该手机号已注册");
		}
		checkSmsCode(mobile, request.param("validateCode"));
		JSONObject user = new JSONObject(true);
		user.putAll(request.json);
		user.remove("validateCode");
		user.put("id", users.size() + 1);
		user.put("guid", UUID.randomUUID().toString());
		user.put("loginId", mobile);
		user.put("userName", mobile);
		user.put("type", 1);
		user.put("userSrc", 1);
		user.put("identifystatus", user.containsKey("idCard") ? 2 : 0);
		user.put("regTime", System.currentTimeMillis());
		users.put(mobile, user);
		return withoutPassword(user);
	}

	private synchronized Object resetPassword(Request request) throws Refusal {
		String tel = request.param("tel");
		JSONObject user = tel == null ? null : findUser(tel);
		if (user == null) {
			throw new Refusal("该手机号未注册");
		}
		checkSmsCode(tel, request.param("btnSendCode"));
		user.put("password", request.param("password"));
		return null;
	}

	/** The user of oldTel (and of the id card when one is given) gets newTel; both codes count. */
	private synchronized Object rebindMobile(Request request) throws Refusal {
		String oldTel = request.param("oldTel");
		String newTel = request.param("newTel");
		JSONObject user = oldTel == null ? null : findUser(oldTel);
		String idCard = request.param("id");
		if (user == null || (idCard != null && !idCard.isEmpty() && !idCard.equals(user.getString("idCard")))) {
			throw new Refusal("原手机号与账户不符");
		}
		if (newTel == null || findUser(newTel) != null) {
			throw new Refusal("新手机号已注册");
		}
		checkSmsCode(oldTel, request.param("oldCode"), newTel, request.param("newCode"));
		user.put("mobile", newTel);
		user.put("tel", newTel);
		return null;
	}

	/** Stores the member fields sent for the user of guid. */
	private synchronized Object updateMember(Request request) throws Refusal {
		for (JSONObject user : users.values()) {
			if (user.getString("guid").equals(request.param("guid"))) {
				user.putAll(request.json);
				return withoutPassword(user);
			}
		}
		throw new Refusal("用户不存在");
	}

	/** The complaints a user filed, as JSON text. */
	public synchronized String complaintsOf(String userGuid) {
		JSONArray mine = new JSONArray();
		for (JSONObject complaint : complaints) {
			if (complaint.getString("userGuid").equals(userGuid)) {
				mine.add(complaint);
			}
		}
		return mine.toJSONString();
	}

	/** Stores a photo or video for the user's open report and answers that report's id. */
	private synchronized Object upload(Request request) throws Refusal {
		byte[] file = request.files.containsKey("photos") ? request.files.get("photos") : request.files.get("video");
		if (file == null) {
			throw new Refusal("没有上传文件");
		}
		String user = String.valueOf(request.param("userGuid"));
		String reportId = openReports.get(user);
		if (reportId == null) {
			reportId = UUID.randomUUID().toString();
			openReports.put(user, reportId);
			attachments.put(reportId, new ArrayList<byte[]>());
		}
		attachments.get(reportId).add(file);
		return reportId;
	}

	/** A complaint of a known user with a title and content; it closes the user's open report. */
	private synchronized Object addComplaint(Request request) throws Refusal {
		JSONObject complaint = new JSONObject(true);
		complaint.putAll(request.json);
		String user = complaint.getString("userGuid");
		boolean known = false;
		for (JSONObject u : users.values()) {
			known |= u.getString("guid").equals(user);
		}
		if (!known || isEmpty(complaint.getString("crTitle")) || isEmpty(complaint.getString("crContent"))) {
			throw new Refusal("举报信息不完整");
		}
		if (isEmpty(complaint.getString("guid"))) {
			complaint.put("guid", UUID.randomUUID().toString());
		}
		List<byte[]> files = attachments.get(complaint.getString("guid"));
		complaint.put("attachments", files == null ? 0 : files.size());
		complaint.put("isReply", "0");
		complaint.put("createTime", System.currentTimeMillis());
		openReports.remove(user);
		complaints.add(complaint);
		return complaint.getString("guid");
	}

	private static boolean isEmpty(String text) {
		return text == null || text.isEmpty();
	}

	/** Departments as {code, name}, without their children. */
	private static JSONArray departments(JSONArray list) {
		JSONArray reply = new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			JSONObject department = new JSONObject(true);
			department.put("code", list.getJSONObject(i).getString("code"));
			department.put("name", list.getJSONObject(i).getString("name"));
			reply.add(department);
		}
		return reply;
	}

	/** Publishes a release: the version the app is told is the latest. */
	public void setLatestVersion(String versionName) {
		latestVersion = versionName;
	}

	/** The question stored last, as JSON text. */
	public synchronized String lastQuestion() {
		return JSON.toJSONString(questions.get(questions.size() - 1));
	}

	/** Page pageNum (from 1) of rows, numPerPage a page (10 when not sent): {totalPage, list}. */
	static JSONObject page(List<JSONObject> rows, Request request) {
		int size = request.param("numPerPage") == null ? 10 : Integer.parseInt(request.param("numPerPage"));
		int number = Integer.parseInt(request.param(request.param("pageNum") != null ? "pageNum" : "page_index"));
		JSONObject page = new JSONObject(true);
		page.put("totalPage", (rows.size() + size - 1) / size);
		page.put("list", rows.subList(Math.min(rows.size(), (number - 1) * size), Math.min(rows.size(), number * size)));
		return page;
	}

	/** News rows with their picture and page addresses on the host that was asked. */
	private static JSONArray news(Request request, List<Object> rows) {
		JSONArray reply = new JSONArray();
		for (Object row : rows) {
			JSONObject news = (JSONObject) ((JSONObject) row).clone();
			news.put("picUrl", "http://" + request.host + "/econsole/api/pic/news-" + news.getString("id"));
			news.put("url", "http://" + request.host + "/econsole/news/" + news.getString("id") + ".html");
			reply.add(news);
		}
		return reply;
	}
}
