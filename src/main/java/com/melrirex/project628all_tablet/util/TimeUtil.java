package com.melrirex.project628all_tablet.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.widget.NumberPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers and NumberPickerView setup. Formatting uses Locale.CHINA and the device time zone.
 */
public class TimeUtil {
    private static final String TAG = "TimeUtil";
    
    public static final String FORMAT_DATE_1 = "yyyy-MM-dd";
    public static final String FORMAT_DATE_2 = "MM月dd日";
    public static final String FORMAT_DATE_3 = "MM/dd";
    public static final String FORMAT_DATE_5 = "yyyyMMddHHmm";
    public static final String FORMAT_DATE_6 = "yyyy.MM.dd HH:mm";
    public static final String FORMAT_DATE_7 = "yyyy年MM月dd日 HH:mm";
    
    private Context mContext;
    
    public TimeUtil(Context context) {
        mContext = context;
    }
    
    /**
     * 给 NumberPickerView 设置数据源
     */
    public void setData(NumberPickerView numberPickerView, String[] data, int hintResID, int maxNumber, int defaultLocation) {
        // maxNumber is the highest index, so data is expected to hold maxNumber + 1 entries.
        // defaultLocation is an index into data. A hintResID of -1 means no hint.
        Log.i(TAG, "setData --- maxValue = " + maxNumber);
        Log.i(TAG, "setData --- defaultValue = " + defaultLocation);
        
        Resources resources = mContext.getResources();
        
        // 设置提示语
        if (-1 != hintResID) {
            numberPickerView.setHintText(resources.getString(hintResID));
        }
        
        // 设置数据源
        numberPickerView.setDisplayedValues(data);
        // Picker values are positions in data, starting at 0.
        numberPickerView.setMinValue(0);
        numberPickerView.setMaxValue(maxNumber);
        
        numberPickerView.setValue(defaultLocation);
    }
    
    /**
     * 根据年月获取这个月有多少天
     */
    public int getNewDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.YEAR, year);
        // month is 1-based here while Calendar.MONTH is 0-based, so 2 becomes 1. A leap-year
        // February gives 29.
        cal.set(Calendar.MONTH, month - 1);
        return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
    }
    
    public String[] changeDay(NumberPickerView numberPickerView, int year, int month) {
        Resources resources = mContext.getResources();
        // 设置day数据
        String day[] = null;
        // Lengths 28 to 31 map to the matching resource arrays. Any other result gives an empty
        // array.
        switch (getNewDay(year, month)) {
            case 28:
                day = resources.getStringArray(R.array.array_day_28);
                break;
            case 29:
                day = resources.getStringArray(R.array.array_day_29);
                break;
            case 30:
                day = resources.getStringArray(R.array.array_day_30);
                break;
            case 31:
                day = resources.getStringArray(R.array.array_day_31);
                break;
            default:
                day = new String[] {};
        }
        // The picker is refreshed only when the day count changes, so switching between months of
        // equal length leaves it as it is.
        if (getNewDay(year, month) != numberPickerView.getRawContentSize()) {
            numberPickerView.refreshByNewDisplayedValues(day);
        }
        
        return day;
    }
    
    /**
     * 获取当前时间
     */
    public String getCurrentTime(String format) {
        String returnStr = "";
        
        // Locale.CHINA is fixed so patterns such as FORMAT_DATE_2 give the same output whatever
        // the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        long time = System.currentTimeMillis();
        Date dateTime = new Date(time);
        returnStr = sdf.format(dateTime);
        
        return returnStr;
    }
    
    /**
     * 根据时间戳，返回时间
     */
    public String getTimeByTimeMillis(long time, String format) {
        String returnStr = "";
        
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        Date dateTime = new Date(time);
        returnStr = sdf.format(dateTime);
        
        return returnStr;
    }
    
    /**
     * 根据日期，返回时间戳
     */
    public long getTimeByDataStr(String data, String format) {
        // If parsing fails, the current time is returned rather than an exception.
        Date date = new Date();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
            date = sdf.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }
    
    /**
     * s must be a decimal millisecond timestamp. A null or non-numeric value throws
     * NumberFormatException.
     */
    public static String stringToDetailDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.CHINA);
        return format.format(new Date(Long.valueOf(s)));
    }
    
    public static String stringToDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        return format.format(new Date(Long.valueOf(s)));
    }
    
    public static String stringToSimpleDate(String s) {
        SimpleDateFormat format = new SimpleDateFormat("M/d", Locale.CHINA);
        return format.format(new Date(Long.valueOf(s)));
    }
    
    /**
     * Same pattern, and so the same output, as stringToDate.
     */
    public static String stringToSimpleDate2(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.CHINA);
        return format.format(new Date(Long.valueOf(s)));
    }
    
    public static String stringToSimpleMonth(String s) {
        SimpleDateFormat format = new SimpleDateFormat("M", Locale.CHINA);
        return format.format(new Date(Long.valueOf(s)));
    }
    
    public static String stringToSimpleYear(String s) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy", Locale.CHINA);
        return format.format(new Date(Long.valueOf(s)));
    }
    
    public static String getCurrentTime() {
        return String.valueOf(System.currentTimeMillis());
    }
    
    public static int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Zero-based: January is 0.
        return calendar.get(Calendar.MONTH);
    }
    
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    /**
     * Examples: 45 gives 45 plus the minute unit, 120 gives 2 plus the hour unit, and 135 gives 2
     * with the hour unit then 15 with the minute unit.
     */
    public static String getHourByMin(int min) {
        String minUnit = ProjectApplication.mApplication.getResources().getString(R.string.unit_count_minute);
        String hourUnit = ProjectApplication.mApplication.getResources().getString(R.string.unit_count_hour);
        
        String result;
        if (min > 0) {
            int hour = min / 60;
            if (hour == 0) {
                // 小于1小时
                result = (min % 60) + minUnit;
            } else {
                int tempMin = min % 60;
                if (tempMin == 0) {
                    // 大于等于1小时，且刚好整点
                    result = hour + hourUnit;
                } else {
                    result = hour + hourUnit + tempMin + minUnit;
                }
            }
        } else {
            // Zero or negative input shows both units with 0, unlike the positive cases, which
            // drop any empty part.
            result = "0" + hourUnit + "0" + minUnit;
        }
        
        return result;
    }
    
    /**
     * Returns 1 when startDate falls on a later day, 2 when it falls on an earlier day, and 0 on
     * the same day. Time of day is ignored, and each Calendar's own fields are compared.
     */
    public static int isEqualDate(Calendar startDate, Calendar endDate) {
        if (startDate.get(Calendar.YEAR) > endDate.get(Calendar.YEAR)) {
            return 1;
        } else if (startDate.get(Calendar.YEAR) < endDate.get(Calendar.YEAR)) {
            return 2;
        } else if (startDate.get(Calendar.MONTH) > endDate.get(Calendar.MONTH)) {
            return 1;
        } else if (startDate.get(Calendar.MONTH) < endDate.get(Calendar.MONTH)) {
            return 2;
        }
        
        if (startDate.get(Calendar.DAY_OF_MONTH) > endDate.get(Calendar.DAY_OF_MONTH)) {
            return 1;
        } else if (startDate.get(Calendar.DAY_OF_MONTH) < endDate.get(Calendar.DAY_OF_MONTH)) {
            return 2;
        }
        
        return 0;
    }
}
