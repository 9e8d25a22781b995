package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.model.Token;

/**
 * Token lifetime rules shared by session managers. Expiration times are unix seconds.
 */
public abstract class BaseSessionManager {

    public abstract Token getToken();

    public abstract void setToken(Token token);

    /**
     * Resets whatever marks the client as signed in.
     */
    protected abstract void clearSignIn();

    /**
     * Ends the session locally: the token is dropped and the client is signed out.
     */
    protected void terminateSession() {
        setToken(null);
        clearSignIn();
    }

    public boolean isTokenExpired() {
        Token token = getToken();
        return token != null && token.getExpirationUnixTime() <= nowSeconds();
    }

    public boolean isSessionValid() {
        Token token = getToken();
        return token != null && token.getRawJwt() != null && !isTokenExpired();
    }

    public boolean isTokenRefreshDue() {
        Token token = getToken();
        return token != null
                && token.getExpirationUnixTime() - nowSeconds() < Ixlera.settings.sdk.getMinTokenRefreshInterval();
    }

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000L;
    }
}
