package com.ixlera.sdk;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes a date as ISO 8601 with milliseconds and the zone offset, e.g. 2024-05-01T12:30:00.000+02:00.
 */
public class DateFormatter {

    private static final String PATTERN = "yyyy-MM-dd'T'HH:mm:ss.SSSXXX";

    private final Date date;

    public DateFormatter(Date date) {
        this.date = date;
    }

    public String format(TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(PATTERN, Locale.US);
        format.setTimeZone(timeZone);
        return format.format(date);
    }
}
