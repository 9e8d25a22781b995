/*
 * Persists the client token and API key in shared preferences. Each value is encrypted with
 * CryptoUtils before storing and decrypted on read, and the token is converted to and from JSON
 * with Gson.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.core.persistence.prefs.PrefsBase;
import com.ixlera.sdk.core.types.model.Token;

public class ClientTokenStorage extends PrefsBase implements SessionStore {

    private static SessionStore instance;

    private ClientTokenStorage() {
    }

    public static SessionStore getInstance() {
        if (instance == null) {
            instance = new ClientTokenStorage();
        }
        return instance;
    }

    @Override
    public void saveToken(Token token) {
        String encryptedToken = CryptoUtils.encrypt(gson.toJson(token));
        // apply() updates memory at once and writes to disk asynchronously.
        sharedPreferences.edit().putString("client_token", encryptedToken).apply();
    }

    @Override
    public void saveApiKey(String subscriberApiKey) {
        String encryptedKey = CryptoUtils.encrypt(subscriberApiKey);
        sharedPreferences.edit().putString("client_api_key", encryptedKey).apply();
    }

    @Override
    public Token getToken() {
        // When nothing has been saved, the null default is what reaches decrypt; its result is
        // then parsed by Gson.
        String decryptedToken = CryptoUtils.decrypt(sharedPreferences.getString("client_token", null));
        return gson.fromJson(decryptedToken, Token.class);
    }

    @Override
    public String getApiKey() {
        return CryptoUtils.decrypt(sharedPreferences.getString("client_api_key", null));
    }
}
