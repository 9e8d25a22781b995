package com.ixlera.sdk;

import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import pf.b0_2;
import pf.c0_2;
import pf.d0_2;

/**
 * Every request passes through and leaves with an X-Simple-Auth-Hash header, which is empty when
 * no hash is computed.
 */
public class AuthHashInterceptor implements pf.w_2 {

    private final AccountRefreshResult accountRefreshResult;

    public AuthHashInterceptor(AccountRefreshResult accountRefreshResult) {
        this.accountRefreshResult = accountRefreshResult;
    }

    private b0_2 addAuthHash(b0_2 request) {
        b0_2.a_2 newRequest = request.i();
        c0_2 requestBody = request.a();
        String customId = accountRefreshResult.l();
        String salt = Ixlera.getSalt();

        String hash = null;

        // Only JSON bodies are hashed; other requests get an empty header
        if (requestBody != null) {
            pf.x_2 contentType = requestBody.b();
            // A body without a content type throws NullPointerException here instead of being
            // skipped.
            Objects.requireNonNull(contentType);
            if (contentType.g().contains("json")) {
                hash = computeAuthHash(requestBody, customId, salt);
            }
        }

        return newRequest.e("X-Simple-Auth-Hash", hash == null ? "" : hash).a();
    }

    @Override
    public d0_2 intercept(pf.w_2.a_2 chain) throws IOException {
        return chain.a(addAuthHash(chain.m()));
    }

    private String computeAuthHash(c0_2 requestBody, String customId, String salt) {
        String body = readBody(requestBody);
        try {
            JSONObject json = new JSONObject(body);
            // If email, uuid or customId is missing, JSONException is thrown, the hash is null and
            // the header ends up empty.
            String email = json.getString("email");
            String uuid = json.getString("uuid");
            String clientUuid = Client.getUuid();
            String apiKeyFingerprint = json.getString("customId");

            // Order and case change the digest. email, uuid and the account customId are
            // lower-cased, but the body's customId and the client uuid are not. The account
            // customId must be non-null, since only JSON and digest errors are caught.
            String string = email.toLowerCase() + ":" + apiKeyFingerprint + ":" + uuid.toLowerCase() + ":" + clientUuid + ":" + customId.toLowerCase() + ":" + salt;
            return CryptoUtils.sha256Hex(string);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return null;
    }

    private String readBody(c0_2 requestBody) {
        try {
            eg.c_2 buffer = new eg.c_2();
            if (requestBody != null) {
                requestBody.g(buffer);
            } else {
                return "";
            }
            return buffer.K0();
        } catch (IOException e) {
            // This text is not a JSON object, so parsing it fails and the header ends up empty.
            return "did not work";
        }
    }
}
