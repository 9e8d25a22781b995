package com.ixlera.sdk.injector.inapp.persistence.storage;

import java.util.Date;

/**
 * Dates are stored as milliseconds since the epoch; null stays null both ways.
 */
public class TimeStampConverter {

    public static Long toTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    public static Date fromTimestamp(Long timestamp) {
        return timestamp == null ? null : new Date(timestamp);
    }
}
