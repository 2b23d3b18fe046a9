/*
 * Turns a clock time and a list of weekday numbers into a six-field cron string whose first field
 * is seconds; weekdayAbbr supplies the day names that buildCronExpression joins.
 */
package com.galnevel.com.Intelligence.utils;

import java.util.List;

public class CronUtil {

    public static String weekdayAbbr(int iWeek) {
        String abbr = "";
        // Days run from 1 for Monday to 7 for Sunday; any other number yields an empty string.
        switch (iWeek) {
            case 1:
                abbr = "MON";
                break;
            case 2:
                abbr = "TUE";
                break;
            case 3:
                abbr = "WED";
                break;
            case 4:
                abbr = "THU";
                break;
            case 5:
                abbr = "FRI";
                break;
            case 6:
                abbr = "SAT";
                break;
            case 7:
                abbr = "SUN";
                break;
        }
        return abbr;
    }

    /**
     * 将时间和星期列表转换为 cron 表达式。
     *
     * @param time 格式为 hh:mm
     * @param days 星期列表
     * @return cron 表达式
     */
    public static String buildCronExpression(String time, List<String> days) {
        // Hour and minute are copied as text, not parsed, so "08:30" keeps its leading zero; a
        // time without a colon makes substring throw.
        String hour = time.substring(0, time.indexOf(":"));
        String minute = time.substring(time.indexOf(":") + 1, time.length());
        String week = "";
        // All seven days collapse to "*" without parsing the entries; other counts parse each
        // entry, so a non-numeric day throws NumberFormatException.
        if (days.size() == 7) {
            week = "*";
        } else if (days.size() == 5) {
            boolean hasWeekendDay = false;
            for (int i = 0; i < days.size(); i++) {
                if (Integer.parseInt(days.get(i)) > 5) { //第i天不是周一到周五
                    hasWeekendDay = true;
                    break;
                }
            }
            if (hasWeekendDay) {
                for (int i = 0; i < days.size(); i++) {
                    week += weekdayAbbr(Integer.parseInt(days.get(i)));
                    if (i < (days.size() - 1)) {
                        week += ",";
                    }
                }
            } else {
                week = "MON-FRI";
            }
        } else {
            // Example: "08:30" with ["1","3","5"] gives "0 30 08 * * MON,WED,FRI"; an empty list
            // leaves the day field empty.
            for (int i = 0; i < days.size(); i++) {
                week += weekdayAbbr(Integer.parseInt(days.get(i)));
                if (i < (days.size() - 1)) {
                    week += ",";
                }
            }
        }
        return "0 " + minute + " " + hour + " * * " + week;
    }
}
