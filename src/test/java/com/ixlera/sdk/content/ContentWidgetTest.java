/*
 * Drives a ContentWidget inside an activity against the test back end and checks what it shows,
 * what it reports to its listener and which recommendation events it sends. Reports records the
 * listener's loading, load and error callbacks as strings in order, and keeps the last size, click
 * and error. The setup starts the SDK, switches off time sync, sends events one at a time and
 * installs the Picasso handler so images load without a network. event polls the back end's stored
 * events until one with the given action and product id appears, and each event check depends on
 * it.
 */
package com.ixlera.sdk.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.ixlera.sdk.R;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.content.model.recommendation.RecommendationRequestBody;
import com.ixlera.sdk.content.widgets.ContentWidget;
import com.ixlera.sdk.content.widgets.action.ImageButtonCustomAction;
import com.ixlera.sdk.content.widgets.action.PredefinedActionType;
import com.ixlera.sdk.content.widgets.dataModel.Recommendation;
import com.ixlera.sdk.content.widgets.layout.HorizontalPosition;
import com.ixlera.sdk.content.widgets.listener.OnContentWidgetListener;
import com.ixlera.sdk.content.widgets.model.ContentWidgetAppearance;
import com.ixlera.sdk.content.widgets.model.ContentWidgetOptions;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.error.ApiError;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import stub.backend.EventRoutes;

@RunWith(RobolectricTestRunner.class)
public class ContentWidgetTest {

    /** What the widget reported, in order. */
    static class Reports implements OnContentWidgetListener {
        /**
         * Holds the loading, load and error callbacks in arrival order; size and click callbacks
         * are kept only in their own fields.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * The last size the widget reported, or null if none came.
         */
        ViewGroup.LayoutParams size;
        Recommendation clicked;
        /**
         * The last error passed to onLoadingError, kept so its HTTP code can be read.
         */
        ApiError error;

        @Override
        public void onLoading(ContentWidget widget, boolean isLoading) {
            calls.add("loading " + isLoading);
        }

        @Override
        public void onLoad(ContentWidget widget) {
            calls.add("load");
        }

        @Override
        public void onLoadingError(ContentWidget widget, ApiError error) {
            calls.add("error");
            this.error = error;
        }

        @Override
        public void onSizeChange(ContentWidget widget, ViewGroup.LayoutParams size) {
            this.size = size;
        }

