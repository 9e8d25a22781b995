package com.ixlera.sdk;

/**
 * Read-only accessors. The values come from whichever implementation is supplied.
 */
public interface SessionInfo {
    int getTimeoutSeconds();

    int getRetryCount();

    String getScheme();

    String getHost();

    long getTimestamp();

    b9.e_2 getLogLevel();

    pf.c_2 getSerializer();
}
