/*
 * Maps a saved language mode to a Locale, applies it to the app's resources and context, and
 * records the system's own locale in preferences. getSelectLanguageLocale is the single mapping
 * that setApplicationLanguage and setLocale share. toggleLanguage stores a new mode and hands the
 * current activity to AppManager for recreation, while getLanguageList and getCurrentPosition feed
 * a language picker.
 */
package com.melrirex.project628all_tablet.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.Log;

import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.ListBean;
import com.melrirex.project628all_tablet.constants.Constants;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {

    private static final String TAG = "LanguageUtil";

    public static void saveSystemCurrentLanguage(Context context) {
        Locale locale;
        if (Constants.isN) {
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }
        Log.i(TAG, "saveSystemCurrentLanguage --- 当前系统语言：" + locale.getLanguage());
        PreferenceUtil.newInstance(context).setSystemCurrentLocale(locale);
    }

    public static void setApplicationLanguage(Context context) {
        Resources resources = context.getApplicationContext().getResources();
        Configuration config = resources.getConfiguration();
        Locale locale = getSelectLanguageLocale(context);
        Log.i(TAG, "setApplicationLanguage --- locale.getLanguage() = " + locale.getLanguage());
        // This changes the shared application Resources configuration in place, so every component
        // using those resources is affected; the isN branch also resets the process-wide Locale
        // and LocaleList defaults.
        config.locale = locale;
        if (Constants.isN) {
            LocaleList localeList = new LocaleList(locale);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context.getApplicationContext().createConfigurationContext(config);
            Locale.setDefault(locale);
        }
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    //设置语言
    public static Context setLocale(Context mContext) {
        Locale selectLocale = LanguageUtil.getSelectLanguageLocale(mContext);
        Locale.setDefault(selectLocale);
        Resources resources = mContext.getResources();
        // A copy is changed so the original Configuration stays as it is. From API 17 the locale
        // lives only in the returned Context, which callers must use, while older versions update
        // the resources in place and return the same context.
        Configuration config = new Configuration(resources.getConfiguration());
        if (Build.VERSION.SDK_INT >= 17) {
            // apply locale
            config.setLocale(selectLocale);
            mContext = mContext.createConfigurationContext(config);
        } else {
            config.locale = selectLocale;
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
        return mContext;
    }


    public static void onConfigurationChanged(Context context) {
        //1.保存系统当前的语言
        LanguageUtil.saveSystemCurrentLanguage(context);
        //2.设置语言
        LanguageUtil.setLocale(context);
        //3.重新恢复app语言
        setApplicationLanguage(context);
    }

    public static Locale getSelectLanguageLocale(Context context) {
        int language = ProjectSPUtils.getLanguageMode();
        Log.i(TAG, "getSelectLanguageLocale --- language = " + language);
        // Mode 1 is Taiwan, 2 English, 3 Malay (Malaysia) and 4 Japanese; 0 and any unknown value
        // fall back to simplified Chinese.
        switch (language) {
            case 1:
                return Locale.TAIWAN;
            case 2:
                return Locale.ENGLISH;
            case 3:
                return new Locale("ms", "MY");
            case 4:
                return Locale.JAPANESE;
            default:
                return Locale.CHINA;
        }
    }

    public static void toggleLanguage(final Activity activity, final int languageMode) {
        Log.i(TAG, "toggleLanguage --- languageMode = " + languageMode);
        // The new mode must be stored before recreation, since recreated activities read it
        // through getSelectLanguageLocale; typeCode is only logged.
        ProjectSPUtils.settLanguageMode(languageMode);

        final String typeCode = ProjectSPUtils.getTypeCode();
        Log.i(TAG, "toggleLanguage --- typeCode = " + typeCode);
        AppManager.getInstance().recreateAllOtherActivity(activity);
    }


    public static List<ListBean> getLanguageList(Context context) {
        ProjectSPUtils.getTypeCode();
        List<ListBean> listBeanArrayList = new ArrayList<>();
        listBeanArrayList.clear();
        // Positions 0 and 1 in this list are the values getCurrentPosition returns for modes 0 and
        // 2.
        listBeanArrayList.add(new ListBean("简体中文", 0, true));
        listBeanArrayList.add(new ListBean("English", 2, false));
        return listBeanArrayList;
    }

    public static int getCurrentPosition(Context context) {
        int currentPosition = 0;
        String typeCode = ProjectSPUtils.getTypeCode();
        int languageMode = ProjectSPUtils.getLanguageMode();
        // Only for type codes OG-8598 and 628X does mode 2 map to position 1; every other case
        // returns 0, and a null typeCode throws NullPointerException in this switch.
        switch (typeCode) {
            case "OG-8598":
            case "628X":
                if (languageMode == 0) {
                    currentPosition = 0;
                } else if (languageMode == 2) {
                    currentPosition = 1;
                }
                break;
            default:
                break;
        }
        return currentPosition;
    }
}
