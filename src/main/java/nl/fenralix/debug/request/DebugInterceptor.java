/*
 * OkHttp interceptor that writes one call_history row per request before handing the result back.
 * It records the method, URL, time, request body and a curl command first, then proceeds down the
 * chain. A network IOException is stored with its text and rethrown. A response is read fully,
 * stored with its code, headers and body, and rebuilt around the buffered bytes. Rows are inserted
 * synchronously on the calling thread through the shared debug helper.
 */
package nl.fenralix.debug.request;

import android.content.ContentValues;
import android.content.Context;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import java.io.IOException;

import nl.fenralix.debug.database.DebugDbSQLiteOpenHelper;
import nl.fenralix.debug.skeleton.CallHistoryColumns;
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
        ContentValues call = new ContentValues();
        call.put(CallHistoryColumns.METHOD, request.method());
        call.put(CallHistoryColumns.URL, request.urlString());
        call.put(CallHistoryColumns.TIMESTAMP, System.currentTimeMillis());
        String requestBody = null;
        // The request body is written into an in-memory Buffer and read as UTF-8 text. A request
        // without a body leaves the column null.
        if (request.body() != null) {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            requestBody = buffer.readUtf8();
        }
        call.put(CallHistoryColumns.REQUEST_BODY, requestBody);
        call.put(CallHistoryColumns.CURL, curl(request, requestBody));

        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // The row is saved before rethrowing, so failed calls are logged too, and the caller
            // still gets the original exception.
            call.put(CallHistoryColumns.SUCCESS, false);
            call.put(CallHistoryColumns.NETWORK_ERROR, true);
            call.put(CallHistoryColumns.BODY, e.toString());
            save(call);
            throw e;
        }

        // The body can be read once, so it is read here and handed on in a new response.
        ResponseBody body = response.body();
        // Loads the whole response body into memory.
        byte[] bytes = body.bytes();
        call.put(CallHistoryColumns.RESPONSE_CODE, response.code());
        call.put(CallHistoryColumns.SUCCESS, response.isSuccessful());
        call.put(CallHistoryColumns.NETWORK_ERROR, false);
        call.put(CallHistoryColumns.HEADERS, response.headers().toString());
        // Decodes with the charset from Content-Type, for example text/html; charset=ISO-8859-1.
        // It falls back to UTF-8 when the type or its charset is missing.
        call.put(CallHistoryColumns.BODY, new String(bytes, body.contentType() != null && body.contentType().charset() != null ? body.contentType().charset().name() : "UTF-8"));
        save(call);
        // The replacement body keeps the original content type, so code further along decodes the
        // bytes the same way.
        return response.newBuilder().body(ResponseBody.create(body.contentType(), bytes)).build();
    }

    private void save(ContentValues call) {
        DebugDbSQLiteOpenHelper.getInstance(mContext).getWritableDatabase().insert(CallHistoryColumns.TABLE_NAME, null, call);
    }

    /**
     * Gives one -H per header value, -d for the body, then the URL. For example, it builds curl -X
     * POST -H 'Accept: text/plain' -d 'body' 'URL'.
     */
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
