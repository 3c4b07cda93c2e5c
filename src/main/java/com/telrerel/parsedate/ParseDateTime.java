/*
 * Turns a UTC publish timestamp into relative text. parseDateAPI parses the timestamp and writes
 * it out again in another pattern. parseDate reads that text in the device time zone and adds the
 * device offset. getYoutubeDateDifference compares the result with the current time and picks a
 * localized phrase. The Context is used only to look up those string resources.
 */
package com.telrerel.parsedate;

import android.content.Context;

import com.telrerel.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * Parse Date Time Class
 */

public class ParseDateTime {
    Context context;

    public ParseDateTime(Context context) {
        this.context = context;
    }

    /**
     * Get Youtube Date Difference
     *
     * @param pubDate publish date of the video
     * @return readable time elapsed since the publish date
     */
    public String getYoutubeDateDifference(Date pubDate) {
        Calendar calendar = Calendar.getInstance();
        Calendar calendarFeed = Calendar.getInstance();

        Date currentDate = new Date();

        calendar.setTime(currentDate);
        calendarFeed.setTime(pubDate);

        long diff = calendar.getTimeInMillis() - calendarFeed.getTimeInMillis();

        // Integer division truncates toward zero, so a gap of 119 seconds counts as 1 minute.
        long diffInMinutes = diff / (60 * 1000);

        // The ranges overlap and the first match wins, so 1 minute gives second_ago and 45 gives
        // "45" plus minute_ago. A negative diff, from a date ahead of this clock, also gives
        // second_ago.
        if (diffInMinutes <= 1) {
            return context.getResources().getString(R.string.second_ago);
        } else if (1 <= diffInMinutes && diffInMinutes <= 45) {
            return "" + diffInMinutes + context.getResources().getString(R.string.minute_ago);
        } else if (45 <= diffInMinutes && diffInMinutes <= 89) {
            return context.getResources().getString(R.string.hour);
        } else if (90 <= diffInMinutes && diffInMinutes <= 1439) {
            // Example: 100 minutes gives 100 / 60 = 1, then hour_ago; this range always yields 1
            // to 23.
            return "" + (diffInMinutes / 60) + context.getResources().getString(R.string.hour_ago);
        } else if (1440 <= diffInMinutes && diffInMinutes <= 2529) {
            return context.getResources().getString(R.string.day_ago);
        } else if (2530 <= diffInMinutes && diffInMinutes <= 43199) {
            // Example: 3000 minutes gives 3000 / 1440 = 2, then days_ago.
            return "" + (diffInMinutes / 1440) + context.getResources().getString(R.string.days_ago);
        } else if (43200 <= diffInMinutes && diffInMinutes <= 86399) {
            return context.getResources().getString(R.string.month_ago);
        } else if (86400 <= diffInMinutes && diffInMinutes <= 525599) {
            // Months are counted as 30 days (43200 minutes), so 100000 minutes gives 2.
            return "" + (diffInMinutes / 43200) + context.getResources().getString(R.string.months_ago);
        } else {
            // Years are counted as 365 days (525600 minutes), so 600000 minutes gives 1.
            return "" + (diffInMinutes / 525600) + context.getResources().getString(R.string.years_ago);
        }

    }

    public Date parseDate(String publishdate) {

        String dateFormat = "yyyy-MM-dd'T'HH:mm:ss+SSSS";
        // The formatter uses the device's default time zone, so the text is read as local clock
        // time.
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        long milliseconds = 0;
        try {
            Date mDate = formatter.parse(publishdate);
            milliseconds = mDate.getTime();
        } catch (ParseException e) {
            // After a parse failure milliseconds stays 0, so the result is the epoch plus the
            // offset.
            e.printStackTrace();
        }
        // The device's raw offset is added, plus DST savings when the publish date is in daylight
        // time.
        long timeZoneOffset = TimeZone.getDefault().getRawOffset();
        milliseconds = milliseconds + timeZoneOffset;
        // Subtracting the offset again tests the parsed instant itself, so the DST decision
        // depends on the publish date and not on the shifted value.
        if (TimeZone.getDefault().inDaylightTime(new Date(milliseconds - timeZoneOffset))) {
            int offset = TimeZone.getDefault().getDSTSavings();
            milliseconds = milliseconds + offset;
        }
        return new Date(milliseconds);
    }

    public String parseDateAPI(String publishdate) {
        String time = "";
        // The 'Z' is a literal in this pattern, so the zone comes from setTimeZone, which reads
        // the clock fields as UTC.
        SimpleDateFormat df_from = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df_from.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date = null;
        try {
            date = df_from.parse(publishdate);
            SimpleDateFormat df_to = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss+SSSS");
            // Output is also in UTC, so the clock fields are carried over unchanged into the new
            // pattern.
            df_to.setTimeZone(TimeZone.getTimeZone("UTC"));
            time = df_to.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returns "" when parsing fails; parseDate then fails too and falls back to the epoch.
        return time;
    }
}
