/*
 * Robolectric tests check the in-app rules: each condition type and logic of ExpressionLogicHelper
 * against one fixed event, the schedule window check and the capping check of InAppStorageManager.
 * Definitions are written as JSON strings and parsed with the SDK's own Gson, so they take the
 * same parsing path as fetched ones. The storage checks run on a separate thread through
 * onBackground, and the test waits until each has finished before reading its result.
 */
package com.ixlera.sdk.injector.inapp;

import static org.junit.Assert.assertEquals;

import com.ixlera.sdk.SdkConfig;
import com.ixlera.sdk.SdkTestSupport;
import com.ixlera.sdk.event.TrackerParams;
import com.ixlera.sdk.event.model.CustomEvent;
import com.ixlera.sdk.injector.inapp.expressions.ExpressionLogicHelper;
import com.ixlera.sdk.injector.inapp.net.model.InAppDefinition;
import com.ixlera.sdk.injector.inapp.net.model.eventTrigger.Value;
import com.ixlera.sdk.injector.inapp.persistence.InAppStorageManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

@RunWith(RobolectricTestRunner.class)
public class InAppRulesTest {

    /**
     * One param of each kind a condition can read: text, whole number, decimal, two booleans, a
     * date as ISO text and a date as a long.
     */
    private static final CustomEvent EVENT = new CustomEvent("product.view", null, new TrackerParams.Builder()
            .add("name", "Red Shoes").add("count", 5).add("price", 9.5).add("vip", true).add("fresh", false)
            .add("seen", "2024-05-01T10:00:00.000Z").add("bought", 1714557600000L).build());

    /** Type, logic, constant (as JSON), the event's param, whether the condition holds. */
    private static final String[] CONDITIONS = {
            "STRING_ONE|EQUAL|\"red shoes\"|name|true",
            "STRING_ONE|NOT_EQUAL|\"Red Shoes\"|name|false",
            "STRING_ONE|CONTAIN|\"SHOE\"|name|true",
            "STRING_ONE|NOT_CONTAIN|\"blue\"|name|true",
            "STRING_ONE|IN|\"blue,red shoes\"|name|true",
            "STRING_ONE|NOT_IN|\"red,red shoes\"|name|false",
            "STRING_ONE|REGEXP|\"^red s.*\"|name|true",
            "STRING_ONE|ENDS_WITH|\"shoes\"|name|true",
            "STRING_ONE|STARTS_WITH|\"shoes\"|name|false",
            "STRING_ONE|EQUAL|\"5\"|count|false",
            "NUMBER_ONE|MORE|4|count|true",
            "NUMBER_ONE|LESS|5|count|false",
            "NUMBER_ONE|EQUAL|5|count|true",
            "NUMBER_ONE|NOT_EQUAL|5|count|false",
            "NUMBER_ONE|LESS_OR_EQUAL|5|count|true",
            "NUMBER_ONE|MORE_OR_EQUAL|10|price|false",
            "BOOL|EXISTS|null|name|true",
            "BOOL|EXISTS|null|missing|false",
            "BOOL|IS_TRUE|null|vip|true",
            "BOOL|IS_FALSE|null|fresh|true",
            "DATE_ONE|LESS|\"2024-06-01T00:00:00.000Z\"|seen|true",
            "DATE_ONE|MORE|\"2024-06-01T00:00:00.000Z\"|seen|false",
            "DATE_ONE|MORE|\"2024-04-30T00:00:00.000Z\"|bought|true",
    };

    @Test
    public void eachValueTypeComparesTheEventsParamByItsLogic() {
        for (String condition : CONDITIONS) {
            // The pipe is escaped because split takes a regular expression, in which a bare pipe
            // means alternation.
            String[] c = condition.split("\\|");
            // The constant is wrapped in an object with one constant field so Gson can read it as
            // a Value, whether it is text, a number or null.
            Value value = SdkConfig.getInstance().getGson().fromJson("{\"constant\": " + c[2] + "}", Value.class);
            // The arguments go in the order event, param name, logic, type, value.
            assertEquals(condition, Boolean.valueOf(c[4]), ExpressionLogicHelper.isConditionFullfiled(EVENT, c[3], c[1], c[0], value));
        }
    }

