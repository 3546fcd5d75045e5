/*
 * Formats numeric strings and doubles as amounts with two decimals, and can strip trailing zeros
 * from the result.
 */
package com.pelribex.system.boss.util;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberFormatter {


    /**
     * 将字符串格式化为 ####0.00 的金额形式
     */
    public static String formatNumber(String str) {
        // Scientific notation skips the two-decimal pattern, so 1.5E3 returns 1500, not 1500.00.
        // Input that is not a number throws NumberFormatException.
        if (str.toLowerCase().contains("e")) { //过滤以科学计数法形式存在的数
            return new BigDecimal(str).toPlainString();        //将科学计数法转换为数字字符串
        } else {
            // 没有小数点则会补全小数点和无效的0
            return new DecimalFormat("####0.00").format(Double.parseDouble(str.trim()));    //去除字符串两边的空格
        }
    }


    /**
     * 将字符串格式化为 ####0.00 的金额形式,then 过滤末尾重复 0
     */
    public static String formatTrimmed(String str){
        return trimTrailingZeros(formatNumber(str));
    }

    /**
     * 过滤末尾重复 0
     */
    private static String trimTrailingZeros(String str) {
        StringBuffer stringBuffer=new StringBuffer(str);
        int index=str.length()-1;
        int pointIndex = str.indexOf(".");
        // Only zeros after the point are removed, so 1500 stays whole. Deletions happen only at
        // the end, which keeps index valid for both str and the buffer. For example, 12.50 becomes
        // 12.5, and 12.00 becomes 12 once the bare point is dropped.
        while (pointIndex >= 0 && index > pointIndex){
            if(str.charAt(index)=='0'){
                stringBuffer.deleteCharAt(index);
            } else {
                break;
            }
            index--;
        }
        if(stringBuffer.toString().endsWith(".")){
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
        }
        return  stringBuffer.toString();
    }

    /**
     * 将 double 格式化为 ####0.00 的金额形式
     */
    public static String formatNumber(double num) {  //格式化为金额形式
        String str = String.valueOf(num);
        if (str.toLowerCase().contains("e")) {        //将科学计数法转换为数字字符串
            return new DecimalFormat("####0.00").format(new BigDecimal(str));
        } else {
            return new DecimalFormat("####0.00").format(Double.parseDouble(str.trim()));
        }
    }
}
