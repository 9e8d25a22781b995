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

import kd.g_2;
import kd.h_2;
import nd.f_2;
import pf.e0_2;

/**
 * Singleton over AccountApi. Nearly every call first runs refresher.d() and builds its request
 * inside o(...), so nothing is sent until that step emits. requestByToken is the one call that
 * skips it.
 */
public class AccountApiService extends RefreshableApiService<AccountApi> implements AccountApi2 {

    private static AccountApi2 instance;

    private AccountApiService() {
        // Uses the shared SdkConfig instance, and AccountApi.class is the interface type handed to
        // the base class.
        super(SdkConfig.getInstance(), null, AccountApi.class);
    }

    /**
     * Created on the first call and reused afterwards; the null check and assignment are not
     * synchronized.
     */
    public static AccountApi2 getInstance() {
        if (instance == null) {
            instance = new AccountApiService();
        }
        return instance;
    }

    @Override
    public g_2<e0_2> updateAccount(final UpdateAccountInformation account) {
        // The argument is captured by the anonymous function and only passed on when apply runs,
        // after the refresh step.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        // The refresh result is not read; it only gates when the update is issued.
                        return api.a(account);
                    }
                });
    }

    @Override
    public g_2<e0_2> confirmPin(final String pinCode, final String uuid, final String email, final String deviceId) {
        // The payload object is built inside apply, so it is created per emission rather than once
        // at call time.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new ClientPinConfirmationPayload(pinCode, uuid, email, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> requestPin(final String uuid, final String email, final String deviceId) {
        // Same gating as the other account calls; uuid, email and deviceId are wrapped only once
        // the refresh step completes.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new RequestPinBody(uuid, email, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> requestPhoneUpdate(final String phone, final String deviceId) {
        // The phone number is not checked here; whatever the caller passes goes into
        // RequestPhoneUpdate as given.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new RequestPhoneUpdate(phone, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> confirmClient(final String token) {
        // This call and the other client calls type the refresh result as ClientSession instead of
        // AccountRefreshResult; the value itself is still ignored.
        return refresher.d()
                .o(new f_2<ClientSession, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(ClientSession response) {
                        return api.a(new ConfirmClient(token));
                    }
                });
    }

    @Override
    public g_2<e0_2> requestByToken(String token) {
        // Sent straight away with no refresh step first, unlike the other calls in this class.
        return api.a(new ConfirmTokenPayload(token));
    }

    @Override
    public g_2<GetAccountInformation> getAccountInformation() {
        // Takes no arguments; the result type is GetAccountInformation rather than the raw
        // response body the other calls return.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<GetAccountInformation>>() {
                    @Override
                    public h_2<GetAccountInformation> apply(AccountRefreshResult response) {
                        return api.a();
                    }
                });
    }

    @Override
    public g_2<e0_2> deleteAccountByFacebook(final String facebookToken,
                                                      final String uuid,
                                                      final String deviceId) {
        // The social token, uuid and deviceId travel together in one DeleteAccountByFacebook
        // payload built after the refresh step.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new DeleteAccountByFacebook(facebookToken, uuid, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> requestFacebookEmailChange(final String email, final String uuid,
                                                      final String deviceId) {
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new RequestFacebookEmailChange(email, uuid, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> deleteAccountByOAuth(final String accessToken,
                                                    final String uuid, final String deviceId) {
        // Mirrors deleteAccountByFacebook, but the payload carries the OAuth access token instead.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new DeleteAccountByOAuth(accessToken, uuid, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> changePassword(final String oldPassword, final String password,
                                            final String deviceId) {
        // Both the old and the new password go into a single payload; neither is inspected here.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new ChangePasswordPayload(oldPassword, password, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> confirmPhoneUpdate(final String phone, final String confirmationCode, final String deviceId, final Boolean smsAgreement) {
        // smsAgreement is a boxed Boolean, so null is passed into ConfirmPhoneUpdate unchanged.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new ConfirmPhoneUpdate(phone, confirmationCode, deviceId, smsAgreement));
                    }
                });
    }

    @Override
    public g_2<e0_2> deleteClient(final String password) {
        // The password is the only field of the payload; no deviceId is sent with this call.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new DeleteClientPayload(password));
                    }
                });
    }

    @Override
    public g_2<e0_2> requestEmailChange(String email, String password, String uuid, String deviceId) {
        // These parameters are not declared final but are captured by the anonymous class, so they
        // must stay effectively final.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new RequestEmailChange(email, password, uuid, deviceId));
                    }
                });
    }

    @Override
    public g_2<e0_2> changeEmail(final EmailChangeRequestBody body) {
        // The caller-built body is sent as is once the refresh step completes.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(body);
                    }
                });
    }

    @Override
    public g_2<e0_2> confirmEmailChange(final String token, final boolean newsletterAgreement) {
        // newsletterAgreement is a primitive, so this call always sends an explicit true or false.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(new ConfirmEmailChange(token, newsletterAgreement));
                    }
                });
    }

    @Override
    public g_2<e0_2> deleteAccount(final DeleteAccountRequestBody body) {
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(AccountRefreshResult response) {
                        return api.a(body);
                    }
                });
    }

    @Override
    public g_2<e0_2> registerClient(final RegisterClient client) {
        // Registration waits on the refresh step like the other calls.
        return refresher.d()
                .o(new f_2<ClientSession, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(ClientSession response) {
                        return api.a(client);
                    }
                });
    }

    @Override
    public g_2<e0_2> activateClient(final ActivateClient body) {
        return refresher.d()
                .o(new f_2<ClientSession, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(ClientSession response) {
                        return api.a(body);
                    }
                });
    }

    @Override
    public g_2<e0_2> requestPasswordReset(final PasswordResetRequest request) {
        return refresher.d()
                .o(new f_2<ClientSession, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(ClientSession response) {
                        return api.a(request);
                    }
                });
    }

    @Override
    public g_2<e0_2> confirmPasswordReset(final PasswordResetConfirmation confirmation) {
        return refresher.d()
                .o(new f_2<ClientSession, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(ClientSession response) {
                        return api.a(confirmation);
                    }
                });
    }

    @Override
    public g_2<List<ClientEventData>> getClientEvents(final String uuid,
                                                                final String offset,
                                                                final String deviceId,
                                                                final int limit) {
        // offset stays a String and limit an int; both go through unchanged.
        return refresher.d()
                .o(new f_2<AccountRefreshResult, h_2<List<ClientEventData>>>() {
                    @Override
                    public h_2<List<ClientEventData>> apply(AccountRefreshResult response) {
                        // The argument order differs from this method's own: deviceId goes before
                        // offset.
                        return api.a(uuid, deviceId, offset, limit);
                    }
                });
    }

    @Override
    public g_2<e0_2> registerForPush(final String uuid,
                                               final RegisterForPushRequest request) {
        // uuid travels separately from the request body, as the first argument of the API call.
        return refresher.d()
                .o(new f_2<ClientSession, h_2<e0_2>>() {
                    @Override
                    public h_2<e0_2> apply(ClientSession response) {
                        return api.a(uuid, request);
                    }
                });
    }
}
