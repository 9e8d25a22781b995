/*
 * Robolectric tests drive the Injector's walkthrough and push calls against the SDK that
 * SdkTestSupport starts, and check what comes back and what the listener is told. A static
 * recorder listener stores the loaded walkthrough in loaded and writes every other callback into
 * told as text. start clears both before each test, so a test only compares against its own
 * callbacks. The first test loads, shows and pages through the walkthrough screen, the second
 * parses hand-built JSON and round-trips it through a Parcel, and the third lists the client's
 * pushes.
 */
package com.ixlera.sdk.injector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.ixlera.sdk.R;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.WalkthroughStorage;
import com.ixlera.sdk.client.Client;
import com.ixlera.sdk.error.ApiError;
import com.ixlera.sdk.injector.callback.OnWalkthroughListener;
import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.inject.InjectedScreenType;
import com.ixlera.sdk.injector.net.model.inject.page.PageItem;
import com.ixlera.sdk.injector.net.model.inject.page.PageType;
import com.ixlera.sdk.injector.net.model.inject.walkthrough.WalkthroughResponse;
import com.ixlera.sdk.injector.net.model.push.notification.IxleraPushResponse;
import com.ixlera.sdk.injector.ui.WalkthroughActivity;
import com.ixlera.sdk.injector.ui.pages.ColorAsBackgroundFragment;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The walkthrough (load, answers about it, the pager screen, automatic showing) and the client's
 * push list, from the campaign back end.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectorWalkthroughTest {

    /**
     * Shared between the listener and the assertions, one entry per callback in call order, such
     * as "shown walkthrough-welcome-2"; cleared in start.
     */
    private static final List<String> told = new ArrayList<>();
    /**
     * Null until onWalkthroughLoaded runs, so tests poll it to know that the asynchronous load has
     * finished.
     */
    private static final AtomicReference<WalkthroughResponse> loaded = new AtomicReference<>();

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        // A host's build merges Picasso's manifest, whose provider gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        told.clear();
        loaded.set(null);
        // Set after the clearing above, so nothing from an earlier test can reach the fresh log.
        Injector.setOnWalkthroughListener(recorder(told, loaded));
    }

    /** A listener that keeps the loaded walkthrough and writes down everything else. */
    static OnWalkthroughListener recorder(List<String> told, AtomicReference<WalkthroughResponse> loaded) {
        // The loaded callback only stores its argument, so the log holds just the shown, clicked,
        // closed and error events, each as a kind word followed by a detail.
        return new OnWalkthroughListener() {
            @Override
            public void onWalkthroughLoaded(WalkthroughResponse walkthrough) {
                loaded.set(walkthrough);
            }

            @Override
            public void onWalkthroughLoadingError(ApiError error) {
                told.add("error " + error.getHttpCode());
            }

            @Override
            public void onWalkthroughShown(WalkthroughResponse walkthrough) {
                told.add("shown " + walkthrough.getId());
            }

            @Override
            public void onWalkthroughActionClicked(WalkthroughResponse walkthrough, Action action) {
                // A button with no action is logged as "clicked UNKNOWN", as the first test
                // expects.
                told.add("clicked " + action.getType());
            }

            @Override
            public void onWalkthroughClosed(WalkthroughResponse walkthrough) {
                told.add("closed " + walkthrough.getId());
            }
        };
    }

    @Test
    public void aLoadedWalkthroughIsShownInAPagerOnceForTheClient() {
        // The load is asynchronous; the result arrives through the listener, so the test waits on
        // loaded rather than on a return value.
        Injector.getWalkthrough();
        SdkTestSupport.await(() -> loaded.get() != null);
        WalkthroughStorage.getInstance().reset();

        assertEquals("walkthrough-welcome-2", loaded.get().getId());
        assertTrue(Injector.isWalkthroughLoaded());
        assertTrue(Injector.isLoadedWalkthroughUnique());
        // Showing stores the walkthrough's id, and that stored id is why the uniqueness check
        // turns false straight after.
        assertTrue(Injector.showWalkthrough());
        assertFalse("shown once", Injector.isLoadedWalkthroughUnique());
        assertEquals("walkthrough-welcome-2", WalkthroughStorage.getInstance().getWalkthroughId());

        // The SDK only fires an intent; the test builds the activity from that intent by hand.
        Intent started = InjectorBannerTest.startedBySdk();
        assertEquals(WalkthroughActivity.class.getName(), started.getComponent().getClassName());
        WalkthroughActivity activity = Robolectric.buildActivity(WalkthroughActivity.class, started).setup().get();
        // Idling the main looper lets the pager attach and resume its page fragments before they
        // are looked up.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.findViewById(R.id.ixlera_injector_walkthrough_pager);
        // A count of 3000 for 3 pages lets the pager loop, so the page index is the current item
        // modulo 3 (item 3 is page 0 again).
        assertEquals("loops over the 3 valid pages", 3000, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem() % 3);
        LinearLayout indicators = activity.findViewById(R.id.ixlera_injector_walkthrough_indicators);
        assertEquals(View.VISIBLE, indicators.getVisibility());
        assertEquals(3, indicators.getChildCount());
        assertEquals(1f, indicators.getChildAt(0).getAlpha(), 0f);
        assertTrue(indicators.getChildAt(1).getAlpha() < 1f);
        View first = currentPage(activity, pager).getView();
        assertEquals("Welcome to the shop", ((TextView) first.findViewById(R.id.ixlera_injector_page_header)).getText().toString());
        // Building the activity is what fires onWalkthroughShown, exactly once.
        assertEquals(List.of("shown walkthrough-welcome-2"), told);

        // The first page's button has no action, so the click is logged as UNKNOWN and the pager
        // moves one page on instead of closing.
        first.findViewById(R.id.ixlera_injector_page_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("an action-less button goes on", 1, pager.getCurrentItem() % 3);
        assertEquals(1f, indicators.getChildAt(1).getAlpha(), 0f);
        View second = currentPage(activity, pager).getView();
        assertEquals("Daily deals", ((TextView) second.findViewById(R.id.ixlera_injector_page_header)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.ixlera_injector_page_button).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ixlera_injector_page_close).getVisibility());

        // Back closes the screen and adds the closed entry after the click, giving the three-entry
        // log below.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(List.of("shown walkthrough-welcome-2", "clicked UNKNOWN", "closed walkthrough-welcome-2"), told);

        WalkthroughStorage.getInstance().reset();
        assertTrue("a new session may see it again", Injector.isLoadedWalkthroughUnique());
    }

    /**
     * The pager may keep neighbouring pages attached, so the view's parent must be the pager and
     * the fragment must be resumed; the first match is returned, and no match fails the test.
     */
    private static Fragment currentPage(WalkthroughActivity activity, ViewPager pager) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getView() != null && fragment.getView().getParent() == pager && fragment.isResumed()) {
                return fragment;
            }
        }
        throw new AssertionError("no page shown");
    }

    @Test
    public void pagesThatFailValidationAreLeftOutAndTheTypeSurvivesAParcel() {
        // A page that passes validation; each invalid page below changes exactly one part of it.
        String valid = "{\"index\":0,\"type\":\"color_as_background\",\"background\":{\"color\":\"#FFFFFF\",\"alpha\":1},"
                + "\"header\":{\"text\":\"Hi\",\"color\":\"#000000\",\"size\":20,\"alpha\":1},"
                + "\"description\":{\"text\":\"There\",\"color\":\"#000000\",\"size\":14,\"alpha\":1},"
                + "\"button\":{\"is_enabled\":true,\"text\":\"Go\",\"text_color\":\"#FFFFFF\",\"color\":\"#0A84FF\",\"corner_radius\":8},"
                + "\"close_button\":{\"is_enabled\":true,\"alignment\":\"middle\"},"
                + "\"action\":{\"type\":\"OPEN_URL\",\"item\":\"https://shop.example.com\"}}";
        // The same page with an image added before the header, which the image page type needs.
        String imageBelow = valid.replace("color_as_background", "image_with_text_below")
                .replace("\"header\"", "\"image\":{\"url\":\"http://127.0.0.1/a.png\"},\"header\"");
        // String.replace changes every match, so the alpha case sets the background, header and
        // description alpha all to 1.5 at once.
        String[] invalid = {
                valid.replace("https://shop", "shop"),                         // URL action must be http(s)
                valid.replace("\"text\":\"Go\",", ""),                         // enabled button without text
                valid.replace("\"corner_radius\":8", "\"corner_radius\":-1"),
                valid.replace("\"size\":20", "\"size\":0"),
                valid.replace("\"alpha\":1}", "\"alpha\":1.5}"),
                valid.replace(",\"header\":{\"text\":\"Hi\",\"color\":\"#000000\",\"size\":20,\"alpha\":1}", ""),
                valid.replace("color_as_background", "image_with_text_atop"),  // no image
                valid.replace("color_as_background", "video"),
        };
        // Two valid pages followed by eight invalid ones, ten in all, of which only the first two
        // may survive parsing.
        StringBuilder json = new StringBuilder("{\"id\":\"w\",\"type\":\"walkthrough\",\"pages\":[" + valid + "," + imageBelow);
        for (String page : invalid) {
            json.append(',').append(page);
        }
        WalkthroughResponse walkthrough = new Gson().fromJson(json.append("]}").toString(), WalkthroughResponse.class);

        List<PageItem> pages = walkthrough.getPages();
        assertEquals(2, pages.size());
        assertEquals(PageType.COLOR_AS_BACKGROUND, pages.get(0).getPageType());
        assertTrue(pages.get(0).getFragment() instanceof ColorAsBackgroundFragment);
        assertEquals(PageType.IMAGE_TEXT_BELOW, pages.get(1).getPageType());
        // The JSON asks for "middle" alignment, and the parsed close button reports "right".
        assertEquals("right", pages.get(0).getCloseButton().getAlignment().getApiName());

        Parcel parcel = Parcel.obtain();
        walkthrough.writeToParcel(parcel, 0);
        // Reading has to start from the beginning of what was written, so the position is rewound
        // before the parcel is read back.
        parcel.setDataPosition(0);
        WalkthroughResponse copy = WalkthroughResponse.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        assertEquals(InjectedScreenType.WALKTHROUGH, copy.getType());
        assertEquals("w", copy.getId());
        assertEquals(2, copy.getPages().size());
    }

    @Test
    public void theClientsPushesAreListed() {
        AtomicReference<List<IxleraPushResponse>> pushes = new AtomicReference<>();
        // The success callback stores the list and the error callback throws; the wait then polls
        // until a list arrives.
        Injector.getPushes().execute(pushes::set, error -> fail(error));
        SdkTestSupport.await(() -> pushes.get() != null);

        assertEquals(2, pushes.get().size());
        IxleraPushResponse first = pushes.get().get(0);
        // A push id is the campaign hash and the client's uuid joined by a colon.
        assertEquals("push-spring-sale:" + Client.getUuid(), first.getId());
        assertEquals("Spring sale", first.getNotification().getTitle());
        assertEquals("push-spring-sale", first.getCampaign().getHashId());
        assertNotNull(first.getCreatedAt());
        // The two pushes are told apart only by their data: the first as a simple push, the second
        // as a banner.
        assertTrue(Injector.isIxleraSimplePush(first.getData()));
        assertTrue(Injector.isIxleraBanner(pushes.get().get(1).getData()));
    }

    private static void fail(ApiError error) {
        throw new AssertionError("back end answered with an error: " + error);
    }
}
