/*
 * Builds a token URL whose access list comes from the config's filler for the given video rather
 * than from the stream path; the inherited IP, time, window and secret supply the other fields.
 */
package com.renrovo.security.token.universalstreaming;

import java.net.URLEncoder;

import com.renrovo.diva.interactive.VideoData;
import com.renrovo.security.token.BaseStreamProtection;
import com.renrovo.security.token.Hmac;
import com.renrovo.security.token.ModuleProtectionConfig.AclField;

/**
 * Akamai v2: signs an ACL from the config's filler. Token "[ip=IP~]st=START~exp=END~acl=ACL~hmac=H",
 * H over all before "~hmac".
 */
public class AkamaiUniversalStreamingProtection extends BaseStreamProtection {

	public AkamaiUniversalStreamingProtection() {
		type = "akamai-v2";
	}

	@Override
	public String generateToken(VideoData vd) {
		try {
			AclField acl = config.aclFieldFiller.getAclField(vd);
			String fields = (ip.equals("") ? "" : "ip=" + ip + "~") + "st=" + currentTime
					+ "~exp=" + (currentTime + window / 1000)
					+ "~acl=" + (acl.escapeValue ? URLEncoder.encode(acl.value, "UTF-8") : acl.value);
			String token = fields + "~hmac=" + Hmac.sha256Hex(settings.sharedSecret, fields);
			// The finished token is appended raw, with no further encoding.
			return Hmac.append(basePath + urlToToken, settings.queryStringParameter, token);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
