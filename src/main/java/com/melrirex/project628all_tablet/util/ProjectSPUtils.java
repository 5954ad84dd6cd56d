package com.melrirex.project628all_tablet.util;

import android.text.TextUtils;
import android.util.Log;

/**
 * Static accessors tying fixed preference keys to their defaults.
 */
public class ProjectSPUtils {

    public static int getUserId() {
        // 0 when no user id has been stored.
        return PreferenceUtil.newInstance().getIntValue("user_id", 0);
    }

    /**
     * Only stages the value. getUserId keeps returning the old value until something applies or
     * commits the shared editor.
     */
    public static void setUserId(int userId) {
        PreferenceUtil.newInstance().setIntValue("user_id", userId);
    }

    public static void setNeedPopChangeUserDialog(boolean state) {
        PreferenceUtil.newInstance().setBooleanValueAndApply("IS_NEED_POP_CHNAGE_USER_DIALOG", state);
    }

    public static boolean needPopChangeUserDialog() {
        return false;
    }


    /**
     * true until a value has been stored under this key.
     */
    public static boolean needPopNews() {
        return PreferenceUtil.newInstance().getBooleanValue("IS_NEED_POP_NEWS", true);
    }

    public static void setNeedPopNews(boolean state) {
        PreferenceUtil.newInstance().setBooleanValueAndApply("IS_NEED_POP_NEWS", state);
    }

    public static String getNickname() {
        // An empty or missing nickname falls back to the stored phone number. That falls back to
        // "" when it is missing too.
        if(TextUtils.isEmpty(PreferenceUtil.newInstance().getStringValue("user_nickname", ""))){
            Log.e("getNickname11",PreferenceUtil.newInstance().getStringValue("user_phone",""));
            return PreferenceUtil.newInstance().getStringValue("user_phone","");
        }else {
            Log.e("getNickname22",""+PreferenceUtil.newInstance().getStringValue("user_nickname","").length());
            return PreferenceUtil.newInstance().getStringValue("user_nickname","");
        }
    }


    /**
     * true until setIsFirstStart stores false. Nothing in this class sets it back to true.
     */
    public static boolean getIsFirstStart() {
        return PreferenceUtil.newInstance().getBooleanValue("IS_FIRST_START", true);
    }

    public static void setIsFirstStart() {
        PreferenceUtil.newInstance().setBooleanValueAndApply("IS_FIRST_START", false);
    }

    public static String getTypeCode() {
        return PreferenceUtil.newInstance().getStringValue("device_type_code", "");
    }

    public static void setTypeCode(String typeCode) {
        PreferenceUtil.newInstance().setStringValueAndApply("device_type_code", typeCode);
    }



    /**
     * 0 when no language mode has been stored.
     */
    public static int getLanguageMode() {
        return PreferenceUtil.newInstance().getIntValue("language_mode", 0);
    }

    public static void settLanguageMode(int languageMode) {
        PreferenceUtil.newInstance().setIntValueAndApply("language_mode", languageMode);
    }

    /**
     * false until agreement is stored.
     */
    public static boolean getAgreePrivacyPolicy() {
        return PreferenceUtil.newInstance().getBooleanValue("AGREE_PRIVACY_POLICY", false);
    }

    public static void agreePrivacyPolicy(boolean isAgree) {
        PreferenceUtil.newInstance().setBooleanValueAndApply("AGREE_PRIVACY_POLICY", isAgree);
    }
}
