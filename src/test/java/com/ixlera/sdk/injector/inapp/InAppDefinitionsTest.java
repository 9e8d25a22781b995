package com.ixlera.sdk.injector.inapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.injector.Injector;
import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;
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
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class InAppDefinitionsTest {

    @Test
    public void comingToTheForegroundFetchesAndStoresTheClientsDefinitionsOnceTheIntervalPassed() {
        SdkTestSupport.startSdk();
        Ixlera.settings.inAppMessaging.setMaxDefinitionUpdateIntervalLimit(3);
        Injector.setOnInAppListener(new InAppTestSupport.Recorder());
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        InAppTestSupport.awaitDefinitions();
        long fetched = System.currentTimeMillis();

        List<Map<String, Object>> definitions = InAppTestSupport.requests("definitions");
        assertEquals(1, definitions.size());
        assertEquals(Client.getUuid(), definitions.get(0).get("uuid"));
        // Segment campaigns and the ABx campaign are asked about, the rest stored at once.
        List<Map<String, Object>> checks = InAppTestSupport.requests("variants-and-segment-check");
        assertEquals(1, checks.size());
        JsonObject check = (JsonObject) checks.get(0).get("body");
        assertEquals(strings("outsegment", "insegment"), check.getAsJsonArray("campaignHashesForSegmentCheck"));
        assertEquals(strings("abx"), check.getAsJsonArray("campaignHashesForAbxVariantCheck"));

        // Stored for the client: every campaign but the one whose segment it is not in, each with
        // its one chosen variant (AB drawn here by percent, ABx chosen by the back end).
        IInAppStorageManager storage = InAppStorageManager.getInstance();
        SdkTestSupport.await(() -> storage.getDefinitionsByCampaignHash(Arrays.asList("welcome", "insegment", "ab")).size() == 3);
        Map<String, String> variants = new TreeMap<>();
        for (InAppDefinition definition : storage.getDefinitionsByCampaignHash(Arrays.asList(
                "welcome", "control", "dynamic", "broken", "twotriggers", "outsegment", "insegment", "forced", "ab", "abx", "once"))) {
            assertEquals(1, definition.getContents().getVariants().size());
            variants.put(definition.getCampaignHash(), definition.getContents().getVariants().get(0).getId());
        }
        assertEquals("{ab=ab-b, abx=abx-b, broken=broken-a, control=control-a, dynamic=dynamic-a, forced=forced-a, "
                + "insegment=insegment-a, once=once-a, twotriggers=twotriggers-a, welcome=welcome-a}", variants.toString());
        assertEquals("ab-b", storage.getChosenVariantIdForCampaign("ab"));
        assertEquals("abx-b", storage.getChosenVariantIdForCampaign("abx"));
        assertNull(storage.getChosenVariantIdForCampaign("welcome"));

        // Within the interval, coming back to the foreground uses what is stored.
        activity = toBackgroundAndBack(activity);
        InAppTestSupport.settle();
        assertEquals(1, InAppTestSupport.requests("definitions").size());

        // Once it has passed, the definitions are fetched again.
        SdkTestSupport.await(() -> System.currentTimeMillis() > fetched + 3500);
        toBackgroundAndBack(activity);
        SdkTestSupport.await(() -> InAppTestSupport.requests("variants-and-segment-check").size() == 2);
        assertEquals(2, InAppTestSupport.requests("definitions").size());

        // A sign-in fetches at once, whatever the interval.
        InAppTestSupport.settle();
        InAppOperationsManager.getInstance().checkAvailableInApps(true);
        SdkTestSupport.await(() -> InAppTestSupport.requests("variants-and-segment-check").size() == 3);
        assertEquals(3, InAppTestSupport.requests("definitions").size());
    }

    /** The app goes to the background, then the user opens it again. */
    private static ActivityController<Activity> toBackgroundAndBack(ActivityController<Activity> activity) {
        activity.pause().stop();
        return Robolectric.buildActivity(Activity.class).setup();
    }

    private static JsonArray strings(String... values) {
        JsonArray array = new JsonArray();
        for (String value : values) {
            array.add(value);
        }
        return array;
    }
}
