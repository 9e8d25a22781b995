/*
 * Drives template-banner pushes through Injector.handlePushPayload and checks the BannerActivity
 * that results. The checks cover the page fragment picked by page type, texts, colours and
 * close-button placement, the button's deep link, the auto-disappear timer, the path through a
 * notification and NotificationOpenActivity, and the rejection of invalid payloads. banner() fills
 * a fixed JSON template, startedBySdk() fetches the intent the SDK started, and show() brings the
 * activity up. A listener installed before each test records the shown, clicked and closed
 * callbacks in told, which start() clears.
 */
package com.ixlera.sdk.injector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlera.sdk.R;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.core.Ixlera;
import com.ixlera.sdk.injector.callback.OnBannerListener;
import com.ixlera.sdk.injector.net.model.Action;
import com.ixlera.sdk.injector.net.model.push.banner.TemplateBanner;
import com.ixlera.sdk.injector.ui.BannerActivity;
import com.ixlera.sdk.injector.ui.NotificationOpenActivity;
import com.ixlera.sdk.injector.ui.pages.ColorAsBackgroundFragment;
import com.ixlera.sdk.injector.ui.pages.ImageAsBackgroundFragment;
import com.ixlera.sdk.injector.ui.pages.ImageTextAtopFragment;
import com.ixlera.sdk.injector.ui.pages.ImageTextBelowFragment;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Banners received by push: the banner screen with its page, button action, close button and
 * auto-disappear timer, shown directly or from a notification.
 */
@RunWith(RobolectricTestRunner.class)
public class InjectorBannerTest {

    /**
     * Shared by the listener and the assertions, and emptied before every test so each one checks
     * only its own callbacks.
     */
    private static final List<String> told = new ArrayList<>();

    @Before
    public void start() {
        SdkTestSupport.startSdk();
        // A host's build merges Picasso's manifest, whose provider gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        told.clear();
        // Installed again for every test, since one test removes the listener.
        Injector.setOnBannerListener(new OnBannerListener() {
            @Override
            public void onBannerShown(TemplateBanner banner) {
                told.add("shown " + banner.getCampaign().getHashId());
            }

            @Override
            public void onBannerActionClicked(TemplateBanner banner, Action action) {
                told.add("clicked " + action.getItem());
            }

            @Override
            public void onBannerClosed(TemplateBanner banner) {
                told.add("closed " + banner.getCampaign().getHashId());
            }
        });
    }

    /**
     * Builds a banner payload: disappearAfter above zero enables auto-disappear with that time, so
     * banner("silent", 5, "sideways") yields is_enabled true and time 5, while 0 disables it. The
     * message type replaces the "notification" default that InjectorPushTest.payload sets.
     */
    static Map<String, String> banner(String messageType, int disappearAfter, String closeAlignment) {
        String content = "{\"campaign\":{\"hash_id\":\"banner-1\",\"title\":\"New arrivals\",\"type\":\"TEMPLATE_BANNER\",\"variant_id\":4},"
                + "\"notification\":{\"title\":\"New arrivals\",\"body\":\"See what just came in\"},"
                + "\"auto_disappear\":{\"is_enabled\":" + (disappearAfter > 0) + ",\"time\":" + disappearAfter + "},"
                + "\"page\":{\"index\":0,\"type\":\"color_as_background\",\"background\":{\"color\":\"#00FF00\",\"alpha\":1},"
                + "\"header\":{\"text\":\"New arrivals\",\"color\":\"#111111\",\"size\":20,\"alpha\":1},"
                + "\"description\":{\"text\":\"See what just came in\",\"color\":\"#444444\",\"size\":14,\"alpha\":1},"
                + "\"button\":{\"is_enabled\":true,\"text\":\"Show\",\"text_color\":\"#FFFFFF\",\"color\":\"#0A84FF\",\"corner_radius\":8},"
                + "\"close_button\":{\"is_enabled\":true,\"alignment\":\"" + closeAlignment + "\"},"
                + "\"action\":{\"type\":\"DEEP_LINK\",\"item\":\"shop://new\"}}}";
        Map<String, String> payload = InjectorPushTest.payload("template_banner", content);
        payload.put("message_type", messageType);
        return payload;
    }

