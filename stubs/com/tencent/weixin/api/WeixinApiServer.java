// Stand-in for WeChat's sign-in web API (api.weixin.qq.com), which can't be reached here: a small
// HTTPS server on this machine. The code's host name reaches it through settings: a hosts file
// (-Djdk.net.hosts.file) maps api.weixin.qq.com to 127.0.0.1, and the default SSL context's key
// and trust store (-Djavax.net.ssl.keyStore / trustStore) hold its self-signed certificate.
//   /sns/oauth2/access_token  appid, secret, code      -> access_token, openid
//   /sns/userinfo             access_token, openid     -> nickname, sex, unionid, headimgurl
//   /headimg/<openid>.png                              -> the head image
// Codes come from authorize, the player's consent in the WeChat app; each code is good once.
// A refused request is answered with status 200 and a JSON errcode and errmsg.
package com.tencent.weixin.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class WeixinApiServer {
	public static final String HOST = "api.weixin.qq.com";

	private static class User {
		String appid, openid, unionid, nickname;
		int sex;
	}

	private final HttpsServer server;
	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> secrets = new ConcurrentHashMap<>();
	private final Map<String, User> codes = new ConcurrentHashMap<>();
	private final Map<String, User> tokens = new ConcurrentHashMap<>();
	private final Map<String, User> users = new ConcurrentHashMap<>();

	private WeixinApiServer(int port) throws Exception {
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(serverContext()));
		server.createContext("/sns/oauth2/access_token", this::token);
		server.createContext("/sns/userinfo", this::userInfo);
		server.createContext("/headimg/", this::headImage);
		server.start();
	}

	/** TLS with the key store that -Djavax.net.ssl.keyStore names. */
	private static SSLContext serverContext() throws Exception {
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	public static WeixinApiServer start(int port) throws Exception {
		return new WeixinApiServer(port);
	}

	public void stop() {
		server.stop(0);
	}

	/** The app's registration: its id and the secret it signs in with. */
	public void registerApp(String appid, String secret) {
		secrets.put(appid, secret);
	}

	/** The player's consent in the WeChat app: returns the code that the app exchanges. */
	public String authorize(String appid, String nickname, int sex) {
		User user = new User();
		user.appid = appid;
		user.openid = "o" + newId();
		user.unionid = "u" + newId();
		user.nickname = nickname;
		user.sex = sex;
		users.put(user.openid, user);
		String code = newId();
		codes.put(code, user);
		return code;
	}

	private String newId() {
		return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
	}

	private void token(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		String appid = q.get("appid");
		User user = codes.get(String.valueOf(q.get("code")));
		if (appid == null || !String.valueOf(q.get("secret")).equals(secrets.get(appid)) || user == null
				|| !user.appid.equals(appid)) {
			reply(ex, 200, "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
			return;
		}
		codes.remove(q.get("code"));
		String token = "t" + newId();
		tokens.put(token, user);
		reply(ex, 200, "{\"access_token\":\"" + token + "\",\"expires_in\":7200,\"openid\":\""
				+ user.openid + "\",\"scope\":\"snsapi_userinfo\"}");
	}

	private void userInfo(HttpExchange ex) throws IOException {
		Map<String, String> q = query(ex);
		User user = tokens.get(String.valueOf(q.get("access_token")));
		if (user == null || !user.openid.equals(q.get("openid"))) {
			reply(ex, 200, "{\"errcode\":40001,\"errmsg\":\"invalid access_token\"}");
			return;
		}
		reply(ex, 200, "{\"openid\":\"" + user.openid + "\",\"nickname\":\"" + json(user.nickname)
				+ "\",\"sex\":" + user.sex + ",\"unionid\":\"" + user.unionid
				+ "\",\"headimgurl\":\"https://" + HOST + "/headimg/" + user.openid + ".png\"}");
	}

	private void headImage(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/headimg/".length());
		User user = users.get(name.replace(".png", ""));
		if (user == null) {
			reply(ex, 404, "");
			return;
		}
		BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		int rgb = new Color(user.openid.hashCode()).getRGB();
		for (int y = 0; y < 64; y++)
			for (int x = 0; x < 64; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		reply(ex, 200, png.toByteArray());
	}

	private static Map<String, String> query(HttpExchange ex) {
		Map<String, String> q = new HashMap<>();
		String raw = ex.getRequestURI().getRawQuery();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq),
							URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	private static String json(String s) {
		StringBuilder sb = new StringBuilder();
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				sb.append('\\').append(c);
			else if (c < 0x20)
				sb.append(String.format("\\u%04x", (int) c));
			else
				sb.append(c);
		}
		return sb.toString();
	}

	private static void reply(HttpExchange ex, int status, String body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		reply(ex, status, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange ex, int status, byte[] body) throws IOException {
		ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Runs the server on port 443 for the app id and secret given. */
	public static void main(String[] args) throws Exception {
		WeixinApiServer server = start(443);
		server.registerApp(args[0], args[1]);
		System.out.println("WeChat web API stand-in on https://" + HOST + ":443");
	}
}
