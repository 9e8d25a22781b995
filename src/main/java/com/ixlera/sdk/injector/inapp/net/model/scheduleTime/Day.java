package com.ixlera.sdk.injector.inapp.net.model.scheduleTime;

import org.joda.time.DateTimeConstants;

/**
 * Days of the week as DayRange.day names them.
 */
public enum Day {
    MONDAY(DateTimeConstants.MONDAY),
    TUESDAY(DateTimeConstants.TUESDAY),
    WEDNESDAY(DateTimeConstants.WEDNESDAY),
    THURSDAY(DateTimeConstants.THURSDAY),
    FRIDAY(DateTimeConstants.FRIDAY),
    SATURDAY(DateTimeConstants.SATURDAY),
    SUNDAY(DateTimeConstants.SUNDAY);

    private final int dayIdentifier;

    Day(int dayIdentifier) {
        this.dayIdentifier = dayIdentifier;
    }

    public int getDayIdentifier() {
        return dayIdentifier;
    }

    /**
     * Takes a Joda-Time day of week, 1 for Monday to 7 for Sunday; null for any other number.
     */
    public static Day getByDayIdentifier(int dayIdentifier) {
        for (Day day : values()) {
            if (day.dayIdentifier == dayIdentifier) {
                return day;
            }
        }
        return null;
    }
}
