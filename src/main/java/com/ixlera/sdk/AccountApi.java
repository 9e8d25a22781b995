/*
 * Declares the account and client REST endpoints as a Retrofit interface, and each method maps one
 * HTTP call to an RxJava Observable that sends nothing until it is subscribed. The Retrofit
 * instance's converter serializes each payload object into the body. Most calls return the raw
 * ResponseBody, so callers parse or ignore the reply themselves. Paths have no leading slash, so
 * each resolves against the configured base URL. Routes fall into a "v4" family and an "sauth"
 * family, and some actions, such as email change and account deletion, have an endpoint in each.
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

import java.util.List;

import okhttp3.ResponseBody;
import io.reactivex.rxjava3.core.Observable;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface AccountApi {

    /**
     * Reads personal information as a typed model; updateAccountInformation writes to the same
     * path with a POST.
     */
    @GET("v4/my-account/personal-information")
    Observable<GetAccountInformation> getAccountInformation();

    /**
     * The body carries only an action string, built with ConfirmTokenPayload from this package.
     */
    @POST("sauth/v3/my-account/logout")
    Observable<ResponseBody> logout(@Body ConfirmTokenPayload confirmTokenPayload);

    @POST("v4/my-account/change-password")
    Observable<ResponseBody> changePassword(@Body ChangePasswordPayload changePasswordPayload);

    @POST("sauth/clients/activation/by-pin-code/confirmation")
    Observable<ResponseBody> confirmClientPin(@Body ClientPinConfirmationPayload clientPinConfirmationPayload);

    @POST("v4/my-account/email-change/confirmation")
    Observable<ResponseBody> confirmEmailChange(@Body ConfirmEmailChange confirmEmailChange);

    @POST("v4/my-account/phone-update/confirmation")
    Observable<ResponseBody> confirmPhoneUpdate(@Body ConfirmPhoneUpdate confirmPhoneUpdate);

    @POST("v4/clients/facebook/deleted")
    Observable<ResponseBody> deleteAccountByFacebook(@Body DeleteAccountByFacebook deleteAccountByFacebook);

    @POST("v4/clients/oauth/deleted")
    Observable<ResponseBody> deleteAccountByOAuth(@Body DeleteAccountByOAuth deleteAccountByOAuth);

    /**
     * Account deletion has two routes: this one sends a DeleteAccountRequestBody under sauth,
     * while deleteClient posts a DeleteClientPayload to the v4 route.
     */
    @POST("sauth/v2/my-account/delete")
    Observable<ResponseBody> deleteAccount(@Body DeleteAccountRequestBody deleteAccountRequestBody);

    /**
     * This v2 request sends EmailChangeRequestBody, while requestEmailChange sends
     * RequestEmailChange to the v4 route.
     */
    @POST("sauth/v2/my-account/email-change/request")
    Observable<ResponseBody> requestEmailChangeV2(@Body EmailChangeRequestBody emailChangeRequestBody);

    @POST("v4/my-account/email-change/request")
    Observable<ResponseBody> requestEmailChange(@Body RequestEmailChange requestEmailChange);

    @POST("v4/clients/facebook/email-change/request")
    Observable<ResponseBody> requestFacebookEmailChange(@Body RequestFacebookEmailChange requestFacebookEmailChange);

    @POST("v4/my-account/phone-update/request")
    Observable<ResponseBody> requestPhoneUpdate(@Body RequestPhoneUpdate requestPhoneUpdate);

    /**
     * PIN activation takes two steps: this call asks for a code and confirmClientPin sends it
     * back. activateClient and confirmClient follow the same request-then-confirmation pattern on
     * v4.
     */
    @POST("sauth/clients/activation/by-pin-code/request")
    Observable<ResponseBody> requestClientPin(@Body RequestPinBody requestPinBody);

    @POST("v4/my-account/personal-information")
    Observable<ResponseBody> updateAccountInformation(@Body UpdateAccountInformation updateAccountInformation);

    @POST("v4/clients/activation/request")
    Observable<ResponseBody> activateClient(@Body ActivateClient activateClient);

    @POST("v4/clients/activation/confirmation")
    Observable<ResponseBody> confirmClient(@Body ConfirmClient confirmClient);

    @POST("v4/my-account/delete")
    Observable<ResponseBody> deleteClient(@Body DeleteClientPayload deleteClientPayload);

    @POST("v4/clients/registered")
    Observable<ResponseBody> registerClient(@Body RegisterClient registerClient);

    @POST("v4/clients/password-reset/confirmation")
    Observable<ResponseBody> confirmPasswordReset(@Body PasswordResetConfirmation passwordResetConfirmation);

    @POST("v4/clients/password-reset/request")
    Observable<ResponseBody> requestPasswordReset(@Body PasswordResetRequest passwordResetRequest);

    /**
     * The uuid is substituted into the path and percent-encoded, since Path encodes by default;
     * the device payload goes in the body.
     */
    @POST("v4/clients/by-uuid/{uuid}/linked-devices")
    Observable<ResponseBody> registerForPush(@Path("uuid") String uuid, @Body RegisterForPushRequest registerForPush);

    /**
     * With encoded = true, Retrofit inserts the action and time values, and the bracketed names,
     * without percent-encoding, so callers must pass strings that are already URL-safe. Only limit
     * is encoded normally.
     */
    @GET("v4/events")
    Observable<List<ClientEventData>> getEvents(@Query(value = "action", encoded = true) String action, @Query(value = "time[from]", encoded = true) String timeFrom, @Query(value = "time[to]", encoded = true) String timeTo, @Query("limit") int limit);

}
