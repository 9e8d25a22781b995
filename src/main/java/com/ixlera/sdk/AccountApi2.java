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
 * Most methods take several String parameters in a row, such as uuid, key, subkey and value.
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
    Observable<ResponseBody> registerForPush(String exclusive, RegisterForPushRequest registerForPushRequest);
    Observable<List<ClientEventData>> getClientEvents(String uuid, String dateFrom, String dateTo, int limit);
    /**
     * value is a boxed Boolean, so callers may pass null here, unlike setSubscription's primitive
     * flag.
     */
    Observable<ResponseBody> updateConsent(String uuid, String enabled, String key, Boolean value);
    Observable<ResponseBody> updateAttribute(String uuid, String key, String value, String body);
    Observable<ResponseBody> setSubscription(String uuid, boolean subscribed);
    /**
     * deleteAttribute and removeConsent share the (uuid, key, subkey) shape. deleteCustomAttribute
     * adds a trailing value.
     */
    Observable<ResponseBody> deleteAttribute(String uuid, String key, String subkey);
    Observable<ResponseBody> deleteCustomAttribute(String uuid, String key, String subkey, String value);
    Observable<ResponseBody> deactivateClient(String uuid, String deleteAfter, String forceInMobileApp);
    Observable<ResponseBody> updateEmail(String uuid, String newEmail);
    Observable<ResponseBody> removeConsent(String uuid, String key, String subkey);
    Observable<ResponseBody> deleteClient(String uuid);
    Observable<ResponseBody> removeAgreement(String uuid, String key, String subkey);
    Observable<ResponseBody> resendActivation(String uuid);
    Observable<ResponseBody> updateCustomAttribute(String uuid, String key, String value);
    Observable<ResponseBody> unsubscribe(String uuid);
}
