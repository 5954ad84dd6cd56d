package com.melrirex.project628all_tablet.util;

import android.app.Activity;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.melrirex.project628all_tablet.bean.HomeProgramConfigBean;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.database.DaoManager;

import java.util.List;

/**
 * Reads and writes lastDvciceVersion inside each user's HomeProgramConfig JSON.
 */
public class UserUtils {

    /**
     * Every stored user with this uid is updated, not just the first one found. Any exception is
     * printed and swallowed, so the caller cannot tell whether the update succeeded.
     */
    public static void updateUserInfoCentralVersion(Activity activity, int uid, String version) {
        LogUtils.e("updateUserInfoCentralVersion uid:" + uid + " centralVersion:" + version);
        DaoManager daoManager = DaoManager.getInstance(activity);
        try {
            List<UserBean> list = daoManager.queryUserList();
            for (int i = 0; i < list.size(); i++) {
                UserBean userBean = list.get(i);
                if (userBean.getUserId() == uid) {
                    String homeProgramConfig = userBean.getHomeProgramConfig();
                    HomeProgramConfigBean configBean = GsonUtils.fromJson(homeProgramConfig, HomeProgramConfigBean.class);
                    // A null parse result starts from an empty config, so the version is still
                    // saved.
                    if (configBean == null) {
                        configBean = new HomeProgramConfigBean();
                    }
                    configBean.setLastDvciceVersion(version);
                    userBean.setHomeProgramConfig(GsonUtils.toJson(configBean));
                    LogUtils.e("updateUserInfo:" + daoManager.updateUserInfo(userBean));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "" when no user matches or when an exception is caught. If several users share the
     * uid, the last one wins.
     */
    public static String getCurUserInfoCentralVersion(Activity activity, int uid) {
        String version = "";
        DaoManager daoManager = DaoManager.getInstance(activity);
        try {
            List<UserBean> list = daoManager.queryUserList();
            for (int i = 0; i < list.size(); i++) {
                UserBean userBean = list.get(i);
                if (userBean.getUserId() == uid) {
                    String homeProgramConfig = userBean.getHomeProgramConfig();
                    LogUtils.e("getCurUserInfoCentralVersion uid:" + uid + " homeProgramConfig:" + homeProgramConfig);
                    HomeProgramConfigBean configBean = GsonUtils.fromJson(homeProgramConfig, HomeProgramConfigBean.class);
                    if (configBean == null) {
                        configBean = new HomeProgramConfigBean();
                    }
                    version = configBean.getLastDvciceVersion();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }
}
