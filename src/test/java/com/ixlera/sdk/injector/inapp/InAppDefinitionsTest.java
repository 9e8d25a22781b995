/*
 * One Robolectric test follows the in-app definitions fetch from start to finish, in steps that
 * share the stored state and must run in order. Bringing an activity to the foreground makes the
 * SDK request the client's definitions, send a segment and ABx check, and store one chosen variant
 * per campaign. The back end's requests are read through InAppTestSupport.requests. Then a return
 * within the update interval must not fetch, a return after it must fetch, and a sign-in fetches
 * at once for the new client's uuid. call blocks on an API call and asserts that it succeeded.
 */
package com.ixlera.sdk.injector.inapp;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.client.model.client.RegisterClient;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.net.IApiCall;
import com.ixlera.sdk.injector.Injector;
import com.ixlera.sdk.injector.inapp.net.model.variant.Variant;
import com.ixlera.sdk.injector.inapp.persistence.IInAppStorageManager;
import com.ixlera.sdk.injector.inapp.persistence.InAppStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.concurrent.atomic.AtomicReference;

import stub.backend.AuthRoutes;

@RunWith(RobolectricTestRunner.class)
public class InAppDefinitionsTest {

    @Test
    public void comingToTheForegroundFetchesAndStoresTheClientsDefinitionsOnceTheIntervalPassed() {
        SdkTestSupport.startSdk();
        // With a limit of 3, the test waits until 3500 ms after the first fetch before it expects
        // a second fetch.
        Ixlera.settings.inAppMessaging.setMaxDefinitionUpdateIntervalLimit(3);
        Injector.setOnInAppListener(new InAppTestSupport.Recorder());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        InAppTestSupport.awaitDefinitions();
        // Taken once the first definitions have arrived, so it is the base from which the interval
        // is waited out.
        long fetched = System.currentTimeMillis();

        List<Map<String, Object>> definitions = InAppTestSupport.requests("definitions");
        assertEquals(1, definitions.size());
        assertEquals(Client.getUuid(), definitions.get(0).get("uuid"));
        // Segment campaigns and the ABx campaign are asked about, the rest stored at once.
        List<Map<String, Object>> checks = InAppTestSupport.requests("variants-and-segment-check");
        assertEquals(1, checks.size());
        // The body lists the segment campaigns and the ABx campaign in the order the back end
        // expects them, as JSON arrays.
        JsonObject check = (JsonObject) checks.get(0).get("body");
        assertEquals("[\"outsegment\",\"insegment\"]", check.get("campaignHashesForSegmentCheck").toString());
        assertEquals("[\"abx\"]", check.get("campaignHashesForAbxVariantCheck").toString());

        // Stored for the client: every campaign but the one whose segment it is not in, each with
        // its one chosen variant (AB drawn here by percent, ABx chosen by the back end).
        IInAppStorageManager storage = InAppStorageManager.getInstance();
        // Storing happens after the fetch, so the test polls until three of the expected campaigns
        // are present.
        SdkTestSupport.await(() -> storage.getDefinitionsByCampaignHash(Arrays.asList("welcome", "insegment", "ab")).size() == 3);
        // "outsegment" is asked for but never stored, so the joined result below has ten entries,
        // not eleven; each entry is a hash followed by its variant ids joined by "+", sorted so
        // that storage order does not matter.
        String stored = storage.getDefinitionsByCampaignHash(Arrays.asList("welcome", "control", "dynamic", "broken",
                "twotriggers", "outsegment", "insegment", "forced", "ab", "abx", "once")).stream()
                .map(d -> d.getCampaignHash() + "=" + d.getContents().getVariants().stream().map(Variant::getId).collect(Collectors.joining("+")))
                .sorted().collect(Collectors.joining(", "));
        assertEquals("ab=ab-b, abx=abx-b, broken=broken-a, control=control-a, dynamic=dynamic-a, forced=forced-a, "
                + "insegment=insegment-a, once=once-a, twotriggers=twotriggers-a, welcome=welcome-a", stored);
        assertEquals("ab-b", storage.getChosenVariantIdForCampaign("ab"));
        assertEquals("abx-b", storage.getChosenVariantIdForCampaign("abx"));

        // Within the interval, coming back to the foreground uses what is stored.
        activity = toBackgroundAndBack(activity);
        // Pending work is let to finish first, so a fetch, had one started, would already show in
        // the request count.
        InAppTestSupport.settle();
        assertEquals(1, InAppTestSupport.requests("definitions").size());

        // Once it has passed, the definitions are fetched again.
        SdkTestSupport.await(() -> System.currentTimeMillis() > fetched + 3500);
        toBackgroundAndBack(activity);
        SdkTestSupport.await(() -> InAppTestSupport.requests("variants-and-segment-check").size() == 2);
        assertEquals(2, InAppTestSupport.requests("definitions").size());

        // A sign-in fetches at once, whatever the interval, for the signed-in client.
        InAppTestSupport.settle();
        // nanoTime makes the address unique, so repeated runs never register an email that already
        // exists.
        String email = "inapp." + System.nanoTime() + "@example.com";
        call(Client.registerAccount(new RegisterClient().setEmail(email).setPassword("secret-1").setFirstName("Ann")));
        // The activation code is read from the back end's auth state for this email rather than
        // from any real mail.
        call(Client.confirmAccount(AuthRoutes.state(SdkTestSupport.backend()).lastCode(email, "activation")));
        call(Client.signIn(email, "secret-1"));
        String signedIn = Client.getUuid();
        // Signing in changes Client.getUuid, so the test waits for a check request that carries
        // the new uuid.
        SdkTestSupport.await(() -> InAppTestSupport.requests("variants-and-segment-check").stream().anyMatch(r -> r.get("uuid").equals(signedIn)));
        SdkTestSupport.await(() -> storage.getDefinitionsByCampaignHash(Arrays.asList("welcome", "insegment", "ab")).size() == 3);
    }

    /**
     * Success stores "done" and failure stores the error object, so the assertion fails with the
     * error whenever the call did not succeed.
     */
    private static void call(IApiCall call) {
        AtomicReference<Object> result = new AtomicReference<>();
        call.execute(() -> result.set("done"), result::set);
        SdkTestSupport.await(() -> result.get() != null);
        assertEquals("done", result.get());
    }

    /** The app goes to the background, then the user opens it again. */
    private static ActivityController<Activity> toBackgroundAndBack(ActivityController<Activity> activity) {
        activity.pause().stop();
        return Robolectric.buildActivity(Activity.class).setup();
    }
}
