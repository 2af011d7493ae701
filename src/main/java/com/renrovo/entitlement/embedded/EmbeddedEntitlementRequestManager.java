/*
 * Sends one entitlement call per lifecycle step and turns the JSON reply into an
 * EmbeddedEntitlementResult. Each public method only picks its call path from freshly pulled
 * EmbeddedEntitlementSettings and delegates to call, which builds the form, posts it to the
 * composed URL and reads the reply. Network and parse errors come back as failed results rather
 * than exceptions.
 */
package com.renrovo.entitlement.embedded;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renrovo.diva.common.Streams;
import com.renrovo.diva.interactive.VideoData;
import com.renrovo.diva.ioc.IInjector;
import com.renrovo.failure.Failure;
import com.renrovo.path.IPathComposer;
import com.renrovo.settings.ISettingsProvider;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Posts videoId, assetId, credentials and source as a form to the settings' call paths. The answer
 * is JSON: {"status": "ok"|"refused", "url", "heartbeatMillis", "returnCode", "action", "actionParameters"}.
 */
public class EmbeddedEntitlementRequestManager implements IEmbeddedEntitlementRequestManager {
    @IInjector.Inject
    private ISettingsProvider settingsProvider;
    @IInjector.Inject
    private IPathComposer pathComposer;

    @Override
    public EmbeddedEntitlementResult open(VideoData videoData, String credentials) {
        return call(settingsProvider.pull(EmbeddedEntitlementSettings.class).entitlementCallPath, videoData, credentials);
    }

    @Override
    public EmbeddedEntitlementResult heartbeat(VideoData videoData, String credentials) {
        return call(settingsProvider.pull(EmbeddedEntitlementSettings.class).heartBeatCallPath, videoData, credentials);
    }

    @Override
    public EmbeddedEntitlementResult token(VideoData videoData, String credentials) {
        return call(settingsProvider.pull(EmbeddedEntitlementSettings.class).processingUrlCallPath, videoData, credentials);
    }

    @Override
    public EmbeddedEntitlementResult close(VideoData videoData, String credentials) {
        return call(settingsProvider.pull(EmbeddedEntitlementSettings.class).closeVideoCallPath, videoData, credentials);
    }

    /**
     * Blocks on the network; any exception inside the try, such as an unreachable host or a
     * missing status field, becomes a failed result with return code 0 and action "01".
     */
    private EmbeddedEntitlementResult call(String path, VideoData vd, String credentials) {
        try {
            // Each value is URL-encoded so an & or = inside an id or credential cannot split the
            // form; a null value throws here and lands in the catch.
            String form = "videoId=" + URLEncoder.encode(vd.videoid, "UTF-8") + "&assetId=" + URLEncoder.encode(vd.AssetID, "UTF-8")
                    + "&credentials=" + URLEncoder.encode(credentials, "UTF-8") + "&source=" + URLEncoder.encode(vd.videosource, "UTF-8");
            HttpURLConnection c = (HttpURLConnection) new URL(pathComposer.compose(path)).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form.getBytes("UTF-8"));
            out.close();
            // Replies with status 400 or above carry their body on the error stream, so it is read
            // from there; either way the body must be a JSON object.
            JsonObject o = new JsonParser().parse(Streams.readAllText(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream())).getAsJsonObject();
            if ("ok".equals(o.get("status").getAsString())) {
                // Without url the original video source is kept and without heartbeatMillis 0 is
                // used, so {"status":"ok"} gives (vd.videosource, 0).
                return EmbeddedEntitlementResult.Success(o.has("url") ? o.get("url").getAsString() : vd.videosource,
                        o.has("heartbeatMillis") ? o.get("heartbeatMillis").getAsInt() : 0);
            }
            // Any status other than ok is a refusal; returnCode and action are required here, and
            // their absence throws into the catch below.
            return EmbeddedEntitlementResult.Failed(new EmbeddedEntitlementFailure(Failure.Severity.Severe, "entitlement refused",
                    o.get("returnCode").getAsInt(), o.get("action").getAsString(), vd.videoid,
                    o.has("actionParameters") ? o.get("actionParameters").getAsString() : ""));
        } catch (Exception e) {
            return EmbeddedEntitlementResult.Failed(new EmbeddedEntitlementFailure(Failure.Severity.Severe, "entitlement call failed: " + e,
                    0, "01", vd.videoid, ""));
        }
    }
}
