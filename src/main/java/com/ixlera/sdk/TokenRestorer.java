package com.ixlera.sdk;

import android.content.SharedPreferences;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.model.Token;

import org.json.JSONObject;

public class TokenRestorer extends BaseTask {

    private String prefsName = "IxleraSDKPrefs";
    private String tkey = "client_token";

    private int storedAppCode;

    public TokenRestorer(int storedAppCode) {
        this.storedAppCode = storedAppCode;
    }

    @Override
    public void execute() {
        if (isSupportedVersion()) {
            restoreToken();
        }
    }

    public boolean isSupportedVersion() {
        // Both bounds are inclusive, so stored app codes 79 through 86 qualify.
        return storedAppCode >= 79 && storedAppCode <= 86;
    }

    private void restoreToken() {
        ClientSession session = ClientSessionManager2.getInstance();
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = Ixlera.getApplicationContext().getSharedPreferences(prefsName, 0);
        SdkConfig.getInstance().getGson();
        String restoredToken = sp.getString(tkey, null);
        // The stored value goes through CryptoUtils.decrypt before being parsed as JSON with the
        // keys e, a, b, c and d.
        restoredToken = CryptoUtils.decrypt(restoredToken);
        String eType = null,
                eAccessToken = null,
                eRefreshToken = null,
                eClientId = null;
        long eExpires = 0;
        // A failure is printed and swallowed. Fields read before it keep their values and the rest
        // stay null or 0.
        try {
            JSONObject rootObj = new JSONObject(restoredToken);
            eType = rootObj.get("e").toString();
            eAccessToken = rootObj.get("a").toString();
            eRefreshToken = rootObj.get("b").toString();
            eExpires = Long.parseLong(rootObj.get("c").toString());
            eClientId = rootObj.get("d").toString();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // A token is built only when all five values were read and the expiry is nonzero;
        // otherwise null is passed to setToken. The refresh token is required but not passed on.
        Token mToken = eAccessToken != null && eRefreshToken != null && eExpires != 0 && eClientId != null && eType != null ? Token.createToken(eAccessToken, eExpires, eClientId, eType, null) : null;
        session.setToken(mToken);
    }
}
