package com.github.belvilio.af.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.provider.Settings;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static String s(CharSequence text) {
        return text.toString();
    }

    @Test
    public void formatsAProcessRowsCpuTimeAndMemory() {
        // As the process list shows a process's cpu seconds and kilobytes.
        assertEquals("1d 1h 1m 1s", s(StringUtil.formatDHMS(90061, true)));
        // 2048 K shows as 2.0M, as 2048 / 1024 = 2.0.
        assertEquals("2.0M", s(StringUtil.formatMemory(2048)));
    }

    @Test
    public void durationsSkipEmptyUnits() {
        assertEquals("0s", s(StringUtil.formatDHMS(0, true)));
        assertEquals("", s(StringUtil.formatDHMS(0, false)));
        assertEquals("1d ", s(StringUtil.formatDHMS(86400, false)));
        assertEquals("1h 0m ", s(StringUtil.formatHMS(3600, false)));
        assertEquals("1m 1s", s(StringUtil.formatHMS(61, true)));
        assertEquals("59s", s(StringUtil.formatHMS(59, false)));
        // A negative duration gives an empty string.
        assertEquals("", s(StringUtil.formatHMS(-5, true)));
    }

    @Test
    public void memorySwitchesToMegabytesAtOneThousand() {
        assertEquals("999.0K", s(StringUtil.formatMemory(999)));
        // 1000 K already shows as 1.0M: 1000 / 1024 = 0.977, which rounds to 1.0.
        assertEquals("1.0M", s(StringUtil.formatMemory(1000)));
    }

    @Test
    public void decimalsAndTemperaturesRoundAndKeepTheirSign() {
        assertEquals("12.3", s(StringUtil.formatDecimal1(12.34f)));
        assertEquals("-12.3", s(StringUtil.formatDecimal1(-12.34f)));
        assertEquals("-0.5", s(StringUtil.formatDecimal1(-0.5f)));
        // Whole-number rounding goes half up: 2.5 gives 3 and -2.5 gives -2.
        assertEquals("3", s(StringUtil.formatDecimal0(2.5f)));
        assertEquals("-2", s(StringUtil.formatDecimal0(-2.5f)));
        assertEquals("37.0\u00B0C", s(StringUtil.formatTemperature1(37f, false)));
        // 37 °C is 98.6 °F: 37 × 9 / 5 + 32.
        assertEquals("98.6\u00B0F", s(StringUtil.formatTemperature1(37f, true)));
    }

    @Test
    public void joinPutsTheDelimiterOnlyBetweenElements() {
        // A null element prints as null and still gets delimiters around it.
        assertEquals("a, null, 3", s(StringUtil.join(Arrays.asList("a", null, 3), ", ")));
        assertEquals("", s(StringUtil.join(Collections.emptyList(), ", ")));
    }

    @Test
    public void hourFormatsFollowThe24HourSetting() {
        Calendar calendar = Calendar.getInstance();
        // Months are zero-based, so Calendar.MARCH is needed rather than 3.
        calendar.set(2024, Calendar.MARCH, 5, 14, 7, 0);
        long time = calendar.getTimeInMillis();
        assertEquals("Tue", s(StringUtil.formatDateD(context, time)));
        assertEquals("Mar 5, 2024", s(StringUtil.formatDate(context, time)));

        // The 12/24-hour system setting is read on each call, so changing it changes the output.
        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "12");
        assertEquals("2:07PM", s(StringUtil.formatTimeHM(context, time)));
        // Hour-only formats drop the minutes: 14:07 shows as 2PM or 14:00.
        assertEquals("2PM", s(StringUtil.formatTimeH(context, time)));
        assertEquals("Tue 2PM", s(StringUtil.formatDateTimeDH(context, time)));

        Settings.System.putString(context.getContentResolver(), Settings.System.TIME_12_24, "24");
        assertEquals("14:07", s(StringUtil.formatTimeHM(context, time)));
        assertEquals("14:00", s(StringUtil.formatTimeH(context, time)));
        assertEquals("Tue 14:00", s(StringUtil.formatDateTimeDH(context, time)));
        assertEquals("Mar 5, 2024 14:07", s(StringUtil.formatDateTime(context, time)));
    }

    @Test
    public void relativeTimeShowsElapsedOrMarksUnsetAndFutureTimes() {
        // About 90.2 s in the past, which must read as 1m 30s.
        long time = System.currentTimeMillis() - 90000 - 200;
        String relative = s(StringUtil.formatDateTimeAbsoluteAndRelative(context, time, true));
        // Future times show ??? in place of an elapsed span.
        assertEquals(s(StringUtil.formatDateTime(context, time)) + "\n1m 30s ago", relative);
        long future = System.currentTimeMillis() + 3600000;
        assertEquals(s(StringUtil.formatDateTime(context, future)) + " (??? ago)",
                s(StringUtil.formatDateTimeAbsoluteAndRelative(context, future, false)));
        // Long.MIN_VALUE marks an unset time and prints as --.
        assertEquals("--", s(StringUtil.formatDateTimeAbsoluteAndRelative(context, Long.MIN_VALUE, true)));
    }
}
