package com.ixlera.sdk;

import com.ixlera.sdk.client.model.ConditionalAuthResponse;

/**
 * Each call posts its request object as the body and emits one response. The no-registration
 * routes get requests with agreements and attributes left null.
 */
public interface ClientAuthApi2 {
    @http.POST("v4/auth/login/client/oauth/no-registration")
    rx.Single<AuthResponse> loginOAuthNoRegistration(@http.Body OAuthLoginRequest request);

    @http.POST("v4/auth/login/client/oauth")
    rx.Single<AuthResponse> loginOAuth(@http.Body OAuthLoginRequest request);

    @http.POST("sauth/v3/auth/refresh/client")
    rx.Single<AuthResponse> refreshToken(@http.Body RefreshTokenRequest request);

    @http.POST("sauth/v3/auth/login/client")
    rx.Single<AuthResponse> login(@http.Body LoginRequest request);

    @http.POST("sauth/v3/auth/login/client/anonymous")
    rx.Single<AuthResponse> loginAnonymous(@http.Body AnonymousLoginRequest request);

    /**
     * This route returns ConditionalAuthResponse, which callers receive without any mapping to
     * AuthResult.
     */
    @http.POST("sauth/v3/auth/login/client/conditional")
    rx.Single<ConditionalAuthResponse> loginConditionally(@http.Body LoginRequest request);

    @http.POST("v4/auth/login/client/facebook/no-registration")
    rx.Single<AuthResponse> loginFacebookNoRegistration(@http.Body FacebookLoginRequest request);

    @http.POST("v4/auth/login/client/facebook")
    rx.Single<AuthResponse> loginFacebook(@http.Body FacebookLoginRequest request);
}
