package nl.fenralix.debug.request;

import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import nl.fenralix.debug.skeleton.CallHistory;
import okio.Buffer;

/**
 * Logs every call made through the client into call_history, which the request log shows.
 */
public class DebugInterceptor implements Interceptor {

    private final Context mContext;

    public DebugInterceptor(Context context) {
        mContext = context.getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        CallHistory call = new CallHistory();
        call.method = request.method();
        call.url = request.urlString();
        call.timestamp = System.currentTimeMillis();
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            call.requestBody = buffer.readUtf8();
        }
        call.curl = curl(request, call.requestBody);

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            call.networkError = true;
            call.body = e.toString();
            call.save(mContext.getContentResolver());
            throw e;
        }

        // The body can be read once, so it is read here and handed on in a new response.
        ResponseBody body = response.body();
        byte[] bytes = body.bytes();
        call.responseCode = response.code();
        call.success = response.isSuccessful();
        call.headers = response.headers().toString();
        call.body = new String(bytes, body.contentType() != null && body.contentType().charset() != null ? body.contentType().charset().name() : "UTF-8");
        call.save(mContext.getContentResolver());
        return response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
    }

    private static String curl(Request request, String requestBody) {
        StringBuilder curl = new StringBuilder("curl -X ").append(request.method());
        for (String name : request.headers().names()) {
            for (String value : request.headers(name)) {
                curl.append(" -H '").append(name).append(": ").append(value).append('\'');
            }
        }
        if (requestBody != null) {
            curl.append(" -d '").append(requestBody).append('\'');
        }
        return curl.append(" '").append(request.urlString()).append('\'').toString();
    }
}
