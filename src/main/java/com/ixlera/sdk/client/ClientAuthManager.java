/*
 * Wraps the account, authentication, push and client-event endpoints of a remote API into deferred
 * call objects, and keeps the locally stored client session (token, uuid, api key) in step with
 * their results. Each operation builds an RxJava Observable that subscribes on the io scheduler
 * and delivers on the Android main thread, then wraps it in an IApiCall or IDataApiCall variant
 * whose success or error callback applies local side effects. Sign-in style methods save the token
 * inside a map step, then on success call session.handleSignIn and notifyClientSignedIn. The
 * session singleton is the shared state, and resolveUuid or saveCredentials clear client data
 * whenever the uuid for an identifier differs from Client.getUuid(). The manager also listens to
 * four notifiers and forwards sign-in and sign-out to a replaceable state listener.
 */
package com.ixlera.sdk.client;

import io.reactivex.rxjava3.schedulers.Schedulers;

import com.ixlera.sdk.AuthorizedClientResponse;
import com.ixlera.sdk.EventListener;
import com.ixlera.sdk.AccountApiService;
import com.ixlera.sdk.SdkReinitializer;
import com.ixlera.sdk.UuidUtils;
import com.ixlera.sdk.DateFormatter;
import com.ixlera.sdk.DeviceInfo;
import com.ixlera.sdk.ContextListenerRegistry;
import com.ixlera.sdk.AccountRefreshResult;
import com.ixlera.sdk.ClientAuthApi;
import com.ixlera.sdk.SimpleAuthApi;
import com.ixlera.sdk.AccountApi2;
import com.ixlera.sdk.ClientSessionProvider;
import com.ixlera.sdk.PushSettingsSync;
import com.ixlera.sdk.ClientTokenStorage;
import com.ixlera.sdk.ApiErrorCallback;
import com.ixlera.sdk.SuccessDataCallback;
import com.ixlera.sdk.SuccessCallback;
import com.ixlera.sdk.ListenerRegistry;
import com.ixlera.sdk.SessionEndNotifier;
import com.ixlera.sdk.EventNotifier;
import com.ixlera.sdk.PushPreferences;
import com.ixlera.sdk.SimpleAuthService;
import com.ixlera.sdk.client.model.AuthConditions;
import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.ConditionalAuthResponse;
import com.ixlera.sdk.client.model.ConditionalAuthenticationStatus;
import com.ixlera.sdk.client.model.DeleteAccountRequestBody;
import com.ixlera.sdk.client.model.EmailChangeRequestBody;
import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.client.model.NoTokenException;
import com.ixlera.sdk.client.model.UpdateAccountInformation;
import com.ixlera.sdk.client.model.client.ActivateClient;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;
import com.ixlera.sdk.client.model.client.ClientEventsQuery;
import com.ixlera.sdk.client.model.client.RegisterClient;
import com.ixlera.sdk.client.model.events.ClientEventData;
import com.ixlera.sdk.client.model.listener.OnClientStateChangeListener;
import com.ixlera.sdk.client.model.password.PasswordResetConfirmation;
import com.ixlera.sdk.client.model.password.PasswordResetRequest;
import com.ixlera.sdk.client.model.push.RegisterForPushRequest;
import com.ixlera.sdk.client.model.simpleAuth.ClientData;
import com.ixlera.sdk.core.listeners.ActionListener;
import com.ixlera.sdk.core.listeners.DataActionListener;
import com.ixlera.sdk.core.listeners.OnRegisterForPushListener;
import com.ixlera.sdk.core.net.BasicApiCall;
import com.ixlera.sdk.core.net.BasicDataApiCall;
import com.ixlera.sdk.core.net.CallbackApiCall;
import com.ixlera.sdk.core.net.IApiCall;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.core.net.ErrorCallbackApiCall;
import com.ixlera.sdk.core.net.SuccessCallbackApiCall;
import com.ixlera.sdk.core.net.SuccessCallbackDataApiCall;
import com.ixlera.sdk.core.persistence.manager.CacheManager;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.enums.ClientSignOutMode;
import com.ixlera.sdk.core.types.model.Token;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.model.RecognizeClientEvent;
import com.ixlera.sdk.injector.inapp.IInAppOperationsManager;
import com.ixlera.sdk.injector.inapp.InAppOperationsManager;
import com.ixlera.sdk.ListenerRegistry2;
import com.ixlera.sdk.ClientSessionManager2;
import com.ixlera.sdk.ClientAuthService;

import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import lombok.SneakyThrows;

import io.reactivex.rxjava3.functions.Function;

import okhttp3.ResponseBody;

/**
 * Implements EventListener so that onEvent receives notifications from the four registries the
 * constructor subscribes it to.
 */
class ClientAuthManager implements EventListener {

    /**
     * Session singleton shared by nearly every method; it holds the token, uuid and api key, and
     * most flows here change it.
     */
    private final AccountRefreshResult session;
    private final AccountApi2 clientApi;
    private final ClientAuthApi authApi;
    private final SimpleAuthApi registrationApi;
    private final OnRegisterForPushListener pushListener;
    /**
     * Source of session Observables: getSession for fetchToken, refreshSession for getToken, and
     * startSession for handleRemoteSignOut.
     */
    private final ClientSessionProvider tokenProvider;
    /**
     * Persisted pending-registration flag: registerForPush sets it on error and
     * requestPushIfRequired consumes it.
     */
    private final PushPreferences pushPreferences;
    private final IInAppOperationsManager inAppManager;
    /**
     * Created once per manager; its applySettings runs once, from the constructor.
     */
    private final PushSettingsSync sessionHelper;
    /**
     * Never null: it starts as the NULL listener and setStateListener maps null back to it, so
     * onEvent can call it without checks.
     */
    private OnClientStateChangeListener stateListener = OnClientStateChangeListener.NULL;

