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

import java.util.List;

import pf.e0_2;

/**
 * Paths are relative. The same action can appear under both the sauth/ and v4/ prefixes with
 * different body types, so pick the method by its path, not by its name alone.
 */
public interface AccountApi {

    /**
     * The same path is used by updateAccountInformation under a different annotation. Changing one
     * path means checking the other.
     */
    @sh.f_2("v4/my-account/personal-information")
    kd.g_2<GetAccountInformation> getAccountInformation();

    /**
     * The body is a ConfirmTokenPayload, which holds only an action string.
     */
    @sh.o_2("sauth/v3/my-account/logout")
    kd.g_2<e0_2> logout(@sh.a_2 ConfirmTokenPayload confirmTokenPayload);

    @sh.o_2("v4/my-account/change-password")
    kd.g_2<e0_2> changePassword(@sh.a_2 ChangePasswordPayload changePasswordPayload);

    @sh.o_2("sauth/clients/activation/by-pin-code/confirmation")
    kd.g_2<e0_2> confirmClientPin(@sh.a_2 ClientPinConfirmationPayload clientPinConfirmationPayload);

    @sh.o_2("v4/my-account/email-change/confirmation")
    kd.g_2<e0_2> confirmEmailChange(@sh.a_2 ConfirmEmailChange confirmEmailChange);

    @sh.o_2("v4/my-account/phone-update/confirmation")
    kd.g_2<e0_2> confirmPhoneUpdate(@sh.a_2 ConfirmPhoneUpdate confirmPhoneUpdate);

    @sh.o_2("v4/clients/facebook/deleted")
    kd.g_2<e0_2> deleteAccountByFacebook(@sh.a_2 DeleteAccountByFacebook deleteAccountByFacebook);

    @sh.o_2("v4/clients/oauth/deleted")
    kd.g_2<e0_2> deleteAccountByOAuth(@sh.a_2 DeleteAccountByOAuth deleteAccountByOAuth);

    /**
     * This and deleteClient both end in my-account/delete but sit under different prefixes and
     * take different bodies.
     */
    @sh.o_2("sauth/v2/my-account/delete")
    kd.g_2<e0_2> deleteAccount(@sh.a_2 DeleteAccountRequestBody deleteAccountRequestBody);

    /**
     * The V2 variant uses the sauth/v2 prefix and an EmailChangeRequestBody. requestEmailChange
     * uses v4 and a RequestEmailChange.
     */
    @sh.o_2("sauth/v2/my-account/email-change/request")
    kd.g_2<e0_2> requestEmailChangeV2(@sh.a_2 EmailChangeRequestBody emailChangeRequestBody);

    @sh.o_2("v4/my-account/email-change/request")
    kd.g_2<e0_2> requestEmailChange(@sh.a_2 RequestEmailChange requestEmailChange);

    @sh.o_2("v4/clients/facebook/email-change/request")
    kd.g_2<e0_2> requestFacebookEmailChange(@sh.a_2 RequestFacebookEmailChange requestFacebookEmailChange);

    @sh.o_2("v4/my-account/phone-update/request")
    kd.g_2<e0_2> requestPhoneUpdate(@sh.a_2 RequestPhoneUpdate requestPhoneUpdate);

    @sh.o_2("sauth/clients/activation/by-pin-code/request")
    kd.g_2<e0_2> requestClientPin(@sh.a_2 RequestPinBody requestPinBody);

    @sh.o_2("v4/my-account/personal-information")
    kd.g_2<e0_2> updateAccountInformation(@sh.a_2 UpdateAccountInformation updateAccountInformation);

    @sh.o_2("v4/clients/activation/request")
    kd.g_2<e0_2> activateClient(@sh.a_2 ActivateClient activateClient);

    @sh.o_2("v4/clients/activation/confirmation")
    kd.g_2<e0_2> confirmClient(@sh.a_2 ConfirmClient confirmClient);

    @sh.o_2("v4/my-account/delete")
    kd.g_2<e0_2> deleteClient(@sh.a_2 DeleteClientPayload deleteClientPayload);

    @sh.o_2("v4/clients/registered")
    kd.g_2<e0_2> registerClient(@sh.a_2 RegisterClient registerClient);

    @sh.o_2("v4/clients/password-reset/confirmation")
    kd.g_2<e0_2> confirmPasswordReset(@sh.a_2 PasswordResetConfirmation passwordResetConfirmation);

    @sh.o_2("v4/clients/password-reset/request")
    kd.g_2<e0_2> requestPasswordReset(@sh.a_2 PasswordResetRequest passwordResetRequest);

    /**
     * The name "uuid" on the parameter matches the {uuid} placeholder in the path, so keep the two
     * spelled alike.
     */
    @sh.o_2("v4/clients/by-uuid/{uuid}/linked-devices")
    kd.g_2<e0_2> registerForPush(@sh.s_2("uuid") String uuid, @sh.a_2 RegisterForPushRequest registerForPush);

    /**
     * The bracketed names time[from] and time[to] are written out literally. action, timeFrom and
     * timeTo carry encoded = true, while limit does not.
     */
    @sh.f_2("v4/events")
    kd.g_2<List<ClientEventData>> getEvents(@sh.t_2(value = "action", encoded = true) String action, @sh.t_2(value = "time[from]", encoded = true) String timeFrom, @sh.t_2(value = "time[to]", encoded = true) String timeTo, @sh.t_2("limit") int limit);

}
