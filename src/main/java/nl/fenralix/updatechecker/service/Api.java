/*
 * Declares Retrofit endpoints for one update server. doUpdateCheck blocks and returns an
 * UpdateResponse for a package, version code, platform version and language. getBinary delivers a
 * package's file asynchronously to a Callback.
 */
package nl.fenralix.updatechecker.service;

import nl.fenralix.updatechecker.model.UpdateResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.mime.TypedFile;

interface Api {

    @GET("/update/check")
    UpdateResponse doUpdateCheck(@Query("id") String packageName, @Query("version_code") int versionCode, @Query("platform_version") int platformVersion, @Query("lang") String language);

    @GET("/binary/get")
    void getBinary (@Query("id") String packageName, Callback<TypedFile> cb);
}
