/*
 * Tests the identity side of Client against the backend stub. It covers provider and conditional
 * sign-in, the deprecated Facebook and OAuth forms, simple authentication, push registration, uuid
 * regeneration and recognition, and changing the API key. Each test starts the SDK, signs out any
 * session left over and clears the recorded states, so its assertions see only its own state
 * changes. assertSignedInAs links the SDK's token to the stub. The token's origin must name the
 * provider, and the backend must map that raw JWT to the client's current uuid.
 */
package com.ixlera.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.UuidUtils;
import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.ConditionalAuthenticationStatus;
import com.ixlera.sdk.client.model.client.Agreements;
import com.ixlera.sdk.client.model.client.Attributes;
import com.ixlera.sdk.client.model.simpleAuth.ClientData;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.model.Token;
import com.ixlera.sdk.event.Tracker;

import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.AuthRoutes;
import stub.backend.EventRoutes;

/** Jobs 3 (provider sign-in), 4, 7 (provider forms), 8 and 9 (uuid and API key). */
@RunWith(RobolectricTestRunner.class)
public class ClientIdentityTest extends ClientCalls {

    @Before
    public void setUp() {
        start();
        // Signing out before clearing states keeps a sign-out caused by an earlier test's session
        // out of this test's list.
        if (Client.isSignedIn()) {
            Client.signOut();
        }
        states.clear();
    }

    /**
     * The nanoTime suffix gives each test a token the stub has not seen, which is why the
     * IfRegistered calls below first answer 404.
     */
    private static String providerToken() {
        return "provider-token-" + System.nanoTime();
    }

