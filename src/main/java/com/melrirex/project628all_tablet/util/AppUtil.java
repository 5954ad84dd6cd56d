/*
 * Static helpers for an Android tablet app: debouncing taps, decorating text views, reading and
 * writing system settings, package and version lookups, placing and installing an APK, starting
 * screens with their extras, recording a login, and converting profile values (sex, birthday,
 * height, weight, tolerance) between display text, picker positions and numeric codes. There is no
 * instance state. The only shared static state is the last-click timestamp read and written by
 * isNormalClick, and the permission dialog that its own button handlers cancel. Many helpers read
 * or write the same preference keys through PreferenceUtil and ProjectSPUtils. The login path
 * stores the token, user id and profile, then routes to device setup or the home screen depending
 * on whether a type code is stored.
 */
package com.melrirex.project628all_tablet.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.clj.fastble.data.BleDevice;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.Image;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.jpush.TagAliasOperatorHelper;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.NoticeCloseObserver;
import com.melrirex.project628all_tablet.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.help.IntroduceActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet.ui.setting.WebViewActivity;
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628all_tablet.ui.setting.device.bluetooth.EditBluetoothActivity;
import com.melrirex.project628all_tablet.ui.setting.device.bluetooth.LinkBluetoothActivity;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.SettingItemView;
import com.umeng.socialize.utils.ContextUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe: App相关工具类
 */
public class AppUtil {

    /**
     * Used as the log tag and also as the fragment tag when prompt and showWifiDialog show a
     * CustomDialogFragment.
     */
    private static final String TAG = "AppUtil";

    // 防重复提交相关变量
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * Shared by every caller of isNormalClick, so the whole app has one debounce window. It starts
     * at 0, so the first call always counts as normal because the current time minus 0 exceeds
     * 1000 ms.
     */
    private static long lastClickTime;

    // 无权限时弹框
    private static AlertDialog mPermissionDialog;

    /**
     * Returned by getMacAddress whenever no interface is found, the interface has no hardware
     * address, or the lookup throws a SocketException.
     */
    private static final String DEFAULT_MAC = "02:00:00:00:00:02";

    /**
     * 是否是正常的点击
     *
     * @return true if is normal
     */
    public static boolean isNormalClick() {
        // Compares the time since the previous call, from any caller, with MIN_CLICK_DELAY_TIME.
        // Example: calls at 5000 ms and 5600 ms give a delta of 600, so the second returns false.
        // A third call at 6700 ms gives 1100 and returns true.
        long currentTime = System.currentTimeMillis();
        long delta = currentTime - lastClickTime;
        boolean isNormalClick;
        if (delta >= MIN_CLICK_DELAY_TIME) {
            isNormalClick = true;
        } else {
            isNormalClick = false;
        }
        // The timestamp moves on rejected taps too. Taps every 600 ms keep getting rejected,
        // because each one restarts the 1000 ms window.
        lastClickTime = currentTime;
        return isNormalClick;
    }

