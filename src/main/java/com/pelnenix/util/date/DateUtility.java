package com.pelnenix.util.date;

import android.text.format.DateUtils;

import java.time.Instant;

public class DateUtility {

    /** How long ago an ISO 8601 time was, such as "5 minutes ago", or the date once it is a week past. */
    public static String getElapsedTimeInSmartFormat(String published) {
        // Throws DateTimeParseException unless the text is an ISO instant such as
        // 2026-12-01T10:00:00Z.
        long time = Instant.parse(published).toEpochMilli();
        return DateUtils.getRelativeTimeSpanString(time, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS).toString();
    }
}
