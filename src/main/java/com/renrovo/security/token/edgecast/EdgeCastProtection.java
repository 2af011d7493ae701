/*
 * Builds a signed URL from the inherited base path, URL, client IP, current time, window and
 * settings; any failure surfaces as IllegalStateException.
 */
package com.renrovo.security.token.edgecast;

import java.net.URLEncoder;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.security.token.BaseStreamProtection;
import com.renrovo.security.token.Hmac;

/**
 * EdgeCast: token "ec_expire=END[&ec_clientip=IP]&ec_hash=H", H over "PATH?" plus the fields,
 * URL-encoded into the query parameter.
 */
public class EdgeCastProtection extends BaseStreamProtection {

	public EdgeCastProtection() {
		type = "edgecast";
	}

	@Override
	public String generateToken(VideoData vd) {
		try {
			// Only the part before the first ? is signed, so existing query parameters stay out of
			// the hash.
			String path = urlToToken.split("\\?", 2)[0];
			// Example: currentTime 1000 and window 45000 give ec_expire=1045; an empty IP drops
			// ec_clientip.
			String fields = "ec_expire=" + (currentTime + window / 1000) + (ip.equals("") ? "" : "&ec_clientip=" + ip);
			String token = fields + "&ec_hash=" + Hmac.sha256Hex(settings.sharedSecret, path + "?" + fields);
			return Hmac.append(basePath + urlToToken, settings.queryStringParameter, URLEncoder.encode(token, "UTF-8"));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
