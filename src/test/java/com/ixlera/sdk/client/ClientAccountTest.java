/*
 * Robolectric tests of the Client account API against the stub back end: registration and
 * activation by token or PIN, plain and conditional sign-in, reading, caching and updating the
 * account, listing its events, password change and reset, email and phone changes, deletion, the
 * sign-out modes and session destruction. Every test starts with no one signed in and an empty
 * states list, which records each session change as "in" or as a ClientSessionEndReason. Expected
 * outcomes are checked both through the SDK's results and through the stub's records: accounts,
 * codes sent, logouts, deleted uuids and issued tokens mapped to uuids.
 */
package com.ixlera.sdk.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.model.AuthConditions;
import com.ixlera.sdk.client.model.ClientIdentityProvider;
import com.ixlera.sdk.client.model.ConditionalAuthenticationStatus;
import com.ixlera.sdk.client.model.GetAccountInformation;
import com.ixlera.sdk.client.model.UpdateAccountInformation;
import com.ixlera.sdk.client.model.client.ClientEventsQuery;
import com.ixlera.sdk.client.model.client.RegisterClient;
import com.ixlera.sdk.client.model.events.ClientEventData;
import com.ixlera.sdk.client.model.password.PasswordResetConfirmation;
import com.ixlera.sdk.client.model.password.PasswordResetRequest;
import com.ixlera.sdk.core.persistence.manager.CacheManager;
import com.ixlera.sdk.core.types.enums.ClientSessionEndReason;
import com.ixlera.sdk.core.types.enums.ClientSignOutMode;
import com.ixlera.sdk.core.types.model.Token;
import com.ixlera.sdk.event.Tracker;
import com.ixlera.sdk.event.model.CustomEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stub.backend.AuthRoutes;

/** Jobs 2, 3 (password sign-in), 5, 6, 7 (password forms) and 9 (sign-out and session end). */
@RunWith(RobolectricTestRunner.class)
public class ClientAccountTest extends ClientCalls {

    private static final String PASSWORD = "secret-1";

    @Before
    public void setUp() {
        // The SDK and back end are shared across tests in the JVM, so a session left by an earlier
        // test is ended here, and the states it produced are cleared so each test sees only its
        // own transitions.
        start();
        if (Client.isSignedIn()) {
            Client.signOut();
        }
        states.clear();
    }

    /**
     * A unique email keeps accounts from clashing on the shared stub; the account is left
     * unactivated.
     */
    private static String register() {
        String email = uniqueEmail();
        ok(Client.registerAccount(new RegisterClient().setEmail(email).setPassword(PASSWORD).setFirstName("Ann")));
        return email;
    }

    /**
     * Activates the account with the code the stub recorded for this email under "activation",
     * then signs in with the fixed password.
     */
    private static String signedIn() {
        String email = register();
        ok(Client.confirmAccount(stub().lastCode(email, "activation")));
        ok(Client.signIn(email, PASSWORD));
        return email;
    }

    /**
     * Registration alone ties the installation's uuid to the account, but sign-in is refused with
     * 403 until the account is activated, and it is refused again for a wrong password.
     */
    @Test
    public void registeredAccountIsActivatedByTokenAndSignsIn() {
        String email = register();
        AuthRoutes.Account account = stub().accountByEmail(email);
        assertEquals(account.uuid, Client.getUuid());
        assertEquals(403, fails(Client.signIn(email, PASSWORD)).getHttpCode());

        ok(Client.activateAccount(email));
        // A malformed token gets 400, and the failed attempts leave the client signed out.
        assertEquals(400, fails(Client.confirmAccount("not-a-token")).getHttpCode());
        ok(Client.confirmAccount(stub().lastCode(email, "activation")));
        assertEquals(403, fails(Client.signIn(email, "wrong")).getHttpCode());
        assertFalse(Client.isSignedIn());

        // The push counter is snapshotted before sign-in; it is incremented by the callback given
        // to Ixlera.init, so a higher value afterwards shows that signing in asked the host to
        // register for push.
        int pushAsked = SdkTestSupport.pushRegistrationsAsked.get();
        states.clear();
        ok(Client.signIn(email, PASSWORD));
        assertTrue(Client.isSignedIn());
        assertFalse(Client.isSignedInViaSimpleAuthentication());
        assertEquals(List.of("in"), states);
        assertTrue(SdkTestSupport.pushRegistrationsAsked.get() > pushAsked);
        Token token = data(Client.getToken());
        assertEquals(Token.TokenRLM.CLIENT, token.getTokenRLM());
        // The back end's token map sends the raw JWT to the uuid it was issued for, which here is
        // the account's uuid.
        assertEquals(account.uuid, SdkTestSupport.backend().tokens.get(token.getRawJwt()));
        assertEquals(account.uuid, Client.getUuid());
    }

