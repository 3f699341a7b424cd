/*
 * Formats timestamps as date strings and computes the countdown to the exam moment of a chosen
 * year. The countdown methods read the user's stored study year through GKHelper and turn it into
 * a number with a switch whose default goes to offeredYearOr2017. They build the target by
 * appending a resource suffix to that year and parse both the target and the current time with the
 * same resource pattern. getHighExamYears and getYears share one rollover rule that moves to the
 * next year from 9:00 on June 7, and getYears also decides which stored years offeredYearOr2017
 * accepts.
 */
package com.zenteza.gaokao.utils;

import android.content.Context;

import com.zenteza.gaokao.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class TimeUtils {
    
    /**
     * Formats an epoch-millisecond value with the given pattern using Chinese locale symbols; a
     * new formatter is built on each call.
     */
    public static String timeFormat(long time, String format) {
        //初始化Formatter的转换格式。
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        String returnStr = formatter.format(new Date(time));
        return returnStr;
    }

    /**
     * Date-only yyyy-MM-dd form of an epoch-millisecond value, used by formatPthotDate.
     */
    public static String formatPhotoDate(long time) {
        return timeFormat(time, "yyyy-MM-dd");
    }

    /**
     * Returns the file's last-modified day as yyyy-MM-dd, or the fixed string "1970-01-01" when no
     * file exists at the path, so callers get a non-null date string either way.
     */
    public static String formatPthotDate(String path) {
        String file_modify_time = null;
        File file = new File(path);
        if (file.exists()) {
            long time = file.lastModified();
            file_modify_time = formatPhotoDate(time);
        } else {
            file_modify_time = "1970-01-01";
        }
        return file_modify_time;

    }

    /**
     * 返回当前日期
     * @return String yyyy年MM月dd日
     */
    public static String getYearMonDay(){
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        String date = format.format(Calendar.getInstance().getTime());
        return date;
    }

    /**
     * 返回当前系统时间(作为文件名称)
     * @return String YYYY-MM-DD
     */
    public static String getFileName() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = formatter.format(new Date(System.currentTimeMillis()));
        return dateStr;
    }

    /**
     * 返回当前系统时间
     * @return String YYYY-MM-DD HH:mm:ss
     */
    public static String getDateEN() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateStr = formatter.format(new Date(System.currentTimeMillis()));
        return dateStr;
    }

    /**
     * 距用户设置年份高考时间点的毫秒数，已过则为0
     */
    public static long daysBetweenMonth(Context context) {
        // Despite the name, the result is milliseconds, and initNotifycation divides it by a day's
        // length. The current time is formatted and then parsed back with the resource pattern, so
        // both endpoints carry the same precision.
        Calendar cld = Calendar.getInstance();
        String currentTime = (new SimpleDateFormat(context.getString(R.string.yyyy_mm_dd_hh_mm_ss))).format(Calendar.getInstance().getTime());
        /**
         * 计划高考时间点
         */
        int year = cld.get(Calendar.YEAR);
        int month = cld.get(Calendar.MONTH) + 1;
        int day = cld.get(Calendar.DATE);
        int hour = cld.get(Calendar.HOUR_OF_DAY);
        // The year of the target comes only from the stored study year; every branch below
        // overwrites the calendar year read above.
        String userDesiredYear = GKHelper.getUserStudyYear();
        // "2017" to "2020" and the years getYears offers are honored; any other value falls back
        // to 2017.
        switch (userDesiredYear) {
            case "2017":
                year = 2017;
                break;
            case "2018":
                year = 2018;
                break;
            case "2019":
                year = 2019;
                break;
            case "2020":
                year = 2020;
                break;
            default:
                year = offeredYearOr2017(userDesiredYear);
                break;
        }
        // Stays 0 when the target is not later than now, so a passed exam moment yields 0 rather
        // than a negative value.
        long diffDay = 0;
        // The target string is the mapped year followed by a resource suffix; it must match the
        // resource pattern, otherwise parse throws and the method returns 0.
        String futureDay = year + context.getString(R.string._06_07_09_00_00);
        SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.yyyy_mm_dd_hh_mm_ss));
        Calendar cal = Calendar.getInstance();
        try {
            Date date = sdf.parse(currentTime);
            cal.setTime(date);
            long timeStart = cal.getTimeInMillis();
            date = sdf.parse(futureDay);
            cal.setTime(date);
            long timeEnd = cal.getTimeInMillis();
            if (timeEnd > timeStart) {
                diffDay = timeEnd - timeStart;
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
        return diffDay;
    }


    /**
     * Counts Monday-to-Friday days from now up to the target moment of the mapped study year,
     * stepping one calendar day at a time; any parse failure returns 0.
     */
    public static int getBetweenWithoutSunAndSat(Context context) {
        int day = 0;
        try {
            Calendar cld = Calendar.getInstance();
            int year = cld.get(Calendar.YEAR);
            int month = cld.get(Calendar.MONTH) + 1;
            int dayOfMonth = cld.get(Calendar.DATE);
            int hour = cld.get(Calendar.HOUR_OF_DAY);
            String userDesiredYear = GKHelper.getUserStudyYear();

            // Same year mapping as daysBetweenMonth.
            switch (userDesiredYear) {
                case "2017":
                    year = 2017;
                    break;
                case "2018":
                    year = 2018;
                    break;
                case "2019":
                    year = 2019;
                    break;
                case "2020":
                    year = 2020;
                    break;
                default:
                    year = offeredYearOr2017(userDesiredYear);
                    break;
            }
            String futureDay = year + context.getString(R.string._06_07_09_00_00);
            String currentTime = (new SimpleDateFormat(context.getString(R.string.yyyy_mm_dd_hh_mm_ss))).format(Calendar.getInstance().getTime());
            SimpleDateFormat sdf = new SimpleDateFormat(context.getString(R.string.yyyy_mm_dd_hh_mm_ss));
            Date date = sdf.parse(currentTime);
            Date date2 = sdf.parse(futureDay);
            // 以下是比较大小方法
            while (date.compareTo(date2) <= 0) {
                // Date.getDay returns 0 for Sunday and 6 for Saturday, and those days are skipped.
                if (date.getDay() != 6 && date.getDay() != 0) {
                    day++;
                }
                // setDate rolls over month and year ends, so the day after June 30 becomes July 1.
                date.setDate(date.getDate() + 1);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            day = 0;
        }
        return day;
    }

    /**
     * Wraps getBetweenWithoutSunAndSat in display text. On June 6, or on June 7 before 9:00, a
     * fixed resource message replaces the count; this is judged from today's date alone, not from
     * the stored year.
     */
    public static String getdaysBetweenWithoutSunAndSat(Context context) {
        int result = getBetweenWithoutSunAndSat(context);
        Calendar cld = Calendar.getInstance();
        int month = cld.get(Calendar.MONTH) + 1;
        int date = cld.get(Calendar.DATE);
        int hour= cld.get(Calendar.HOUR_OF_DAY);
        if(month == 6 && date == 6){
            //高考前夜
            return context.getString(R.string.without_week_last_no_more_than_one_day);
        }else if(month == 6 && date == 7 && hour < 9){
            //高考当天并且考试时间没到
            return context.getString(R.string.without_week_last_no_more_than_one_day);
        }else{
            return "去除周末实际仅剩" + result + "天";
        }
    }

    /**
     * Returns the year whose exam comes next: the current year until 9:00 on June 7, then the
     * following year. For example, June 7 at 8:59 gives the current year, while June 7 at 9:00 or
     * any later day gives the next one.
     */
    public static int getHighExamYears() {
        //当年6月7日9点前为当年高考，之后为下一年
        Calendar cld = Calendar.getInstance();
        int year = cld.get(Calendar.YEAR);
        int month = cld.get(Calendar.MONTH) + 1;
        int date = cld.get(Calendar.DATE);

        int hour = cld.get(Calendar.HOUR_OF_DAY);
        if (month == 6 && date - 7 >= 0) {
            //已到或已过高考日
            if (date - 7 == 0) {
                if (hour < 9) {
                    return year;
                } else {
                    year++;
                }
            } else {
                year++;
            }
        } else if ((month) > 6) {
            year++;
        }
        return year;
    }

    /**
     * 给出年份的高考星期时间
     *
     * @param year
     * @return
     */
    public static String getWeek(int year) {
        // Only year, month and day are set, so the weekday is that of June 7 in the given year
        // while the other fields keep the current time.
        Calendar cld = Calendar.getInstance();
        cld.set(Calendar.YEAR, year);
        // The weekday of June 7 in that year is mapped to its Chinese name.
        cld.set(Calendar.MONTH, Calendar.JUNE);
        cld.set(Calendar.DATE, 7);
        int week = cld.get(Calendar.DAY_OF_WEEK);
        String weekStr = "";
        switch (week) {
            case Calendar.SUNDAY:
                weekStr = "星期日";
                break;
            case Calendar.MONDAY:
                weekStr = "星期一";
                break;
            case Calendar.TUESDAY:
                weekStr = "星期二";
                break;
            case Calendar.WEDNESDAY:
                weekStr = "星期三";
                break;
            case Calendar.THURSDAY:
                weekStr = "星期四";
                break;
            case Calendar.FRIDAY:
                weekStr = "星期五";
                break;
            case Calendar.SATURDAY:
                weekStr = "星期六";
                break;
            default:
                weekStr = "";
                break;
        }
        return weekStr;
    }

    /**
     * 年限
     * @return
     */
    public static List<String> getYears() {
        // Uses the same rollover as getHighExamYears, so the first entry equals that year.
        Calendar cld = Calendar.getInstance();
        int year = cld.get(Calendar.YEAR);
        int month = cld.get(Calendar.MONTH) + 1;
        int date = cld.get(Calendar.DATE);
        int hour = cld.get(Calendar.HOUR_OF_DAY);
        if (month == 6 && date - 7 >= 0) {
            //已到或已过高考日
            if (date - 7 == 0) {
                if (hour < 9) {
                    //更新年份为当前年
                } else {
                    //年份推后
                    year++;
                }
            } else {
                //年份推后
                year++;
            }
        } else if ((month) > 6) {
            year++;
        }
        List<String> studyYears = new ArrayList<String>();
        // Four consecutive years starting at the rolled-over year: in May of year Y the list is Y
        // to Y+3, and from 9:00 on June 7 it becomes Y+1 to Y+4.
        for (int i = 0; i < 4; i++) {
            studyYears.add((year + i) + "");
        }
        return studyYears;
    }

    /** A year that getYears offers counts as itself; any other value as 2017. */
    private static int offeredYearOr2017(String studyYear) {
        // getYears is recomputed on each call, so a stored year leaves the accepted window once
        // its exam moment passes and from then on maps to 2017. A value outside the window is
        // never parsed, so a non-numeric value cannot throw here.
        return getYears().contains(studyYear) ? Integer.parseInt(studyYear) : 2017;
    }

    public static int getSettingStudyYear() {
        int year = getHighExamYears();
        String studyYear = GKHelper.getUserStudyYear();
        int number;
        // Uses the same mapping as the countdown methods: other values fall back to 2017.
        switch (studyYear) {
            case "2017":
                number = 2017;
                break;
            case "2018":
                number = 2018;
                break;
            case "2019":
                number = 2019;
                break;
            case "2020":
                number = 2020;
                break;
            default:
                number = offeredYearOr2017(studyYear);
                break;
        }
        return number;
    }
}
