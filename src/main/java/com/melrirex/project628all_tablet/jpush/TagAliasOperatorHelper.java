package com.melrirex.project628all_tablet.jpush;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

/**
 * Sets or deletes the push alias of this device. The alias is the signed-in user's id, so the
 * push service can reach the user; it is set at login and deleted at logout.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    public static final int ACTION_SET = 2;
    public static final int ACTION_DELETE = 3;

    /**
     * Number of the next operation; each handled action moves it on.
     */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        if (context == null || tagAliasBean == null || !tagAliasBean.isAliasAction) {
            Log.w(TAG, "handleAction --- nothing to do: " + tagAliasBean);
            return;
        }
        switch (tagAliasBean.action) {
            case ACTION_SET:
                if (TextUtils.isEmpty(tagAliasBean.alias)) {
                    Log.w(TAG, "handleAction --- empty alias");
                    return;
                }
                JPushInterface.setAlias(context.getApplicationContext(), sequence, tagAliasBean.alias);
                break;
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context.getApplicationContext(), sequence);
                break;
            default:
                Log.w(TAG, "handleAction --- unsupported action " + tagAliasBean.action);
                return;
        }
        TagAliasOperatorHelper.sequence = sequence + 1;
    }

    /**
     * One alias operation: action ACTION_SET or ACTION_DELETE, the alias (user id as text), and
     * isAliasAction true for an alias (not a tag) operation.
     */
    public static class TagAliasBean {
        public int action;
        public String alias;
        public boolean isAliasAction;

        @Override
        public String toString() {
            return "TagAliasBean{" +
                    "action=" + action +
                    ", alias='" + alias + '\'' +
                    ", isAliasAction=" + isAliasAction +
                    '}';
        }
    }
}