    /**
     * After regenerateUuid, signing in keeps the new installation uuid: the token is issued for it
     * rather than for the uuid used at registration, and push registration then succeeds under it.
     */
    @Test
    public void signInOnASecondInstallKeepsThatInstallsUuidForItsCalls() {
        String email = register();
        ok(Client.confirmAccount(stub().lastCode(email, "activation")));
        String registeredUuid = Client.getUuid();
        assertTrue(Client.regenerateUuid());
        ok(Client.signIn(email, PASSWORD));
        assertNotEquals(registeredUuid, Client.getUuid());
        assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(data(Client.getToken()).getRawJwt()));
        ok(Client.registerForPush("second-install"));
    }

    @Test
    public void accountIsActivatedByPin() {
        String email = register();
        ok(Client.requestAccountActivationByPin(email));
        String pin = stub().lastCode(email, "activation PIN");
        // The wrong PIN is chosen to differ from the real one: "111111" if the real PIN is
        // "000000", otherwise "000000".
        assertEquals(400, fails(Client.confirmAccountActivationByPin(pin.equals("000000") ? "111111" : "000000", email)).getHttpCode());
        ok(Client.confirmAccountActivationByPin(pin, email));
        assertTrue(stub().accountByEmail(email).activated);
    }

    /**
     * On an unactivated account, conditional sign-in reports CONDITIONS_REQUIRED listing only
     * ACTIVATION, keeps the anonymous token and records no state; once activated, it succeeds and
     * behaves like a normal sign-in.
     */
    @Test
    public void conditionalSignInTellsTheStatusAndKeepsTheTokenOnlyOnSuccess() {
        String email = register();
        AuthConditions conditions = data(Client.signInConditionally(email, PASSWORD));
        assertEquals(ConditionalAuthenticationStatus.CONDITIONS_REQUIRED, conditions.getStatus());
        assertEquals(Collections.singletonList("ACTIVATION"), conditions.getConditions());
        assertEquals(Token.TokenRLM.ANONYMOUS, data(Client.getToken()).getTokenRLM());
        assertFalse(Client.isSignedIn());
        assertEquals(List.of(), states);

        ok(Client.confirmAccount(stub().lastCode(email, "activation")));
        assertEquals(ConditionalAuthenticationStatus.SUCCESS, data(Client.signInConditionally(email, PASSWORD)).getStatus());
        assertTrue(Client.isSignedIn());
        assertEquals(List.of("in"), states);
        Token token = data(Client.getToken());
        assertEquals(Token.TokenRLM.CLIENT, token.getTokenRLM());
        assertEquals(stub().accountByEmail(email).uuid, SdkTestSupport.backend().tokens.get(token.getRawJwt()));
        // failsData is used here because this call returns data rather than a plain result; a
        // wrong password still gets 403.
        assertEquals(403, failsData(Client.signInConditionally(email, "wrong")).getHttpCode());
    }

    @Test
    public void accountIsReadCachedAndUpdatedAndItsEventsAreListed() {
        String email = signedIn();
        ok(Client.updateAccount(new UpdateAccountInformation().setFirstName("Bea").setCity("Oslo")));
        GetAccountInformation account = data(Client.getAccount());
        assertEquals(email, account.getEmail());
        assertEquals("Bea", account.getFirstName());
        assertEquals("Oslo", account.getCity());
        assertEquals(Client.getUuid(), account.getUuid());
        assertFalse(account.getAnonymous());
        // After getAccount, CacheManager holds the fetched GetAccountInformation under its class,
        // with the updated first name.
        assertEquals("Bea", ((GetAccountInformation) CacheManager.getInstance().get(GetAccountInformation.class)).getFirstName());

        // The nanoTime suffix makes the action unique, so the event query matches only the event
        // sent by this run.
        String action = "client.test." + System.nanoTime();
        ok(Tracker.sendImmediately(new CustomEvent(action, "seen")));
        ClientEventsQuery query = new ClientEventsQuery();
        query.actions = Collections.singletonList(action);
        // The query window runs from one hour before now to one hour after (3600_000 ms each way),
        // which surely includes the event just sent.
        query.timeFrom = new Date(System.currentTimeMillis() - 3600_000);
        query.timeTo = new Date(System.currentTimeMillis() + 3600_000);
        query.limit = 10;
        List<ClientEventData> events = data(Client.getEvents(query));
        assertEquals(1, events.size());
        assertEquals("seen", events.get(0).getLabel());
        assertEquals(Client.getUuid(), events.get(0).getClientUuid());
    }

    /**
     * A wrong current password gets 403, and the stub stores the new one. A reset for an unknown
     * email gets 404, and after a confirmed reset the account signs in with the newest password.
     */
    @Test
    public void passwordIsChangedAndReset() {
        String email = signedIn();
        assertEquals(403, fails(Client.changePassword("wrong", "secret-2")).getHttpCode());
        ok(Client.changePassword(PASSWORD, "secret-2"));
        assertEquals("secret-2", stub().accountByEmail(email).password);

        assertEquals(404, fails(Client.requestPasswordReset(new PasswordResetRequest(uniqueEmail()))).getHttpCode());
        ok(Client.requestPasswordReset(new PasswordResetRequest(email)));
        ok(Client.confirmPasswordReset(new PasswordResetConfirmation("secret-3", stub().lastCode(email, "password reset"))));
        Client.signOut();
        ok(Client.signIn(email, "secret-3"));
    }

    /**
     * An email change needs the password and takes effect only when confirmed with the code sent
     * to the new address; true at confirmation sets the email agreement. A phone update works the
     * same way, with an SMS code and the sms agreement.
     */
    @Test
    public void emailAndPhoneChangesWaitForConfirmation() throws IOException {
        String email = signedIn();
        String newEmail = uniqueEmail();
        assertEquals(403, fails(Client.requestEmailChange(newEmail, "wrong", null, null)).getHttpCode());
        ok(Client.requestEmailChange(newEmail, PASSWORD, null, null));
        assertEquals(email, data(Client.getAccount()).getEmail());
        ok(Client.confirmEmailChange(stub().lastCode(newEmail, "email change"), true));
        GetAccountInformation account = data(Client.getAccount());
        assertEquals(newEmail, account.getEmail());
        assertTrue(account.getAgreements().getEmail());

        // The three-argument overload of requestEmailChange also works, here confirmed with the
        // agreement flag false.
        String olderForm = uniqueEmail();
        ok(Client.requestEmailChange(olderForm, PASSWORD, null));
        ok(Client.confirmEmailChange(stub().lastCode(olderForm, "email change"), false));
        assertEquals(olderForm, data(Client.getAccount()).getEmail());

        String phone = "+48123456789";
        ok(Client.requestPhoneUpdate(phone));
        String code = stub().lastCode(phone, "phone confirmation");
        // The same wrong-code choice as for the PIN: "111111" when the real code is "000000",
        // otherwise "000000"; the rejection is 400.
        assertEquals(400, fails(Client.confirmPhoneUpdate(phone, code.equals("000000") ? "111111" : "000000", true)).getHttpCode());
        ok(Client.confirmPhoneUpdate(phone, code, true));
        account = data(Client.getAccount());
        assertEquals(phone, account.getPhone());
        assertTrue(account.getAgreements().getSms());
        // A host may hand the account on as a Serializable, in a Bundle or an Intent.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(account);
    }

    /**
     * A wrong password gets 403. On success, the stub lists the uuid as deleted, the session ends
     * with USER_ACCOUNT_DELETED, and the client moves to a new uuid; the one-argument overload has
     * the same effect.
     */
    @Test
    public void deletedAccountEndsTheSessionUnderANewUuid() {
        signedIn();
        String uuid = Client.getUuid();
        assertEquals(403, fails(Client.deleteAccount("wrong", ClientIdentityProvider.IXLERA, null)).getHttpCode());
        states.clear();
        ok(Client.deleteAccount(PASSWORD, ClientIdentityProvider.IXLERA, null));
        assertTrue(stub().gone.contains(uuid));
        assertEquals(List.of(ClientSessionEndReason.USER_ACCOUNT_DELETED), states);
        assertFalse(Client.isSignedIn());
        assertNotEquals(uuid, Client.getUuid());

        signedIn();
        String second = Client.getUuid();
        ok(Client.deleteAccount(PASSWORD));
        assertTrue(stub().gone.contains(second));
        assertNotEquals(second, Client.getUuid());
        // The next gated call opens an anonymous session for the new uuid.
        assertEquals(Client.getUuid(), SdkTestSupport.backend().tokens.get(data(Client.getToken()).getRawJwt()));
    }

    /**
     * A plain signOut ends the session only on the client. SIGN_OUT mode also reaches the back
     * end, which records the mode for the uuid and drops the token, but the uuid is kept; a second
     * attempt while signed out fails.
     */
    @Test
    public void signOutEndsTheSessionLocallyOrAtTheBackEnd() {
        signedIn();
        states.clear();
        Client.signOut();
        assertFalse(Client.isSignedIn());
        assertEquals(List.of(ClientSessionEndReason.USER_SIGN_OUT), states);

        signedIn();
        String uuid = Client.getUuid();
        String token = data(Client.getToken()).getRawJwt();
        states.clear();
        ok(Client.signOut(ClientSignOutMode.SIGN_OUT));
        assertEquals(ClientSignOutMode.SIGN_OUT.getMode(), stub().logouts.get(uuid));
        assertNull(SdkTestSupport.backend().tokens.get(token));
        assertEquals(List.of(ClientSessionEndReason.USER_SIGN_OUT), states);
        assertEquals(uuid, Client.getUuid());
        assertFalse(Client.isSignedIn());
        fails(Client.signOut(ClientSignOutMode.SIGN_OUT, false));

        signedIn();
        uuid = Client.getUuid();
        // Destroying the session at sign-out moves the client to a new uuid, unlike plain
        // SIGN_OUT.
        ok(Client.signOut(ClientSignOutMode.SIGN_OUT_WITH_SESSION_DESTROY, true));
        assertEquals(ClientSignOutMode.SIGN_OUT_WITH_SESSION_DESTROY.getMode(), stub().logouts.get(uuid));
        assertFalse(Client.isSignedIn());
        assertNotEquals(uuid, Client.getUuid());

        signedIn();
        stub().logouts.clear();
        // With false while signed in, no logout reaches the stub, yet the client still ends up
        // signed out.
        Client.signOut(ClientSignOutMode.SIGN_OUT, false);
        assertFalse(Client.isSignedIn());
        assertTrue(stub().logouts.isEmpty());
    }

    /**
     * destroySession reports SESSION_DESTROYED, removes the cached account from CacheManager and
     * replaces the uuid.
     */
    @Test
    public void destroyedSessionForgetsTheCachedAccountAndTheUuid() {
        signedIn();
        data(Client.getAccount());
        String uuid = Client.getUuid();
        states.clear();
        Client.destroySession();
        assertEquals(List.of(ClientSessionEndReason.SESSION_DESTROYED), states);
        assertNull(CacheManager.getInstance().get(GetAccountInformation.class));
        assertFalse(Client.isSignedIn());
        assertNotEquals(uuid, Client.getUuid());
    }
}