    /**
     * 设置Drawable在TextView的左侧
     *
     * @param resources      Resources
     * @param textView       TextView
     * @param drawableResdId 图片的资源
     */
    public static void setTextDrawableLeft(Resources resources, TextView textView, int drawableResdId) {
        // A resource id of -1 means no drawable and clears that side. The other three sides are
        // always passed null, so any drawable already set on them is removed. The sibling setters
        // below follow the same rule for their side.
        Drawable drawable = (-1 == drawableResdId ? null : resources.getDrawable(drawableResdId));
        textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * 设置Drawable在TextView的右侧
     *
     * @param resources      Resources
     * @param textView       TextView
     * @param drawableResdId 图片的资源
     */
    public static void setTextDrawableRight(Resources resources, TextView textView, int drawableResdId) {
        Drawable drawable = (-1 == drawableResdId ? null : resources.getDrawable(drawableResdId));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
    }

    /**
     * 设置Drawable在TextView的上侧
     *
     * @param resources      Resources
     * @param textView       TextView
     * @param drawableResdId 图片的资源
     */
    public static void setTextDrawableTop(Resources resources, TextView textView, int drawableResdId) {
        Drawable drawable = (-1 == drawableResdId ? null : resources.getDrawable(drawableResdId));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * 设置Drawable在Button的上侧
     *
     * @param resources      Resources
     * @param button         Button
     * @param drawableResdId 图片的资源
     */
    public static void setTextDrawableTop(Resources resources, Button button, int drawableResdId) {
        // Overload for Button. Its behaviour matches the TextView version above: the top drawable
        // is replaced and the other sides are cleared.
        Drawable drawable = (-1 == drawableResdId ? null : resources.getDrawable(drawableResdId));
        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * 设置Drawable在TextView的下侧
     *
     * @param resources      Resources
     * @param textView       TextView
     * @param drawableResdId 图片的资源
     */
    public static void setTextDrawableBottom(Resources resources, TextView textView, int drawableResdId) {
        Drawable drawable = (-1 == drawableResdId ? null : resources.getDrawable(drawableResdId));
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
    }

    /**
     * 控制密码可见性
     *
     * @param open    boolean
     * @param browse  ImageView
     * @param content EditText
     */
    public static void switchPasswordState(boolean open, ImageView browse, EditText content) {
        // 选择状态 显示明文--设置为可见的密码
        browse.setImageResource(open ? R.drawable.ic_account_browse_open : R.drawable.ic_account_browse_close);
        // HideReturnsTransformationMethod shows the text in plain form, and
        // PasswordTransformationMethod masks it. The icon and the masking are switched together so
        // they stay in step.
        content.setTransformationMethod(open ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // Puts the caret back at the end of the text after the transformation changes, so typing
        // resumes after the last character.
        content.setSelection(content.getText().length());
    }

    /**
     * 写系统权限
     *
     * @return
     */
    public static boolean askWriteSettingPermission(Context context) {
        // The canWrite check runs only when Constants.isM is set. Otherwise the method reports the
        // permission as present without asking.
        if (Constants.isM) {
            boolean settingsCanWrite = Settings.System.canWrite(context);
            if (!settingsCanWrite) {
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                // The package URI is built from ContextUtil.getPackageName(), not from the passed
                // context, so the settings screen opens on that package's entry.
                intent.setData(Uri.parse("package:" + ContextUtil.getPackageName()));
                // Opens the system screen and returns false at once without waiting for the user.
                // The caller must call this again, or check canWrite, after the user comes back.
                context.startActivity(intent);
                return false;
            }
        }
        return true;
    }

    /**
     * 打开或关闭系统声音
     *
     * @param sound
     */
    public static void openSystemVoice(Context context, boolean sound) {
        // Returns silently when the audio service is unavailable, leaving the system setting
        // unchanged.
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return;
        }
        if (sound) {
            audioManager.loadSoundEffects();
            // Writing to Settings.System needs the write-settings grant that
            // askWriteSettingPermission requests. Without it the platform throws a
            // SecurityException, which is not caught here.
            Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 1);
        } else {
            audioManager.unloadSoundEffects();
            Settings.System.putInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED, 0);
        }

    }

    /**
     * 获取到音量的状态
     *
     * @param context
     * @return
     */
    public static int getSystemVoice(Context context) {
        //判断是否打开声音
        int soundEffect = 0;
        try {
            // Returns the stored SOUND_EFFECTS_ENABLED value, normally 1 or 0. If the setting has
            // never been written, the exception path returns the initial 0.
            soundEffect = Settings.System.getInt(context.getContentResolver(), Settings.System.SOUND_EFFECTS_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return soundEffect;
        }
        return soundEffect;
    }

    /**
     * 获取手机本地图片列表
     *
     * @return
     */
    public static ArrayList<Image> getImageList(Context context) {
        ArrayList<Image> imageList = new ArrayList<>();
        ContentResolver contentResolver = context.getContentResolver();
        // Queries all external images sorted by bucket display name, so images from the same album
        // come out next to each other.
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null,
                null, null, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        if (cursor == null) {
            // A null cursor yields null rather than an empty list, so callers must handle both.
            return null;
        }
        while (cursor.moveToNext()) {
            int image_id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // The DATA column holds the file path, which is stored as the image URL.
            String image_path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            Image image = new Image();
            image.setImageId(image_id);
            image.setImageUrl(image_path);
            imageList.add(image);
        }
        // The cursor is closed only after the loop finishes normally. An exception inside the loop
        // leaves it open.
        cursor.close();
        return imageList;
    }

    /**
     * 判断字符串是否为null或长度为0
     *
     * @param s 待校验字符串
     * @return {@code true}: 空<br>{@code false}: 不为空
     */
    public static boolean isEmpty(final String s) {
        // Unlike a trim-based check, a string of spaces such as " " counts as non-empty here.
        return null == s || "".equals(s);
    }

    /**
     * 获取App版本名称
     *
     * @param context Context
     * @return String
     */
    public static String getVersionName(final Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        // Yields an empty string when getPackageInfo could not find this package and returned
        // null.
        return null == packageInfo ? "" : packageInfo.versionName;
    }

    /**
     * 获取App版本号
     *
     * @param context Context
     * @return int
     */
    public static int getVersionCode(final Context context) {
        int versionCode = 0;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 are enough because only versionCode is read. The result stays 0 if the
            // lookup throws NameNotFoundException.
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * 获取包信息
     *
     * @param context Context
     * @return PackageInfo 包信息
     */
    private static PackageInfo getPackageInfo(final Context context) {
        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Asks for GET_CONFIGURATIONS. Only versionName is read from the result by
            // getVersionName.
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo;
    }

    /**
     * 获取Android ID
     *
     * @param context Context
     * @return String
     */
    public static String getAndroidID(final Context context) {
        // Returns the platform ANDROID_ID string. It can be null if the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 获取Mac地址
     *
     * @return String
     */
    public static String getMacAddress() {

        try {
            // Tries the interface named "eth1" first and falls back to "wlan0". Only the first one
            // found is read.
            NetworkInterface networkInterface = NetworkInterface.getByName("eth1");
            if (networkInterface == null) {
                networkInterface = NetworkInterface.getByName("wlan0");
            }
            if (networkInterface == null) {
                return DEFAULT_MAC;
            }
            StringBuilder builder = new StringBuilder();
            byte[] addrBytes;
            // getHardwareAddress returns null for interfaces without a hardware address, such as
            // loopback, and that falls back to DEFAULT_MAC.
            addrBytes = networkInterface.getHardwareAddress();
            if (addrBytes == null) {
                return DEFAULT_MAC;
            }
            for (byte b : addrBytes) {
                // %02X renders each byte as two uppercase hex digits, formatting negative bytes as
                // unsigned. Example: bytes {0x1A, (byte) 0xFF} build "1A:FF:", and the trailing
                // colon is removed below to give "1A:FF".
                builder.append(String.format("%02X:", b));
            }
            // The length check stops deleteCharAt from failing on an empty address array.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (SocketException e) {
            e.printStackTrace();
            return DEFAULT_MAC;
        }
    }

    /**
     * 获取APK存放路径
     *
     * @return
     */
    public static String getApkPath(Context context, String name) {
        String path;
        //判断sd卡是否存在
        boolean sdCardExist = hasSdcard();
        // With external storage mounted, the base is the external storage root. Below
        // JELLY_BEAN_MR1 it comes from Environment; from that level on it is the fixed "/sdcard"
        // path.
        if (sdCardExist) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                path = Environment.getExternalStorageDirectory().getAbsolutePath();
            } else {
                path = "/sdcard";//获取根目录
            }
        } else {
            //获取内存存储路径
            path = context.getFilesDir().getAbsolutePath();
        }
        // Adds a trailing slash so the folder name joins cleanly. Example: "/data/.../files"
        // becomes "/data/.../files/", and the result is "/data/.../files/Project628All/" + name.
        if (!path.endsWith("/")) {
            path += "/";
        }
        // 创建文件夹
        File dir = new File(path + "Project628All");

        if (!dir.exists()) {
            // The mkdirs result is only logged. The path is returned even if the folder could not
            // be created, so writing to it can still fail later.
            boolean mkdirs = dir.mkdirs();
            Log.i(TAG, "getApkPath --- mkdirs = " + mkdirs);
        }
        path = path + "Project628All/" + name;

        Log.i(TAG, "getApkPath --- filePath = " + path);
        return path;
    }

    /**
     * 安装指定路径的 APK
     *
     * @param path 路径
     */
    public static void installApk(Context context, String path) {

        Log.i(TAG, "installApk --- path = " + path);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri;
            // When Constants.isN is set, a content URI comes from FileProvider. The authority
            // string must match the provider declared in the manifest, otherwise getUriForFile
            // throws and the catch below only logs it. Otherwise a plain file URI is used.
            if (Constants.isN) {
                Log.i(TAG, "installApk --- Constants.isN --- 1");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context.getApplicationContext(), "com.melrirex.project628all_tablet.fileprovider", new File(path));
            } else {
                Log.i(TAG, "installApk --- Constants.isN --- 2");
                uri = Uri.fromFile(new File(path));
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            PackageManager packageManager = context.getPackageManager();
            List<ResolveInfo> resolveInfos = packageManager
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // Grants read and write access on the URI to every package whose activity can handle
            // the install intent, so whichever installer the system picks can open the file.
            for (ResolveInfo resolveInfo : resolveInfos) {
                Log.i(TAG, "installApk --- resolveInfo = " + resolveInfo);
                String packageName = resolveInfo.activityInfo.packageName;
                Log.i(TAG, "installApk --- packageName = " + packageName);
                context.grantUriPermission(packageName, uri,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION
                                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            context.startActivity(intent);
            // The process ends right after the installer is started. No code after installApk in
            // the caller runs, and unsaved in-memory state is lost.
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
            Log.i(TAG, "installApk --- e = " + e.toString());
        }
    }

    /**
     * 获取注册类型
     *
     * @param account
     * @return
     */
    public static String getRegisterType(String account) {
        // Any account containing "@" is treated as an e-mail address, and everything else as a
        // mobile number. A null account throws.
        if (account.contains("@")) {
            return "email";
        } else {
            return "mobile";
        }
    }

    /**
     * 获取验证码类型
     *
     * @param account
     * @return
     */
    public static int getCodeType(String account) {
        // Returns 2 for an e-mail account and 1 otherwise, using the same "@" test as
        // getRegisterType.
        if (account.contains("@")) {
            return 2;
        } else {
            return 1;
        }
    }

    /**
     * 获取登录类型
     *
     * @param account
     * @return
     */
    public static int getLoginType(String account) {
        // Returns 3 for an e-mail account and 2 otherwise. These codes differ from those of
        // getCodeType for the same account.
        if (account.contains("@")) {
            return 3;
        } else {
            return 2;
        }
    }

    /**
     * 判断是否有SD卡
     *
     * @return
     */
    public static boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts. A read-only mount returns false.
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 隐藏键盘
     *
     * @param context
     * @param token
     */
    public static void hideKeyboard(Context context, IBinder token) {
        // The token is normally a window token from a view in the focused window. A null
        // InputMethodManager would throw on the next line.
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(token, 0);
    }

    /**
     * 跳转到下个界面
     *
     * @param nowActivity
     * @param actionClass
     */
    public static void toActivity(Activity nowActivity, Class actionClass) {
        // The stack offset is raised by one so the log line points at this method's caller. It is
        // set back to 0 at once so later LogUtils calls report their own location.
        LogUtils.getConfig().setStackOffset(1);
        LogUtils.e("toaacitivit", "from==" + nowActivity.getClass().getSimpleName() + "===to===" + actionClass.getSimpleName());
        LogUtils.getConfig().setStackOffset(0);
        Intent loginIntent = new Intent(nowActivity, actionClass);
        nowActivity.startActivity(loginIntent);
    }

    /**
     * 应用程序是否再前台显示
     *
     * @param context
     * @return boolean
     */
    public static boolean isAppForgroud(Context context) {
        if (null != context) {

            String packageName = context.getPackageName();
            // Compares this app's package with the package of the top activity in the most recent
            // task. The check is case-insensitive.
            String top_activity_packagename = getRunningTask(context, 1).get(0).topActivity.getPackageName();

            if (packageName.equalsIgnoreCase(top_activity_packagename)) {
                return true;
            }

        }
        return false;
    }

    /**
     * Returns the most recent running task from ActivityManager, or null when the context is null.
     */
    public static List<ActivityManager.RunningTaskInfo> getRunningTask(Context context, int i) {
        List<ActivityManager.RunningTaskInfo> lists = null;
        if (null != context) {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            lists = activityManager.getRunningTasks(1);
        }
        return lists;
    }

    /**
     * 跳转到下个界面
     *
     * @param nowActivity
     * @param actionClass
     */
    public static void toActivity(AppCompatActivity nowActivity, Class actionClass, User user) {
        Intent loginIntent = new Intent(nowActivity, actionClass);
        // The receiving screen reads the User under the extra key "user".
        loginIntent.putExtra("user", user);
        nowActivity.startActivity(loginIntent);
    }

    /**
     * 跳转到MassageActivity
     *
     * @param nowActivity
     */
    public static void toMassageActivity(AppCompatActivity nowActivity, ProgramListBean programListBean) {
        Log.e("toMassageActivity", "from==" + nowActivity.getClass().getSimpleName());
        //发送信号结束所有如果页面以及观察者==
        NoticeCloseObserver.getInstance().noticeClose();
        //缓存一份数据，不影响主页收藏按钮的操作
        if (BleHelper.getCacheProgram()==null){
            BleHelper.setCacheProgram(programListBean);
        }

        Intent loginIntent = new Intent(nowActivity, MassageActivity.class);
        nowActivity.startActivity(loginIntent);
    }

    /**
     * 跳转到AdvancedActivity
     *
     * @param nowActivity
     */
    public static void toAdvancedActivity(AppCompatActivity nowActivity, ProgramListBean programListBean) {
        Intent intent = new Intent(nowActivity, AdvancedActivity.class);
        nowActivity.startActivity(intent);
    }

    /**
     * 取当前App最前端Activity
     *
     * @param context
     * @return
     */
    @SuppressWarnings("deprecation")
    public static String getTopActivity(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return "";
        }
        // getRunningTasks is deprecated. On recent platforms it reports only the caller's own
        // tasks, which is enough for this app-local check.
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = manager.getRunningTasks(1);//android版本更新，方法过时，

        // Returns the fully qualified class name of the top activity. The empty string means that
        // no task was available or the service was missing.
        if (null != runningTaskInfos && runningTaskInfos.size() > 0) {
            return runningTaskInfos.get(0).topActivity.getClassName();
        }

        return "";
    }

    /**
     * 去连接蓝牙界面
     *
     * @param context
     * @param bleDevice
     */
    public static void toLinkBluetooth(Context context, BleDevice bleDevice, String serialNumber, String typeCode) {
        // The extras are nested in a Bundle stored under the key "bundle", so the target screen
        // must call getBundleExtra("bundle") before reading "bleDevice", "sn" and "typeCode".
        Intent linkBluetoothIntent = new Intent(context, LinkBluetoothActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bleDevice", bleDevice);
        bundle.putString("sn", serialNumber);
        bundle.putString("typeCode", typeCode);
        linkBluetoothIntent.putExtra("bundle", bundle);
        context.startActivity(linkBluetoothIntent);
    }

    /**
     * 去编辑蓝牙界面
     *
     * @param bleDevice
     */
    public static void toEditBluetooth(Context context, BleDevice bleDevice, String bluetoothName, String serialNumber, String typeCode) {
        // An empty or null bluetooth name returns without starting the screen and without any
        // feedback to the caller.
        if (TextUtils.isEmpty(bluetoothName)) {
            return;
        }
        Intent editIntent = new Intent(context, EditBluetoothActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("bleDevice", bleDevice);
        bundle.putString("bluetoothName", bluetoothName);
        bundle.putString("sn", serialNumber);
        bundle.putString("typeCode", typeCode);
        editIntent.putExtra("bundle", bundle);
        context.startActivity(editIntent);
    }

    /**
     * 跳转到WebViewActivity
     */
    public static void toWebViewActivity(BaseActivity baseActivity, int key, int type) {
        // Unlike the bluetooth helpers, the extras are merged flat into the intent with putExtras,
        // so the target reads WEB_KEY_TITLE and WEB_KEY_TYPE directly.
        Intent intent = new Intent(baseActivity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("WEB_KEY_TITLE", key);
        bundle.putInt("WEB_KEY_TYPE", type);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }

    public static void toWebViewActivity(BaseActivity baseActivity, int key, String id) {
        Intent intent = new Intent(baseActivity, WebViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("WEB_KEY_TITLE", key);
        // This overload always sends type 3, together with the id under WEB_KEY_CONTENT.
        bundle.putInt("WEB_KEY_TYPE", 3);
        bundle.putString("WEB_KEY_CONTENT", id);
        intent.putExtras(bundle);
        baseActivity.startActivity(intent);
    }


    /**
     * 登录成功
     *
     * @param user
     */
    public static void login(BaseActivity baseActivity, User user) {
        Log.i(TAG, "login --- user = " + user);
        // The token arrives on the User wrapper and is copied onto the UserBean, so it can be
        // saved with the rest of the profile.
        String token = user.getToken();
        UserBean userBean = user.getUser();
        userBean.setToken(token);
        int userId = userBean.getUserId();
        String nickName = userBean.getNickName();
        // A missing header picture is stored as "" so later reads never see null.
        String headerPic = TextUtils.isEmpty(userBean.getHeaderPic()) ? "" : userBean.getHeaderPic();
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(baseActivity);
        preferenceUtil.setStringValue("user_token", userBean.getToken());
        // The user id must be saved before the alias is built, because the alias reads it back
        // from ProjectSPUtils.
        ProjectSPUtils.setUserId(userId);

        // Jpush绑定别名
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // The push alias is the user id as a decimal string, for example 42 becomes "42".
        tagAliasBean.alias = ProjectSPUtils.getUserId() + "";
        tagAliasBean.action = 2;
        tagAliasBean.isAliasAction = true;
        // Passes the shared TagAliasOperatorHelper.sequence together with the bean; the action and
        // alias flag are those set just above.
        TagAliasOperatorHelper.getInstance().handleAction(baseActivity, TagAliasOperatorHelper.sequence, tagAliasBean);
        preferenceUtil.setBooleanValue("has_login", true);
        preferenceUtil.setStringValue("user_phone", userBean.getMobile());
        // Falls back to the mobile number when the nickname is empty, so the stored display name
        // is never blank if a mobile number exists.
        preferenceUtil.setStringValue("user_nickname", TextUtils.isEmpty(userBean.getNickName()) ? userBean.getMobile() : nickName);
        preferenceUtil.setStringValue("user_pic", headerPic);
        // apply() commits all values set since the instance was created in one batch. Nothing
        // above is saved until this call.
        preferenceUtil.apply();
        // 设置全局变量
        DataManager dataManager = DataManager.getInstance();
        dataManager.setUId(userId);
        dataManager.setName(nickName);
        dataManager.setPic(headerPic);
        dataManager.setUId(userId);

        // 判断是否需要添加设备
        String typeCode = ProjectSPUtils.getTypeCode();
        Log.i(TAG, "login --- typeCode = " + typeCode);

        // 关闭页面
        AppManager appManager = AppManager.getInstance();
        // Closes the login-related screens before the next screen starts, so Back does not return
        // to them.
        appManager.finishActivity(LoginRegisterActivity.class);
        appManager.finishActivity(ThirdAccountActivity.class);
        appManager.finishActivity(FaceActivity.class);
        if (TextUtils.isEmpty(typeCode)) {
            // 添加设备
            AppUtil.toActivity(baseActivity, AddDeviceActivity.class);
        } else {
            // 进入主页
            AppUtil.toActivity(baseActivity, HomeActivity.class);
        }
    }

    /**
     * 获取选择器中性别的位置
     *
     * @param context         Context
     * @param settingItemView 性别设置项
     * @return 位置，未设置时为-1
     */
    public static int getSelectSex(Context context, SettingItemView settingItemView) {
        String currentSex = settingItemView.getValue();
        // An unset value gives -1.
        if (TextUtils.isEmpty(currentSex)) {
            return -1;
        }
        Resources resources = context.getResources();
        // The woman text maps to picker position 1. Any other non-empty text, including the man
        // text, maps to 0.
        if (currentSex.equals(resources.getString(R.string.woman))) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取选择器中生日的位置
     * result[0]：年份（从1920年开始）
     * result[1]：月份
     * result[2]：日期
     *
     * @param context         Context
     * @param settingItemView 生日设置项
     * @return 位置数组，未设置时为null
     */
    public static int[] getSelectBirthday(Context context, SettingItemView settingItemView) {
        Resources resources = context.getResources();
        String unitYear = resources.getString(R.string.birthday_unit_year);
        String unitMonth = resources.getString(R.string.birthday_unit_month);
        String unitDay = resources.getString(R.string.birthday_unit_day);
        String currentBirthday = settingItemView.getValue();
        // While the field still shows its hint, the picker opens at {65, 0, 0}: year 1920 + 65 =
        // 1985, the first month and the first day. The value is compared before the empty check,
        // so it must not be null.
        if (currentBirthday.equals(resources.getString(R.string.hint_birthday))) {
            // 默认位置
            int[] result = {65, 0, 0};
            Log.i(TAG, "getSelectBirthday ---111--- result[0] = " + result[0]);
            Log.i(TAG, "getSelectBirthday ---111--- result[1] = " + result[1]);
            Log.i(TAG, "getSelectBirthday ---111--- result[2] = " + result[2]);
            return result;
        }
        if (TextUtils.isEmpty(currentBirthday)) {
            return null;
        }
        // Each localized unit becomes a dash before splitting. Example with units 年, 月, 日:
        // "1990年5月7日" becomes "1990-5-7-". split drops the trailing empty field, giving
        // ["1990","5","7"] and the result {70, 4, 6}. Text in any other format throws
        // NumberFormatException.
        String[] dates = currentBirthday.replace(unitYear, "-").replace(unitMonth, "-").replace(unitDay, "-").split("-");
        int[] result = {Integer.valueOf(dates[0]) - 1920, Integer.valueOf(dates[1]) - 1,
                Integer.valueOf(dates[2]) - 1};
        Log.i(TAG, "getSelectBirthday ---222--- result[0] = " + result[0]);
        Log.i(TAG, "getSelectBirthday ---222--- result[1] = " + result[1]);
        Log.i(TAG, "getSelectBirthday ---222--- result[2] = " + result[2]);
        return result;
    }

    /**
     * 获取选择器中身高的位置（从120cm开始）
     *
     * @param context         Context
     * @param settingItemView 身高设置项
     * @return 位置，未设置时为-1
     */
    public static int getSelectHeight(Context context, SettingItemView settingItemView) {
        String currentHeight = settingItemView.getValue();
        Log.i(TAG, "getSelectHeight --- currentHeight = " + currentHeight);
        // The hint opens the picker at position 35, which is 120 + 35 = 155 cm.
        if (currentHeight.equals(context.getResources().getString(R.string.hint_height))) {
            // 默认位置
            return 35;
        }
        if (TextUtils.isEmpty(currentHeight)) {
            return -1;
        }
        // "0cm" maps to position 0, the same position as 120 cm.
        if ("0cm".equals(currentHeight)) {
            return 0;
        }
        // Strips the two-character unit and subtracts the 120 cm base. Example: "175cm" gives 175
        // - 120 = 55. Heights under 120 give a negative position.
        return Integer.valueOf(currentHeight.substring(0, currentHeight.length() - 2)) - 120;
    }

    /**
     * 获取选择器中体重的位置（从30kg开始）
     *
     * @param context         Context
     * @param settingItemView 体重设置项
     * @return 位置，未设置时为-1
     */
    public static int getSelectWeight(Context context, SettingItemView settingItemView) {
        String currentWeight = settingItemView.getValue();
        // The hint opens the picker at position 30, which is 30 + 30 = 60 kg.
        if (currentWeight.equals(context.getResources().getString(R.string.hint_weight))) {
            // 默认位置
            return 30;
        }
        if (TextUtils.isEmpty(currentWeight)) {
            return -1;
        }
        if ("0kg".equals(currentWeight)) {
            return 0;
        }
        // Strips the two-character unit and subtracts the 30 kg base. Example: "65kg" gives 35.
        return Integer.valueOf(currentWeight.substring(0, currentWeight.length() - 2)) - 30;
    }

    /**
     * 获取选择器中耐受度的位置
     *
     * @param context         Context
     * @param settingItemView 耐受度设置项
     * @return 位置，未设置时为-1
     */
    public static int getSelectTolerance(Context context, SettingItemView settingItemView) {
        String currentTolerance = settingItemView.getValue();
        // The hint maps to 0, the same position as mild.
        if (currentTolerance.equals(context.getString(R.string.hint_tolerance))) {
            return 0;
        }
        if (TextUtils.isEmpty(currentTolerance)) {
            return -1;
        }
        Resources resources = context.getResources();
        // Positions are mild 0, moderate 1 and severe 2. Unrecognised non-empty text also falls
        // back to 0.
        if (currentTolerance.equals(resources.getString(R.string.degree_mild))) {
            return 0;
        } else if (currentTolerance.equals(resources.getString(R.string.degree_moderate))) {
            return 1;
        } else if (currentTolerance.equals(resources.getString(R.string.degree_severe))) {
            return 2;
        }
        return 0;
    }

    /**
     * 获取系统当前语言设置
     * 0：简体中文
     * 1：繁體中文
     * 2：英国语
     * 3：马来语
     * 4日本语
     *
     * @return
     */
    public static int getLanguageMode(String currentLanguageText) {
        int langSettingMode = 0;
        // Any text other than the five listed names leaves mode 0. A null argument throws in a
        // string switch.
        switch (currentLanguageText) {
            case "简体中文":
                langSettingMode = 0;
                break;
            case "繁體中文":
                langSettingMode = 1;
                break;
            case "English":
                langSettingMode = 2;
                break;
            case "Malay":
                langSettingMode = 3;
                break;
            case "日本語":
                langSettingMode = 4;
                break;
        }
        return langSettingMode;
    }

    /**
     * 将图片转换成Base64编码的字符串
     *
     * @param path
     * @return
     */
    public static String imageToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        InputStream is = null;
        byte[] data = null;
        String result = null;
        try {
            is = new FileInputStream(path);
            //创建一个字符流大小的数组。
            data = new byte[is.available()];
            //写入数组
            is.read(data);
            //用默认的编码格式进行编码
            result = Base64.encodeToString(data, Base64.NO_WRAP);
        } catch (Exception e) {
            // Any failure, such as a missing file, leaves the result null, the same as an empty
            // path.
            e.printStackTrace();
        } finally {
            // Closes the stream on every path. A failure while closing is only logged.
            if (null != is) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 获取数据库表名
     *
     * @param context 上下文环境
     * @param isMore  表类型 1：主页 2：更多 3：添加 4：全部 5：用户
     * @return String 表名
     */
    public static String getTableName(Context context, int isMore) {
        // Type 5 returns the user table whatever the stored type code is.
        if (isMore == 5) {
            return "user";
        }
        String typeCode = ProjectSPUtils.getTypeCode();
        // The name depends on both the stored device type code and isMore. Example: "628R" with
        // isMore 3 gives "add_628r". Unknown type codes, or isMore outside 1–4 for a known code,
        // return "". A null type code throws in the string switch.
        switch (typeCode) {
            case "628X":
                if (isMore == 1) {
                    return "home_628x_7598c";
                } else if (isMore == 2) {
                    return "more_628x_7598c";
                } else if (isMore == 3) {
                    return "add_628x_7598c";
                } else if (isMore == 4) {
                    return "all_628x_7598c";
                }
                break;
            case "EC-628X-04":
                if (isMore == 1) {
                    return "home_628x_foreign";
                } else if (isMore == 2) {
                    return "more_628x_foreign";
                } else if (isMore == 3) {
                    return "add_628x_foreign";
                } else if (isMore == 4) {
                    return "all_628x_foreign";
                }
                break;
            case "OG-8598":
                if (isMore == 1) {
                    return "home_628x_8598";
                } else if (isMore == 2) {
                    return "more_628x_8598";
                } else if (isMore == 3) {
                    return "add_628x_8598";
                } else if (isMore == 4) {
                    return "all_628x_8598";
                }
                break;
            case "628R":
                if (isMore == 1) {
                    return "home_628r";
                } else if (isMore == 2) {
                    return "more_628r";
                } else if (isMore == 3) {
                    return "add_628r";
                } else if (isMore == 4) {
                    return "all_628r";
                }
                break;
            case "628D":
                if (isMore == 1) {
                    return "home_628d";
                } else if (isMore == 2) {
                    return "more_628d";
                } else if (isMore == 3) {
                    return "add_628d";
                } else if (isMore == 4) {
                    return "all_628d";
                }
                break;
            default:
                break;
        }
        return "";
    }

    /**
     * 无设备提示
     *
     * @param nowActivity AppCompatActivity
     */
    public static void prompt(AppCompatActivity nowActivity) {
        // 提示
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9
                , nowActivity.getResources().getString(R.string.home_prompt));
        // Not cancelable, so the user has to press one of the dialog's buttons.
        dialogFragment.setCancelable(false);
        dialogFragment.show(nowActivity.getSupportFragmentManager(), TAG);
        // The listener is attached after show(). Only the confirm path acts, sending the user to
        // AddDeviceActivity.
        dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            @Override
            public void onSureClick() {
                // 添加设备
                AppUtil.toActivity(nowActivity, AddDeviceActivity.class);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    /**
     * 判断GPS是否开启
     * true: 已开启
     * false: 未开启
     *
     * @param context
     * @return
     */
    public static boolean checkGPSIsOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        // Reports only the GPS provider. Network location being on does not count.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /**
     * 获取疲劳值数据
     *
     * @param context Context
     * @param value   疲劳值数据
     */
    public static String getFatigueValue(Context context, int value) {
        Resources resources = context.getResources();
        // Maps 0 to normal, 1 to mild, 2 to moderate and any value of 3 or more to severe.
        // Negative values give "".
        if (value == 0) {
            return resources.getString(R.string.normal);
        } else if (value == 1) {
            return resources.getString(R.string.degree_mild);
        } else if (value == 2) {
            return resources.getString(R.string.degree_moderate);
        } else if (value >= 3) {
            return resources.getString(R.string.degree_severe);
        }
        return "";
    }

    /**
     * 获取用户性别
     * 0：女
     * 1：男
     *
     * @param context Context
     * @param gender  性别
     * @return 对应的code值
     */
    public static String getSex(Context context, String gender) {
        // Starts at "1". Only text equal to the woman string gives "0", and any unrecognised text
        // stays "1". These codes are not the picker positions used by getSelectSex, where woman is
        // 1.
        String code = "1";
        Resources resources = context.getResources();
        if (gender.equals(resources.getString(R.string.woman))) {
            code = "0";
        } else if (gender.equals(resources.getString(R.string.man))) {
            code = "1";
        }
        return code;
    }

    /**
     * 获取用户性别
     * 0：女
     * 1：男
     *
     * @param context Context
     * @param gender  性别对应的code值
     * @return 对应的性别文字描述
     */
    public static String getSex(Context context, int gender) {
        String sex = "";
        Resources resources = context.getResources();
        // Only 0 maps to woman. Every other code, including unknown ones, shows as man.
        switch (gender) {
            case 0:
                sex = resources.getString(R.string.woman);
                break;
            case 1:
                sex = resources.getString(R.string.man);
                break;
            default:
                sex = resources.getString(R.string.man);
                break;
        }
        return sex;
    }

    /**
     * 获取用户生日
     *
     * @param birthday String
     * @return 生日
     */
    public static String getBirthday(String birthday) {
        String date = birthday;
        // Example: "1990年05月07日" becomes "1990-05-07". Single-digit parts are not padded, so
        // "1990年5月7日" becomes "1990-5-7".
        date = date.replace("年", "-");
        date = date.replace("月", "-");
        date = date.replace("日", "");
        return date;
    }

    /**
     * 获取用户生日
     *
     * @param year       int
     * @param monthOfYear int
     * @param dayOfMonth 日期
     * @return 生日  yyyy-mm-dd
     */
    public static String getBirthday(int year, int monthOfYear, int dayOfMonth) {
        String month = "";
        // Pads month and day to two digits. Example: (1990, 5, 7) gives "1990-05-07". The month is
        // used as given, with no +1.
        if (monthOfYear < 10) {
            month = "0" + monthOfYear;
        } else {
            month = monthOfYear + "";
        }
        String day = "";
        if (dayOfMonth < 10) {
            day = "0" + dayOfMonth;
        } else {
            day = dayOfMonth + "";
        }
        return year + "-" + month + "-" + day;
    }

    /**
     * 获取用户生日
     *
     * @param birthday 生日 时间毫秒
     * @return 生日
     */
    public static String getBirthday(Context context, long birthday) {
        // Formats epoch milliseconds as yyyy-MM-dd through TimeUtil.
        TimeUtil timeUtil = new TimeUtil(context);
        return timeUtil.getTimeByTimeMillis(birthday, "yyyy-MM-dd");
    }

    /**
     * 获取身高数据
     *
     * @param height String
     * @return 身高 单位：厘米
     */
    public static double getHeight(String height) {
        // Drops the last two characters, the unit, before parsing. Example: "175cm" gives 175.0.
        // Text shorter than two characters or not numeric throws.
        String centimetre = height.substring(0, height.length() - 2);
        return Double.valueOf(centimetre);
    }

    /**
     * 获取身高数据
     *
     * @param height 身高 单位：厘米
     * @return 数据显示
     */
    public static String getHeight(double height) {
        // Truncates, not rounds: 175.9 gives "175cm".
        return ((int) height) + "cm";
    }

    /**
     * 获取体重数据
     *
     * @param weight String
     * @return 体重 单位：千克
     */
    public static double getWeight(String weight) {
        // Same parsing as getHeight: "65kg" gives 65.0.
        String kilogram = weight.substring(0, weight.length() - 2);
        return Double.valueOf(kilogram);
    }

    /**
     * 获取体重数据
     *
     * @param weight 体重 单位：千克
     * @return 数据显示
     */
    public static String getWeight(double weight) {
        // Truncates, so 64.8 gives "64kg".
        return ((int) weight) + "kg";
    }

    /**
     * 获取耐受度数值
     * 1：轻度
     * 2：中度
     * 3：重度
     *
     * @param context Context
     * @param degree  按摩耐受程度
     * @return 对应的code值
     */
    public static int getTolerance(Context context, String degree) {
        // Unrecognised text gives 0, while the three known degrees give 1–3.
        int code = 0;
        Resources resources = context.getResources();
        if (degree.equals(resources.getString(R.string.degree_mild))) {
            code = 1;
        } else if (degree.equals(resources.getString(R.string.degree_moderate))) {
            code = 2;
        } else if (degree.equals(resources.getString(R.string.degree_severe))) {
            code = 3;
        }
        return code;
    }

    /**
     * 获取耐受度数值
     * 1：轻度
     * 2：中度
     * 3：重度
     *
     * @param context Context
     * @param degree  按摩耐受程度对应的code值
     * @return 对应的耐受度的字符串描述
     */
    public static String getTolerance(Context context, int degree) {
        String tolerance = "";
        Resources resources = context.getResources();
        switch (degree) {
            case 1:
                tolerance = resources.getString(R.string.degree_mild);
                break;
            case 2:
                tolerance = resources.getString(R.string.degree_moderate);
                break;
            case 3:
                tolerance = resources.getString(R.string.degree_severe);
                break;
            // Code 0 also shows as mild. Codes outside 0–3 give "".
            case 0:
                tolerance = resources.getString(R.string.degree_mild);
                break;
            default:
                break;
        }
        return tolerance;
    }

    /**
     * 获取当前时间
     *
     * @param hour   int
     * @param minute int
     * @return 当前时间 时间格式为HH:mm
     */
    public static String getCurrentTime(int hour, int minute) {
        String hours = String.valueOf(hour);
        String minutes = String.valueOf(minute);
        // Pads each part to two digits. Example: (9, 5) gives "09:05".
        hours = hour < 10 ? "0" + hours : hours;
        minutes = minute < 10 ? "0" + minutes : minutes;
        return hours + ":" + minutes;
    }

    /**
     * 通知主页刷新收藏状态
     *
     * @param isCollected 状态
     */
    public static void notifyHomeRefreshCollectState(BaseActivity baseActivity, boolean isCollected) {
        // Sends a global broadcast with action "refresh_collect_home". Receivers read the boolean
        // extra "collectState".
        Intent collectIntent = new Intent("refresh_collect_home");
        collectIntent.putExtra("collectState", isCollected);
        baseActivity.sendBroadcast(collectIntent);
    }

    /**
     * 返回血氧状态
     *
     * @param lastOxygenVlue 血氧值
     * @return toString
     */
    public static String getLastOxygenState(Context context, int lastOxygenVlue) {
        Resources resources = context.getResources();
        //偏小 血氧饱和度小于94 偏大 大于100 正常值94-100
        String lastOxygenState = "";
        // Below 94 is low, 94–100 normal and above 100 high. Zero or negative values give "".
        // Example: 96 gives the normal text.
        if (lastOxygenVlue > 0 && lastOxygenVlue < 94) {
            //偏小
            lastOxygenState = resources.getString(R.string.partial_small);
        } else if (lastOxygenVlue >= 94 && lastOxygenVlue <= 100) {
            //正常
            lastOxygenState = resources.getString(R.string.normal);
        } else if (lastOxygenVlue > 100) {
            //偏大
            lastOxygenState = resources.getString(R.string.partial_big);
        }
        return lastOxygenState;
    }


    /**
     * 返回心率状态
     *
     * @param lastOxygenVlue 心率值
     * @return toString
     */
    public static String getLastPulseRateStat(Context context, int lastOxygenVlue) {
        Resources resources = context.getResources();
        //偏小 小于50 偏大 大于100 正常值50-100
        String lastOxygenState = "";
        // Below 50 is low, 50–100 normal and above 100 high. Zero or negative values give "".
        // Example: 45 gives the low text.
        if (lastOxygenVlue > 0 && lastOxygenVlue < 50) {
            //偏小
            lastOxygenState = resources.getString(R.string.partial_small);
        } else if (lastOxygenVlue >= 50 && lastOxygenVlue <= 100) {
            //正常
            lastOxygenState = resources.getString(R.string.normal);
        } else if (lastOxygenVlue > 100) {
            //偏大
            lastOxygenState = resources.getString(R.string.partial_big);
        }
        return lastOxygenState;
    }

    /**
     * 重启应用
     *
     * @param context Context
     * @param clazz   类
     */
    public static void restartApp(Context context, Class clazz) {
        Intent intent = new Intent(context, clazz);
        // NEW_TASK together with CLEAR_TASK clears the current task, so the given class becomes
        // its only activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转到介绍页
     */
    public static void toIntroduceActivity(Context context, boolean isVoice) {
        // The introduction screen opens only when a top activity name could be found.
        if (getTopActivity(context).equals("")) {
            return;
        }
        // 跳转声明页
        Intent introduceIntent = new Intent(context, IntroduceActivity.class);
        introduceIntent.putExtra("isVoice", isVoice);
        context.startActivity(introduceIntent);
    }

    /**
     * 设置图片旋转
     *
     * @param imageView 图片
     * @param type      1：从0度转到180度 2：从180度转到0度
     */
    public static void setImgRotation(ImageView imageView, int type) {
        float fromDegrees = 0;
        float toDegrees = 0;
        // Only types 1 and 2 rotate. Any other type animates from 0 to 0, which shows nothing.
        switch (type) {
            case 1:
                fromDegrees = 0;
                toDegrees = 180;
                break;
            case 2:
                fromDegrees = 180;
                toDegrees = 0;
                break;
        }
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF
                , 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(300);
        // fillAfter keeps the final angle once the 300 ms animation ends, so the image stays
        // flipped until the next call.
        rotateAnimation.setFillAfter(true);
        AccelerateDecelerateInterpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        rotateAnimation.setInterpolator(accelerateDecelerateInterpolator);
        imageView.startAnimation(rotateAnimation);
    }

    public static void saveHistoryAccount(Context context, User user) {
    }

    /**
     * 获取历史账户
     *
     * @param context Context
     * @return 用户列表
     */
    public static List<UserBean> getHistoryAccount(Context context) {
        // Returns the list from DaoManager, or null when the DAO returns null. The loop below only
        // logs each entry.
        List<UserBean> userBeanList = DaoManager.getInstance(context).queryUserList();
        if (null == userBeanList) {
            LogUtils.i(TAG, "getHistoryAccount --- null == userBeanList ");
            return null;
        }
        int size = userBeanList.size();
        LogUtils.i(TAG, "getHistoryAccount --- userBeanList.size() = " + size);
        if (size > 0) {
            for (UserBean userBean : userBeanList) {
                LogUtils.i(TAG, "getHistoryAccount --- userBean = " + userBean);
            }
        }
        return userBeanList;
    }

    /**
     * 处理字符串省略显示
     *
     * @param text      原始字符串
     * @param editText  EditText
     * @param maxLength 最大显示宽度
     * @return 处理后的字段
     */
    public static CharSequence ellipsize(String text, EditText editText, int maxLength) {
        Log.i(TAG, "ellipsize --- text = " + text);
        Log.i(TAG, "ellipsize --- maxLength = " + maxLength);
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        // maxLength is passed as the available width in pixels measured with the EditText's paint,
        // not as a character count.
        CharSequence charSequence = TextUtils.ellipsize(text, editText.getPaint(), maxLength, TextUtils.TruncateAt.END);
        Log.i(TAG, "ellipsize ---1--- charSequence = " + charSequence);
        String ellipsize = "…";
        String replaceText = "...";
        // Replaces the single ellipsis character added by TextUtils.ellipsize with three dots.
        // Example: a long name cut at the width ends in "..." instead of "…".
        charSequence = TextUtils.replace(charSequence, new String[]{ellipsize}, new String[]{replaceText});
        Log.i(TAG, "ellipsize ---2--- charSequence = " + charSequence);
        return charSequence;
    }

    /**
     * 获取雷达图数据
     *
     * @return 雷达图数据
     */
    public static int[] getRadarData(Context context) {
        int neck = DataManager.getInstance().getLastresultNeck();
        int shoulder = DataManager.getInstance().getLastresultShoulder();
        int back = DataManager.getInstance().getLastresultBack();
        int waist = DataManager.getInstance().getLastresultWaist();
        // 获取耐受度
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(context);
        // -1 when no tolerance has been stored.
        int tolerance = preferenceUtil.getIntValue("massage_tolerance", -1);
        int painNo = 0;
        int painMild = 0;
        int painSevere = 0;
        int[] datas = new int[8];
        // Each of the four regions is counted by level: 0 none, 1 mild, 2 severe. A value outside
        // 0–2 is counted in no bucket.
        if (neck == 0) {
            painNo++;
        } else if (neck == 1) {
            painMild++;
        } else if (neck == 2) {
            painSevere++;
        }
        if (shoulder == 0) {
            painNo++;
        } else if (shoulder == 1) {
            painMild++;
        } else if (shoulder == 2) {
            painSevere++;
        }
        if (back == 0) {
            painNo++;
        } else if (back == 1) {
            painMild++;
        } else if (back == 2) {
            painSevere++;
        }
        if (waist == 0) {
            painNo++;
        } else if (waist == 1) {
            painMild++;
        } else if (waist == 2) {
            painSevere++;
        }
        Log.i(TAG, "getRadarData --- tolerance = " + tolerance);
        Log.i(TAG, "getRadarData --- shoulder = " + shoulder);
        Log.i(TAG, "getRadarData --- painNo = " + painNo);
        Log.i(TAG, "getRadarData --- painMild = " + painMild);
        Log.i(TAG, "getRadarData --- painSevere = " + painSevere);
        // The counts have a floor of 1, so a count of zero is stored as 1. Example: neck 0,
        // shoulder 2, back 1, waist 0 give painNo 2, painMild 1 and painSevere 1. The result is
        // {2, tolerance, 1, 2, 3, 1, 1, 1}.
        datas[0] = painNo > 0 ? painNo : 1;
        datas[1] = tolerance;
        // Region levels are stored shifted up by one, so the values 0–2 become 1–3.
        datas[2] = waist + 1; // 腰
        datas[3] = back + 1; // 背
        datas[4] = shoulder + 1; // 肩
        datas[5] = neck + 1; // 颈
        datas[6] = painSevere > 0 ? painSevere : 1;
        datas[7] = painMild > 0 ? painMild : 1;

        for (int i = 0; i < datas.length; i++) {
            Log.i(TAG, "getRadarData --- datas[" + i + "] = " + datas[i]);
        }

        return datas;
    }

    /**
     * 获取肩膀的检测结果（以疼痛数量为结果）
     *
     * @param datas 检测数据
     * @return 结果
     */
    private static int getShoulderResult(int[] datas) {
        // 获取肩部数据
        int innerShoulder = datas[1];
        // Returns the worst level across datas[1..3]: any 2 gives 2, otherwise any 1 gives 1,
        // otherwise 0. Example: {x, 0, 1, 0} gives 1.
        int outlineLeftShoulder = datas[2];
        int outlineRightShoulder = datas[3];
        if (innerShoulder == 2 || outlineLeftShoulder == 2 || outlineRightShoulder == 2) {
            return 2;
        } else if (innerShoulder == 1 || outlineLeftShoulder == 1 || outlineRightShoulder == 1) {
            return 1;
        }
        return 0;
    }

    /**
     * 获取人体疼痛点图片资源
     *
     * @return 图片数组
     */
    public static int[][] getPainPoints() {
        // The rows are body regions in this order by resource name: neck, inner shoulder, left
        // outer shoulder, right outer shoulder, shoulder, back, waist. The columns are levels 0
        // none, 1 mild and 2 severe, so painPoints[region][level] picks the image.
        int[][] painPoints = new int[7][3];

        painPoints[0][0] = R.mipmap.ic_body_neck_no;
        painPoints[0][1] = R.mipmap.ic_body_neck_mild;
        painPoints[0][2] = R.mipmap.ic_body_neck_severe;

        painPoints[1][0] = R.mipmap.ic_body_shoulder_in_no;
        painPoints[1][1] = R.mipmap.ic_body_shoulder_in_mild;
        painPoints[1][2] = R.mipmap.ic_body_shoulder_in_severe;

        painPoints[2][0] = R.mipmap.ic_body_shoulder_out_no_left;
        painPoints[2][1] = R.mipmap.ic_body_shoulder_out_mild_left;
        painPoints[2][2] = R.mipmap.ic_body_shoulder_out_server_left;

        painPoints[3][0] = R.mipmap.ic_body_shoulder_out_no_right;
        painPoints[3][1] = R.mipmap.ic_body_shoulder_out_mild_right;
        painPoints[3][2] = R.mipmap.ic_body_shoulder_out_server_right;

        painPoints[4][0] = R.mipmap.ic_body_shoulder_no;
        painPoints[4][1] = R.mipmap.ic_body_shoulder_mild;
        painPoints[4][2] = R.mipmap.ic_body_shoulder_severe;

        painPoints[5][0] = R.mipmap.ic_body_back_no;
        painPoints[5][1] = R.mipmap.ic_body_back_mild;
        painPoints[5][2] = R.mipmap.ic_body_back_severe;

        painPoints[6][0] = R.mipmap.ic_body_waist_no;
        painPoints[6][1] = R.mipmap.ic_body_waist_mild;
        painPoints[6][2] = R.mipmap.ic_body_waist_severe;

        return painPoints;
    }

    /**
     * 获取疲劳指数字颜色
     *
     * @param context Context
     * @return 颜色
     */
    public static int getFatigueColor(Context context, int value) {
        Resources resources = context.getResources();
        // Values 0 and 1 are both green. Anything outside 0–3 returns -1.
        int color = -1;
        switch (value) {
            case 0:
                color = resources.getColor(R.color.color_data_green);
                break;
            case 1:
                color = resources.getColor(R.color.color_data_green);
                break;
            case 2:
                color = resources.getColor(R.color.color_data_yellow);
                break;
            case 3:
                color = resources.getColor(R.color.color_data_red);
                break;
        }
        return color;
    }

    /**
     * 根据疲劳系数获取颜色
     *
     * @param context Context
     * @param value   疲劳系数
     * @return 颜色
     */
    public static int getFatigueImageColor(Context context, int value) {
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.color_data_green);
        // Below 35 is green, 35–45 yellow, and 46 and above red. Example: 40 gives yellow.
        if (value < 35) {
            color = resources.getColor(R.color.color_data_green);
        } else if (value < 46) {
            color = resources.getColor(R.color.color_data_yellow);
        } else if (value <= 50) {
            color = resources.getColor(R.color.color_data_red);
        } else {
            color = resources.getColor(R.color.color_data_red);
        }
        return color;
    }

    // 判断手机QQ是否存在
    public static boolean checkQQExist(Context context) {
        // True if any one of three package names is installed.
        return checkApkExist(context, "com.tencent.mobileqq") || checkApkExist(context, "com.tencent.qqlite")
                || checkApkExist(context, "com.tencent.minihd.qq");
    }

    // 判断应用是否存在
    public static boolean checkApkExist(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        ApplicationInfo applicationInfo = null;

        try {
            // GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled but whose data was
            // kept.
            int flag = PackageManager.GET_UNINSTALLED_PACKAGES;
            applicationInfo = context.getPackageManager()
                    .getApplicationInfo(packageName, flag);
            Log.i(TAG, "checkApkExist --- applicationInfo = " + applicationInfo);
        } catch (PackageManager.NameNotFoundException e) {
            // 应用未安装
        }
        // The info stays null only when the lookup threw NameNotFoundException.
        if (applicationInfo == null) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 申请权限被拒
     *
     * @param context 应用上下文
     */
    public static void permissionFailure(final BaseActivity context) {
        // Kept in a static field so the button lambdas can cancel this dialog. Each call replaces
        // the previous reference.
        mPermissionDialog = new AlertDialog.Builder(context)
                .setMessage(R.string.manual_setting)
                .setPositiveButton(R.string.title_setting, (dialog, which) -> {
                    mPermissionDialog.cancel();
                    // 跳转到应用设置界面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.parse("package:" + context.getPackageName()));
                    // Request code 6 comes back in the calling activity's onActivityResult when
                    // the user returns from the app settings screen.
                    context.startActivityForResult(intent, 6);
                })
                .setNegativeButton(R.string.dialog_cancel, (dialog, which) -> {
                    mPermissionDialog.cancel();
                }).create();
        // The dialog's buttons exist only after show(), so the styling below must come after this
        // call.
        mPermissionDialog.show();
        mPermissionDialog.setCanceledOnTouchOutside(false);
        Resources resources = context.getResources();
        int color = resources.getColor(R.color.color_c9c9);
        // -1 is AlertDialog's positive button and -2 its negative one. Both are set to 13sp text,
        // each with its own colour.
        Button button1 = mPermissionDialog.getButton(-1);
        button1.setTextColor(color);
        button1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        color = resources.getColor(R.color.color_2121);
        Button button2 = mPermissionDialog.getButton(-2);
        button2.setTextColor(color);
        button2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }

    /**
     * 显示WIFI异常提示窗口
     *
     * @param context
     */
    public static void showWifiDialog(BaseActivity context) {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(context);
        // The flag is saved before the dialog is shown.
        preferenceUtil.setBooleanValue("show_wifi_dialog", true);
        preferenceUtil.apply();
        CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(18);
        dialogFragment.setCancelable(false);
        dialogFragment.show(context.getSupportFragmentManager(), TAG);
    }

    /**
     * 获取语言编码
     *
     * @param context
     */
    public static String getLanguageCode(BaseActivity context) {
        int mode = ProjectSPUtils.getLanguageMode();
        Log.i(TAG, "getLanguageCoed --- languageMode = " + mode);
        String code = "";
        // The modes match getLanguageMode: 0 zh-cn, 1 zh-tw, 2 en-us, 3 ms-my. Mode 4 and any
        // other value give "".
        switch (mode) {
            case 0:
                code = "zh-cn";
                break;
            case 1:
                code = "zh-tw";
                break;
            case 2:
                code = "en-us";
                break;
            case 3:
                code = "ms-my";
                break;
        }
        return code;
    }

    /**
     * 消除已连接的蓝牙设备ID和名称
     *
     * @param context
     */
    public static void disconnectBluetooth(BaseActivity context) {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(context);
        // The device id and name are overwritten with empty strings rather than removed, so
        // readers see "" and not a missing key.
        preferenceUtil.setStringValue("connect_device_id", "");
        preferenceUtil.setStringValue("connect_device_name", "");
        preferenceUtil.apply();
    }

    /**
     * 设备号长度超过16位时，去掉倒数第四位字符
     *
     * @param sourceSerialNumber 设备号
     * @return 处理后的设备号
     */
    public static String getSerialNumber(String sourceSerialNumber) {
        String serialNumber = sourceSerialNumber;
        try {
            int length = serialNumber.length();
            // Drops the character that is fourth from the end when the number is longer than 16.
            // Example: "ABCDEFGHIJKLMNOPQ" (17 chars) gives "ABCDEFGHIJKLM" + "OPQ", removing the
            // "N". A null input throws inside the try, and null is returned.
            if (length > 16) {
                serialNumber = serialNumber.substring(0, length - 4) + serialNumber.substring(length - 3, length);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return serialNumber;
    }

    /**
     * 处理中控版本相关操作，缓存中控版本到本地
     *
     * @param baseActivity BaseActivity
     * @param version      版本号
     */
    public static void doCenterVersion(BaseActivity baseActivity, String version) {
        // Marks the connection as successful, then saves the version under the "serial_number"
        // key. The home refresh event is posted only after the value is applied.
        DataManager.getInstance().setConnectSuccess(true);
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(baseActivity);
        preferenceUtil.setStringValue("serial_number", version);
        preferenceUtil.apply();
        LiveEventBus.get("bus_refresh_data_home", Boolean.class).post(true);
    }

    /**
     * 是否是新的指令，判断中控版本
     *
     * @return 0 旧指令 1 新指令
     */
    public static int getIsNewCommand() {
        String centralVersion = PreferenceUtil.newInstance().getStringValue("central_version", "");
        // Returns 1 when any non-empty "central_version" is stored, otherwise 0.
        return TextUtils.isEmpty(centralVersion) ? 0 : 1;
    }

    /**
     * 跳转到介绍页
     */
    public static void toIntroduceActivity(Context context, boolean isVoice, boolean from) {
        // Same guard as the other overload. It additionally passes the "from" flag to the
        // introduction screen.
        if (getTopActivity(context).equals("")) {
            return;
        }
        // 跳转声明页
        Intent introduceIntent = new Intent(context, IntroduceActivity.class);
        introduceIntent.putExtra("isVoice", isVoice);
        introduceIntent.putExtra("from", from);
        context.startActivity(introduceIntent);
    }

    /**
     * 根据错误返回直设置错误提示
     * 若找不到错误，返回默认提示
     *
     * @return String
     */
    public static String getNetErrStr(Context context, String errCode, String defErrMessage) {
        String notHave = defErrMessage;
        Resources res = context.getResources();
        // Codes not listed, and "2407", keep the default message. Some codes share a message: 2001
        // and 2009, 2003 and 2007, E3101 and 2404. A null errCode throws in the string switch.
        switch (errCode) {
            case "2000":
                // 手机号为空
                notHave = res.getString(R.string.error_code_null_phone);
                break;
            case "2001":
                // 手机号有误
                notHave = res.getString(R.string.error_code_phone);
                break;
            case "2009":
                notHave = res.getString(R.string.error_code_phone);
                break;
            case "2002":
                // 系统异常
                notHave = res.getString(R.string.error_code_abnormal);
                break;
            case "2004":
                // 邮箱地址为空
                notHave = res.getString(R.string.error_code_null_email);
                break;
            case "2006":
                // 邮箱地址有误
                notHave = res.getString(R.string.error_code_email);
                break;
            case "E03023":
                // 手机号已被注册
                notHave = res.getString(R.string.has_register_phone);
                break;
            case "2111":
                // 邮箱格式有误
                notHave = res.getString(R.string.error_email_format);
                break;
            case "2003":
                // 验证码已过期
                notHave = res.getString(R.string.error_code_expired_phone);
                break;
            case "2017":
                // 注册失败-用户名已存在
                notHave = res.getString(R.string.register_exist_username);
                break;
            case "2200":
                // 用户不存在
                notHave = res.getString(R.string.no_exist_user);
                break;
            case "2005":
                // 邮箱验证码已过期
                notHave = res.getString(R.string.error_code_expired_email);
                break;
            case "2007":
                // 验证码已过期
                notHave = res.getString(R.string.error_code_expired_phone);
                break;
            case "E0000":
                // 该手机或者邮箱没有注册！
                notHave = res.getString(R.string.error_code_no_register_user);
                break;
            case "2202":
                // 密码错误
                notHave = res.getString(R.string.error_password);
                break;
            case "E2803":
                // 设备已被绑定
                notHave = res.getString(R.string.device_is_already_bound);
                break;
            case "E3101":
                // 无人脸注册信息
                notHave = res.getString(R.string.face_login_no_register);
                break;
            case "2402":
                // 人脸登录失败
                notHave = res.getString(R.string.face_login_failure);
                break;
            case "2404":
                // 无人脸注册信息
                notHave = res.getString(R.string.face_login_no_register);
                break;
            case "E3102":
                // 用户人脸已注册
                notHave = res.getString(R.string.Face_information_has_been_registered);
                break;
            case "2401":
                //人脸注册失败
                notHave = res.getString(R.string.face_register_failure);
                break;
            case "2405":
                //非本人操作注册
                notHave = res.getString(R.string.face_register_non_self);
                break;
            case "2406":
                //人脸注册数量已达上限
                notHave = res.getString(R.string.face_register_limit);
                break;
            case "2407":

                break;

        }
        return notHave;
    }

    /**
     * 校验手机号
     *
     * @param phoneNumber 手机号
     * @return 是否为有效手机号
     */
    public static boolean checkPhoneNumber(String phoneNumber) {
        try {
            // Numbers shorter than 11 characters are rejected before the regex runs. A null
            // argument throws inside the try and returns false.
            if (phoneNumber.length() < 11) {
                return false;
            }
            return RegexUtils.isMobileExact(phoneNumber);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * An e-mail address (an account with "@", see getRegisterType) passes; any other account must
     * be a valid phone number.
     */
    public static boolean checkAccount(String account) {
        return !getRegisterType(account).equals("mobile") || checkPhoneNumber(account);
    }

    /**
     * 根据头像ID获取头像资源
     *
     * @param avatarId 头像ID
     * @return 头像资源
     */
    public static int getAvatarById(int avatarId) {
        // Ids 1–19 map to their own avatar. 0, negative values and anything above 19 get the
        // default avatar.
        switch (avatarId) {
            case 1:
                return R.mipmap.ic_avatar_1;
            case 2:
                return R.mipmap.ic_avatar_2;
            case 3:
                return R.mipmap.ic_avatar_3;
            case 4:
                return R.mipmap.ic_avatar_4;
            case 5:
                return R.mipmap.ic_avatar_5;
            case 6:
                return R.mipmap.ic_avatar_6;
            case 7:
                return R.mipmap.ic_avatar_7;
            case 8:
                return R.mipmap.ic_avatar_8;
            case 9:
                return R.mipmap.ic_avatar_9;
            case 10:
                return R.mipmap.ic_avatar_10;
            case 11:
                return R.mipmap.ic_avatar_11;
            case 12:
                return R.mipmap.ic_avatar_12;
            case 13:
                return R.mipmap.ic_avatar_13;
            case 14:
                return R.mipmap.ic_avatar_14;
            case 15:
                return R.mipmap.ic_avatar_15;
            case 16:
                return R.mipmap.ic_avatar_16;
            case 17:
                return R.mipmap.ic_avatar_17;
            case 18:
                return R.mipmap.ic_avatar_18;
            case 19:
                return R.mipmap.ic_avatar_19;
            default:
                return R.mipmap.ic_avatar_default;
        }
    }

    /**
     * 获取疲劳指数图片资源
     *
     * @param value 疲劳值
     * @return 图片资源，无对应图片时为-1
     */
    public static int getFatigueResource(int value) {
        // Only 1–3 have an image. 0 and all other values return -1, which callers must check
        // before using the value as a resource id.
        if (value == 1) {
            return R.mipmap.ic_fatigue_index_mild;
        } else if (value == 2) {
            return R.mipmap.ic_fatigue_index_moderate;
        } else if (value == 3) {
            return R.mipmap.ic_fatigue_index_server;
        }
        return -1;
    }

    /**
     * 获取疲劳状态描述
     *
     * @param value 疲劳值
     * @return 状态描述
     */
    public static String getFatigueState(int value) {
        // Uses the same thresholds as getFatigueValue but returns fixed Chinese text instead of
        // localized resources. Negative values give "".
        if (value == 0) {
            return "正常";
        } else if (value == 1) {
            return "轻度";
        } else if (value == 2) {
            return "中度";
        } else if (value >= 3) {
            return "重度";
        }
        return "";
    }

}
