/*
 * Holds the client session: the token and API key live in fields mirrored to the SessionStore from
 * ClientTokenStorage, while uuid, custom identifier, email and sign-in flags are delegated to
 * ClientSessionManager. Ending a session goes through terminateSession from BaseSessionManager,
 * reached from clearClientData, clearToken, destroySession and an API key change. getInstance
 * creates the one instance under a lock.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.model.Token;

public class ClientSessionManager2 extends BaseSessionManager implements AccountRefreshResult {
    private static AccountRefreshResult instance;
    private String apiKey;
    /**
     * Set by a field initializer, which runs before the constructor body, so setApiKey can already
     * read and write it during construction.
     */
    private final SessionStore preferences = ClientTokenStorage.getInstance();
    private final ClientSessionManager sessionStore;
    private Token token;

    private ClientSessionManager2() {
        this.token = this.preferences.getToken();
        // On each start this compares Ixlera's configured client key with the one stored on the
        // last run, so a key changed between launches is handled at construction.
        setApiKey(Ixlera.getClientApiKey());
        this.sessionStore = ClientSessionManager.getInstance();
    }

    public static synchronized AccountRefreshResult getInstance() {
        if (instance == null) {
            instance = new ClientSessionManager2();
        }
        return instance;
    }

    @Override
    public boolean isSignedIn() {
        return this.sessionStore.isStorageFlagSet();
    }

    @Override
    public boolean isSignedInViaSimpleAuthentication() {
        return this.sessionStore.isStorageReady();
    }

    @Override
    public void setUuid(String uuid) {
        this.sessionStore.storeStorageValue(uuid);
    }

    @Override
    public void handleSignIn() {
        this.sessionStore.syncPendingIdentity();
        // The second flag is true only when a token exists and its origin is SIMPLE_AUTH; with no
        // token it is false. Listeners are told after both writes.
        this.sessionStore.storeSignIn(true, token != null && token.getOrigin() == Token.TokenOrigin.SIMPLE_AUTH);
        ListenerRegistry.getInstance2().notifyListeners();
    }

    /**
     * Ends the session locally (the token belongs to the client being forgotten) and opens a
     * fresh identity record under the uuid the client goes by now: callers that want another uuid
     * set it afterwards, and a sign-in commits its pending one on success.
     */
    @Override
    public void clearClientData() {
        terminateSession();
        this.sessionStore.createStorage(getUuid());
    }

    @Override
    public void handleRegistration() {
        // Commits the pending identity like handleSignIn, then empties SessionCache.
        this.sessionStore.syncPendingIdentity();
        SessionCache.getInstance().clear();
    }

    @Override
    public Token getToken() {
        return this.token;
    }

    @Override
    public String getUuid() {
        return this.sessionStore.getResolvedValue();
    }

    @Override
    public String getApiKey() {
        return this.apiKey;
    }

    @Override
    public String getCustomIdentifier() {
        return this.sessionStore.getStorageKey();
    }

    @Override
    public Storage getClient() {
        return this.sessionStore.getStorage();
    }

    @Override
    public void setCustomIdentifier(String customIdentifier) {
        this.sessionStore.storeStorageKey(customIdentifier);
    }

    @Override
    public String getUuidFor(String key) {
        return this.sessionStore.resolveIdentityValue(key);
    }

    @Override
    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
        boolean shouldResetSessionEnabled = Ixlera.settings.sdk.shouldDestroySessionOnApiKeyChange;
        // A null stored key never counts as a change. For example, stored "A" with new "B" takes
        // the branch, while stored "B" with new "B" skips it, as does nothing stored.
        String previous = this.preferences.getApiKey();
        // A changed API key either ends the session or is only announced to listeners
        if (previous != null && !previous.equals(apiKey)) {
            if (shouldResetSessionEnabled) {
                terminateSession();
            } else {
                EventNotifier.getInstance6().notifyListeners(apiKey);
            }
        }
        // Saved in every case, after the comparison, so the next call compares against this key.
        this.preferences.saveApiKey(apiKey);
    }

    @Override
    public void saveIdentity(String identifier, String uuid) {
        this.sessionStore.setIdentity(identifier, uuid);
    }

    @Override
    public void destroySession(ClientSessionEndReason reason) {
        terminateSession();
        SessionEndNotifier.getInstance().notifyListeners(reason);
    }

    @Override
    public void setToken(Token token) {
        // The field and the store take the same value, null included, so getToken and the stored
        // copy stay in step.
        this.token = token;
        this.preferences.saveToken(token);
    }

    @Override
    public void saveToken(String jwt, long expiration, String realm, String origin, String customId) {
        // A null jwt clears the token and the other arguments are ignored; otherwise
        // Token.createToken builds one from all five.
        setToken(jwt == null ? null : Token.createToken(jwt, expiration, realm, origin, customId));
    }

    @Override
    public void clearToken() {
        // Ends the session the same way destroySession does, but without notifying
        // SessionEndNotifier.
        terminateSession();
    }

    /**
     * Reaches the identity store through its singleton, since the constructor's setApiKey may end
     * the session before sessionStore is assigned.
     */
    @Override
    protected void clearSignIn() {
        ClientSessionManager.getInstance().storeSignIn(false, false);
    }

    @Override
    public void setCustomEmail(String customEmail) {
        this.sessionStore.storeCustomEmail(customEmail);
    }

    @Override
    public String getCustomEmail() {
        return this.sessionStore.getCustomEmail();
    }

    @Override
    public boolean hasCustomEmail() {
        // Only null means absent, so an empty string counts as a stored email; hasCustomIdentifier
        // below follows the same rule.
        return getCustomEmail() != null;
    }

    @Override
    public boolean hasCustomIdentifier() {
        return getCustomIdentifier() != null;
    }
}
