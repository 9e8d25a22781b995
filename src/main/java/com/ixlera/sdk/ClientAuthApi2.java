/*
 * Declares the Retrofit endpoints for client sign-in and token refresh, each POSTing its request
 * object as the body and returning an Observable of the parsed reply, which ClientAuthService
 * calls. OAuth and Facebook calls use the v4 paths and the rest use sauth/v3. Each no-registration
 * path shares its request type with its registering twin.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.model.ConditionalAuthResponse;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ClientAuthApi2 {
    @POST("v4/auth/login/client/oauth/no-registration")
    Observable<AuthResponse> loginOAuthNoRegistration(@Body OAuthLoginRequest request);

    @POST("v4/auth/login/client/oauth")
    Observable<AuthResponse> loginOAuth(@Body OAuthLoginRequest request);

    @POST("sauth/v3/auth/refresh/client")
    Observable<RefreshResult> refreshToken(@Body RefreshTokenRequest request);

    @POST("sauth/v3/auth/login/client")
    Observable<AuthResponse> login(@Body LoginRequest request);

    @POST("sauth/v3/auth/login/client/anonymous")
    Observable<AuthResponse> loginAnonymous(@Body ClientCredentials request);

    /**
     * The only endpoint whose reply type is ConditionalAuthResponse rather than AuthResponse.
     */
    @POST("sauth/v3/auth/login/client/conditional")
    Observable<ConditionalAuthResponse> loginConditionally(@Body LoginRequest request);

    @POST("v4/auth/login/client/facebook/no-registration")
    Observable<AuthResponse> loginFacebookNoRegistration(@Body FacebookLoginRequest request);

    @POST("v4/auth/login/client/facebook")
    Observable<AuthResponse> loginFacebook(@Body FacebookLoginRequest request);
}
