/*
 * Converts between date strings, Date objects and epoch milliseconds, using a SimpleDateFormat
 * pattern given on each call.
 */
package com.melvano.wyEhome.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

    public static long strToTimestap(String sdate, String sformat){
        SimpleDateFormat simpleDateFormat=new SimpleDateFormat(sformat);
        // If the string cannot be parsed, the error is printed and 0 (the epoch) is returned
        // instead of an exception.
        long timesta = 0l;
        try {
             Date date=simpleDateFormat.parse(sdate);
            timesta=date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timesta;
    }
    public static String dateToString(Date date,String sformat){
        DateFormat dateFormat=new SimpleDateFormat(sformat);
        return dateFormat.format(date);
    }
    public static long dateToTimestap(Date date){
        return date.getTime();
    }

}
