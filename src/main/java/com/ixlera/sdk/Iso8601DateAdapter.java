/*
 * Gson adapter for java.util.Date. write renders a date in UTC with milliseconds and a Z suffix;
 * read accepts null or a string and parses ISO 8601 text by hand. format builds the string one
 * field at a time with padInt. parse moves an offset through the text with checkOffset and
 * parseInt. The date dashes, time colons, seconds and milliseconds may be absent, but a Z or a
 * signed zone offset is required. Any parse failure reaches Gson as a JsonParseException that
 * wraps a ParseException.
 */
package com.ixlera.sdk;

import com.google.gson.JsonParseException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

public final class Iso8601DateAdapter extends TypeAdapter<Date>
{
    /**
     * Passed to format on every write, so written dates always end in Z.
     */
    private final TimeZone utcZone = TimeZone.getTimeZone("UTC");

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(format(value, true, utcZone));
        }
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        try {
            // Any token other than NULL goes to nextString, which also accepts numbers and throws
            // IllegalStateException for objects or arrays. That exception is not caught here.
            switch (in.peek()) {
                case NULL:
                    in.nextNull();
                    return null;
                default:
                    String date = in.nextString();
                    // Parsing starts at index 0. Text after a Z is ignored, because the final
                    // position is never compared with the string length.
                    return parse(date, new ParsePosition(0));
            }
        } catch (ParseException e) {
            throw new JsonParseException(e);
        }
    }

    private static String format(Date date, boolean millis, TimeZone tz) {
        Calendar calendar = new GregorianCalendar(tz, Locale.US);
        calendar.setTime(date);

        // estimate capacity of buffer as close as we can (yeah, that's pedantic ;)
        int capacity = "yyyy-MM-ddThh:mm:ss".length();
        capacity += millis ? ".sss".length() : 0;
        // This only sizes the buffer; the suffix actually written is decided from getOffset below.
        capacity += tz.getRawOffset() == 0 ? "Z".length() : "+hh:mm".length();
        StringBuilder formatted = new StringBuilder(capacity);

        padInt(formatted, calendar.get(Calendar.YEAR), "yyyy".length());
        formatted.append('-');
        padInt(formatted, calendar.get(Calendar.MONTH) + 1, "MM".length());
        formatted.append('-');
        padInt(formatted, calendar.get(Calendar.DAY_OF_MONTH), "dd".length());
        formatted.append('T');
        padInt(formatted, calendar.get(Calendar.HOUR_OF_DAY), "hh".length());
        formatted.append(':');
        padInt(formatted, calendar.get(Calendar.MINUTE), "mm".length());
        formatted.append(':');
        padInt(formatted, calendar.get(Calendar.SECOND), "ss".length());
        if (millis)
        {
            formatted.append('.');
            padInt(formatted, calendar.get(Calendar.MILLISECOND), "sss".length());
        }

        // getOffset at this instant includes daylight saving, unlike the raw offset used for the
        // capacity estimate.
        int offset = tz.getOffset(calendar.getTimeInMillis());
        if (offset != 0) {
            // For example, -19,800,000 ms gives -330 minutes, hh = |-5| = 5 and mm = |-30| = 30,
            // which is written as -05:30.
            int minutes = offset / (60 * 1000);
            int hh = Math.abs(minutes / 60);
            int mm = Math.abs(minutes % 60);
            formatted.append(offset < 0 ? '-' : '+');
            padInt(formatted, hh, "hh".length());
            formatted.append(':');
            padInt(formatted, mm, "mm".length());
        } else {
            formatted.append('Z');
        }
        return formatted.toString();
    }

    /**
     * Left-pads with zeros up to length and never truncates: 7 with length 2 gives 07, and 12345
     * with length 4 stays 12345.
     */
    private static void padInt(StringBuilder buffer, int value, int length) {
        String strValue = Integer.toString(value);
        for (int i = length - strValue.length(); i > 0; i--) {
            buffer.append('0');
        }
        buffer.append(strValue);
    }

    private static Date parse(String date, ParsePosition pos) throws ParseException {
        Exception fail = null;
        try {
            int offset = pos.getIndex();
            // extract year
            int year = parseInt(date, offset, offset += 4);
            if (checkOffset(date, offset, '-')) {
                offset += 1;
            }
            // extract month
            int month = parseInt(date, offset, offset += 2);
            if (checkOffset(date, offset, '-')) {
                offset += 1;
            }
            // extract day
            int day = parseInt(date, offset, offset += 2);
            // default time value
            int hour = 0;
            int minutes = 0;
            int seconds = 0;
            int milliseconds = 0; // always use 0 otherwise returned date will include millis of current time
            // Without T the time stays midnight, but a zone indicator must still follow the day
            // directly.
            boolean hasT = checkOffset(date, offset, 'T');

            if (hasT) {
                // extract hours, minutes, seconds and milliseconds
                hour = parseInt(date, offset += 1, offset += 2);
                if (checkOffset(date, offset, ':')) {
                    offset += 1;
                }
                minutes = parseInt(date, offset, offset += 2);
                if (checkOffset(date, offset, ':')) {
                    offset += 1;
                }
                // second and milliseconds can be optional
                if (date.length() > offset) {
                    char c = date.charAt(offset);
                    // Seconds are read only when the next character is not a zone marker.
                    // Milliseconds must be exactly three digits, so a fourth digit lands where the
                    // zone is expected and parsing fails.
                    if (c != 'Z' && c != '+' && c != '-') {
                        seconds = parseInt(date, offset, offset += 2);
                        if (checkOffset(date, offset, '.')) {
                            offset += 1;
                            milliseconds = parseInt(date, offset, offset += 3);
                        }
                    }
                }
            }

            // extract timezone
            if (date.length() <= offset) {
                throw new IllegalArgumentException("No time zone indicator");
            }
            char timezoneIndicator = date.charAt(offset);
            String timezoneId = "GMT";
            if (timezoneIndicator == 'Z') {
                offset += 1;
            } else if (timezoneIndicator == '+' || timezoneIndicator == '-') {
                // The rest of the string, sign included, becomes the zone id: +05:30 gives
                // GMT+05:30.
                String timezoneOffset = date.substring(offset);
                timezoneId = "GMT" + timezoneOffset;
                offset += timezoneOffset.length();
            } else {
                throw new IndexOutOfBoundsException("Invalid time zone indicator " + timezoneIndicator);
            }
            TimeZone timezone = TimeZone.getTimeZone(timezoneId);
            // getTimeZone returns GMT for an id it cannot read, so an id that differs from the one
            // requested means the offset text was not accepted.
            if (!timezone.getID().equals(timezoneId)) {
                throw new IndexOutOfBoundsException();
            }
            Calendar calendar = new GregorianCalendar(timezone);
            // A non-lenient calendar makes getTime throw IllegalArgumentException for out-of-range
            // fields such as month 13 or hour 25, and the catch below handles it.
            calendar.setLenient(false);
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, day);
            calendar.set(Calendar.HOUR_OF_DAY, hour);
            calendar.set(Calendar.MINUTE, minutes);
            calendar.set(Calendar.SECOND, seconds);
            calendar.set(Calendar.MILLISECOND, milliseconds);
            pos.setIndex(offset);
            return calendar.getTime();
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            fail = e;
        }
        String input = (date == null) ? null : ("'" + date + "'");
        // The error offset is pos's index, which is still the starting index because it is
        // advanced only on success.
        throw new ParseException("Failed to parse date [" + input + "]: " + fail.getMessage(), pos.getIndex());
    }

    /**
     * Check if the expected character exist at the given offset in the value.
     *
     * @param value    the string to check at the specified offset
     * @param offset   the offset to look for the expected character
     * @param expected the expected character
     * @return true if the expected character exist at the given offset
     */
    private static boolean checkOffset(String value, int offset, char expected) {
        return (offset < value.length()) && (value.charAt(offset) == expected);
    }


    /**
     * Parse an integer located between 2 given offsets in a string
     *
     * @param value      the string to parse
     * @param beginIndex the start index for the integer in the string
     * @param endIndex   the end index for the integer in the string
     * @return the int
     * @throws NumberFormatException if the value is not a number
     */
    private static int parseInt(String value, int beginIndex, int endIndex) throws NumberFormatException {
        // A field that runs past the end, such as a four-digit year in a three-character string,
        // fails here before any digit is read.
        if (beginIndex < 0 || endIndex > value.length() || beginIndex > endIndex) {
            throw new NumberFormatException(value);
        }
        // use same logic as in Integer.parseInt() but less generic we're not supporting negative values
        int i = beginIndex;
        int result = 0;
        int digit;
        if (i < endIndex) {
            digit = Character.digit(value.charAt(i++), 10);
            if (digit < 0) {
                throw new NumberFormatException("Invalid number: " + value);
            }
            // The value is built as a negative number and then negated: "0412" goes 0, -4, -41,
            // -412 and returns 412. An empty range returns 0.
            result = -digit;
        }
        while (i < endIndex) {
            digit = Character.digit(value.charAt(i++), 10);
            if (digit < 0) {
                throw new NumberFormatException("Invalid number: " + value);
            }
            result *= 10;
            result -= digit;
        }
        return -result;
    }

}
