/*
 * Carries the tapped notification's details as intent extras from createIntent to onCreate,
 * reports the open through InjectorImpl, and hands off to the next screen. When a banner was sent
 * along it opens BannerActivity with it; otherwise it asks the package manager for the app's
 * launch intent. It shows nothing itself and finishes within the same onCreate.
 */
package com.ixlera.sdk.injector.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixlera.sdk.injector.InjectorImpl;
import com.ixlera.sdk.injector.net.model.Campaign;
import com.ixlera.sdk.injector.net.model.push.banner.TemplateBanner;
import com.ixlera.sdk.injector.net.model.push.notification.SimpleNotification;

import java.util.HashMap;
import java.util.Map;

/**
 * Started by a tap on an SDK notification, without a window: reports the open, then opens the
 * banner the notification stands for, or else the app, and finishes.
 */
public class NotificationOpenActivity extends Activity {

    private static final String EXTRA_NOTIFICATION = "com.ixlera.sdk.injector.NOTIFICATION";
    private static final String EXTRA_PAYLOAD = "com.ixlera.sdk.injector.PAYLOAD";
    private static final String EXTRA_CAMPAIGN = "com.ixlera.sdk.injector.CAMPAIGN";
    private static final String EXTRA_BANNER = "com.ixlera.sdk.injector.BANNER";

    public static Intent createIntent(Context context, SimpleNotification notification, Map<String, String> payload,
                                      Campaign campaign, TemplateBanner banner) {
        // The payload is copied into a HashMap so it goes in as a Serializable extra whatever Map
        // type the caller passed; FLAG_ACTIVITY_NEW_TASK lets the intent be started from a context
        // that is not an activity.
        return new Intent(context, NotificationOpenActivity.class)
                .putExtra(EXTRA_NOTIFICATION, notification)
                .putExtra(EXTRA_PAYLOAD, new HashMap<>(payload))
                .putExtra(EXTRA_CAMPAIGN, campaign)
                .putExtra(EXTRA_BANNER, banner)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        SimpleNotification notification = (SimpleNotification) intent.getSerializableExtra(EXTRA_NOTIFICATION);
        // The unchecked cast matches what createIntent stored: a HashMap of strings to strings.
        Map<String, String> payload = (Map<String, String>) intent.getSerializableExtra(EXTRA_PAYLOAD);
        Campaign campaign = (Campaign) intent.getSerializableExtra(EXTRA_CAMPAIGN);
        TemplateBanner banner = intent.getParcelableExtra(EXTRA_BANNER);

        InjectorImpl.reportNotificationOpened(notification, payload, campaign);

        Intent next = banner != null
                ? BannerActivity.createIntent(this, banner)
                : getPackageManager().getLaunchIntentForPackage(getPackageName());
        // The launch intent is null when the package has no launcher activity, and then nothing is
        // started before finishing.
        if (next != null) {
            startActivity(next);
        }
        finish();
    }
}
