package com.ixlera.sdk;

import com.ixlera.sdk.client.model.DeleteAccountRequestBody;
import com.ixlera.sdk.client.model.EmailChangeRequestBody;
import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.client.model.UpdateAccountInformation;
import com.ixlera.sdk.client.model.client.ActivateClient;
import com.ixlera.sdk.client.model.client.RegisterClient;
import com.ixlera.sdk.client.model.events.ClientEventData;
import com.ixlera.sdk.client.model.password.PasswordResetConfirmation;
import com.ixlera.sdk.client.model.password.PasswordResetRequest;
import com.ixlera.sdk.client.model.push.RegisterForPushRequest;

import java.util.List;

import okhttp3.ResponseBody;
import io.reactivex.rxjava3.core.Observable;

/**
 * Most methods take several String parameters in a row, such as uuid, email and deviceId.
 * Swapping them still compiles, so keep the argument order matched to the declared names.
 */
public interface AccountApi2 {
    Observable<GetAccountInformation> getAccountInformation();
    Observable<ResponseBody> deleteAccount(DeleteAccountRequestBody deleteAccountRequestBody);
    Observable<ResponseBody> changeEmail(EmailChangeRequestBody emailChangeRequestBody);
    Observable<ResponseBody> updateAccount(UpdateAccountInformation updateAccountInformation);
    Observable<ResponseBody> activateClient(ActivateClient activateClient);
    Observable<ResponseBody> registerClient(RegisterClient registerClient);
    Observable<ResponseBody> confirmPasswordReset(PasswordResetConfirmation passwordResetConfirmation);
    Observable<ResponseBody> requestPasswordReset(PasswordResetRequest passwordResetRequest);
    Observable<ResponseBody> registerForPush(String uuid, RegisterForPushRequest registerForPushRequest);
    Observable<List<ClientEventData>> getClientEvents(String uuid, String dateFrom, String dateTo, int limit);
    Observable<ResponseBody> changePassword(String oldPassword, String password, String deviceId);
    /**
     * smsAgreement is boxed, so callers may pass null here, unlike confirmEmailChange's primitive
     * flag.
     */
    Observable<ResponseBody> confirmPhoneUpdate(String phone, String confirmationCode, String deviceId, Boolean smsAgreement);
    /**
     * Takes the phone and deviceId that confirmPhoneUpdate sends around its code; that call also
     * adds a trailing value.
     */
    Observable<ResponseBody> requestPhoneUpdate(String phone, String deviceId);
    Observable<ResponseBody> confirmEmailChange(String token, boolean newsletterAgreement);
    Observable<ResponseBody> requestEmailChange(String email, String password, String uuid, String deviceId);
    Observable<ResponseBody> requestByToken(String token);
    Observable<ResponseBody> requestFacebookEmailChange(String email, String uuid, String deviceId);
    Observable<ResponseBody> deleteAccountByFacebook(String facebookToken, String uuid, String deviceId);
    Observable<ResponseBody> deleteAccountByOAuth(String accessToken, String uuid, String deviceId);
    Observable<ResponseBody> deleteClient(String password);
    Observable<ResponseBody> confirmClient(String token);
    Observable<ResponseBody> requestPin(String uuid, String email, String deviceId);
    Observable<ResponseBody> confirmPin(String pinCode, String uuid, String email, String deviceId);
}
