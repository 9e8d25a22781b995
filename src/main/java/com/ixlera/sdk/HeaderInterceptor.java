package com.ixlera.sdk;

import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.model.Token;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Interceptor;

/**
 * OkHttp interceptor that adds auth and fixed headers to every request and reacts to responses
 * that end the session. The bearer token is read from the shared AccountRefreshResult for each
 * request. A 401 or 410 clears that token and tells SessionEndNotifier listeners CLIENT_REJECTED,
 * and a 410 also stores a newly generated UUID there.
 */
public class HeaderInterceptor implements Interceptor {

    private final AccountRefreshResult sessionManager;
    private final String apiVersion;
    private final String applicationId;

    /**
     * Built once at class load from the Ixlera application context, which must already be set.
     */
    private static final String USER_AGENT = "Example Android SDK 5.7.1 " + DeviceInfo.getPackageName2(Ixlera.getApplicationContext());

    public HeaderInterceptor(AccountRefreshResult sessionManager, String apiVersion, String applicationId) {
        this.sessionManager = sessionManager;
        this.apiVersion = apiVersion;
        this.applicationId = applicationId;
    }

    private void rejectSession()
    {
        SessionEndNotifier.getInstance().notifyListeners(ClientSessionEndReason.CLIENT_REJECTED);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // Status codes are checked only after the call returns. The request is not retried, and
        // the response, including a 401 or 410, is handed back to the caller.
        Response response = chain.proceed(addHeaders(chain.request()));

        if (response != null && response.code() == 401)
        {
            sessionManager.clearToken();
            rejectSession();
        }

        if (response != null && response.code() == 410)
        {
            sessionManager.clearToken();
            rejectSession();

            // Only a 410 replaces the stored id; after a 401 the old id is kept.
            String uid = UuidUtils.generate();
            sessionManager.setUuid(uid);
        }
        return response;
    }

    private Request addHeaders(Request request) {
        try {
            Request.Builder newRequestBuilder = request.newBuilder();

            Token token = sessionManager.getToken();

            // With no token, or a token without a raw JWT, no Authorization header is set and the
            // request is sent unauthenticated.
            if (token != null) {
                String jwt = token.getRawJwt();
                if (jwt != null) {
                    newRequestBuilder.header("Authorization", "Bearer " + jwt);
                }
            }

            // header() replaces any existing value with the same name, so these values override
            // ones the caller set.
            newRequestBuilder
                    .header("Api-Version", apiVersion)
                    .header("Application-Id", URLEncoder.encode(applicationId, "UTF-8"))
                    .header("User-Agent", USER_AGENT)
                    .header("Accept", "application/json")
                    .header("Content-Type", "application/json")
                    .header("Connection", "close");

            return newRequestBuilder.build();
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run; the
            // checked exception is rethrown without being wrapped.
            throw sneakyThrow(e);
        }
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
