package com.ixlera.sdk;

import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.ConditionalAuthResponse;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;

/**
 * Many adjacent String parameters share one type, so swapping two of them still compiles.
 */
public interface ClientAuthApi {
    kd.g_2<AuthResult> authenticate(
            String apiKey,
            ClientIdentityProvider identityProvider,
            String externalId,
            String oneTimePassword,
            String customIdentityProvider,
            String subscribedAgreements,
            String additionalInfo,
            Agreements agreements,
            Attributes attributes,
            String customerValue
    );

    /**
     * Unlike authenticate, this takes a uuid and no subscribedAgreements.
     */
    kd.g_2<ConditionalAuthResponse> authenticateConditionally(
            String apiKey,
            String uuid,
            ClientIdentityProvider identityProvider,
            String externalId,
            String oneTimePassword,
            String customIdentityProvider,
            String additionalInfo,
            Agreements agreements,
            Attributes attributes,
            String customerValue
    );

    kd.g_2<AuthResult> authenticateByFacebook(
            String apiKey,
            String subscribedAgreements,
            String additionalInfo,
            String facebookToken,
            Agreements agreements,
            Attributes attributes
    );

    kd.g_2<AuthResult> authenticateByFacebookIfRegistered(
            String apiKey,
            String customIdentityProvider,
            String oneTimePassword,
            String subscribedAgreements,
            String additionalInfo
    );

    kd.g_2<AuthResult> authenticateByOAuth(
            String apiKey,
            String identityProviderName,
            String externalId,
            String oneTimePassword,
            String additionalInfo,
            Agreements agreements,
            Attributes attributes
    );

    kd.g_2<AuthResult> authenticateByOAuthIfRegistered(
            String apiKey,
            String identityProviderName,
            String externalId,
            String oneTimePassword
    );

    /**
     * ClientSessionProvider passes the session uuid as externalId and DeviceInfo.getAndroidId() as
     * deviceId.
     */
    kd.g_2<AuthResult> authenticateAnonymously(
            String apiKey,
            String externalId,
            String deviceId
    );

    /**
     * Takes only an API key. ClientSessionProvider passes the stored key, or a caller-given one in
     * startSession.
     */
    kd.g_2<RefreshResult> refreshSession(
            String apiKey
    );
}