    /**
     * The next activity the SDK started from its application context; that context belongs to the
     * first test method's instrumentation, so the intents are recorded there.
     */
    static Intent startedBySdk() {
        // Goes from the application's base context through its mMainThread field to the
        // instrumentation, whose shadow keeps the intents started through it. A null result means
        // no started activity is left, which tests use to show nothing else was started.
        Object thread = ReflectionHelpers.getField(((Application) Ixlera.getApplicationContext()).getBaseContext(), "mMainThread");
        Object instrumentation = ReflectionHelpers.callInstanceMethod(thread, "getInstrumentation");
        return ReflectionHelpers.callInstanceMethod(Shadow.extract(instrumentation), "getNextStartedActivity");
    }

    private static BannerActivity show(Intent intent) {
        // setup() runs create through resume; idling the main looper then lets posted work, such
        // as the fragment commit and the shown callback, finish before the assertions.
        ActivityController<BannerActivity> controller = Robolectric.buildActivity(BannerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @Test
    public void aBannerShowsItsPageAndItsButtonStartsTheAction() {
        // A "silent" banner starts the banner screen at once, and handlePushPayload returns true
        // for a payload it handled.
        assertTrue(Injector.handlePushPayload(banner("silent", 0, "left")));

        Intent started = startedBySdk();
        assertEquals(BannerActivity.class.getName(), started.getComponent().getClassName());
        BannerActivity activity = show(started);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.ixlera_injector_banner_container)
                instanceof ColorAsBackgroundFragment);
        assertEquals("New arrivals", ((TextView) activity.findViewById(R.id.ixlera_injector_page_header)).getText().toString());
        assertEquals("See what just came in", ((TextView) activity.findViewById(R.id.ixlera_injector_page_description)).getText().toString());
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.ixlera_injector_banner_container).getView();
        // The colour #00FF00 with alpha 1 becomes 0xFF00FF00, fully opaque green.
        assertEquals(0xFF00FF00, ((ColorDrawable) page.getBackground()).getColor());
        TextView button = activity.findViewById(R.id.ixlera_injector_page_button);
        assertEquals("Show", button.getText().toString());
        View close = activity.findViewById(R.id.ixlera_injector_page_close);
        assertEquals(View.VISIBLE, close.getVisibility());
        // The "left" alignment places the close button at the top left.
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) close.getLayoutParams()).gravity);
        assertEquals(List.of("shown banner-1"), told);

        button.performClick();
        // The click starts an activity for the deep link in the action item and finishes the
        // banner.
        Intent action = shadowOf(activity).getNextStartedActivity();
        assertEquals(Uri.parse("shop://new"), action.getData());
        assertTrue(activity.isFinishing());
        // A button click reports clicked and no closed callback.
        assertEquals(List.of("shown banner-1", "clicked shop://new"), told);
    }

    @Test
    public void aBannerClosesByItsCloseButtonOrByItsTimer() {
        assertTrue(Injector.handlePushPayload(banner("silent", 5, "sideways")));
        BannerActivity timed = show(startedBySdk());
        // An unknown alignment such as "sideways" ends up at the top right, the same as "right".
        assertEquals(Gravity.TOP | Gravity.RIGHT,
                ((FrameLayout.LayoutParams) timed.findViewById(R.id.ixlera_injector_page_close).getLayoutParams()).gravity);
        // With a time of 5, the banner is still open after 4 seconds and finishing after the
        // fifth, so the time counts seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(timed.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(timed.isFinishing());

        Injector.handlePushPayload(banner("silent", 0, "right"));
        BannerActivity closed = show(startedBySdk());
        closed.findViewById(R.id.ixlera_injector_page_close).performClick();
        assertTrue(closed.isFinishing());
        // The timer close and the close-button close each report closed.
        assertEquals(List.of("shown banner-1", "closed banner-1", "shown banner-1", "closed banner-1"), told);

        // Once the listener is removed, the banner still shows and closes, but told stays at the
        // four entries above.
        Injector.removeBannerListener();
        Injector.handlePushPayload(banner("silent", 0, "right"));
        show(startedBySdk()).findViewById(R.id.ixlera_injector_page_close).performClick();
        assertEquals(4, told.size());
    }

    @Test
    public void aNotificationBannerIsShownWhenItsNotificationIsOpened() {
        assertTrue(Injector.handlePushPayload(banner("notification", 0, "right")));
        // A "notification" banner starts no activity directly and posts a notification instead.
        assertNull(startedBySdk());

        NotificationManager manager = (NotificationManager) Ixlera.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New arrivals", notification.extras.getString(Notification.EXTRA_TITLE));
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        // Only create() is run; it is enough for the opener to start BannerActivity from the saved
        // intent.
        NotificationOpenActivity opener = Robolectric.buildActivity(NotificationOpenActivity.class, open).create().get();
        Intent started = shadowOf(opener).getNextStartedActivity();
        assertEquals(BannerActivity.class.getName(), started.getComponent().getClassName());
        assertNotNull(show(started).findViewById(R.id.ixlera_injector_page_header));
        // Shown is reported when BannerActivity displays the banner, not when the notification is
        // posted.
        assertEquals(List.of("shown banner-1"), told);
    }

    @Test
    public void eachImagePageTypeIsShownByItsOwnFragment() {
        Class<?>[] fragments = {ImageAsBackgroundFragment.class, ImageTextAtopFragment.class, ImageTextBelowFragment.class};
        String[] types = {"image_as_background", "image_with_text_atop", "image_with_text_below"};
        for (int i = 0; i < types.length; i++) {
            Map<String, String> payload = banner("silent", 0, "right");
            // Swaps the page type and inserts an image before the header, pointing at the stub
            // back end's banner.png so that the image view gets a drawable.
            payload.put("content", payload.get("content").replace("color_as_background", types[i])
                    .replace("\"header\"", "\"image\":{\"url\":\"" + SdkTestSupport.backend().url() + "banner.png\"},\"header\""));
            assertTrue(types[i], Injector.handlePushPayload(payload));
            BannerActivity activity = show(startedBySdk());

            assertEquals(fragments[i], activity.getSupportFragmentManager().findFragmentById(R.id.ixlera_injector_banner_container).getClass());
            assertNotNull(((ImageView) activity.findViewById(R.id.ixlera_injector_page_image)).getDrawable());
            TextView header = activity.findViewById(R.id.ixlera_injector_page_header);
            // image_as_background has no header view, while the other two show the header text;
            // the type name serves as the failure message.
            assertEquals(types[i], i == 0 ? null : "New arrivals", header == null ? null : header.getText().toString());
            assertEquals("Show", ((TextView) activity.findViewById(R.id.ixlera_injector_page_button)).getText().toString());
        }
    }

    @Test
    public void aBannerThatIsNotValidIsNotShown() {
        // Three invalid cases: the unknown page type "carousel", the colour "green" instead of a
        // hex value, and a pair of empty strings that leaves the content unchanged but triggers
        // removal of message_type below.
        for (String[] change : new String[][] {{"color_as_background", "carousel"}, {"#00FF00", "green"}, {"", ""}}) {
            Map<String, String> payload = banner("silent", 0, "right");
            payload.put("content", payload.get("content").replace(change[0], change[1]));
            if (change[0].isEmpty()) {
                payload.remove("message_type");
            }
            assertFalse(change[0], Injector.handlePushPayload(payload));
        }
        // None of the rejected payloads started a screen or reported to the listener.
        assertNull(startedBySdk());
        assertTrue(told.isEmpty());
    }
}