        @Override
        public void onClickActionReceive(ContentWidget widget, Recommendation recommendation) {
            clicked = recommendation;
        }
    }

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        Ixlera.settings.tracker.isBackendTimeSyncRequired = false;
        Ixlera.settings.tracker.minBatchSize = 1;
        // Item images are served by the handler installed here, so the widget's image requests
        // never leave the process.
        ContentTestSupport.picasso();
    }

    /**
     * Builds and sets up a plain activity and makes a FrameLayout its content, which gives the
     * widget a window to be measured in.
     */
    private static FrameLayout screen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        return container;
    }

    private static JsonObject event(String action, String productId) {
        // A one-element array lets the await lambda store the match.
        JsonObject[] found = new JsonObject[1];
        SdkTestSupport.await(() -> {
            List<JsonObject> events = EventRoutes.stored(SdkTestSupport.backend(), Client.getUuid());
            // The list's lock is held while scanning, so the loop doesn't run alongside the back
            // end's additions.
            synchronized (events) {
                for (JsonObject event : events) {
                    if (event.get("action").getAsString().equals(action)
                            && event.getAsJsonObject("params").get("productId").getAsString().equals(productId)) {
                        // The whole event is returned, not only its params, so callers can read
                        // any field.
                        found[0] = event;
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void theWidgetShowsItsRecommendationsAndSendsTheirEvents() {
        List<String> buttonActions = new ArrayList<>();
        ContentWidgetOptions options = new ContentWidgetOptions("similar-shoes");
        // Like and unlike names, two drawables, the SEND_LIKE_EVENT type and a callback that logs
        // the item id and action name; the test expects both a back-end event and this callback
        // for each press.
        options.imageButtonCustomAction = new ImageButtonCustomAction("like", "unlike", R.drawable.ixlera_placeholder,
                R.drawable.ixlera_placeholder, PredefinedActionType.SEND_LIKE_EVENT,
                (recommendation, actionName, button) -> buttonActions.add(recommendation.getItemId() + " " + actionName));
        ContentWidgetAppearance appearance = new ContentWidgetAppearance();
        // LEFT puts the currency symbol before the amount, giving "$ 1,299.5" below with the
        // default separators.
        appearance.currencyPosition = HorizontalPosition.LEFT;
        ContentWidget widget = new ContentWidget(options, appearance);
        Reports reports = new Reports();
        widget.setOnContentWidgetListener(reports);
        screen().addView(widget.getView());

        // load is reported after the recommendations arrive, so the slider is inspected only after
        // it.
        SdkTestSupport.await(() -> reports.calls.contains("load"));
        RecyclerView slider = widget.getView().findViewById(R.id.horizontal_slider);
        // The adapter holds all three recommendations even though fewer items are laid out.
        assertEquals(3, slider.getAdapter().getItemCount());
        // 320 px wide: the first two items are laid out.
        SdkTestSupport.await(() -> slider.getChildCount() == 2);
        View first = slider.getChildAt(0);
        assertEquals("Runner One", ((TextView) first.findViewById(R.id.ixlera_item_name)).getText().toString());
        assertEquals("$ 1,299.5", ((TextView) first.findViewById(R.id.ixlera_item_price)).getText().toString());
        assertEquals("$ 999.99", ((TextView) first.findViewById(R.id.ixlera_item_sale_price)).getText().toString());
        // The badge is the discount as a rounded percent: 999.99 / 1299.5 is about 0.77, which
        // shows as -23%.
        assertEquals("-23%", ((TextView) first.findViewById(R.id.ixlera_item_badge)).getText().toString());
        ImageView image = first.findViewById(R.id.ixlera_item_image);
        // Picasso loads asynchronously, so the test waits for the bitmap before checking which URL
        // was requested.
        SdkTestSupport.await(() -> image.getDrawable() instanceof BitmapDrawable);
        assertTrue(ContentTestSupport.imagesAsked.contains("https://cdn.example.com/sku-1.png"));
        // The next item starts after the spacing; the size is of all three items with the spacing between them.
        assertEquals(150 + 16, slider.getChildAt(1).getLeft());
        // The width is 3 × 150 + 2 × 16 = 482, for three items with spacing only between them.
        assertEquals(3 * 150 + 2 * 16, reports.size.width);
        assertEquals(250, reports.size.height);
        // The last two calls show that loading ended before load was reported; earlier entries
        // aren't checked.
        assertEquals(List.of("loading false", "load"), reports.calls.subList(reports.calls.size() - 2, reports.calls.size()));
        // Showing the item is expected to send a recommendation.seen event for sku-1, and event
        // waits for it.
        event("recommendation.seen", "sku-1");

        first.performClick();
        // The click reaches the listener with the clicked item's recommendation.
        assertEquals("sku-1", reports.clicked.getItemId());
        event("recommendation.click", "sku-1");

        ImageButton like = first.findViewById(R.id.ixlera_item_button);
        assertEquals(View.VISIBLE, like.getVisibility());
        like.performClick();
        // The first press selects the button and sends a like event that carries the
        // recommendation's campaign id.
        assertTrue(like.isSelected());
        assertEquals("campaign-101", event("recommendation.like", "sku-1").getAsJsonObject("params").get("campaignId").getAsString());
        like.performClick();
        // The second press sends unlike, and the custom callback saw both actions in order.
        assertEquals(List.of("sku-1 like", "sku-1 unlike"), buttonActions);
        event("recommendation.unlike", "sku-1");
    }

    @Test
    public void aFailedLoadIsReportedAndAReloadReportsLoading() {
        // The test back end doesn't know this slug, so the load fails with 404.
        ContentWidget missing = new ContentWidget(new ContentWidgetOptions("no-such-recommendation"), new ContentWidgetAppearance());
        Reports reports = new Reports();
        missing.setOnContentWidgetListener(reports);
        // No load call precedes this wait, so the widget starts loading by itself, and the
        // listener set after construction still gets the error.
        SdkTestSupport.await(() -> reports.calls.contains("error"));
        assertEquals(404, reports.error.getHttpCode());
        missing.load();
        SdkTestSupport.await(() -> reports.calls.size() == 3);
        // The first failed load reports no "loading true", while the explicit reload reports
        // "loading true" before its error.
        assertEquals(List.of("error", "loading true", "error"), reports.calls);
    }
}
