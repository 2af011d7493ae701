/*
 * Builds a token URL from inherited stream state; the HMAC covers the fields plus the query-free
 * path, but only the fields and hash go into the token.
 */
package com.renrovo.security.token.sitedelivery;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.security.token.BaseStreamProtection;
import com.renrovo.security.token.Hmac;

/**
 * Akamai v1: signs the stream's path. Token "[ip=IP~]exp=END~hmac=H", H over "[ip=IP~]exp=END~url=PATH".
 */
public class AkamaiSiteDeliveryProtection extends BaseStreamProtection {

	public AkamaiSiteDeliveryProtection() {
		type = "akamai-v1";
	}

	@Override
	public String generateToken(VideoData vd) {
		try {
			String path = urlToToken.split("\\?", 2)[0];
			String fields = (ip.equals("") ? "" : "ip=" + ip + "~") + "exp=" + (currentTime + window / 1000);
			String token = fields + "~hmac=" + Hmac.sha256Hex(settings.sharedSecret, fields + "~url=" + path);
			// Unlike the URL-encoded token of the other query-parameter scheme, this token is
			// appended without encoding.
			return Hmac.append(basePath + urlToToken, settings.queryStringParameter, token);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
