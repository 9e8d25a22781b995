package com.ixlera.sdk;

import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.ConditionalAuthResponse;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;
import com.ixlera.sdk.core.net.service.BaseApiService;

/**
 * Singleton over ClientAuthApi2. Every authenticate method except the conditional one maps the
 * AuthResponse into an AuthResult. refreshSession returns the raw response.
 */
public class ClientAuthService extends BaseApiService<ClientAuthApi2> implements ClientAuthApi {
    private static ClientAuthApi instance;

    /**
     * Config is read only when the instance is first created, and later calls ignore any change to
     * it.
     */
    public static ClientAuthApi getInstance() {
        if (instance == null) {
            ApiConfig config = DeviceIdentifierHolder.getApiConfig();
            instance = new ClientAuthService(config);
        }
        return instance;
    }

    private ClientAuthService(ApiConfig config) {
        super(config, null, ClientAuthApi2.class);
    }

    @Override
    public rx.Single<AuthResult> authenticate(final String login, final ClientIdentityProvider provider, final String deviceId, final String imei, final String uuid, final String packageName, final String appVersion, final Agreements agreements, final Attributes attributes, final String platform) {
        // The AuthResult seed is created once per call to this method, not once per subscription.
        // Resubscribing the returned Single hands the same object to update again. The request
        // itself is built inside flatMap, at subscription.
        return rx.Single.just(new AuthResult()).flatMap(new functions.Function<AuthResult, rx.SingleSource<? extends AuthResult>>() {
            @Override
            public rx.SingleSource<? extends AuthResult> apply(final AuthResult result) {
                // provider is dereferenced here, at subscription. A null provider fails the Single
                // with NullPointerException instead of throwing from authenticate.
                return ((ClientAuthApi2) ClientAuthService.this.api).login(new LoginRequest(provider.getProvider(), deviceId, imei, uuid, login, packageName, appVersion, agreements, attributes, platform)).map(new functions.Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        // Token, refresh token, uuid, session id and API key are passed in this
                        // order. If the call fails, this step is skipped and the Single fails.
                        return result.update(response.getToken(), response.getRefreshToken(), response.getUuid(), response.getSessionId(), response.getApiKey());
                    }
                });
            }
        });
    }

    @Override
    public rx.Single<AuthResult> authenticateAnonymously(final String uuid, final String packageName, final String appVersion) {
        return rx.Single.just(new AuthResult()).flatMap(new functions.Function<AuthResult, rx.SingleSource<? extends AuthResult>>() {
            @Override
            public rx.SingleSource<? extends AuthResult> apply(final AuthResult result) {
                return ((ClientAuthApi2) ClientAuthService.this.api).loginAnonymous(new AnonymousLoginRequest(uuid, packageName, appVersion)).map(new functions.Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return result.update(response.getToken(), response.getRefreshToken(), response.getUuid(), response.getSessionId(), response.getApiKey());
                    }
                });
            }
        });
    }

    @Override
    public rx.Single<AuthResult> authenticateByFacebook(final String uuid, final String packageName, final String appVersion, final String deviceId, final Agreements agreements, final Attributes attributes) {
        return rx.Single.just(new AuthResult()).flatMap(new functions.Function<AuthResult, rx.SingleSource<? extends AuthResult>>() {
            @Override
            public rx.SingleSource<? extends AuthResult> apply(final AuthResult result) {
                return ((ClientAuthApi2) ClientAuthService.this.api).loginFacebook(new FacebookLoginRequest(uuid, packageName, appVersion, deviceId, agreements, attributes)).map(new functions.Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return result.update(response.getToken(), response.getRefreshToken(), response.getUuid(), response.getSessionId(), response.getApiKey());
                    }
                });
            }
        });
    }

    @Override
    public rx.Single<AuthResult> authenticateByFacebookIfRegistered(final String uuid, final String packageName, final String appVersion, final String deviceId) {
        return rx.Single.just(new AuthResult()).flatMap(new functions.Function<AuthResult, rx.SingleSource<? extends AuthResult>>() {
            @Override
            public rx.SingleSource<? extends AuthResult> apply(final AuthResult result) {
                // Agreements and attributes are sent as null; only the registering route carries
                // them.
                return ((ClientAuthApi2) ClientAuthService.this.api).loginFacebookNoRegistration(new FacebookLoginRequest(uuid, packageName, appVersion, deviceId, null, null)).map(new functions.Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return result.update(response.getToken(), response.getRefreshToken(), response.getUuid(), response.getSessionId(), response.getApiKey());
                    }
                });
            }
        });
    }

    @Override
    public rx.Single<AuthResult> authenticateByOAuth(final String uuid, final String packageName, final String appVersion, final String deviceId, final String platform, final Agreements agreements, final Attributes attributes) {
        return rx.Single.just(new AuthResult()).flatMap(new functions.Function<AuthResult, rx.SingleSource<? extends AuthResult>>() {
            @Override
            public rx.SingleSource<? extends AuthResult> apply(final AuthResult result) {
                return ((ClientAuthApi2) ClientAuthService.this.api).loginOAuth(new OAuthLoginRequest(uuid, packageName, appVersion, deviceId, platform, agreements, attributes)).map(new functions.Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return result.update(response.getToken(), response.getRefreshToken(), response.getUuid(), response.getSessionId(), response.getApiKey());
                    }
                });
            }
        });
    }

    @Override
    public rx.Single<AuthResult> authenticateByOAuthIfRegistered(final String uuid, final String packageName, final String appVersion, final String deviceId, final String platform) {
        return rx.Single.just(new AuthResult()).flatMap(new functions.Function<AuthResult, rx.SingleSource<? extends AuthResult>>() {
            @Override
            public rx.SingleSource<? extends AuthResult> apply(final AuthResult result) {
                // As in the Facebook no-registration case, agreements and attributes go as null.
                return ((ClientAuthApi2) ClientAuthService.this.api).loginOAuthNoRegistration(new OAuthLoginRequest(uuid, packageName, appVersion, deviceId, platform, null, null)).map(new functions.Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return result.update(response.getToken(), response.getRefreshToken(), response.getUuid(), response.getSessionId(), response.getApiKey());
                    }
                });
            }
        });
    }

    @Override
    public rx.Single<ConditionalAuthResponse> authenticateConditionally(final String login, final String deviceId, final ClientIdentityProvider provider, final String imei, final String uuid, final String packageName, final String appVersion, final Agreements agreements, final Attributes attributes, final String platform) {
        // The seed response is never used; the call's own ConditionalAuthResponse is emitted
        // unchanged.
        return rx.Single.just(new ConditionalAuthResponse()).flatMap(new functions.Function<ConditionalAuthResponse, rx.SingleSource<? extends ConditionalAuthResponse>>() {
            @Override
            public rx.SingleSource<? extends ConditionalAuthResponse> apply(ConditionalAuthResponse conditionalAuthResponse) {
                // As in authenticate, a null provider fails the Single at subscription.
                return ((ClientAuthApi2) ClientAuthService.this.api).loginConditionally(new LoginRequest(provider.getProvider(), login, imei, uuid, deviceId, packageName, appVersion, agreements, attributes, platform));
            }
        });
    }

    @Override
    public rx.Single<AuthResponse> refreshSession(String refreshToken) {
        // Here the request is built when this method is called, not at subscription.
        return ((ClientAuthApi2) this.api).refreshToken(new RefreshTokenRequest(refreshToken));
    }
}
