/*
 * Retrofit endpoint that emits the server's current time.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.net.api.model.response.ServerTimeResponse;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.GET;

public interface ServerTimeApi {

    @GET("v4/server/time")
    Observable<ServerTimeResponse> getServerTime();
}
