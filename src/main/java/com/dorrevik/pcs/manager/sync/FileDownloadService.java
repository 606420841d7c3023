/*
 * Retrofit interface issuing a GET for the given path under the adapter's endpoint, with Range and
 * Access-Token headers, and returning the raw response.
 */
package com.dorrevik.pcs.manager.sync;

import retrofit.client.Response;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;

public interface FileDownloadService {
    @GET("/{path}")
    Response downloadFile(@Path("path") String path, @Header("Range") String range, @Header("Access-Token") String accessToken);
}
