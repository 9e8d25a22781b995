/*
 * Wraps each AccountApi endpoint in an Observable chain that subscribes to the inherited session
 * refresher and calls the endpoint for every value it emits; the emitted value itself is never
 * read. Request bodies are built from the captured arguments inside the flatMap function, so they
 * are created only at subscription time, once per emission. If getSession fails before emitting,
 * the error reaches the subscriber and no request is made. The api and refresher fields come from
 * RefreshableApiService, and callers get the single instance through getInstance, typed as
 * AccountApi2.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.model.ChangePasswordPayload;
import com.ixlera.sdk.client.model.ClientPinConfirmationPayload;
import com.ixlera.sdk.client.model.ConfirmEmailChange;
import com.ixlera.sdk.client.model.ConfirmPhoneUpdate;
import com.ixlera.sdk.client.model.DeleteAccountByFacebook;
import com.ixlera.sdk.client.model.DeleteAccountByOAuth;
import com.ixlera.sdk.client.model.DeleteAccountRequestBody;
import com.ixlera.sdk.client.model.EmailChangeRequestBody;
import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.client.model.RequestEmailChange;
import com.ixlera.sdk.client.model.RequestFacebookEmailChange;
import com.ixlera.sdk.client.model.RequestPhoneUpdate;
import com.ixlera.sdk.client.model.RequestPinBody;
import com.ixlera.sdk.client.model.UpdateAccountInformation;
import com.ixlera.sdk.client.model.client.ActivateClient;
import com.ixlera.sdk.client.model.client.ConfirmClient;
import com.ixlera.sdk.client.model.client.DeleteClientPayload;
import com.ixlera.sdk.client.model.client.RegisterClient;
import com.ixlera.sdk.client.model.events.ClientEventData;
import com.ixlera.sdk.client.model.password.PasswordResetConfirmation;
import com.ixlera.sdk.client.model.password.PasswordResetRequest;
import com.ixlera.sdk.client.model.push.RegisterForPushRequest;
import com.ixlera.sdk.core.net.service.RefreshableApiService;

import java.util.List;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.functions.Function;
import okhttp3.ResponseBody;

/**
 * Singleton over AccountApi. Nearly every call runs refresher.getSession() and builds its request
 * in flatMap(...), so nothing is sent until that step emits. requestByToken is the one call that
 * skips it.
 */
public class AccountApiService extends RefreshableApiService<AccountApi> implements AccountApi2 {

    /**
     * Holds the instance built by getInstance; it stays null until the first call.
     */
    private static AccountApi2 instance;

    /**
     * Private, so only getInstance constructs it; it hands the shared SdkConfig and the AccountApi
     * interface to the base class, which supplies the api and refresher fields that every method
     * below uses.
     */
    private AccountApiService() {
        super(SdkConfig.getInstance(), null, AccountApi.class);
    }

    /**
     * Builds the instance on the first call and returns that same object on every later call.
     */
    public static AccountApi2 getInstance() {
        if (instance == null) {
            instance = new AccountApiService();
        }
        return instance;
    }

