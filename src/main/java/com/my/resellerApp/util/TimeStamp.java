/*
 * Gives the current Unix time in whole seconds, and a Calendar set to the epoch date.
 */
package com.my.resellerApp.util;

import java.util.Calendar;

public class TimeStamp
{



    public static long getTimeStamp()
    {
        final Calendar c = Calendar.getInstance();

        final long timeStamp = c.getTimeInMillis();

        // Integer division drops the milliseconds, so 1500 ms gives 1.
        long second = timeStamp / 1000;

        return second;
    }





    public static Calendar setDefaultDate()
    {
        Calendar c = Calendar.getInstance();

        // Month 0 is January; only the date fields change, so the time of day keeps the current
        // clock value.
        c.set(1970, 0, 1);

        return c;

    }


}
