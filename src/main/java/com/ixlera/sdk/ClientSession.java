package com.ixlera.sdk;

import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.model.Token;

/**
 * The client's session: its token and API key, the uuid it goes by and the identity that uuid
 * belongs to, its sign-in state, and the custom email and identifier added to tracked events.
 */
public interface ClientSession {

    Token getToken();

    void setToken(Token token);

    /**
     * Stores the token a sign-in, an anonymous login or a refresh returned. A null JWT leaves the
     * session without a token.
     */
    void saveToken(String jwt, long expiration, String realm, String origin, String customId);

    /**
     * Drops a token the back end rejected; the client no longer counts as signed in.
     */
    void clearToken();

    /**
     * True while a token is held that has not expired.
     */
    boolean isSessionValid();

    boolean isTokenExpired();

    /**
     * True when the held token expires within GeneralSettings' minimum token refresh interval.
     */
    boolean isTokenRefreshDue();

    String getApiKey();

    void setApiKey(String apiKey);

    String getUuid();

    void setUuid(String uuid);

    /**
     * The uuid a sign-in with the given login or custom id is to use. It becomes the stored
     * identity only once handleSignIn or handleRegistration runs.
     */
    String getUuidFor(String identifier);

    /**
     * Makes uuid the pending identity of identifier, committed by handleSignIn.
     */
    void saveIdentity(String identifier, String uuid);

    /**
     * Commits the pending identity and marks the client as signed in.
     */
    void handleSignIn();

    /**
     * Commits the pending identity of a newly registered client.
     */
    void handleRegistration();

    boolean isSignedIn();

    boolean isSignedInViaSimpleAuthentication();

    /**
     * Forgets the current client: its token, identity, sign-in state and custom email and
     * identifier. The uuid stays until the caller sets another.
     */
    void clearClientData();

    /**
     * Ends the session and tells the SessionEndNotifier listeners why.
     */
    void destroySession(ClientSessionEndReason reason);

    void setCustomEmail(String customEmail);

    String getCustomEmail();

    boolean hasCustomEmail();

    void setCustomIdentifier(String customIdentifier);

    String getCustomIdentifier();

    boolean hasCustomIdentifier();

    /**
     * The client's identity record, from which tracked events take the client they belong to.
     */
    Storage getClient();
}
