/*
 * Retrofit endpoint that posts client data as the JSON body to the simple-auth login path and
 * emits the response.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.model.simpleAuth.ClientData;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SimpleAuthApi2 {

    @POST("sauth/v3/auth/login/client/simple-auth")
    Observable<SimpleAuthResponse> login(@Body ClientData requestBody);
}
