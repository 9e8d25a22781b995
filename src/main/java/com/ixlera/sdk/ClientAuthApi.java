/*
 * Declares the authentication calls the session code uses: several sign-in variants (identity
 * provider, conditional, Facebook, OAuth, anonymous) and a session refresh keyed only by the API
 * key. ClientSessionProvider calls authenticateAnonymously when there is no valid session and
 * refreshSession when a valid session is due for renewal.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.ConditionalAuthResponse;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;
import io.reactivex.rxjava3.core.Observable;

public interface ClientAuthApi {
    /**
     * Ten parameters, most of them Strings, so order mistakes compile. subscribedAgreements is a
     * String and agreements is an Agreements object; they are separate inputs.
     */
    Observable<AuthResult> authenticate(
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
     * Unlike authenticate, this takes a uuid and no subscribedAgreements, and it returns
     * ConditionalAuthResponse rather than AuthResult.
     */
    Observable<ConditionalAuthResponse> authenticateConditionally(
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

    Observable<AuthResult> authenticateByFacebook(
            String apiKey,
            String subscribedAgreements,
            String additionalInfo,
            String facebookToken,
            Agreements agreements,
            Attributes attributes
    );

    Observable<AuthResult> authenticateByFacebookIfRegistered(
            String apiKey,
            String oneTimePassword,
            String subscribedAgreements,
            String additionalInfo
    );

    Observable<AuthResult> authenticateByOAuth(
            String apiKey,
            String identityProviderName,
            String externalId,
            String oneTimePassword,
            String additionalInfo,
            Agreements agreements,
            Attributes attributes
    );

    /**
     * accessToken comes first here, before apiKey, whereas in the other methods apiKey leads.
     */
    Observable<AuthResult> authenticateByOAuthIfRegistered(
            String accessToken,
            String apiKey,
            String identityProviderName,
            String externalId,
            String oneTimePassword
    );

    /**
     * ClientSessionProvider passes the API key, the stored uuid as externalId and the Android id
     * as deviceId.
     */
    Observable<AuthResult> authenticateAnonymously(
            String apiKey,
            String externalId,
            String deviceId
    );

    Observable<RefreshResult> refreshSession(
            String apiKey
    );
}
