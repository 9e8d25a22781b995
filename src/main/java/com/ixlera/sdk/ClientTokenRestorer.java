/*
 * Reads a saved API key and JSON token from the app's shared preferences and puts both into the
 * shared session store. This only happens when execute runs on an instance built with the unset
 * state of -1; any other state makes execute do nothing.
 */
package com.ixlera.sdk;

import android.content.SharedPreferences;

import com.google.gson.JsonSyntaxException;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.model.Token;
import com.google.gson.Gson;

public class ClientTokenRestorer extends BaseTask {

    private static int NOT_SET = -1;

    private String prefsName = "IxleraSDKPrefs";
    private String tokenKey = "client_token";
    private String apiKeyKey = "client_api_key";

    private final SessionStore session = ClientTokenStorage.getInstance();
    private int state;

    public ClientTokenRestorer(int state) {
        this.state = state;
    }

    private void loadStoredSession() {
        SharedPreferences sharedPreferences = Ixlera.getApplicationContext().getSharedPreferences(prefsName, 0);

        Gson gson = SdkConfig.getInstance().getGson();

        String apiKey = sharedPreferences.getString(apiKeyKey, null);
        // The key is saved even when the preference is absent, so a missing key stores null.
        session.saveApiKey(apiKey);

        String tokenJson = sharedPreferences.getString(tokenKey, null);
        Token token = null;
        // Malformed JSON is only printed and leaves token null, and that null is still saved
        // below.
        try {
            token = gson.fromJson(tokenJson, Token.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        session.saveToken(token);
    }

    @Override
    public void execute() {
        if(isUnset()) {
            loadStoredSession();
        }
    }

    public boolean isUnset() {
        return state == NOT_SET;
    }
}
