/*
 * Stand-in for the game's config and redeem servers (a game's server is not rebuilt here).
 * A small HTTP server on a loopback port; a run points Base's fixed addresses at it with the JVM's
 * http.proxyHost and http.proxyPort, and it serves by path:
 *   /deploy/aac.php   the settings JSON file it was started with (stubs/settings.json, or another);
 *   /redeemcode.php   the codes it was given: a known code with a good hash gets its reward, signed as Base checks it;
 *                     anything else gets "key wrong".
 */
package com.fentavik.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GameServer {
	private final HttpServer server;
	private final String appId;
	private final String secret;
	private final Map<String, String[]> codes = new ConcurrentHashMap<String, String[]>();

	public GameServer(final Path settings, String appId, String secret) throws IOException {
		this.appId = appId;
		this.secret = secret;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/deploy/aac.php", exchange -> answer(exchange, Files.readAllBytes(settings)));
		server.createContext("/redeemcode.php",
				exchange -> answer(exchange, redeem(query(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8)));
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	/** A code that redeems for the given reward type and amount. */
	public void addCode(String code, int type, int result) {
		codes.put(code, new String[] { String.valueOf(type), String.valueOf(result) });
	}

	public void stop() {
		server.stop(0);
	}

	private String redeem(Map<String, String> query) {
		String[] reward = codes.get(String.valueOf(query.get("code")));
		String hash = query.get("hash");
		String expected = md5(appId + query.get("code") + query.get("udid") + query.get("ts") + secret);
		if (reward == null || !appId.equals(query.get("appid")) || !expected.equals(hash)) {
			return "key wrong";
		}
		String zip = md5(reward[0] + reward[1] + query.get("ts") + secret + hash);
		return "{\"result\":\"" + reward[1] + "\",\"type\":\"" + reward[0] + "\",\"zip\":\"" + zip + "\"}";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> query = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return query;
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void answer(HttpExchange exchange, byte[] body) throws IOException {
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
