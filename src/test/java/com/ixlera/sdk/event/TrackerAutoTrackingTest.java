/*
 * Verifies automatic tracking in FINE mode. Showing an activity, clicking a button and changing a
 * rating bar each become an autoTracking event labelled with the activity's class, while an
 * activity of an excluded class sends none. The settings are changed before startSdk, as the class
 * comment requires. ShopActivity supplies a button with a click listener and a rating bar;
 * PrivateActivity inherits that layout only so that it can be excluded; RateActivity checks that a
 * destroyed screen's views can be collected. autoEvents filters the back end's stored events down
 * to the autoTracking ones, in stored order.
 */
package com.ixlera.sdk.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.core.types.enums.TrackMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import stub.backend.EventRoutes;

/** Auto-tracking in the fine mode, switched on before start. */
@RunWith(RobolectricTestRunner.class)
public class TrackerAutoTrackingTest {

    public static class ShopActivity extends FragmentActivity {
        Button buy;
        RatingBar rating;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout layout = new LinearLayout(this);
            buy = new Button(this);
            // The listener is empty because the test only needs the click to happen.
            buy.setOnClickListener(v -> { });
            rating = new RatingBar(this);
            layout.addView(buy);
            layout.addView(rating);
            setContentView(layout);
        }
    }

    public static class PrivateActivity extends ShopActivity {
    }

    public static class RateActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(new RatingBar(this));
        }
    }

    @Test
    public void screensShownAndUserActionsBecomeEventsExceptOnExcludedScreens() {
        Ixlera.settings.tracker.autoTracking.enabled = true;
        Ixlera.settings.tracker.autoTracking.setTrackMode(TrackMode.FINE);
        // Exclusion is by class, and PrivateActivity extends ShopActivity, so this checks that the
        // subclass is excluded while its parent is still tracked.
        Ixlera.settings.tracker.autoTracking.excludedClasses.add(PrivateActivity.class);
        SdkTestSupport.startSdk();

        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        shop.buy.performClick();
        // setRating changes the value from code, not by touch, and the test still expects a
        // selected event for it.
        shop.rating.setRating(4f);
        PrivateActivity hidden = Robolectric.buildActivity(PrivateActivity.class).setup().get();
        hidden.buy.performClick();
        // flush posts whatever the store holds, so the test doesn't wait for a batch to fill.
        Tracker.flush();

        String shopName = ShopActivity.class.getName();
        // The wait asks for at least three events; the list equality below then shows that no
        // event from the excluded screen had arrived.
        SdkTestSupport.await(() -> autoEvents().size() >= 3);
        List<String> seen = new ArrayList<>();
        for (JsonObject event : autoEvents()) {
            seen.add(event.get("action").getAsString() + " " + event.get("label").getAsString());
        }
        assertEquals(List.of("autoTracking.visited " + shopName, "autoTracking.clicked " + shopName,
                "autoTracking.selected " + shopName), seen);
        // Index 2 is the selected event, following the order asserted above.
        JsonObject rated = autoEvents().get(2).getAsJsonObject("params");
        assertEquals(4.0, rated.get("rating").getAsDouble(), 0);
        assertEquals("RatingBar", rated.get("viewType").getAsString());

        // A closed screen's rating bar, and so the screen, is let go.
        ActivityController<RateActivity> rate = Robolectric.buildActivity(RateActivity.class).setup();
        // Only a weak reference to the rating bar is kept, so the test itself holds nothing that
        // keeps the bar alive.
        WeakReference<View> bar = new WeakReference<>(((ViewGroup) rate.get().findViewById(android.R.id.content)).getChildAt(0));
        rate.pause().stop().destroy();
        // Dropping the controller removes the test's last strong path to the activity.
        rate = null;
        // Runs collection up to 50 times and stops early once the bar is gone; if anything still
        // held the view, the assertion below would fail.
        for (int i = 0; i < 50 && bar.get() != null; i++) {
            System.gc();
            SdkTestSupport.await(() -> true);
        }
        assertNull(bar.get());
    }

    private static List<JsonObject> autoEvents() {
        List<JsonObject> events = new ArrayList<>();
        // The stored list is copied before iterating, so events the back end adds meanwhile don't
        // disturb the loop.
        for (JsonObject event : new ArrayList<>(EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid()))) {
            if (event.get("action").getAsString().startsWith("autoTracking.")) events.add(event);
        }
        return events;
    }
}
