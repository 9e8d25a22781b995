package com.ixlera.sdk;

import com.google.gson.Gson;
import okhttp3.Cache;

/**
 * Read-only accessors. The values come from whichever implementation is supplied.
 */
public interface SessionInfo {
    int getTimeoutSeconds();

    int getRetryCount();

    String getScheme();

    String getHost();

    long getTimestamp();

    Gson getLogLevel();

    Cache getSerializer();
}
