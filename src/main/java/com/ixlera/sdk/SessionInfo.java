/*
 * Supplies network client settings: base URL, Gson, HTTP cache, API version and timeouts.
 */
package com.ixlera.sdk;

import com.google.gson.Gson;
import okhttp3.Cache;

public interface SessionInfo {
    String getBaseUrl();

    Gson getGson();

    Cache getCache();

    int getConnectTimeout();

    int getReadTimeout();

    String getApiVersion();

    /**
     * The write timeout is a long, while the other two timeouts are ints.
     */
    long getWriteTimeout();
}
