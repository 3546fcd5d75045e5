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
    public static boolean isNotAfter(String sTime1, String sTime2) {
        boolean bean = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            if (sdf.parse(sTime1).compareTo(sdf.parse(sTime2)) <= 0) {
                bean = true;
            }
        } catch (Exception ignored) {
        }
        return bean;
    }

    /**
     * 判断日期是否处于某一区间
     *
     * @return 结果
     */
    public static boolean isWithinRange(String sTime1, String sTime2, String sTime3) {
        boolean bean = false;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.CHINA);
            Date date1 = sdf.parse(sTime1);
            Date date2 = sdf.parse(sTime2);
            Date date3 = sdf.parse(sTime3);
            if(date3.compareTo(date1) >= 0 && date3.compareTo(date2) <= 0){
                bean = true;
            }
        } catch (Exception ignored) {
        }
        return bean;
    }
}
