package com.ixlera.sdk.core.utils;

import android.content.Intent;
import android.net.Uri;

public class SystemUtils {

    /**
     * The host of a URL, e.g. "https://api.example.com:8443/v4/" gives "api.example.com"; a value
     * with no scheme is read as a host with an optional path.
     */
    public static String hostOf(String url) {
        String host = Uri.parse(url.contains("://") ? url : "https://" + url).getHost();
        return host != null ? host : url;
    }

    /**
     * A VIEW intent for a web address, started outside an activity.
     */
    public static Intent createOpenUrlIntent(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * A deep link opens the same way: the app that handles its scheme receives the VIEW intent.
     */
    public static Intent createDeepLinkIntent(String url) {
        return createOpenUrlIntent(url);
    }
}