    /**
     * Sends the caller's UpdateAccountInformation unchanged once the session step emits; the
     * result is the raw response body, which the caller must parse.
     */
    @Override
    public Observable<ResponseBody> updateAccount(final UpdateAccountInformation account) {
        // Nothing runs until the Observable is subscribed; if getSession emitted twice, flatMap
        // would issue two updates and merge both responses into this stream.
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.updateAccountInformation(account);
                    }
                });
    }

    /**
     * Packs the four strings into a ClientPinConfirmationPayload in argument order, pin first; the
     * payload is created only after the session emits, from the values captured at call time.
     */
    @Override
    public Observable<ResponseBody> confirmPin(final String pinCode, final String uuid, final String email, final String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.confirmClientPin(new ClientPinConfirmationPayload(pinCode, uuid, email, deviceId));
                    }
                });
    }

    /**
     * Takes the same uuid, email and deviceId as confirmPin but no pin code, and sends them as a
     * RequestPinBody.
     */
    @Override
    public Observable<ResponseBody> requestPin(final String uuid, final String email, final String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.requestClientPin(new RequestPinBody(uuid, email, deviceId));
                    }
                });
    }

    /**
     * Sends phone and deviceId as a RequestPhoneUpdate; confirmPhoneUpdate takes the same two
     * values plus a confirmation code and smsAgreement.
     */
    @Override
    public Observable<ResponseBody> requestPhoneUpdate(final String phone, final String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.requestPhoneUpdate(new RequestPhoneUpdate(phone, deviceId));
                    }
                });
    }

    /**
     * Here the session function is typed on ClientSession rather than AccountRefreshResult; only
     * the token goes into the ConfirmClient body.
     */
    @Override
    public Observable<ResponseBody> confirmClient(final String token) {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ClientSession response) {
                        return api.confirmClient(new ConfirmClient(token));
                    }
                });
    }

    /**
     * Calls api.logout directly with a ConfirmTokenPayload, so the request starts on subscription
     * without waiting for the session step, and a failing session refresh cannot hold it back.
     */
    @Override
    public Observable<ResponseBody> requestByToken(String token) {
        return api.logout(new ConfirmTokenPayload(token));
    }

    /**
     * Takes no arguments and returns a parsed GetAccountInformation rather than a raw body; each
     * subscription makes a new request, since this method reads no cache.
     */
    @Override
    public Observable<GetAccountInformation> getAccountInformation() {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<GetAccountInformation>>() {
                    @Override
                    public ObservableSource<GetAccountInformation> apply(AccountRefreshResult response) {
                        return api.getAccountInformation();
                    }
                });
    }

    /**
     * Deletes with a Facebook token in place of a password; the three arguments go into
     * DeleteAccountByFacebook in call order.
     */
    @Override
    public Observable<ResponseBody> deleteAccountByFacebook(final String facebookToken,
                                                      final String uuid,
                                                      final String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.deleteAccountByFacebook(new DeleteAccountByFacebook(facebookToken, uuid, deviceId));
                    }
                });
    }

    /**
     * Sends email, uuid and deviceId with no password, unlike requestEmailChange, which adds the
     * password as its second value.
     */
    @Override
    public Observable<ResponseBody> requestFacebookEmailChange(final String email, final String uuid,
                                                      final String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.requestFacebookEmailChange(new RequestFacebookEmailChange(email, uuid, deviceId));
                    }
                });
    }

    /**
     * Same shape as deleteAccountByFacebook, with an OAuth access token in place of the Facebook
     * token.
     */
    @Override
    public Observable<ResponseBody> deleteAccountByOAuth(final String accessToken,
                                                    final String uuid, final String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.deleteAccountByOAuth(new DeleteAccountByOAuth(accessToken, uuid, deviceId));
                    }
                });
    }

    /**
     * The old password comes first and the new one second in ChangePasswordPayload, so swapping
     * the arguments would swap them in the request.
     */
    @Override
    public Observable<ResponseBody> changePassword(final String oldPassword, final String password,
                                            final String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.changePassword(new ChangePasswordPayload(oldPassword, password, deviceId));
                    }
                });
    }

    /**
     * smsAgreement is a boxed Boolean and may be null; it is passed to ConfirmPhoneUpdate as is,
     * so how null is sent depends on that model and the serializer.
     */
    @Override
    public Observable<ResponseBody> confirmPhoneUpdate(final String phone, final String confirmationCode, final String deviceId, final Boolean smsAgreement) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.confirmPhoneUpdate(new ConfirmPhoneUpdate(phone, confirmationCode, deviceId, smsAgreement));
                    }
                });
    }

    /**
     * Takes only a password and builds its own DeleteClientPayload, whereas deleteAccount receives
     * a body the caller has already prepared.
     */
    @Override
    public Observable<ResponseBody> deleteClient(final String password) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.deleteClient(new DeleteClientPayload(password));
                    }
                });
    }

    /**
     * The parameters are not declared final but are never reassigned, so the anonymous function
     * can still capture them; they go into RequestEmailChange in the order email, password, uuid,
     * deviceId.
     */
    @Override
    public Observable<ResponseBody> requestEmailChange(String email, String password, String uuid, String deviceId) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.requestEmailChange(new RequestEmailChange(email, password, uuid, deviceId));
                    }
                });
    }

    /**
     * Posts a caller-built EmailChangeRequestBody through api.requestEmailChangeV2, a separate
     * route from the one requestEmailChange uses.
     */
    @Override
    public Observable<ResponseBody> changeEmail(final EmailChangeRequestBody body) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.requestEmailChangeV2(body);
                    }
                });
    }

    /**
     * newsletterAgreement is a primitive, so it is always true or false and never null, unlike
     * smsAgreement in confirmPhoneUpdate.
     */
    @Override
    public Observable<ResponseBody> confirmEmailChange(final String token, final boolean newsletterAgreement) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.confirmEmailChange(new ConfirmEmailChange(token, newsletterAgreement));
                    }
                });
    }

    /**
     * Forwards the prepared DeleteAccountRequestBody unchanged.
     */
    @Override
    public Observable<ResponseBody> deleteAccount(final DeleteAccountRequestBody body) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(AccountRefreshResult response) {
                        return api.deleteAccount(body);
                    }
                });
    }

    /**
     * This method and the next three (activateClient, requestPasswordReset, confirmPasswordReset)
     * pass caller-built models through untouched, with the session function typed on
     * ClientSession.
     */
    @Override
    public Observable<ResponseBody> registerClient(final RegisterClient client) {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ClientSession response) {
                        return api.registerClient(client);
                    }
                });
    }

    @Override
    public Observable<ResponseBody> activateClient(final ActivateClient body) {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ClientSession response) {
                        return api.activateClient(body);
                    }
                });
    }

    @Override
    public Observable<ResponseBody> requestPasswordReset(final PasswordResetRequest request) {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ClientSession response) {
                        return api.requestPasswordReset(request);
                    }
                });
    }

    @Override
    public Observable<ResponseBody> confirmPasswordReset(final PasswordResetConfirmation confirmation) {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ClientSession response) {
                        return api.confirmPasswordReset(confirmation);
                    }
                });
    }

    /**
     * The call passes deviceId before offset, the reverse of this method's parameter order:
     * getClientEvents(u, "20", "d1", 10) calls api.getEvents(u, "d1", "20", 10). limit is a
     * primitive int, so it is never null.
     */
    @Override
    public Observable<List<ClientEventData>> getClientEvents(final String uuid,
                                                                final String offset,
                                                                final String deviceId,
                                                                final int limit) {
        return refresher.getSession()
                .flatMap(new Function<AccountRefreshResult, ObservableSource<List<ClientEventData>>>() {
                    @Override
                    public ObservableSource<List<ClientEventData>> apply(AccountRefreshResult response) {
                        return api.getEvents(uuid, deviceId, offset, limit);
                    }
                });
    }

    /**
     * uuid goes as its own argument beside the RegisterForPushRequest body rather than inside it;
     * both are passed unchanged.
     */
    @Override
    public Observable<ResponseBody> registerForPush(final String uuid,
                                               final RegisterForPushRequest request) {
        return refresher.getSession()
                .flatMap(new Function<ClientSession, ObservableSource<ResponseBody>>() {
                    @Override
                    public ObservableSource<ResponseBody> apply(ClientSession response) {
                        return api.registerForPush(uuid, request);
                    }
                });
    }
}
