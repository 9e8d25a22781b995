/*
 * Static entry point for client account operations: init creates the one ClientAuthManager, and
 * each public method forwards its arguments to it, returning its IApiCall or IDataApiCall. Every
 * method reads the service field without a null check, so init must run first or the call fails
 * with NullPointerException. A few helpers fill in shared values: getApiKey supplies the device's
 * Android ID, resolveUuid falls back to the stored uuid, and buildPushRequest collects device
 * details and an optional encryption key for push registration.
 */
package com.ixlera.sdk.client;

import android.annotation.SuppressLint;
import android.graphics.Point;

import com.ixlera.sdk.DeviceInfo;
import com.ixlera.sdk.PushEncryption;
import com.ixlera.sdk.client.model.AuthConditions;
import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.GetAccountInformation;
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
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.listeners.OnRegisterForPushListener;
import com.ixlera.sdk.core.net.IApiCall;
import com.ixlera.sdk.core.net.IDataApiCall;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.enums.ClientSignOutMode;
import com.ixlera.sdk.core.types.model.Token;

import java.util.HashMap;
import java.util.List;

public abstract class Client {
    /**
     * Null until init; assigned once, after which init refuses to run again.
     */
    private static ClientAuthManager service;

    public static IApiCall activateAccount(String token) {
        return service.activate(new ActivateClient(token));
    }

    /**
     * The apiKey passed on is the Android ID from getApiKey, not a value the caller gives.
     */
    public static IApiCall authenticate(String login, ClientIdentityProvider provider, Agreements agreements, Attributes attributes, String platform) {
        return service.signInWithProvider(login, provider, getApiKey(), agreements, attributes, platform);
    }

    public static IDataApiCall<AuthConditions> authenticateConditionally(String login, ClientIdentityProvider provider, Agreements agreements, Attributes attributes, String platform) {
        // Takes the same inputs as authenticate, but the reply carries AuthConditions data through
        // IDataApiCall.
        return service.signInWithProviderConditionally(login, provider, getApiKey(), agreements, attributes, platform);
    }

    public static IApiCall confirmAccount(String pin) {
        return service.confirmAccount(pin);
    }

    public static IApiCall confirmAccountActivationByPin(String uuid, String pin) {
        return service.confirmAccountActivationByPin(uuid, pin);
    }

    public static IApiCall confirmEmailChange(String uuid, boolean isChangeConfirmed) {
        return service.confirmEmailChange(uuid, isChangeConfirmed);
    }

    public static IApiCall confirmPasswordReset(PasswordResetConfirmation data) {
        return service.confirmPasswordReset(data);
    }

    public static IApiCall confirmPhoneUpdate(String uuid, String pin, Boolean isPhoneChangeConfirmed) {
        return service.confirmPhoneUpdate(uuid, pin, isPhoneChangeConfirmed);
    }

    /**
     * Ends the session with reason SESSION_DESTROYED, whereas signOut() uses USER_SIGN_OUT;
     * neither returns a call object.
     */
    public static void destroySession() {
        service.clearSession(ClientSessionEndReason.SESSION_DESTROYED);
    }

    public static IDataApiCall<List<ClientEventData>> getEvents(ClientEventsQuery query) {
        return service.fetchClientEvents(query);
    }

    public static String getUuid() {
        return service.getStoredUuid();
    }

    public static void init(OnRegisterForPushListener registerForPushListener) {
        // A second call throws ExceptionInInitializerError and keeps the first service along with
        // its push listener.
        if (service != null) {
            throw new ExceptionInInitializerError("Init method can be called only once");
        }
        service = new ClientAuthManager(registerForPushListener);
    }

    public static boolean isSignedIn() {
        return service.isSignedIn();
    }

    public static boolean isSignedInViaSimpleAuthentication() {
        return service.isSignedInViaSimpleAuthentication();
    }

    public static void recognizeAnonymous(String sessionId, String imei, HashMap<String, Object> params) {
        // Skipped without any signal when a client is already signed in.
        if (!isSignedIn()) {
            service.recognizeClient(sessionId, imei, params);
        }
    }

    public static IApiCall refreshToken() {
        // Forwards to the service's getToken and returns an IApiCall; getToken below returns the
        // token itself through an IDataApiCall.
        return service.getToken();
    }

    public static boolean regenerateUuid() {
        // Passes a null platform and returns whether a reset happened, as regenerateUuid(String)
        // does.
        return regenerateUuid(null);
    }

    public static IApiCall registerAccount(RegisterClient data) {
        return service.register(data);
    }

    public static IApiCall registerForPush(String deviceToken) {
        // accepted is null here; registerForPush(String, boolean) sends the boxed flag instead.
        return service.registerForPush(buildPushRequest(deviceToken, null));
    }

    public static void removeClientStateChangeListener() {
        service.clearStateListener();
    }

    public static IApiCall requestAccountActivationByPin(String token) {
        return service.requestAccountActivationByPin(token);
    }

    public static IApiCall requestPasswordReset(PasswordResetRequest data) {
        return service.requestPasswordReset(data);
    }

    public static IApiCall requestPhoneUpdate(String phone) {
        return service.requestPhoneUpdate(phone);
    }

    public static void setOnClientStateChangeListener(OnClientStateChangeListener onClientStateChangeListener) {
        service.setStateListener(onClientStateChangeListener);
    }

    public static IApiCall signIn(String login, String password) {
        // Password sign-in also gets the Android ID as its API key; signInConditionally does the
        // same but returns AuthConditions.
        return service.signIn(login, password, getApiKey());
    }

    public static IDataApiCall<AuthConditions> signInConditionally(String login, String password) {
        return service.signInWithConditions(login, password, getApiKey());
    }

