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

import pf.e0_2;

/**
 * Most methods take several String parameters in a row, such as uuid, key, subkey and value.
 * Swapping them still compiles, so keep the argument order matched to the declared names.
 */
public interface AccountApi2 {
    kd.g_2<GetAccountInformation> getAccountInformation();
    kd.g_2<e0_2> deleteAccount(DeleteAccountRequestBody deleteAccountRequestBody);
    kd.g_2<e0_2> changeEmail(EmailChangeRequestBody emailChangeRequestBody);
    kd.g_2<e0_2> updateAccount(UpdateAccountInformation updateAccountInformation);
    kd.g_2<e0_2> activateClient(ActivateClient activateClient);
    kd.g_2<e0_2> registerClient(RegisterClient registerClient);
    kd.g_2<e0_2> confirmPasswordReset(PasswordResetConfirmation passwordResetConfirmation);
    kd.g_2<e0_2> requestPasswordReset(PasswordResetRequest passwordResetRequest);
    kd.g_2<e0_2> registerForPush(String exclusive, RegisterForPushRequest registerForPushRequest);
    kd.g_2<List<ClientEventData>> getClientEvents(String uuid, String dateFrom, String dateTo, int limit);
    /**
     * value is a boxed Boolean, so callers may pass null here, unlike setSubscription's primitive
     * flag.
     */
    kd.g_2<e0_2> updateConsent(String uuid, String enabled, String key, Boolean value);
    kd.g_2<e0_2> updateAttribute(String uuid, String key, String value, String body);
    kd.g_2<e0_2> setSubscription(String uuid, boolean subscribed);
    /**
     * deleteAttribute and removeConsent share the (uuid, key, subkey) shape. deleteCustomAttribute
     * adds a trailing value.
     */
    kd.g_2<e0_2> deleteAttribute(String uuid, String key, String subkey);
    kd.g_2<e0_2> deleteCustomAttribute(String uuid, String key, String subkey, String value);
    kd.g_2<e0_2> deactivateClient(String uuid, String deleteAfter, String forceInMobileApp);
    kd.g_2<e0_2> updateEmail(String uuid, String newEmail);
    kd.g_2<e0_2> removeConsent(String uuid, String key, String subkey);
    kd.g_2<e0_2> deleteClient(String uuid);
    kd.g_2<e0_2> removeAgreement(String uuid, String key, String subkey);
    kd.g_2<e0_2> resendActivation(String uuid);
    kd.g_2<e0_2> updateCustomAttribute(String uuid, String key, String value);
    kd.g_2<e0_2> unsubscribe(String uuid);
}