    /**
     * Assigns all fields first, then registers listeners, applies push settings and checks for
     * pending push registration. requestPushIfRequired reads pushPreferences and pushListener, so
     * it must run after both are assigned.
     */
    ClientAuthManager(OnRegisterForPushListener pushListener) {
        this.session = ClientSessionManager2.getInstance();
        this.clientApi = AccountApiService.getInstance();
        this.authApi = ClientAuthService.getInstance();
        this.registrationApi = SimpleAuthService.getInstance();
        this.tokenProvider = ClientSessionProvider.getInstance();
        this.pushPreferences = PushPreferences.getInstance();
        this.inAppManager = InAppOperationsManager.getInstance();
        this.sessionHelper = new PushSettingsSync();
        this.pushListener = pushListener;
        registerEventListeners();
        sessionHelper.applySettings();
        requestPushIfRequired();
    }

    /**
     * onEvent tells these sources apart by exact runtime class, so each registry subscribed here
     * maps to exactly one branch there.
     */
    private void registerEventListeners() {
        SessionEndNotifier.getInstance().addListener(this);
        ListenerRegistry.getInstance2().addListener(this);
        ContextListenerRegistry.getInstance3().addListener(this);
        EventNotifier.getInstance6().addListener(this);
    }

    /**
     * Consumes the pending flag: it asks the host to register and then clears the flag, so one
     * failed registerForPush leads to one request on a later construction.
     */
    private void requestPushIfRequired() {
        if (pushPreferences.isRegistrationRequired()) {
            pushListener.onRegisterForPushRequired();
            pushPreferences.setRegistrationRequired(false);
        }
    }

