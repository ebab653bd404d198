/*
 * Stand-in for the Twitter API server, which can't be reached from here: the little of it that
 * the app's twitter4j calls use, on a loopback port. It hands out request tokens, sends the
 * browser back to the app's callback with a verifier, trades a verified request token for an
 * access token, and keeps each status update with its image where a test can read it. It checks
 * what it can (issued tokens and verifiers), not the signatures, whose secrets it does not hold.
 * Point twitter4j at it with the system properties that properties() gives.
 */
package twitterstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TwitterServer {

	/** A status update as received: its text and its image's bytes. */
	public static class Tweet {
		public final String status;
		public final byte[] media;

		Tweet(String status, byte[] media) {
			this.status = status;
			this.media = media;
		}
	}

	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	private final HttpServer server;
	private final Map<String, String> callbacks = new HashMap<String, String>();
	private final Map<String, String> verifiers = new HashMap<String, String>();
	private final List<String> accessTokens = new ArrayList<String>();
	private final List<Tweet> tweets = new ArrayList<Tweet>();
	private int counter = 0;

	/** Listens on the given loopback port, or on a free one for 0. */
	public TwitterServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/oauth/request_token", this::requestToken);
		server.createContext("/oauth/authenticate", this::authenticate);
		server.createContext("/oauth/access_token", this::accessToken);
		server.createContext("/1.1/statuses/update_with_media.json", this::update);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
	}

	/** The twitter4j settings that send the app's calls here. */
	public Properties properties() {
		Properties properties = new Properties();
		properties.setProperty("twitter4j.oauth.requestTokenURL", baseUrl() + "oauth/request_token");
		properties.setProperty("twitter4j.oauth.authorizationURL", baseUrl() + "oauth/authenticate");
		properties.setProperty("twitter4j.oauth.authenticationURL", baseUrl() + "oauth/authenticate");
		properties.setProperty("twitter4j.oauth.accessTokenURL", baseUrl() + "oauth/access_token");
		properties.setProperty("twitter4j.restBaseURL", baseUrl() + "1.1/");
		return properties;
	}

	public synchronized List<Tweet> tweets() {
		return new ArrayList<Tweet>(tweets);
	}

	private synchronized void requestToken(HttpExchange exchange) throws IOException {
		Map<String, String> oauth = params(exchange);
		String token = "request-" + (++counter);
		callbacks.put(token, oauth.get("oauth_callback"));
		reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + counter + "&oauth_callback_confirmed=true");
	}

	/** The browser's step: the user signs in and is sent back to the app's callback. */
	private synchronized void authenticate(HttpExchange exchange) throws IOException {
		String token = query(exchange.getRequestURI().getRawQuery()).get("oauth_token");
		String callback = callbacks.get(token);
		if (callback == null) {
			reply(exchange, 401, "unknown request token");
			return;
		}
		String verifier = "verifier-" + (++counter);
		verifiers.put(token, verifier);
		exchange.getResponseHeaders().set("Location", callback + "?oauth_token=" + token + "&oauth_verifier=" + verifier);
		reply(exchange, 302, "");
	}

	private synchronized void accessToken(HttpExchange exchange) throws IOException {
		Map<String, String> oauth = params(exchange);
		String expected = verifiers.remove(oauth.get("oauth_token"));
		if (expected == null || !expected.equals(oauth.get("oauth_verifier"))) {
			reply(exchange, 401, "invalid or expired token");
			return;
		}
		String token = "access-" + (++counter);
		accessTokens.add(token);
		reply(exchange, 200, "oauth_token=" + token + "&oauth_token_secret=secret-" + counter + "&user_id=1&screen_name=reader");
	}

	private synchronized void update(HttpExchange exchange) throws IOException {
		if (!accessTokens.contains(params(exchange).get("oauth_token"))) {
			reply(exchange, 401, "{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
			return;
		}
		Map<String, byte[]> parts = multipart(exchange);
		String status = new String(parts.get("status"), StandardCharsets.UTF_8);
		tweets.add(new Tweet(status, parts.get("media[]")));
		long id = ++counter;
		reply(exchange, 200, "{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":\"" + status.replace("\\", "\\\\").replace("\"", "\\\"")
				+ "\",\"created_at\":\"Fri Dec 18 09:00:00 +0000 2026\",\"user\":{\"id\":1,\"screen_name\":\"reader\",\"name\":\"Reader\"}}");
	}

	/** The OAuth parameters of the Authorization header, with those of a form body. */
	private static Map<String, String> params(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.startsWith("application/x-www-form-urlencoded"))
			params.putAll(query(new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8)));
		String header = exchange.getRequestHeaders().getFirst("Authorization");
		if (header != null) {
			Matcher matcher = OAUTH_PARAM.matcher(header);
			while (matcher.find()) {
				params.put(matcher.group(1), URLDecoder.decode(matcher.group(2), "UTF-8"));
			}
		}
		return params;
	}

	private static Map<String, String> query(String query) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		for (String pair : (query == null ? "" : query).split("&")) {
			int equals = pair.indexOf('=');
			if (equals > 0)
				params.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
		}
		return params;
	}

	/** The named parts of a multipart/form-data body. */
	private static Map<String, byte[]> multipart(HttpExchange exchange) throws IOException {
		String type = exchange.getRequestHeaders().getFirst("Content-Type");
		byte[] boundary = ("--" + type.substring(type.indexOf("boundary=") + 9)).getBytes(StandardCharsets.ISO_8859_1);
		byte[] body = readAll(exchange.getRequestBody());
		Map<String, byte[]> parts = new HashMap<String, byte[]>();
		int start = indexOf(body, boundary, 0);
		while (start >= 0) {
			int headersStart = start + boundary.length + 2;
			int next = indexOf(body, boundary, headersStart);
			if (next < 0)
				break;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
			if (name.find()) {
				byte[] content = new byte[next - 2 - (headersEnd + 4)];
				System.arraycopy(body, headersEnd + 4, content, 0, content.length);
				parts.put(name.group(1), content);
			}
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = from; i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j])
					continue outer;
			}
			return i;
		}
		return -1;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		while ((count = in.read(buffer)) != -1)
			out.write(buffer, 0, count);
		return out.toByteArray();
	}

	private static void reply(HttpExchange exchange, int code, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