    @Test
    public void aMessageIsShownOnlyWithinItsGeneralRangeAndOnTheHoursOfItsDays() {
        SdkTestSupport.startSdk();
        // The day windows are read in UTC; the last minute of the day is in no window.
        SdkTestSupport.await(() -> !new LocalTime(DateTimeZone.UTC).isAfter(new LocalTime(23, 58, 50)));
        // A morning run uses 00:00-12:00 as the current window and an afternoon run uses
        // 11:59-23:59, and notNow is the other half of the day.
        boolean morning = new LocalTime(DateTimeZone.UTC).getHourOfDay() < 12;
        String now = morning ? "00:00-12:00" : "11:59-23:59";
        String notNow = morning ? "12:00-23:59" : "00:00-11:59";
        // Day names are English upper case, such as MONDAY, the form the dayRange entries take.
        String today = new DateTime().dayOfWeek().getAsText(Locale.ENGLISH).toUpperCase();
        String tomorrow = new DateTime().plusDays(1).dayOfWeek().getAsText(Locale.ENGLISH).toUpperCase();
        DateTime time = new DateTime(DateTimeZone.UTC);

        // Example: a range from yesterday to tomorrow contains now and passes, while one that
        // ended yesterday or starts tomorrow does not.
        assertEquals(true, passes(range(time.minusDays(1), time.plusDays(1)), null));
        assertEquals(false, passes(range(time.minusDays(2), time.minusDays(1)), null));
        assertEquals(false, passes(range(time.plusDays(1), null), null));
        assertEquals(true, passes(range(null, null), day(today, now)));
        // A list of days passes if any entry matches today and its hours.
        assertEquals(true, passes(range(null, null), day(tomorrow, now) + "," + day(today, now)));
        assertEquals(false, passes(range(null, null), day(today, notNow)));
        assertEquals(false, passes(range(null, null), day(tomorrow, now)));
        // A matching day entry does not help when the general range has not begun.
        assertEquals(false, passes(range(time.plusDays(1), null), day(today, now)));
    }

    @Test
    public void aCampaignIsHeldByAnyOfItsCappingsThatIsReached() {
        SdkTestSupport.startSdk();
        // Hourly allows one display per 60 minutes; lifetime allows five in all, with no time
        // span.
        String hourly = "{\"type\": \"ON_TIME\", \"definition\": {\"timeMinutes\": 60, \"manyTimes\": 1}}";
        String lifetime = "{\"type\": \"LIFETIME\", \"definition\": {\"timeMinutes\": 0, \"manyTimes\": 5}}";
        // One display is recorded, and the wait lets the hourly capping see it before anything is
        // asserted.
        InAppStorageManager.getInstance().saveInAppDisplayed("capped");
        SdkTestSupport.await(() -> !cappingPasses(hourly));

        // One display is below the lifetime count of 5, so lifetime alone passes, but the hourly
        // capping holds the campaign whichever order the two are listed in.
        assertEquals(true, cappingPasses(lifetime));
        assertEquals(false, cappingPasses(hourly + ", " + lifetime));
        assertEquals(false, cappingPasses(lifetime + ", " + hourly));
    }

    private static boolean cappingPasses(String cappings) {
        InAppDefinition definition = SdkConfig.getInstance().getGson().fromJson("{\"campaignHash\": \"capped\", "
                + "\"conditions\": {\"capping\": [" + cappings + "], \"eventTriggers\": []}}", InAppDefinition.class);
        return onBackground(() -> InAppStorageManager.getInstance().isCappingPassed(definition));
    }

    private static String range(DateTime start, DateTime stop) {
        // A null bound is concatenated as the bare word null, giving JSON null; any other bound is
        // the DateTime's ISO text in quotes.
        return "{\"start\": " + (start == null ? null : "\"" + start + "\"") + ", \"stop\": " + (stop == null ? null : "\"" + stop + "\"") + "}";
    }

    /**
     * A window such as "00:00-12:00" is split at the hyphen into its start and stop times.
     */
    private static String day(String day, String window) {
        String[] times = window.split("-");
        return "{\"day\": \"" + day + "\", \"start\": \"" + times[0] + "\", \"stop\": \"" + times[1] + "\"}";
    }

    private static boolean passes(String generalRange, String dayRanges) {
        // With null day ranges the dayRange array is left empty, so only the general range is
        // tested.
        InAppDefinition definition = SdkConfig.getInstance().getGson().fromJson("{\"campaignHash\": \"scheduled\", "
                + "\"conditions\": {\"capping\": [], \"eventTriggers\": [], \"scheduleTime\": {\"timezone\": \"UTC\", "
                + "\"generalRange\": " + generalRange + ", \"dayRange\": [" + (dayRanges == null ? "" : dayRanges) + "]}}}",
                InAppDefinition.class);
        return onBackground(() -> InAppStorageManager.getInstance().isTimeConditionsPassed(definition));
    }

    /** Checked on a background thread, as the SDK does: the check may wait for the server time. */
    private static boolean onBackground(Callable<Boolean> rule) {
        FutureTask<Boolean> check = new FutureTask<>(rule);
        new Thread(check).start();
        SdkTestSupport.await(check::isDone);
        try {
            return check.get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
