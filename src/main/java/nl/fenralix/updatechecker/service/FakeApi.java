/*
 * Declares Retrofit endpoints for fixed files under a base URL. checkVersion fetches
 * versioninfo.json, getBinary streams testapp.apk asynchronously as a raw Response, and
 * doUpdateCheck requests update.json with query parameters.
 */
package nl.fenralix.updatechecker.service;

import nl.fenralix.updatechecker.model.UpdateResponse;

import retrofit.Callback;
import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Query;

public interface FakeApi {

    @GET("/versioninfo.json")
    UpdateResponse checkVersion();

    @GET("/testapp.apk")
    void getBinary(Callback<Response> cb);

    @GET("/update.json")
    UpdateResponse doUpdateCheck(@Query("id") String packageName, @Query("version_code") int versionCode, @Query("platform_version") int platformVersion);
}
