package com.ixlera.sdk;

import com.ixlera.sdk.core.types.model.Token;

/**
 * Persists the client's token and API key between runs.
 */
public interface SessionStore {

    void saveToken(Token token);

    void saveApiKey(String apiKey);

    Token getToken();

    String getApiKey();
}
