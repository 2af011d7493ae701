/*
 * Static helpers for stream tokens: a hex HMAC-SHA256 over UTF-8 text, and adding one query
 * parameter to a URL.
 */
package com.renrovo.security.token;

import java.nio.charset.Charset;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC-SHA256 of a text under the shared secret, as lowercase hex. */
public final class Hmac {
	private Hmac() {
	}

	public static String sha256Hex(String secret, String text) throws Exception {
		Charset utf8 = Charset.forName("UTF-8");
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(secret.getBytes(utf8), "HmacSHA256"));
		StringBuilder sb = new StringBuilder();
		for (byte b : mac.doFinal(text.getBytes(utf8))) {
			// Two lowercase hex digits per byte, so the 32-byte MAC gives 64 characters.
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public static String append(String url, String name, String value) {
		// Adds ? when the URL has no query yet, & otherwise; name and value go in unencoded.
		return url + (url.indexOf('?') < 0 ? "?" : "&") + name + "=" + value;
	}
}