    public static void signOut() {
        service.endSession(ClientSessionEndReason.USER_SIGN_OUT);
    }

    public static IApiCall simpleAuthentication(ClientData data, String platform) {
        return service.authenticateSimple(data, platform);
    }

    public static IApiCall updateAccount(UpdateAccountInformation data) {
        return service.updateAccountInformation(data);
    }

    private static String resolveUuid(String uuid) {
        // Null means the stored uuid: resolveUuid(null) returns getUuid(), while resolveUuid("x")
        // returns "x".
        if (uuid == null) {
            return getUuid();
        }
        return uuid;
    }

    public static IApiCall deleteAccount(String facebookToken, ClientIdentityProvider provider, String appId) {
        return service.deleteAccountWithProvider(facebookToken, provider, appId);
    }

    @SuppressLint("HardwareIds")
    private static RegisterForPushRequest buildPushRequest(String deviceToken, Boolean accepted) {
        // When encryption is on, keys are ensured first so getPublicKey has one to return; when it
        // is off, the request carries a null key.
        boolean encrypt = Ixlera.settings.notifications.getEncryption();
        if (encrypt) {
            PushEncryption.getInstance().ensureKeys();
        }
        // Width and height go in as the Point's x and y; the argument just before them is always
        // null here.
        Point screenSize = DeviceInfo.getScreenSize();
        return new RegisterForPushRequest(DeviceInfo.getAndroidId(), deviceToken, DeviceInfo.DeviceProperties.messagingPlatform, DeviceInfo.DeviceProperties.manufacturer, DeviceInfo.DeviceProperties.model, DeviceInfo.DeviceProperties.osVersion, null, screenSize.x, screenSize.y, accepted, encrypt ? PushEncryption.getInstance().getPublicKey() : null);
    }

    private static String getApiKey() {
        // The value every method here sends as its API key is the device's Android ID.
        return DeviceInfo.getAndroidId();
    }

    @Deprecated
    public static IApiCall authenticateByFacebook(String packageName, Agreements agreements, Attributes attributes, String appVersion) {
        // The deprecated Facebook and OAuth entries pass the Android ID as their second argument
        // directly, rather than through getApiKey.
        return service.signUp(packageName, DeviceInfo.getAndroidId(), agreements, attributes, appVersion);
    }

    @Deprecated
    public static IApiCall authenticateByFacebookIfRegistered(String packageName, String appVersion) {
        return service.signUpWithUuid(packageName, DeviceInfo.getAndroidId(), appVersion);
    }

    @Deprecated
    public static IApiCall authenticateByOAuth(String accessToken, Agreements agreements, Attributes attributes, String appVersion) {
        return service.signUpWithOAuth(accessToken, DeviceInfo.getAndroidId(), agreements, attributes, appVersion);
    }

    @Deprecated
    public static IApiCall authenticateByOAuthIfRegistered(String accessToken, String platform) {
        return service.signUpWithOAuthUuid(accessToken, DeviceInfo.getAndroidId(), platform);
    }

    public static void changeApiKey(String appId) {
        service.switchClient(appId);
    }

    public static IApiCall changePassword(String password, String email) {
        return service.changePassword(password, email);
    }

    @Deprecated
    public static IApiCall deleteAccount(String token) {
        // Forwards only the token; unlike the other deprecated deletions, no uuid or API key is
        // added.
        return service.deleteClient(token);
    }

    @Deprecated
    public static IApiCall deleteAccountByFacebook(String facebookToken, String appId) {
        // appId goes through resolveUuid, so a null appId is replaced by the stored uuid. The same
        // holds for the uuid of deleteAccountByOAuth and of both deprecated email-change calls.
        return service.deleteAccountWithToken(facebookToken, resolveUuid(appId), getApiKey());
    }

    @Deprecated
    public static IApiCall deleteAccountByOAuth(String accessToken, String uuid) {
        return service.deleteAccount(accessToken, resolveUuid(uuid), getApiKey());
    }

    public static IDataApiCall<GetAccountInformation> getAccount() {
        return service.fetchAccountInformation();
    }

    public static IDataApiCall<Token> getToken() {
        return service.fetchToken();
    }

    public static IApiCall registerForPush(String uuid, boolean accepted) {
        return service.registerForPush(buildPushRequest(uuid, Boolean.valueOf(accepted)));
    }

    public static IApiCall requestEmailChange(String app_id, String name, String deviceToken, String secret) {
        // Adds the current uuid and the Android ID after app_id and name, followed by deviceToken
        // and secret.
        return service.changeEmail(app_id, name, getUuid(), getApiKey(), deviceToken, secret);
    }

    @Deprecated
    public static IApiCall signOut(ClientSignOutMode signOutMode) {
        return service.signOut(signOutMode);
    }

    public static IApiCall signOut(ClientSignOutMode mode, Boolean notifyUnsubscribed) {
        // notifyUnsubscribed is passed on as given, null included.
        return service.signOutWithOptions(mode, notifyUnsubscribed);
    }

    @Deprecated
    public static IApiCall requestEmailChange(String email, String password, String uuid) {
        return service.requestEmailChange(email, password, resolveUuid(uuid), getApiKey());
    }

    @Deprecated
    public static IApiCall requestEmailChangeByFacebook(String facebookToken, String appId) {
        return service.requestEmailChangeByFacebook(facebookToken, resolveUuid(appId), getApiKey());
    }

    public static boolean regenerateUuid(String platform) {
        // Computed once so the return value matches the branch taken: when signed in it gives
        // false with no reset, and when signed out it resets the uuid for platform and gives true.
        boolean isNotSignedIn = !isSignedIn();
        if (isNotSignedIn) {
            service.resetUuid(platform);
        }
        return isNotSignedIn;
    }
}
