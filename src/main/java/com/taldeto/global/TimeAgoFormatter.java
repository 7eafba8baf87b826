/*
 * Turns a past timestamp into a relative phrase built from string resources. The constructor
 * stores its Context in a static field that the static formatTimeAgo reads, so an instance must be
 * created before formatting.
 */
package com.taldeto.global;

import android.content.Context;

import com.taldeto.R;

public class TimeAgoFormatter {
    static Context appContext;

    public TimeAgoFormatter(Context ctx) {
        appContext = ctx;
    }

    public static String formatTimeAgo(long paramTimestamp) {
        String m = null;
        long mdate = 0;
        long timestamp = paramTimestamp;
        // Values below 10^12 are taken as seconds, so 5,000 becomes 5,000,000 ms.
        if (timestamp < 1000000000000L) {
            // if timestamp given in seconds, convert to millis
            timestamp *= 1000L;
        }
        long time = timestamp;
        long minute = 60000;

        long presntTime = System.currentTimeMillis();
        long different = presntTime - time;
        // Future or non-positive times return null rather than a phrase.
        if (time > presntTime || time <= 0) {
            m = null;
        } else if (different < minute) {
            m = appContext.getResources().getString(R.string.just_now);
        } else if (different < minute * 2) {
            m = appContext.getResources().getString(R.string.a_min_ago);
        } else if (different < 50 * minute) {
            mdate = different / minute;
            m = mdate + " " + appContext.getResources().getString(R.string.min_ago);
        } else if (different < 90 * minute) {
            m = appContext.getResources().getString(R.string.an_hour_ago);
        } else if (different < 24 * HOUR_MILLIS) {
            m = different / HOUR_MILLIS + " " + appContext.getResources().getString(R.string.hours_ago);
        } else if (different < 48 * HOUR_MILLIS) {
            m = appContext.getResources().getString(R.string.yesterday);
        } else {
            // From 48 hours on, whole days come from integer division, so 71 hours shows 2.
            m = different / DAY_MILLIS + " " + appContext.getResources().getString(R.string.days_ago);
        }
        return m;
    }

    private static final int SECOND_MILLIS = 1000;
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;

}
