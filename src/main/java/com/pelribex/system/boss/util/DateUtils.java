/*
 * Compares calendar dates given as yyyy-MM-dd strings, creating a new formatter on each call
 * because SimpleDateFormat is not thread-safe. Any parse failure, including null input, is
 * swallowed and yields false.
 */
package com.pelribex.system.boss.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /**
     * 判断日期1是否小于或等于日期2
     *
     * @return 结果
     */
    public static boolean isNotAfter(String time, String limitTime) {
        boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            // Equal dates count as not after, so the same day on both sides gives true.
            if (sdf.parse(time).compareTo(sdf.parse(limitTime)) <= 0) {
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * 判断日期是否处于某一区间
     *
     * @return 结果
     */
    public static boolean isWithinRange(String startTime, String endTime, String time) {
        boolean result = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            Date startDate = sdf.parse(startTime);
            Date endDate = sdf.parse(endTime);
            Date date = sdf.parse(time);
            // Both bounds are inclusive. If start is later than end, no date can pass both tests,
            // so the result is false.
            if(date.compareTo(startDate) >= 0 && date.compareTo(endDate) <= 0){
                result = true;
            }
        } catch (Exception ignored) {
        }
        return result;
    }
}
