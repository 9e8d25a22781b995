/*
 * Tests the anonymous session that the SDK opens before any gated call. The first call logs in
 * with the API key, device id and SDK headers, and later calls reuse the token. A token that is
 * due gets refreshed, and an expired one ends the session with a notice to the host. A client
 * whose token is rejected or whose account was deleted is also handled. Request counts are read
 * from the stub before and after each action, so the checks do not depend on requests made by
 * other tests.
 */
package com.ixlera.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.model.Token;
import com.ixlera.sdk.DeviceInfo;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.AuthRoutes;

/** Job 1: the anonymous session every gated call goes through. */
@RunWith(RobolectricTestRunner.class)
public class ClientSessionTest extends ClientCalls {

    /**
     * Paths of the stub routes for anonymous login and for token refresh, used to count the
     * requests each one received.
     */
    private static final String ANONYMOUS = "sauth/v3/auth/login/client/anonymous";
    private static final String REFRESH = "sauth/v3/auth/refresh/client";

    @Before
    public void setUp() {
        start();
    }

    @Test
    public void firstGatedCallLogsInAnonymouslyAndLaterCallsReuseTheToken() {
        Token token = data(Client.getToken());
        assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(token.getRawJwt()));
        assertEquals(Token.TokenRLM.ANONYMOUS, token.getTokenRLM());

        List<AuthRoutes.Received> logins = stub().received("POST", ANONYMOUS);
        AuthRoutes.Received login = logins.get(logins.size() - 1);
        // The login body carries the configured API key and the ANDROID_ID that start() put into
        // the device settings.
        assertEquals(SdkTestSupport.API_KEY, login.body.getAsJsonObject().get("apiKey").getAsString());
        assertEquals(DeviceInfo.getAndroidId(), login.body.getAsJsonObject().get("deviceId").getAsString());
        assertEquals("4.4", login.header("Api-Version"));
        assertEquals(SdkTestSupport.APP_ID, login.header("Application-Id"));
        assertTrue(login.header("User-Agent").startsWith("Example Android SDK 5.7.1 "));
        assertTrue(login.header("Mobile-Info").startsWith("android;35;"));

        // A second getToken and an account read must reuse the token, so the number of logins must
        // stay the same.
        int loginCount = logins.size();
        assertEquals(token.getRawJwt(), data(Client.getToken()).getRawJwt());
        data(Client.getAccount());
        assertEquals(loginCount, stub().received("POST", ANONYMOUS).size());
        List<AuthRoutes.Received> reads = stub().received("GET", "v4/my-account/personal-information");
        // The account read is authorised with the same token, sent as a Bearer header.
        assertEquals("Bearer " + token.getRawJwt(), reads.get(reads.size() - 1).header("Authorization"));
    }

    @Test
    public void dueTokenIsRefreshedAndExpiredOneEndsTheSession() throws InterruptedException {
        Token first = data(Client.getToken());
        int refreshes = stub().received("POST", REFRESH).size();
        // A token that expires within the minimum refresh interval is due.
        Ixlera.settings.sdk.setMinTokenRefreshInterval(2 * 3600);
        stub().tokenLifetime = 1;
        Token refreshed;
        try {
            refreshed = data(Client.getToken());
        } finally {
            Ixlera.settings.sdk.setMinTokenRefreshInterval(1800);
            stub().tokenLifetime = 3600;
        }
        assertTrue(stub().received("POST", REFRESH).size() > refreshes);
        assertNotEquals(first.getRawJwt(), refreshed.getRawJwt());
        assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(refreshed.getRawJwt()));

        states.clear();
        // Sleeping 2.1 s outlasts the refreshed token's 1 s lifetime. The next getToken then ends
        // the session with SESSION_EXPIRATION and logs in anonymously again.
        Thread.sleep(2100);
        Token renewed = data(Client.getToken());
        assertTrue(states.contains(ClientSessionEndReason.SESSION_EXPIRATION));
        assertNotEquals(refreshed.getRawJwt(), renewed.getRawJwt());
        assertEquals(Token.TokenRLM.ANONYMOUS, renewed.getTokenRLM());
        // The new token was issued with the restored 3600 s lifetime, so it expires more than 1800
        // s from now.
        assertTrue(renewed.getExpirationUnixTime() > System.currentTimeMillis() / 1000 + 1800);
    }

    @Test
    public void refreshTokenAsksTheBackEndForANewToken() {
        Token before = data(Client.getToken());
        int refreshes = stub().received("POST", REFRESH).size();
        ok(Client.refreshToken());
        assertTrue(stub().received("POST", REFRESH).size() > refreshes);
        assertNotEquals(before.getRawJwt(), data(Client.getToken()).getRawJwt());
    }

    @Test
    public void rejectedTokenEndsTheSessionAndGoneClientGetsANewUuid() {
        data(Client.getToken());
        String uuid = Client.getUuid();
        states.clear();
        // Removing every token that maps to this uuid makes the current token unknown to the
        // backend. The next gated call then gets 401 and the session ends with CLIENT_REJECTED,
        // while the uuid is kept.
        SdkTestSupport.backend().tokens.values().removeIf(uuid::equals);
        assertEquals(401, fails(Client.updateAccount(new com.ixlera.sdk.client.model.UpdateAccountInformation().setCity("Oslo"))).getHttpCode());
        assertEquals(List.of(ClientSessionEndReason.CLIENT_REJECTED), states);
        assertEquals(uuid, Client.getUuid());

        // The client was deleted meanwhile: the new anonymous login is answered with 410.
        stub().delete(uuid);
        states.clear();
        // Once the account is deleted, the anonymous login is answered with 410. The SDK reports
        // CLIENT_REJECTED and moves to a new uuid.
        assertEquals(410, failsData(Client.getToken()).getHttpCode());
        assertEquals(List.of(ClientSessionEndReason.CLIENT_REJECTED), states);
        assertNotEquals(uuid, Client.getUuid());

        // The failed session is not kept: the next call opens one for the new uuid.
        Token token = data(Client.getToken());
        assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(token.getRawJwt()));
    }
}