    private static void assertSignedInAs(String origin) {
        assertTrue(Client.isSignedIn());
        Token token = data(Client.getToken());
        assertEquals(origin, token.getOrigin().getOrigin());
        // The backend's tokens map goes from raw JWT to uuid, so this proves the session belongs
        // to the client the SDK reports.
        assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(token.getRawJwt()));
    }

    @Test
    public void providerSignInSavesTheTokenAndTellsTheHost() {
        Agreements agreements = new Agreements();
        agreements.setEmail(true);
        String token = providerToken();
        // The count is read before the sign-in and compared after, so the check holds whatever
        // earlier tests asked for.
        int pushAsked = SdkTestSupport.pushRegistrationsAsked.get();
        ok(Client.authenticate(token, ClientIdentityProvider.FACEBOOK, agreements, new Attributes().add("tier", "gold"), "custom-1"));
        assertSignedInAs("FACEBOOK");
        assertEquals(List.of("in"), states);
        assertTrue(SdkTestSupport.pushRegistrationsAsked.get() > pushAsked);
        // Attributes passed at sign-in are stored by the stub under info.attributes of the account
        // keyed by the client's uuid.
        assertEquals("gold", stub().accounts.get(Client.getUuid()).info.getAsJsonObject("attributes").get("tier").getAsString());
        // Only failure is asserted for the IXLERA provider with token "x"; the error itself is not
        // checked.
        fails(Client.authenticate("x", ClientIdentityProvider.IXLERA, null, null, null));

        Client.signOut();
        String google = providerToken();
        // The same Google token is used twice: without agreements the call reports
        // REGISTRATION_REQUIRED, and with agreements it completes the sign-in.
        assertEquals(ConditionalAuthenticationStatus.REGISTRATION_REQUIRED,
                data(Client.authenticateConditionally(google, ClientIdentityProvider.GOOGLE, null, null, null)).getStatus());
        assertEquals(ConditionalAuthenticationStatus.SUCCESS,
                data(Client.authenticateConditionally(google, ClientIdentityProvider.GOOGLE, agreements, null, null)).getStatus());
        assertSignedInAs("GOOGLE");
        failsData(Client.authenticateConditionally("x", ClientIdentityProvider.IXLERA, null, null, null));

        // Deleting with the provider's token ends the session.
        String uuid = Client.getUuid();
        // The wrong token gives 403 and leaves the account in place; only the matching provider
        // token deletes it.
        assertEquals(403, fails(Client.deleteAccount("wrong", ClientIdentityProvider.GOOGLE, null)).getHttpCode());
        ok(Client.deleteAccount(google, ClientIdentityProvider.GOOGLE, null));
        assertTrue(stub().gone.contains(uuid));
        // After deletion the SDK no longer uses the deleted uuid.
        assertNotEquals(uuid, Client.getUuid());
    }

    @Test
    public void deprecatedFacebookSignInChangesEmailAndDeletesTheAccount() {
        String token = providerToken();
        // The first IfRegistered call is refused with 404 because the token has no account yet.
        // After authenticateByFacebook creates one, the same call signs in.
        assertEquals(404, fails(Client.authenticateByFacebookIfRegistered(token, null)).getHttpCode());
        ok(Client.authenticateByFacebook(token, new Agreements(), null, null));
        assertSignedInAs("FACEBOOK");
        Client.signOut();
        ok(Client.authenticateByFacebookIfRegistered(token, null));
        assertSignedInAs("FACEBOOK");

        String email = uniqueEmail();
        ok(Client.requestEmailChangeByFacebook(email, null));
        // lastCode picks the code the stub issued to this address for an email change, and
        // confirming it makes the new address the account's email.
        ok(Client.confirmEmailChange(stub().lastCode(email, "email change"), true));
        assertEquals(email, data(Client.getAccount()).getEmail());

        String uuid = Client.getUuid();
        // Cleared so that the deletion's sign-out is the only entry checked below.
        states.clear();
        assertEquals(403, fails(Client.deleteAccountByFacebook("wrong", null)).getHttpCode());
        ok(Client.deleteAccountByFacebook(token, null));
        assertEquals(List.of(ClientSessionEndReason.USER_ACCOUNT_DELETED), states);
        assertTrue(stub().gone.contains(uuid));
        assertNotEquals(uuid, Client.getUuid());
    }

    @Test
    public void deprecatedOAuthSignInAndDeletion() {
        String token = providerToken();
        // Same order as the Facebook test: 404 for an unknown token, then registration, then
        // sign-in by the IfRegistered form with a customId.
        assertEquals(404, fails(Client.authenticateByOAuthIfRegistered(token, null)).getHttpCode());
        ok(Client.authenticateByOAuth(token, new Agreements(), null, "oauth-custom"));
        assertSignedInAs("OAUTH");
        Client.signOut();
        ok(Client.authenticateByOAuthIfRegistered(token, "oauth-custom"));
        assertSignedInAs("OAUTH");

        String uuid = Client.getUuid();
        states.clear();
        ok(Client.deleteAccountByOAuth(token, null));
        assertEquals(List.of(ClientSessionEndReason.USER_ACCOUNT_DELETED), states);
        assertTrue(stub().gone.contains(uuid));
        // The check here is that the session has ended rather than that the uuid changed.
        assertFalse(Client.isSignedIn());
    }

    @Test
    public void simpleAuthenticationIsVouchedForByTheHash() {
        // Opening an anonymous session first means the simple authentication below runs over an
        // existing session.
        data(Client.getToken());
        String email = uniqueEmail();
        ok(Client.simpleAuthentication(new ClientData().setEmail(email).setCustomId("simple-" + email).setFirstName("Cy"), "simple-" + email));
        assertTrue(Client.isSignedInViaSimpleAuthentication());
        assertSignedInAs("SIMPLE_AUTH");
        List<AuthRoutes.Received> sent = stub().received("POST", "sauth/v3/auth/login/client/simple-auth");
        // Only the length of the X-Simple-Auth-Hash header on the latest login is checked, 64
        // characters, not its value.
        assertEquals(64, sent.get(sent.size() - 1).header("X-Simple-Auth-Hash").length());
        assertEquals("Cy", stub().accounts.get(Client.getUuid()).info.get("firstName").getAsString());

        // A ClientData without an email, or with a uuid that is not a valid uuid, makes the call
        // fail.
        fails(Client.simpleAuthentication(new ClientData().setFirstName("Cy"), "key"));
        fails(Client.simpleAuthentication(new ClientData().setEmail(email).setUuid("not-a-uuid"), "key"));
        // Without a customId the hash cannot be made, and the back end refuses the call.
        assertEquals(403, fails(Client.simpleAuthentication(new ClientData().setEmail(uniqueEmail()), "other-key")).getHttpCode());
    }

    @Test
    public void simpleAuthenticationWorksOnAFreshInstallAndAgainRightAfter() {
        // regenerateUuid returns true because no one is signed in, leaving a new uuid with no
        // session, like a fresh install.
        assertTrue(Client.regenerateUuid());
        String email = uniqueEmail();
        ok(Client.simpleAuthentication(new ClientData().setEmail(email).setCustomId("fresh-" + email), "fresh-" + email));
        assertSignedInAs("SIMPLE_AUTH");
        String other = uniqueEmail();
        // A second simple authentication straight after the first must also succeed, and the uuid
        // then belongs to the second address's account.
        ok(Client.simpleAuthentication(new ClientData().setEmail(other).setCustomId("fresh-" + other), "fresh-" + other));
        assertSignedInAs("SIMPLE_AUTH");
        assertEquals(other, stub().accounts.get(Client.getUuid()).email());
    }

    @Test
    public void pushRegistrationLinksTheDeviceWithTheKeyWhenEncrypted() {
        data(Client.getToken());
        ok(Client.registerForPush("registration-1"));
        List<JsonObject> devices = stub().linkedDevices.get(Client.getUuid());
        JsonObject device = devices.get(devices.size() - 1);
        assertEquals("registration-1", device.get("registrationId").getAsString());
        // Without encryption enabled the linked device carries no publicKey.
        assertNull(device.get("publicKey"));

        // Encryption is a global setting, so it is switched off in the finally block to keep it
        // from leaking into other tests when an assertion fails.
        Ixlera.settings.notifications.setEncryption(true);
        try {
            ok(Client.registerForPush("registration-2", true));
            device = devices.get(devices.size() - 1);
            assertEquals("registration-2", device.get("registrationId").getAsString());
            assertTrue(device.get("mobilePushAgreement").getAsBoolean());
            assertNotNull(device.get("publicKey").getAsString());

            // Registering again keeps the key pair, so pushes encrypted with the published key still decrypt.
            ok(Client.registerForPush("registration-3", true));
            assertEquals(device.get("publicKey").getAsString(), devices.get(devices.size() - 1).get("publicKey").getAsString());
        } finally {
            Ixlera.settings.notifications.setEncryption(false);
        }
    }

    @Test
    public void uuidIsRegeneratedAndRecognizedOnlyWhenNotSignedIn() {
        String before = Client.getUuid();
        assertTrue(Client.regenerateUuid());
        assertNotEquals(before, Client.getUuid());
        // Seeded regeneration is deterministic: the uuid equals UuidUtils.generate("seed").
        assertTrue(Client.regenerateUuid("seed"));
        assertEquals(UuidUtils.generate("seed"), Client.getUuid());
        // The regenerated uuid gets its own session, since the new token maps to it.
        assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(data(Client.getToken()).getRawJwt()));

        HashMap<String, Object> params = new HashMap<>();
        // Recognition derives the uuid from the email, as UuidUtils.generate does, and writes the
        // customId into the caller's params under "customIdentify".
        Client.recognizeAnonymous("known@example.com", "known-1", params);
        assertEquals(UuidUtils.generate("known@example.com"), Client.getUuid());
        assertEquals("known-1", params.get("customIdentify"));
        String recognized = Client.getUuid();
        // After flushing, the test waits until some posted batch holds a client.recognized event
        // that carries the recognized uuid and the email in its params.
        Tracker.flush();
        SdkTestSupport.await(() -> EventRoutes.posted(SdkTestSupport.backend()).stream().flatMap(batch -> batch.asList().stream())
                .map(event -> event.getAsJsonObject())
                .anyMatch(event -> event.get("action").getAsString().equals("client.recognized")
                        && event.getAsJsonObject("client").get("uuid").getAsString().equals(recognized)
                        && event.getAsJsonObject("params").get("email").getAsString().equals("known@example.com")));

        ok(Client.authenticate(providerToken(), ClientIdentityProvider.FACEBOOK, new Agreements(), null, null));
        String signedIn = Client.getUuid();
        // Once signed in, regenerateUuid returns false and recognizeAnonymous leaves the uuid
        // unchanged.
        assertFalse(Client.regenerateUuid());
        Client.recognizeAnonymous("other@example.com", null, new HashMap<>());
        assertEquals(signedIn, Client.getUuid());
    }

    @Test
    public void changedApiKeyStartsANewClient() {
        data(Client.getToken());
        String uuid = Client.getUuid();
        states.clear();
        // Changing the key gives a new uuid and a sign-in notification.
        Client.changeApiKey("other-api-key");
        try {
            assertNotEquals(uuid, Client.getUuid());
            assertTrue(states.contains("in"));
            // The old client's token is dropped: the next call opens a session for the new one.
            Token token = data(Client.getToken());
            assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(token.getRawJwt()));
            assertEquals("other-api-key", stub().apiKeys.get(Client.getUuid()));
        } finally {
            // The default key is restored in finally so later tests use the client the stub
            // expects.
            Client.changeApiKey(SdkTestSupport.API_KEY);
        }
    }
}
