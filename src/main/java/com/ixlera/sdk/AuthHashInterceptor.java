/*
 * Adds an X-Simple-Auth-Hash header to each outgoing OkHttp request. For a body whose media
 * subtype contains "json", it reads the body, takes email, uuid and customId from it, joins them
 * with the client uuid, the API key and the SDK salt, and sends the SHA-256 hex digest. Other
 * requests, and bodies that yield no hash, get the header with an empty value.
 */
package com.ixlera.sdk;

import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okio.Buffer;

public class AuthHashInterceptor implements Interceptor {

    /**
     * The API key is read from here on every request, so a changed key applies from the next call.
     */
    private final AccountRefreshResult accountRefreshResult;

    public AuthHashInterceptor(AccountRefreshResult accountRefreshResult) {
        this.accountRefreshResult = accountRefreshResult;
    }

    private Request addAuthHash(Request request) {
        Request.Builder newRequest = request.newBuilder();
        RequestBody requestBody = request.body();
        String apiKey = accountRefreshResult.getApiKey();
        String salt = Ixlera.getSalt();

        String hash = null;

        // Only JSON bodies are hashed; other requests get an empty header
        if (requestBody != null) {
            MediaType contentType = requestBody.contentType();
            // A body with no content type throws NullPointerException here, which aborts the
            // request rather than sending an empty header.
            Objects.requireNonNull(contentType);
            if (contentType.subtype().contains("json")) {
                hash = computeAuthHash(requestBody, apiKey, salt);
            }
        }

        return newRequest.header("X-Simple-Auth-Hash", hash == null ? "" : hash).build();
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(addAuthHash(chain.request()));
    }

    /**
     * Returns null when the body is not a JSON object or lacks one of the three keys, because
     * getString throws JSONException on a missing key. For example, a body with email and uuid but
     * no customId gets an empty header.
     */
    private String computeAuthHash(RequestBody requestBody, String apiKey, String salt) {
        String body = readBody(requestBody);
        try {
            JSONObject json = new JSONObject(body);
            String email = json.getString("email");
            String uuid = json.getString("uuid");
            String clientUuid = Client.getUuid();
            String customId = json.getString("customId");

            // Order and case change the digest. email, uuid and the API key are
            // lower-cased, but the body's customId and the client uuid are not. The API
            // key must be non-null, since only JSON and digest errors are caught.
            String string = email.toLowerCase() + ":" + customId + ":" + uuid.toLowerCase() + ":" + clientUuid + ":" + apiKey.toLowerCase() + ":" + salt;
            return CryptoUtils.sha256Hex(string);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A null body gives "" and an IOException gives a fixed non-JSON string; both then fail
     * parsing, so the header ends up empty.
     */
    private String readBody(RequestBody requestBody) {
        try {
            Buffer buffer = new Buffer();
            if (requestBody != null) {
                requestBody.writeTo(buffer);
            } else {
                return "";
            }
            return buffer.readUtf8();
        } catch (IOException e) {
            return "did not work";
        }
    }
}
