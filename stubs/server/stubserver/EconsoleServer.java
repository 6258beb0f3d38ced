package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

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
		String path;
		String body;
		final Map<String, String> params = new HashMap<String, String>();
		JSONObject json;

		String param(String name) {
			return params.get(name);
		}
	}

	interface Route {
		Object handle(Request request) throws Refusal;
	}

	private static EconsoleServer running;

	final JSONObject seed;
	/** Users by login id. */
	final Map<String, JSONObject> users = new LinkedHashMap<String, JSONObject>();
	private final Map<String, Route> routes = new HashMap<String, Route>();

	EconsoleServer(JSONObject seed) {
		this.seed = seed;
		JSONArray seedUsers = seed.getJSONArray("users");
		for (int i = 0; i < seedUsers.size(); i++) {
			JSONObject user = seedUsers.getJSONObject(i);
			users.put(user.getString("loginId"), user);
		}
		routes.put("profile/auth", this::auth);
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
		String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
		request.path = path.startsWith("econsole/api/") ? path.substring("econsole/api/".length()) : path;
		parseForm(exchange.getRequestURI().getRawQuery(), request.params);
		request.body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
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
		if (route == null) {
			status = 404;
			envelope.put("code", 1);
			envelope.put("msg", "no such path: " + request.path);
		} else {
			try {
				Object data = route.handle(request);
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
		JSONObject reply = (JSONObject) user.clone();
		reply.remove("password");
		return reply;
	}
}
