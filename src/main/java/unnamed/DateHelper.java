/*
 * Builds and reads date strings in the default time zone and locale. Each call creates its own
 * SimpleDateFormat, so no formatter instance is shared between threads. getMonthRange gives the
 * text bounds of a month, and the month start and end helpers apply it to the current date.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 日期格式化与月份起止时间。钱包接口的时间串为 yyyy-MM-dd HH:mm:ss。
 */
public class DateHelper {

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final String DATE = "yyyy-MM-dd";

    public static String formatTime(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    /**
     * 列表中的时间，null 显示为空串
     */
    public static String formatTime(Date date) {
        return date == null ? "" : new SimpleDateFormat(DATE_TIME).format(date);
    }

    public static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /**
     * 解析 yyyy-MM-dd HH:mm:ss（快递100的时间格式）
     */
    public static Date parse(String time) throws ParseException {
        // Throws ParseException when the text does not start with a date in this form.
        return new SimpleDateFormat(DATE_TIME).parse(time);
    }

    /**
     * 当前月份，如 2015年06月
     */
    public static String getCurrentMonth() {
        return now("yyyy年MM月");
    }

    public static String getMonthStartTime() {
        return getMonthRange(new Date()).get("first");
    }

    public static String getMonthEndTime() {
        return getMonthRange(new Date()).get("last");
    }

    /**
     * date 所在月的第一天 00:00:00（"first"）与最后一天 23:59:59（"last"）
     */
    public static Map<String, String> getMonthRange(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // For a date in February of a non-leap year, day 1 gives "-02-01 00:00:00" and
        // getActualMaximum returns 28, so "last" ends in "-02-28 23:59:59".
        c.set(Calendar.DAY_OF_MONTH, 1);
        String first = new SimpleDateFormat(DATE).format(c.getTime()) + " 00:00:00";
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        String last = new SimpleDateFormat(DATE).format(c.getTime()) + " 23:59:59";
        Map<String, String> range = new HashMap<String, String>();
        range.put("first", first);
        range.put("last", last);
        return range;
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getStartDate() {
        return now(DATE);
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getEndDate() {
        return now(DATE);
    }
}