    /**
     * Like most calls here, the request is subscribed on the io scheduler and observed on the main
     * thread, so callbacks reach the UI thread; BasicApiCall adds no local side effect.
     */
    IApiCall updateAccountInformation(UpdateAccountInformation accountModel) {
        Observable<ResponseBody> clientApiCall = clientApi.updateAccount(accountModel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return new BasicApiCall<>(clientApiCall);
    }

    /**
     * Sends the new email with a caller-supplied uuid and device id, not the stored ones; the
     * local session is left unchanged.
     */
    IApiCall requestEmailChangeByFacebook(String email, String uuid, String deviceId) {
        Observable<ResponseBody> call = clientApi.requestFacebookEmailChange(email, uuid, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        return new BasicApiCall(call);
    }

    /**
     * Reads the current session without forcing a refresh (getToken uses refreshSession instead).
     * A null token becomes NoTokenException, thrown through SneakyThrows, so the Observable fails
     * instead of emitting null.
     */
    IDataApiCall<Token> fetchToken() {
        Observable<Token> clientTokenCall = tokenProvider.getSession()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AccountRefreshResult, Token>() {
                    @Override
                    @SneakyThrows
                    public Token apply(AccountRefreshResult accountRefreshResult) {
                        Token token = accountRefreshResult.getToken();
                        if (token == null) {
                            throw new NoTokenException();
                        }
                        return token;
                    }
                });
        return new BasicDataApiCall<>(clientTokenCall);
    }

    /**
     * On success the account information is saved through CacheManager before the caller's
     * listener runs; failures are not cached.
     */
    IDataApiCall<GetAccountInformation> fetchAccountInformation() {

        Observable<GetAccountInformation> clientDataCall = clientApi.getAccountInformation()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new SuccessCallbackDataApiCall<>(clientDataCall, new SuccessDataCallback<GetAccountInformation>() {
            @Override
            public void onSuccess(GetAccountInformation accountInformationResponse) {
                CacheManager.getInstance().save(accountInformationResponse);
            }
        });
    }

    /**
     * Password sign-in: the provider is fixed, and tokenId, agreements, attributes and customId
     * are sent as null. resolveUuid runs before the request is built, so client data may already
     * be cleared even if the request then fails.
     */
    IApiCall signIn(String identifier, String password, String deviceId) {
        Observable<AuthorizedClientResponse> authApiCall = authApi.authenticate(null, ClientIdentityProvider.IXLERA, session.getApiKey(), resolveUuid(identifier), deviceId, identifier, password, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AuthorizedClientResponse, AuthorizedClientResponse>() {
                    @Override
                    public AuthorizedClientResponse apply(AuthorizedClientResponse apiResponse) {
                        // Saving the token in map means it is stored before the success callback
                        // runs, so handleSignIn always sees the new token.
                        session.saveToken(apiResponse.getToken(), apiResponse.getExpiration(), apiResponse.getRealm(), apiResponse.getOrigin(), apiResponse.getCustomId());
                        return apiResponse;
                    }
                });
        // On success the session is marked signed in, and push re-registration and an in-app check
        // follow through notifyClientSignedIn.
        return new SuccessCallbackApiCall<>(authApiCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                session.handleSignIn();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * Local sign-out is applied on both success and error, so a failed server request still signs
     * the client out on the device. The mode decides between a plain session destroy and a full
     * reset in applySignOut.
     */
    IApiCall signOut(ClientSignOutMode signOutMode) {
        Observable<ResponseBody> signOutApiCall = clientApi.requestByToken(signOutMode.getMode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new CallbackApiCall<>(signOutApiCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                applySignOut(signOutMode);
            }
        }, new ApiErrorCallback() {
            @Override
            public void onError(ApiError apiError) {
                applySignOut(signOutMode);
            }
        });

    }

    /**
     * Changes the passed RegisterClient in place: its uuid is resolved from its email and its
     * device id is replaced by the Android id before sending.
     */
    IApiCall register(RegisterClient client) {
        client.setUuid(resolveUuid(client.getEmail()));
        client.setDeviceId(DeviceInfo.getAndroidId());
        Observable<ResponseBody> clientApiCall = clientApi.registerClient(client)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());


        // Calls handleRegistration instead of handleSignIn; the push and in-app follow-up is the
        // same as after sign-in.
        return new SuccessCallbackApiCall<>(clientApiCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                session.handleRegistration();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * This delegates to the session. signOutWithOptions treats either this or isSignedIn() as
     * enough to sign out.
     */
    boolean isSignedInViaSimpleAuthentication() {
        return session.isSignedInViaSimpleAuthentication();
    }

    /**
     * Plain request with no local side effect; the caller's listeners see only success or the API
     * error.
     */
    IApiCall activate(ActivateClient activateClient) {
        Observable<ResponseBody> clientApiCall = clientApi.activateClient(activateClient)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(clientApiCall);
    }

    /**
     * Sends the confirmation token unchanged; no session state is touched on either outcome.
     */
    IApiCall confirmAccount(String token) {
        Observable<ResponseBody> confirmCall = clientApi.confirmClient(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(confirmCall);
    }

    /**
     * Starts a password reset; nothing local changes, and confirmPasswordReset completes the flow.
     */
    IApiCall requestPasswordReset(PasswordResetRequest passwordResetRequest){
        Observable<ResponseBody> passwordResetApiCall = clientApi.requestPasswordReset(passwordResetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(passwordResetApiCall);
    }

    /**
     * Completes a reset started by requestPasswordReset; the local token is not replaced here.
     */
    IApiCall confirmPasswordReset(PasswordResetConfirmation passwordResetRequest){
        Observable<ResponseBody> passwordResetApiCall = clientApi.confirmPasswordReset(passwordResetRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(passwordResetApiCall);
    }


    /**
     * The device id comes from DeviceInfo, not from the caller as in signIn, and no token is saved
     * on success.
     */
    IApiCall changePassword(String oldPassword, String password) {
        String deviceId = DeviceInfo.getAndroidId();
        Observable<ResponseBody> changePasswordCall = clientApi.changePassword(oldPassword, password, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(changePasswordCall);
    }

    /**
     * On success the session ends with USER_ACCOUNT_DELETED, then clearSessionData wipes client
     * data and assigns a new random uuid. After that, notifyClientSignedIn runs push registration
     * and the in-app check for the new anonymous identity.
     */
    IApiCall deleteClient(String externalToken) {
        Observable<ResponseBody> deleteCall = clientApi.deleteClient(externalToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new SuccessCallbackApiCall<>(deleteCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                endSession(ClientSessionEndReason.USER_ACCOUNT_DELETED);
                clearSessionData();
                notifyClientSignedIn();
            }
        });
    }


    /**
     * Uses the stored uuid rather than one resolved from the identifier, so this call never clears
     * client data.
     */
    IApiCall requestAccountActivationByPin(String identifier) {
        String uuid = getStoredUuid();
        String deviceId = DeviceInfo.getAndroidId();

        Observable<ResponseBody> resetPasswordCall = clientApi.requestPin(uuid, identifier, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall(resetPasswordCall);
    }

    /**
     * Later sign-in and sign-out events are dropped silently until setStateListener installs a new
     * listener.
     */
    public void clearStateListener() {
        stateListener = OnClientStateChangeListener.NULL;
    }

    /**
     * Delegates to the session; signOutWithOptions uses it together with
     * isSignedInViaSimpleAuthentication as its guard.
     */
    boolean isSignedIn() {
        return session.isSignedIn();
    }

    /**
     * The api key comes first and tokenId second here, unlike authenticate. The status string is
     * parsed with Enum.valueOf, which throws for null or unknown names, and the Observable then
     * reports that as an error.
     */
    IDataApiCall<AuthConditions> signInWithConditions(String identifier, String password, String deviceId) {
        String uuid = resolveUuid(identifier);
        Observable<AuthConditions> authApiCall = authApi.authenticateConditionally(session.getApiKey(), null, ClientIdentityProvider.IXLERA, uuid, deviceId, identifier, password, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<ConditionalAuthResponse, AuthConditions>() {
                    @Override
                    public AuthConditions apply(ConditionalAuthResponse conditionalAuthResponse) {
                        // The token is saved only when one is present and the status is SUCCESS;
                        // for other statuses the session keeps its previous token.
                        if (conditionalAuthResponse.getToken() != null && ConditionalAuthenticationStatus.valueOf(conditionalAuthResponse.getStatus()) == ConditionalAuthenticationStatus.SUCCESS) {
                            session.saveToken(conditionalAuthResponse.getToken(), conditionalAuthResponse.getExpiration(), conditionalAuthResponse.getRealm(), conditionalAuthResponse.getOrigin(), conditionalAuthResponse.getCustomId());
                        }
                        // An AuthConditions is returned for every status, so a non-SUCCESS status
                        // reaches the caller as a successful call carrying the conditions still to
                        // be met.
                        return new AuthConditions(ConditionalAuthenticationStatus.valueOf(conditionalAuthResponse.getStatus()), conditionalAuthResponse.getConditions());
                    }
                });
        // The session is signed in only when the conditional status is SUCCESS.
        return new SuccessCallbackDataApiCall<>(authApiCall, new SuccessDataCallback<AuthConditions>() {
            @Override
            public void onSuccess(AuthConditions data) {
                if (data.getStatus() != ConditionalAuthenticationStatus.SUCCESS) {
                    return;
                }
                session.handleSignIn();
                notifyClientSignedIn();
            }
        });
    }


    /**
     * The uuid is resolved from customId when given, else from tokenId; for example customId "c1"
     * with tokenId "t" calls getUuidFor("c1"). Identifier and password are sent as null because
     * the provider token authenticates.
     */
    IApiCall signInWithProvider(final String tokenId, final ClientIdentityProvider identityProvider, String deviceId, Agreements agreements, Attributes attributes, String customId) {

        // IXLERA is rejected with a failed call, because password sign-in goes through signIn().
        if (identityProvider == ClientIdentityProvider.IXLERA) {
            // Fails at once without a network request, and the caller's error path receives this
            // Throwable.
            Observable<AuthorizedClientResponse> signInCall = Observable.error(new Throwable("Please use signIn method to log in with Ixlera"));
            return new BasicApiCall<>(signInCall);
        } else {
            String uuid = resolveUuid(customId != null ? customId : tokenId);
            Observable<AuthorizedClientResponse> clientApiCall = authApi.authenticate(tokenId, identityProvider, session.getApiKey(), uuid, deviceId, null, null, agreements, attributes, customId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<AuthorizedClientResponse, AuthorizedClientResponse>() {
                        @Override
                        public AuthorizedClientResponse apply(AuthorizedClientResponse authorizedClientResponse) {
                            session.saveToken(authorizedClientResponse.getToken(), authorizedClientResponse.getExpiration(), authorizedClientResponse.getRealm(), authorizedClientResponse.getOrigin(), authorizedClientResponse.getCustomId());
                            return authorizedClientResponse;
                        }
                    });
            return new SuccessCallbackApiCall<>(clientApiCall, new SuccessCallback() {
                @Override
                public void onSuccess() {
                    session.handleSignIn();
                    notifyClientSignedIn();
                }
            });
        }
    }

    /**
     * Provider variant of signInWithConditions: the same IXLERA rejection, the same uuid choice as
     * signInWithProvider, and the same rule that only a SUCCESS status with a token is saved and
     * signed in.
     */
    IDataApiCall<AuthConditions> signInWithProviderConditionally(final String tokenId, final ClientIdentityProvider identityProvider, String deviceId, Agreements agreements, Attributes attributes, String customId) {

        if (identityProvider == ClientIdentityProvider.IXLERA) {
            Observable<AuthConditions> signInCall = Observable.error(new Throwable("Please use signIn method to log in with Ixlera"));
            return new BasicDataApiCall<AuthConditions>(signInCall);
        } else {
            String uuid = resolveUuid(customId != null ? customId : tokenId);
            Observable<AuthConditions> authApiCall = authApi.authenticateConditionally(session.getApiKey(), tokenId, identityProvider, uuid, deviceId, null, null, agreements, attributes, customId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .map(new Function<ConditionalAuthResponse, AuthConditions>() {
                        @Override
                        public AuthConditions apply(ConditionalAuthResponse conditionalAuthResponse) {
                            if (conditionalAuthResponse.getToken() != null && ConditionalAuthenticationStatus.valueOf(conditionalAuthResponse.getStatus()) == ConditionalAuthenticationStatus.SUCCESS) {
                                session.saveToken(conditionalAuthResponse.getToken(), conditionalAuthResponse.getExpiration(), conditionalAuthResponse.getRealm(), conditionalAuthResponse.getOrigin(), conditionalAuthResponse.getCustomId());
                            }
                            return new AuthConditions(ConditionalAuthenticationStatus.valueOf(conditionalAuthResponse.getStatus()), conditionalAuthResponse.getConditions());
                        }
                    });
            return new SuccessCallbackDataApiCall<>(authApiCall, new SuccessDataCallback<AuthConditions>() {
                @Override
                public void onSuccess(AuthConditions data) {
                    // Non-SUCCESS statuses return early, so neither handleSignIn nor the push and
                    // in-app follow-up runs for them.
                    if (data.getStatus() != ConditionalAuthenticationStatus.SUCCESS) {
                        return;
                    }
                    session.handleSignIn();
                    notifyClientSignedIn();
                }
            });
        }
    }

    /**
     * The body carries the stored uuid and Android id along with provider-specific fields; the
     * success steps are the same as in deleteClient.
     */
    IApiCall deleteAccountWithProvider(final String token, ClientIdentityProvider identityProvider, String customId) {
        DeleteAccountRequestBody body = buildDeleteAccountBody(token, identityProvider, customId);
        final Observable<ResponseBody> deleteCall = clientApi
                .deleteAccount(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new SuccessCallbackApiCall<>(deleteCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                endSession(ClientSessionEndReason.USER_ACCOUNT_DELETED);
                clearSessionData();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * Sends device id, password and external token directly, with no request body; on success the
     * session is ended, a new uuid is assigned and the post-sign-in follow-up runs.
     */
    IApiCall deleteAccount(String deviceId, String password, String externalToken) {

        Observable<ResponseBody> deleteCall = clientApi.deleteAccountByOAuth(deviceId, password, externalToken)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new SuccessCallbackApiCall<>(deleteCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                endSession(ClientSessionEndReason.USER_ACCOUNT_DELETED);
                clearSessionData();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * Same success handling as the other delete calls; only the endpoint and the three
     * caller-supplied values differ.
     */
    IApiCall deleteAccountWithToken(String deviceToken, String customId, String password) {

        Observable<ResponseBody> deleteCall = clientApi.deleteAccountByFacebook(deviceToken, customId, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new SuccessCallbackApiCall<>(deleteCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                endSession(ClientSessionEndReason.USER_ACCOUNT_DELETED);
                clearSessionData();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * For IXLERA, the token argument is sent as the password. For any other provider, it is sent
     * as the provider token together with customId. A null provider takes the else branch and
     * fails on getProvider().
     */
    private DeleteAccountRequestBody buildDeleteAccountBody(String token, ClientIdentityProvider identityProvider, String customId) {
        // The uuid and device id always come from local state, whatever the provider.
        DeleteAccountRequestBody body = new DeleteAccountRequestBody();
        body.setUuid(getStoredUuid());
        body.setDeviceId(DeviceInfo.getAndroidId());
        if (identityProvider == ClientIdentityProvider.IXLERA) {
            body.setIdentityProvider(ClientIdentityProvider.IXLERA.getProvider());
            body.setPassword(token);
        } else {
            body.setIdentityProvider(identityProvider.getProvider());
            body.setIdentityProviderToken(token);
            body.setCustomId(customId);
        }
        return body;
    }

    /**
     * Leaves the device with a fresh random uuid, so later traffic is not tied to the removed
     * client.
     */
    void clearSessionData() {
        session.clearClientData();
        String uuid = UuidUtils.generate();
        session.setUuid(uuid);
    }

    /**
     * Every identity field is supplied by the caller; stored uuid and Android id are not read.
     */
    IApiCall requestEmailChange(String email, String password, String uuid, String deviceId) {

        Observable<ResponseBody> clientApiCall = clientApi.requestEmailChange(email, password, uuid, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(clientApiCall);
    }

    /**
     * Asks the session for the uuid tied to this identifier. If it differs from Client.getUuid(),
     * client data is cleared so another identity does not inherit the current one's data. The uuid
     * is returned and not set here; the server call and session decide what happens next.
     */
    private String resolveUuid(String identifier) {
        String uuid = session.getUuidFor(identifier);
        if (!uuid.equals(Client.getUuid())) {
            session.clearClientData();
        }
        return uuid;
    }

    /**
     * Stores the identifier-to-uuid pair first, then applies the same clear-on-different-uuid rule
     * as resolveUuid.
     */
    private void saveCredentials(String identifier, String uuid) {
        session.saveIdentity(identifier, uuid);
        if (!uuid.equals(Client.getUuid())) {
            session.clearClientData();
        }
    }

    /**
     * Needs an email or a customId. A caller-supplied uuid must pass UuidUtils.isValid and is then
     * saved against externalToken; otherwise the uuid is resolved from externalToken. The chosen
     * uuid is written into clientData before sending.
     */
    IApiCall authenticateSimple(ClientData clientData, String externalToken) {
        if (clientData.getEmail() == null && clientData.getCustomId() == null) {
            // Validation failures return a failed call at once, without touching the session or
            // the network.
            return new BasicApiCall<AuthorizedClientResponse>(Observable.error(new Throwable("Email and CustomId cannot be null")));
        }
        String uuid;
        if (clientData.getUuid() != null) {
            if (!UuidUtils.isValid(clientData.getUuid())) {
                return new BasicApiCall<AuthorizedClientResponse>(Observable.error(new Throwable("Uuid does not pass validation. Please check your uuid format.")));
            }
            uuid = clientData.getUuid();
            saveCredentials(externalToken, uuid);
        } else {
            uuid = resolveUuid(externalToken);
        }

        Observable<AuthorizedClientResponse> register = registrationApi.signIn(clientData.setUuid(uuid))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AuthorizedClientResponse, AuthorizedClientResponse>() {
                    @Override
                    public AuthorizedClientResponse apply(AuthorizedClientResponse authorizedClientResponse) {
                        session.saveToken(authorizedClientResponse.getToken(), authorizedClientResponse.getExpiration(), authorizedClientResponse.getRealm(), authorizedClientResponse.getOrigin(), authorizedClientResponse.getCustomId());
                        return authorizedClientResponse;
                    }
                });

        // Same success handling as password sign-in: handleSignIn, then push and in-app follow-up.
        return new SuccessCallbackApiCall<>(register, new SuccessCallback() {
            @Override
            public void onSuccess() {
                session.handleSignIn();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * The stored uuid is passed in the token position of confirmPin, paired with the Android id.
     */
    IApiCall confirmAccountActivationByPin(String pinCode, String email) {
        String deviceId = DeviceInfo.getAndroidId();
        String token = getStoredUuid();

        Observable<ResponseBody> call = clientApi.confirmPin(pinCode, token, email, deviceId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(call);
    }

    /**
     * The session's current uuid; the pin flows and buildDeleteAccountBody use it.
     */
    String getStoredUuid() {
        return session.getUuid();
    }

    /**
     * Client data is cleared first. A non-null uid seeds UuidUtils.generate(uid); null gives a
     * random uuid, which is then stored in the session.
     */
    void resetUuid(String uid) {
        session.clearClientData();
        String uuid;
        if (uid != null) {
            uuid = UuidUtils.generate(uid);
        } else {
            uuid = UuidUtils.generate();
        }
        session.setUuid(uuid);

    }

    /**
     * Used by the delete flows, clearSession and handleRemoteSignOut's error path; the reason is
     * passed through to destroySession.
     */
    void endSession(ClientSessionEndReason reason) {
        session.destroySession(reason);
    }

    /**
     * Uses Client.getUuid() for the path. On error the pending flag is set so a later construction
     * asks for registration again; success leaves the flag as it is.
     */
    IApiCall registerForPush(RegisterForPushRequest registerForPushRequest) {
        Observable<ResponseBody> registerPushCall = clientApi.registerForPush(Client.getUuid(), registerForPushRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new ErrorCallbackApiCall<>(registerPushCall, new ApiErrorCallback() {
            @Override
            public void onError(ApiError apiError) {
                pushPreferences.setRegistrationRequired(true);
            }
        });
    }

    /**
     * Passes the token and newsletter choice through; the stored email and session are not updated
     * here.
     */
    IApiCall confirmEmailChange(String token, boolean newsletterAgreement) {

        Observable<ResponseBody> clientApiCall = clientApi.confirmEmailChange(token, newsletterAgreement)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(clientApiCall);
    }

    /**
     * customId, when given, picks the uuid instead of email; for example email "a@b" with customId
     * null resolves getUuidFor("a@b"). customId is not sent on this request.
     */
    IApiCall signUp(String email, String password, Agreements agreements, Attributes attributes, String customId) {
        String origin;
        if (customId == null) {
            origin = email;
        } else {
            origin = customId;
        }
        String uuid = resolveUuid(origin);
        Observable<AuthorizedClientResponse> clientApiCall = authApi.authenticateByFacebook(email, session.getApiKey(), uuid, password, agreements, attributes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AuthorizedClientResponse, AuthorizedClientResponse>() {
                    @Override
                    public AuthorizedClientResponse apply(AuthorizedClientResponse authorizedClientResponse) {
                        session.saveToken(authorizedClientResponse.getToken(), authorizedClientResponse.getExpiration(), authorizedClientResponse.getRealm(), authorizedClientResponse.getOrigin(), authorizedClientResponse.getCustomId());
                        return authorizedClientResponse;
                    }
                });
        return new SuccessCallbackApiCall<>(clientApiCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                session.handleSignIn();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * Same uuid choice as signUp, but this request sends customId and no agreements or attributes.
     */
    IApiCall signUpWithOAuthUuid(String email, String password, String customId) {
        String origin;
        if (customId == null) {
            origin = email;
        } else {
            origin = customId;
        }
        String uuid = resolveUuid(origin);
        Observable<AuthorizedClientResponse> clientApiCall = authApi.authenticateByOAuthIfRegistered(email, session.getApiKey(), uuid, password, customId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AuthorizedClientResponse, AuthorizedClientResponse>() {
                    @Override
                    public AuthorizedClientResponse apply(AuthorizedClientResponse authorizedClientResponse) {
                        session.saveToken(authorizedClientResponse.getToken(), authorizedClientResponse.getExpiration(), authorizedClientResponse.getRealm(), authorizedClientResponse.getOrigin(), authorizedClientResponse.getCustomId());
                        return authorizedClientResponse;
                    }
                });
        return new SuccessCallbackApiCall<>(clientApiCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                session.handleSignIn();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * Same uuid choice as signUp, and it sends customId, agreements and attributes together.
     */
    IApiCall signUpWithOAuth(String email, String password, Agreements agreements, Attributes attributes, String customId) {
        String origin;
        if (customId == null) {
            origin = email;
        } else {
            origin = customId;
        }
        String uuid = resolveUuid(origin);
        Observable<AuthorizedClientResponse> clientApiCall = authApi.authenticateByOAuth(email, session.getApiKey(), uuid, password, customId, agreements, attributes)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AuthorizedClientResponse, AuthorizedClientResponse>() {
                    @Override
                    public AuthorizedClientResponse apply(AuthorizedClientResponse authorizedClientResponse) {
                        session.saveToken(authorizedClientResponse.getToken(), authorizedClientResponse.getExpiration(), authorizedClientResponse.getRealm(), authorizedClientResponse.getOrigin(), authorizedClientResponse.getCustomId());
                        return authorizedClientResponse;
                    }
                });
        return new SuccessCallbackApiCall<>(clientApiCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                session.handleSignIn();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * Same uuid choice as signUp; only email, api key, uuid and password are sent.
     */
    IApiCall signUpWithUuid(String email, String password, String customId) {
        String origin;
        if (customId == null) {
            origin = email;
        } else {
            origin = customId;
        }
        String uuid = resolveUuid(origin);
        Observable<AuthorizedClientResponse> clientApiCall = authApi.authenticateByFacebookIfRegistered(email, session.getApiKey(), uuid, password)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AuthorizedClientResponse, AuthorizedClientResponse>() {
                    @Override
                    public AuthorizedClientResponse apply(AuthorizedClientResponse authorizedClientResponse) {
                        session.saveToken(authorizedClientResponse.getToken(), authorizedClientResponse.getExpiration(), authorizedClientResponse.getRealm(), authorizedClientResponse.getOrigin(), authorizedClientResponse.getCustomId());
                        return authorizedClientResponse;
                    }
                });
        return new SuccessCallbackApiCall<>(clientApiCall, new SuccessCallback() {
            @Override
            public void onSuccess() {
                session.handleSignIn();
                notifyClientSignedIn();
            }
        });
    }

    /**
     * Forces a refresh instead of reading the current session, and applies the same null-token
     * rule as fetchToken, but it returns a plain IApiCall rather than an IDataApiCall.
     */
    IApiCall getToken() {
        Observable<Token> clientTokenCall = tokenProvider.refreshSession()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<AccountRefreshResult, Token>() {
                    @Override
                    @SneakyThrows
                    public Token apply(AccountRefreshResult accountRefreshResult) {
                        Token token = accountRefreshResult.getToken();
                        if (token == null) {
                            throw new NoTokenException();
                        }
                        return token;
                    }
                });
        return new BasicApiCall<>(clientTokenCall);
    }

    /**
     * A case-insensitive match with the current api key makes this a no-op. Otherwise the cached
     * key is cleared, the new key stored, client data wiped, a random uuid assigned and the SDK
     * reinitialized, in that order.
     */
    void switchClient(String identifier) {
        //skip operations for saved client
        if (identifier.equalsIgnoreCase(session.getApiKey())) {
            return;
        }

        //clear api-key cache
        ClientTokenStorage.getInstance().saveApiKey(null);

        session.setApiKey(identifier);
        session.clearClientData();
        String uuid = UuidUtils.generate();
        session.setUuid(uuid);
        resetSession();
    }

    /**
     * Resets the SDK, ends the session with the reason, then assigns a new random uuid;
     * applySignOut uses it for SIGN_OUT_WITH_SESSION_DESTROY.
     */
    void clearSession(ClientSessionEndReason reason) {
        new SdkReinitializer().reset();
        endSession(reason);
        String uuid = UuidUtils.generate();
        session.setUuid(uuid);
    }

    /**
     * Adds the identifiers to the caller's map, which must not be null, then clears client data,
     * derives a uuid and sends a recognize event with the map. When both are given, email seeds
     * the uuid: email "a@b" with customId "c" puts both keys and calls generate("a@b").
     */
    void recognizeClient(String email, String customId, HashMap<String, Object> parameters) {
        if (email == null && customId == null) {
            // At least one identifier is required; with both null the method throws before
            // changing the map or the session.
            throw new NullPointerException("recognizeAnonymous method. Both arguments are null. At least one parameter is needed.");
        }
        if (customId != null) {
            parameters.put("customIdentify", customId);
        }
        if (email != null) {
            parameters.put("email", email);
            // Reassigning customId makes email, when present, the uuid seed below.
            customId = email;
        }
        session.clearClientData();
        String uuid = UuidUtils.generate(customId);
        session.setUuid(uuid);

        RecognizeClientEvent recognizeClientEvent = new RecognizeClientEvent(parameters);
        Tracker.send(recognizeClientEvent);
    }

    /**
     * Notifies first, then reinitializes the SDK; switchClient calls this after the new api key
     * and uuid are stored.
     */
    private void resetSession() {
        notifyClientSignedIn();
        SdkReinitializer sdkReinitializer = new SdkReinitializer();
        sdkReinitializer.reinitialize();
    }

    // Asks for push registration again and refreshes in-app messages for the current client.
    private void notifyClientSignedIn() {
        pushListener.onRegisterForPushRequired();
        inAppManager.checkAvailableInApps(Boolean.TRUE);
    }

    @Override
    public void onEvent(ListenerRegistry2 base, HashMap<String, Object> data) {
        if (base.getClass() == ContextListenerRegistry.class) {
            pushListener.onRegisterForPushRequired();
        }
        if (base.getClass() == SessionEndNotifier.class) {
            SessionEndNotifier sessionEndNotifier = (SessionEndNotifier) base;
            // The reason comes from the event map; a missing key passes null to onClientSignedOut.
            ClientSessionEndReason reason = (ClientSessionEndReason) data.get(SessionEndNotifier.REASON_KEY);
            stateListener.onClientSignedOut(reason);
        }
        if (base.getClass() == ListenerRegistry.class) {
            stateListener.onClientSignedIn();
        }
        if (base.getClass() == EventNotifier.class) {
            String apiKey = (String) data.get(EventNotifier.apiKeyName);
            handleRemoteSignOut(apiKey);
        }
    }

    /**
     * Runs immediately, unlike the other methods, which return calls for the caller to execute. It
     * tries to start a session for the api key and discards emitted values; success does nothing,
     * and any error ends the session with SYSTEM_SIGN_OUT.
     */
    private void handleRemoteSignOut(String apiKey) {
        Observable<Void> clientTokenCall = tokenProvider.startSession(apiKey).ignoreElements().toObservable();
        new BasicApiCall<Void>(clientTokenCall)
                .execute(new ActionListener() {
                    @Override
                    public void onAction() {

                    }
                }, new DataActionListener<ApiError>() {
                    @Override
                    public void onDataAction(ApiError data) {
                        endSession(ClientSessionEndReason.SYSTEM_SIGN_OUT);
                    }
                });
    }

    /**
     * Null is replaced by the NULL listener, so onEvent can always call stateListener.
     */
    public void setStateListener(OnClientStateChangeListener stateChangeListener) {
        if (stateChangeListener == null) {
            stateListener = OnClientStateChangeListener.NULL;
        } else {
            stateListener = stateChangeListener;
        }
    }

    /**
     * Null or empty input returns null, so no actions filter is built. For ["a","b"] the builder
     * holds "a,b," and the result is "a,b".
     */
    private String joinActions(List<String> actions) {
        if (actions == null || actions.isEmpty()) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (String action : actions) {
            stringBuilder.append(action + ",");
        }
        String stringResult = stringBuilder.toString();
        // Drops the trailing comma added after the last action; the list is non-empty here, so the
        // length is at least one.
        return stringResult.substring(0, stringResult.length() - 1);
    }

    /**
     * Time bounds are formatted in the device's default time zone, and a null bound stays null.
     * The arguments go out as actions, dateTo, dateFrom, limit.
     */
    IDataApiCall<List<ClientEventData>> fetchClientEvents(ClientEventsQuery clientEventsQuery) {
        String actions = joinActions(clientEventsQuery.actions);
        String dateFrom = null;
        String dateTo = null;
        if (clientEventsQuery.timeFrom != null) {
            dateFrom = new DateFormatter(clientEventsQuery.timeFrom).format(TimeZone.getDefault());
        }
        if (clientEventsQuery.timeTo != null) {
            dateTo = new DateFormatter(clientEventsQuery.timeTo).format(TimeZone.getDefault());
        }

        Observable<List<ClientEventData>> single = clientApi.getClientEvents(actions, dateTo, dateFrom, clientEventsQuery.limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicDataApiCall<>(single);
    }

    /**
     * The phone number is sent with the Android id; confirmPhoneUpdate completes the change.
     */
    IApiCall requestPhoneUpdate(String phoneNumber) {
        String androidId = DeviceInfo.getAndroidId();
        Observable<ResponseBody> updatePhoneApiCall = clientApi.requestPhoneUpdate(phoneNumber, androidId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall(updatePhoneApiCall);
    }

    /**
     * Completes the change started by requestPhoneUpdate; the sync flag is passed through as
     * given.
     */
    IApiCall confirmPhoneUpdate(String phoneUUID, String verificationCode, Boolean sync) {
        String androidId = DeviceInfo.getAndroidId();
        Observable<ResponseBody> confirmPhoneCall = clientApi.confirmPhoneUpdate(phoneUUID, verificationCode, androidId, sync)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(confirmPhoneCall);
    }

    /**
     * Acts only when the client is signed in, by either route; otherwise it returns a failed
     * "already signed out" call without a request. With syncWithServer the server request comes
     * first, and local sign-out runs only on success, because the error callback does nothing.
     */
    IApiCall signOutWithOptions(ClientSignOutMode clientSignOutMode, Boolean syncWithServer) {

        if (isSignedIn() || isSignedInViaSimpleAuthentication()) {
            if (syncWithServer) {
                Observable<ResponseBody> apiCall = clientApi.requestByToken(clientSignOutMode.getMode())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());

                return new CallbackApiCall<>(apiCall, new SuccessCallback() {
                    @Override
                    public void onSuccess() {
                        applySignOut(clientSignOutMode);
                    }
                }, new ApiErrorCallback() {
                    @Override
                    public void onError(ApiError apiError) {
                    }
                });
            } else {
                applySignOut(clientSignOutMode);
                // Local sign-out has already happened, so this returns a call that emits one body
                // at once and reaches the caller's success path without a request.
                Observable call = Observable.just(ResponseBody.create(null, ""));
                return new BasicApiCall<>(call);
            }
        } else {
            Observable<Void> call = Observable.error(new Throwable("Client session already signed out"));
            return new BasicApiCall<>(call);
        }
    }

    /**
     * Both modes use USER_SIGN_OUT. SIGN_OUT only destroys the session and keeps the uuid,
     * SIGN_OUT_WITH_SESSION_DESTROY also resets the SDK and assigns a new uuid, and any other mode
     * changes nothing locally.
     */
    private void applySignOut(ClientSignOutMode clientSignOutMode) {
        ClientSessionEndReason reason = ClientSessionEndReason.USER_SIGN_OUT;
        if (clientSignOutMode.equals(ClientSignOutMode.SIGN_OUT)) {
            session.destroySession(reason);
        }
        if (clientSignOutMode.equals(ClientSignOutMode.SIGN_OUT_WITH_SESSION_DESTROY)) {
            clearSession(reason);
        }
    }

    /**
     * All identity values, including uuid and device id, come from the caller; the session is not
     * read or changed.
     */
    IApiCall changeEmail(String email, String password, String uuid, String deviceId, String externalToken, String customId) {
        EmailChangeRequestBody body = buildEmailChangeBody(email, password, uuid, deviceId, externalToken, customId);
        Observable<ResponseBody> apiCall = clientApi.changeEmail(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

        return new BasicApiCall<>(apiCall);
    }

    private EmailChangeRequestBody buildEmailChangeBody(String email, String password, String uuid, String deviceId, String externalToken, String customId) {
        // Copies every argument as is, including nulls, so which fields are present depends
        // entirely on the caller.
        EmailChangeRequestBody body = new EmailChangeRequestBody();
        body.setEmail(email);
        body.setPassword(password);
        body.setExternalToken(externalToken);
        body.setUuid(uuid);
        body.setDeviceId(deviceId);
        body.setCustomId(customId);
        return body;
    }
}
