/*
 * Checks that generating or fetching a screen view returns the expected top view and that a
 * screen.content event describing it reaches the test back end. The setup turns off back-end time
 * sync and lowers the batch minimum to one, so each tracked event is posted without waiting for
 * others. screenContentEvent polls the back end's stored events for this client until one matches
 * the view id, then returns its params. Both tests call it after ContentTestSupport.result returns
 * the view.
 */
package com.ixlera.sdk.content;

import static org.junit.Assert.assertEquals;

import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.content.model.ScreenViewResponse;
import com.ixlera.sdk.content.model.screenview.ScreenView;
import com.ixlera.sdk.core.Ixlera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import stub.backend.EventRoutes;

@RunWith(RobolectricTestRunner.class)
public class ContentScreenViewsTest {

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        // Without time sync the tracker doesn't wait on the server clock before sending.
        Ixlera.settings.tracker.isBackendTimeSyncRequired = false;
        // A minimum of one lets a single screen.content event go out in its own batch instead of
        // waiting in the store.
        Ixlera.settings.tracker.minBatchSize = 1;
    }

    /** The screen.content event the back end got for that screen view. */
    static JsonObject screenContentEvent(String viewId) {
        // A one-element array lets the lambda passed to await record the match, since a captured
        // local must be effectively final.
        JsonObject[] found = new JsonObject[1];
        SdkTestSupport.await(() -> {
            List<JsonObject> events = EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid());
            // Iteration holds the list's lock, so it doesn't run alongside additions made while
            // the back end stores events.
            synchronized (events) {
                for (JsonObject event : events) {
                    // When several events match, the last one in the list wins.
                    if (event.get("action").getAsString().equals("screen.content")
                            && event.getAsJsonObject("params").get("viewId").getAsString().equals(viewId)) {
                        found[0] = event.getAsJsonObject("params");
                    }
                }
            }
            // await keeps polling until this returns true.
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void generateScreenViewGivesTheFeedsTopViewAndSendsItsDocuments() {
        // generateScreenView takes a feed name, and for "cart" the test expects the top view
        // sv-cart-1.
        ScreenView view = ContentTestSupport.result(Content.generateScreenView("cart"));

        assertEquals("sv-cart-1", view.getId());
        // getData is untyped, so it is cast to a Map to read the slug.
        assertEquals("cart-page", ((Map<?, ?>) view.getData()).get("slug"));
        JsonObject params = screenContentEvent("sv-cart-1");
        assertEquals("[\"all-clients\"]", params.get("audienceIds").toString());
        assertEquals("1.0.0", params.get("version").getAsString());
        // Slugs are listed in document order with duplicates kept, so summer-banner appears twice.
        assertEquals("[\"cart-page\",\"summer-banner\",\"winter-banner\",\"welcome-note\",\"summer-banner\"]", params.get("slugs").toString());
        // Builds the document ids as a space-separated string with a trailing space, which is
        // matched as is below.
        StringBuilder ids = new StringBuilder();
        for (com.google.gson.JsonElement document : params.getAsJsonArray("documents")) {
            ids.append(document.getAsJsonObject().get("id").getAsString()).append(' ');
        }
        // The banners array holds slots 1 and 2 of the page, so the footer after it is the third.
        assertEquals("1 1.1 1.2 1.3 1.3.1 ", ids.toString());

        // A screen view without an audience is given, and tracked, all the same.
        assertEquals("sv-plain-1", ContentTestSupport.result(Content.generateScreenView("plain")).getId());
        // A name is still sent although no audience was given, so the event is built the same way.
        assertEquals("Plain", screenContentEvent("sv-plain-1").get("name").getAsString());
    }

    @Test
    public void getScreenViewGivesTheTopViewAndSendsItsAudienceAndVersion() {
        // getScreenView takes no argument, and the test expects it to return sv-home-2.
        ScreenViewResponse view = ContentTestSupport.result(Content.getScreenView());

        assertEquals("sv-home-2", view.getId());
        // The expected text embeds the client's uuid, so the content is specific to this client.
        assertEquals("Hello " + Client.getUuid(), ((Map<?, ?>) ((Map<?, ?>) view.getData()).get("content")).get("text"));
        JsonObject params = screenContentEvent("sv-home-2");
        assertEquals("[\"new-clients\",\"all-clients\"]", params.get("audienceIds").toString());
        // The audience query joins the audience ids with OR, in the same order as audienceIds.
        assertEquals("\"new-clients\" OR \"all-clients\"", params.get("audienceQuery").getAsString());
        assertEquals("Home with welcome", params.get("name").getAsString());
        assertEquals(5, params.get("priority").getAsInt());
        assertEquals("2.0.0", params.get("version").getAsString());
    }
}
