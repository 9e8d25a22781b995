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

@RunWith(RobolectricTestRunner.class)
public class InAppRulesTest {

    private static final CustomEvent EVENT = new CustomEvent("product.view", null, new TrackerParams.Builder()
            .add("name", "Red Shoes").add("count", 5).add("price", 9.5).add("vip", true).add("fresh", false)
            .add("seen", "2024-05-01T10:00:00.000Z").add("bought", 1714557600000L).build());

    @Test
    public void eachValueTypeComparesTheEventsParamByItsLogic() {
        String expected = "STRING_ONE EQUAL \"red shoes\" name=true, NOT_EQUAL \"Red Shoes\" name=false, "
                + "CONTAIN \"SHOE\" name=true, NOT_CONTAIN \"blue\" name=true, IN \"blue,red shoes\" name=true, "
                + "NOT_IN \"red,red shoes\" name=false, REGEXP \"^red s.*\" name=true, ENDS_WITH \"shoes\" name=true, "
                + "STARTS_WITH \"shoes\" name=false, EQUAL \"5\" count=false, "
                + "NUMBER_ONE MORE 4 count=true, LESS 5 count=false, EQUAL 5 count=true, NOT_EQUAL 5 count=false, "
                + "LESS_OR_EQUAL 5 count=true, MORE_OR_EQUAL 10 price=false, LESS 10 price=true, MORE 4 name=false, "
                + "BOOL EXISTS null name=true, EXISTS null missing=false, IS_TRUE null vip=true, IS_FALSE null vip=false, "
                + "IS_FALSE null fresh=true, IS_TRUE null name=false, "
                + "DATE_ONE LESS \"2024-06-01T00:00:00.000Z\" seen=true, MORE \"2024-06-01T00:00:00.000Z\" seen=false, "
                + "MORE \"2024-04-30T00:00:00.000Z\" bought=true, LESS \"2024-04-30T00:00:00.000Z\" bought=false";
        StringBuilder found = new StringBuilder();
        String type = null;
        for (String check : expected.split(", ")) {
            String[] parts = check.split(" (?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)");
            if (parts.length == 4) {
                type = parts[0];
                parts = new String[]{parts[1], parts[2], parts[3]};
            }
            String[] param = parts[2].split("=");
            Value value = SdkConfig.getInstance().getGson().fromJson("{\"constant\": " + parts[1] + "}", Value.class);
            boolean holds = ExpressionLogicHelper.isConditionFullfiled(EVENT, param[0], parts[0], type, value);
            found.append(found.length() == 0 || check.startsWith(type) ? "" : ", ")
                    .append(check.startsWith(type) ? (found.length() == 0 ? "" : ", ") + type + " " : "")
                    .append(parts[0]).append(' ').append(parts[1]).append(' ').append(param[0]).append('=').append(holds);
        }
        assertEquals(expected, found.toString());
    }

    @Test
    public void aMessageIsShownOnlyWithinItsGeneralRangeAndOnTheHoursOfItsDays() {
        SdkTestSupport.startSdk();
        // The day windows are read in UTC; the last minute of the day is in no window.
        SdkTestSupport.await(() -> !new LocalTime(DateTimeZone.UTC).isAfter(new LocalTime(23, 58, 50)));
        boolean morning = new LocalTime(DateTimeZone.UTC).getHourOfDay() < 12;
        String now = morning ? "00:00-12:00" : "11:59-23:59";
        String notNow = morning ? "12:00-23:59" : "00:00-11:59";
        String today = new DateTime().dayOfWeek().getAsText(java.util.Locale.ENGLISH).toUpperCase();
        String tomorrow = new DateTime().plusDays(1).dayOfWeek().getAsText(java.util.Locale.ENGLISH).toUpperCase();
        DateTime time = new DateTime(DateTimeZone.UTC);

        assertEquals(true, passes(range(null, null), null));
        assertEquals(true, passes(range(time.minusDays(1), time.plusDays(1)), null));
        assertEquals(false, passes(range(time.minusDays(2), time.minusDays(1)), null));
        assertEquals(false, passes(range(time.plusDays(1), null), null));
        assertEquals(true, passes(range(null, null), day(today, now)));
        assertEquals(true, passes(range(null, null), day(tomorrow, now) + "," + day(today, now)));
        assertEquals(false, passes(range(null, null), day(today, notNow)));
        assertEquals(false, passes(range(null, null), day(tomorrow, now)));
        assertEquals(false, passes(range(time.plusDays(1), null), day(today, now)));
    }

    private static String range(DateTime start, DateTime stop) {
        return "{\"start\": " + (start == null ? null : "\"" + start + "\"") + ", \"stop\": " + (stop == null ? null : "\"" + stop + "\"") + "}";
    }

    private static String day(String day, String window) {
        String[] times = window.split("-");
        return "{\"day\": \"" + day + "\", \"start\": \"" + times[0] + "\", \"stop\": \"" + times[1] + "\"}";
    }

    private static boolean passes(String generalRange, String dayRanges) {
        InAppDefinition definition = SdkConfig.getInstance().getGson().fromJson("{\"campaignHash\": \"scheduled\", "
                + "\"conditions\": {\"capping\": [], \"eventTriggers\": [], \"scheduleTime\": {\"timezone\": \"UTC\", "
                + "\"generalRange\": " + generalRange + ", \"dayRange\": [" + (dayRanges == null ? "" : dayRanges) + "]}}}",
                InAppDefinition.class);
        return InAppStorageManager.getInstance().isTimeConditionsPassed(definition);
    }
}
