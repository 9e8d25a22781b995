/*
 * Implements ClientAuthApi by turning each sign-in or refresh call into a request object and
 * sending it through the Retrofit interface ClientAuthApi2, held in the api field inherited from
 * BaseApiService. One shared instance is built lazily from DeviceIdentifierHolder's session info.
 * Most sign-in methods start from a placeholder value and flatMap into the HTTP call, so the
 * request object is built only when the caller subscribes. The AuthResponse that comes back is
 * passed on typed as AuthResult.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.ConditionalAuthResponse;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;
import com.ixlera.sdk.core.net.service.BaseApiService;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;

public class ClientAuthService extends BaseApiService<ClientAuthApi2> implements ClientAuthApi {
    /**
     * Shared by every caller once created; nothing in this class resets it.
     */
    private static ClientAuthApi instance;

    /**
     * The first call fixes the SessionInfo used, and later calls return that same object whatever
     * DeviceIdentifierHolder would give now.
     */
    public static ClientAuthApi getInstance() {
        if (instance == null) {
            SessionInfo config = DeviceIdentifierHolder.getInstance4();
            instance = new ClientAuthService(config);
        }
        return instance;
    }

    private ClientAuthService(SessionInfo config) {
        // Private, so getInstance is the only way to obtain an instance; binds the base service to
        // the ClientAuthApi2 interface.
        super(config, null, ClientAuthApi2.class);
    }

    @Override
    public Observable<AuthResult> authenticate(final String identityProviderToken, final ClientIdentityProvider identityProvider, final String apiKey, final String uuid, final String deviceId, final String login, final String password, final Agreements agreements, final Attributes attributes, final String customId) {
        // The AuthResult from just is a placeholder that the flatMap ignores. It defers building
        // LoginRequest until subscription, so a null identityProvider fails there and reaches the
        // subscriber as onError instead of being thrown by authenticate itself.
        return Observable.just(new AuthResult()).flatMap(new Function<AuthResult, ObservableSource<? extends AuthResult>>() {
            @Override
            public ObservableSource<? extends AuthResult> apply(final AuthResult result) {
                return ClientAuthService.this.api.login(new LoginRequest(identityProvider.getProvider(), apiKey, uuid, deviceId, identityProviderToken, login, password, agreements, attributes, customId)).map(new Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        // Identity map that only widens the type: AuthResponse is a subclass of
                        // AuthResult, so the server reply is emitted unchanged.
                        return response;
                    }
                });
            }
        });
    }

    @Override
    public Observable<AuthResult> authenticateAnonymously(final String apiKey, final String uuid, final String deviceId) {
        return Observable.just(new AuthResult()).flatMap(new Function<AuthResult, ObservableSource<? extends AuthResult>>() {
            @Override
            public ObservableSource<? extends AuthResult> apply(final AuthResult result) {
                return ClientAuthService.this.api.loginAnonymous(new ClientCredentials(apiKey, uuid, deviceId)).map(new Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return response;
                    }
                });
            }
        });
    }

    @Override
    public Observable<AuthResult> authenticateByFacebook(final String facebookToken, final String apiKey, final String uuid, final String deviceId, final Agreements agreements, final Attributes attributes) {
        return Observable.just(new AuthResult()).flatMap(new Function<AuthResult, ObservableSource<? extends AuthResult>>() {
            @Override
            public ObservableSource<? extends AuthResult> apply(final AuthResult result) {
                return ClientAuthService.this.api.loginFacebook(new FacebookLoginRequest(facebookToken, apiKey, uuid, deviceId, agreements, attributes)).map(new Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return response;
                    }
                });
            }
        });
    }

    @Override
    public Observable<AuthResult> authenticateByFacebookIfRegistered(final String facebookToken, final String apiKey, final String uuid, final String deviceId) {
        return Observable.just(new AuthResult()).flatMap(new Function<AuthResult, ObservableSource<? extends AuthResult>>() {
            @Override
            public ObservableSource<? extends AuthResult> apply(final AuthResult result) {
                // Uses the no-registration path and sends null for agreements and attributes,
                // which this variant does not take.
                return ClientAuthService.this.api.loginFacebookNoRegistration(new FacebookLoginRequest(facebookToken, apiKey, uuid, deviceId, null, null)).map(new Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return response;
                    }
                });
            }
        });
    }

    @Override
    public Observable<AuthResult> authenticateByOAuth(final String accessToken, final String apiKey, final String uuid, final String deviceId, final String customId, final Agreements agreements, final Attributes attributes) {
        return Observable.just(new AuthResult()).flatMap(new Function<AuthResult, ObservableSource<? extends AuthResult>>() {
            @Override
            public ObservableSource<? extends AuthResult> apply(final AuthResult result) {
                return ClientAuthService.this.api.loginOAuth(new OAuthLoginRequest(accessToken, apiKey, uuid, deviceId, customId, agreements, attributes)).map(new Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return response;
                    }
                });
            }
        });
    }

    @Override
    public Observable<AuthResult> authenticateByOAuthIfRegistered(final String accessToken, final String apiKey, final String uuid, final String deviceId, final String customId) {
        return Observable.just(new AuthResult()).flatMap(new Function<AuthResult, ObservableSource<? extends AuthResult>>() {
            @Override
            public ObservableSource<? extends AuthResult> apply(final AuthResult result) {
                // Only agreements and attributes are null here; customId is still sent, unlike the
                // Facebook no-registration call, which has no such field.
                return ClientAuthService.this.api.loginOAuthNoRegistration(new OAuthLoginRequest(accessToken, apiKey, uuid, deviceId, customId, null, null)).map(new Function<AuthResponse, AuthResult>() {
                    @Override
                    public AuthResult apply(AuthResponse response) {
                        return response;
                    }
                });
            }
        });
    }

    @Override
    public Observable<ConditionalAuthResponse> authenticateConditionally(final String login, final String deviceId, final ClientIdentityProvider provider, final String imei, final String uuid, final String packageName, final String appVersion, final Agreements agreements, final Attributes attributes, final String platform) {
        // No map step: the conditional endpoint already yields ConditionalAuthResponse, which is
        // emitted as is.
        return Observable.just(new ConditionalAuthResponse()).flatMap(new Function<ConditionalAuthResponse, ObservableSource<? extends ConditionalAuthResponse>>() {
            @Override
            public ObservableSource<? extends ConditionalAuthResponse> apply(ConditionalAuthResponse conditionalAuthResponse) {
                // provider.getProvider() runs inside the deferred function, so a null provider
                // surfaces as onError on subscription.
                return ((ClientAuthApi2) ClientAuthService.this.api).loginConditionally(new LoginRequest(provider.getProvider(), login, imei, uuid, deviceId, packageName, appVersion, agreements, attributes, platform));
            }
        });
    }

    @Override
    public Observable<RefreshResult> refreshSession(String refreshToken) {
        // Not wrapped in just/flatMap, so RefreshTokenRequest is built when refreshSession is
        // called and a null refreshToken is passed into it as is.
        return ((ClientAuthApi2) this.api).refreshToken(new RefreshTokenRequest(refreshToken));
    }
}
