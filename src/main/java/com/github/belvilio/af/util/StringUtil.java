/*
 * Formats durations, dates, numbers, memory sizes and temperatures as display text, and joins
 * collections. The date and time helpers use Android's DateFormat with the context's date style
 * and 24-hour setting. The number helpers round by hand so their output does not depend on the
 * locale, and formatDHMS, formatMemory and formatTemperature1 build on formatHMS and
 * formatDecimal1.
 */
package com.github.belvilio.af.util;

import android.content.Context;
import android.text.format.DateFormat;

import java.util.Collection;
import java.util.Date;

import daldetra.phonemaster.tool.coolermaster.R;

public class StringUtil {
    public static CharSequence formatDHMS(int seconds, boolean showZeroes) {
    	if (seconds == 0 && showZeroes) return "0s";
    	// For example, 90061 seconds is 1 day with 3661 left, giving "1d 1h 1m 1s"; exactly 86400
    	// gives "1d " because a zero remainder formats as empty.
    	if (seconds >= 60 * 60 * 24) return ""+(seconds / (60 * 60 * 24)) + "d " + formatHMS(seconds % (60 * 60 * 24), false);
    	return formatHMS(seconds, false);
    }
    
    public static CharSequence formatDate(Context context, final long date)
    {
    	final java.text.DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
    	return mediumDateFormat.format(new Date(date));
    }
    
    public static CharSequence formatDateD(final Context context, final long timestamp) {
    	// The pattern "E" yields only the weekday name.
    	return android.text.format.DateFormat.format("E", new Date(timestamp));
    }

    public static CharSequence formatDateTime(Context context, final long timestamp)
    {
    	final Date date = new Date(timestamp);
    	final java.text.DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
    	final java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    	return new StringBuilder().append(mediumDateFormat.format(date)).append(" ").append(timeFormat.format(date)).toString();
    }

    public static CharSequence formatDateTimeAbsoluteAndRelative(final Context context, long timestamp, boolean isSmall) {
    	String result;
    	long now = System.currentTimeMillis();
    	// Long.MIN_VALUE marks a missing time and short-circuits to "--".
    	if (timestamp == Long.MIN_VALUE) return "--";
    	final Date date = new Date(timestamp);
    	final java.text.DateFormat mediumDateFormat = android.text.format.DateFormat.getMediumDateFormat(context);
    	final java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(context);
    	final String dateTime = mediumDateFormat.format(date)+" "+timeFormat.format(date);

    	// isSmall picks the format resource; its arguments are the absolute date and time, and the
    	// elapsed whole seconds as a duration or "???" when the timestamp lies in the future.
    	result = context.getString(isSmall ?
    			R.string.abc_searchview_description_submit :
    			R.string.abc_searchview_description_search, dateTime,timestamp > now ?
    			"???" : formatDHMS((int)((now-timestamp)/1000), false));
    	return result;
    }
    
    public static CharSequence formatDateTimeDH(final Context context, final long timestamp) {
    	Date date = new Date(timestamp);
    	// Minutes are fixed at 00 so only the hour shows, for instance "Mon 14:00" or "Mon 2PM".
    	if (android.text.format.DateFormat.is24HourFormat(context)) return android.text.format.DateFormat.format("E k:00", date);
    	return android.text.format.DateFormat.format("E haa", date);
    }
    
    /**
     * Locale independent format
     * @param value input float
     */
    public static CharSequence formatDecimal0(float value) {
    	// Math.round rounds halves up, so 2.5 gives "3" and -2.5 gives "-2".
    	return java.lang.Long.toString(java.lang.Math.round(value));
    }

    /**
     * Locale independent format
     * @param value input float
     */
    public static CharSequence formatDecimal1(float value) {
    	// For example, 12.34 gives round(123.4) = 123, which prints "12.3". The sign is printed
    	// on its own, so -0.5 keeps it.
    	long temp = java.lang.Math.round(value*10);
    	return (temp < 0 ? "-" : "")+java.lang.Math.abs(temp/10)+"."+java.lang.Math.abs(temp%10);
    }

    public static CharSequence formatHMS(int seconds, boolean showZeroes) {
    	if (seconds == 0 && showZeroes) return "0s";
    	StringBuffer result = new StringBuffer();
    	// For example, 3725 gives "1h 2m 5s". Minutes print whenever an hour does, so 3600 gives
    	// "1h 0m ", and zero without showZeroes gives an empty string.
    	if (seconds >= 60) {
    		if (seconds >= 60 * 60) {
    			result.append(seconds / (60 * 60));
    			result.append("h ");
    		}
    		result.append((seconds / 60) % 60);
    		result.append("m ");
    	}
    	if ((seconds % 60) > 0) {
    		result.append(seconds % 60);
    		result.append("s");
    	}
    	return result.toString();
    }

    public static CharSequence formatMemory(long memory) {
    	// Values below 1000 are shown with a K suffix; from 1000 up they are divided by 1024 and
    	// shown in M, so 1536 gives "1.5M", 1000 gives "1.0M" and 999 gives "999.0K".
    	return memory >= 1000 ? (formatDecimal1(memory / 1024.0f)+"M") : (formatDecimal1(memory)+"K");
    }

    public static CharSequence formatTemperature1(float temperature, boolean farenheit) {
    	// The input is Celsius and is converted only when farenheit is set: 37 becomes 98.6 and
    	// prints "98.6°F".
    	if (farenheit) temperature = temperature * 9.0f / 5.0f + 32.0f;
    	return formatDecimal1(temperature) + (farenheit ? "\u00B0F" : "\u00B0C");
    }

    public static CharSequence formatTimeH(final Context context, final long timestamp) {
    	Date date = new Date(timestamp);
    	if (android.text.format.DateFormat.is24HourFormat(context)) return android.text.format.DateFormat.format("k:00", date);
    	return android.text.format.DateFormat.format("haa", date);
    }

	public static CharSequence formatTimeHM(final Context context, final long timestamp) {
		Date date = new Date(timestamp);
		if (android.text.format.DateFormat.is24HourFormat(context)) return android.text.format.DateFormat.format("k:mm", date);
		return android.text.format.DateFormat.format("h:mmaa", date);
	}

	public static CharSequence join(Collection<?> list, String delimiter) {

    	final StringBuffer sb = new StringBuffer();
    	boolean firstDone = false;
    	// The delimiter goes only between elements, so an empty collection gives "" and one
    	// element gives just its text; null elements print as "null".
    	for(Object o : list) {
    		if (!firstDone) {
    			firstDone = true;
    		} else {
    			sb.append(delimiter);
    		}
    		sb.append(o);
    	}
    	return sb.toString();
    }
}
