/*
 * Sets up process-wide services when the app starts and keeps the app's locale applied to its
 * contexts. The constructor registers social-share platform settings, and onCreate stores a static
 * instance and then initialises the language, image loading, BLE, event buses, log file, lifecycle
 * callbacks, notification channel and screen adaptation. The locale delegate wraps the base
 * context, every application context and each configuration change. Local log lines arrive as
 * AddLocalLogEvent posts on the default EventBus and are appended to a file whose name initLogFile
 * chooses once per process.
 */
package com.melrirex.project628all_tablet.app;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.FileIOUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.clj.fastble.BleManager;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project.uikit.UikitManager;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.event.AddLocalLogEvent;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.util.AppFrontBackHelper;
import com.melrirex.project628all_tablet.util.LanguageUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.umeng.socialize.PlatformConfig;
import com.zeugmasolutions.localehelper.LocaleHelper;
import com.zeugmasolutions.localehelper.LocaleHelperApplicationDelegate;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.utils.ScreenUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ProjectApplication extends MultiDexApplication {
    private final static String TAG = "ProjectApplication";
    /**
     * Holds the running instance from onCreate onward and stays null before it; initFastBLE reads
     * it.
     */
    public static ProjectApplication mApplication;
    private Resources mResources;
    LocaleHelperApplicationDelegate localeAppDelegate = new LocaleHelperApplicationDelegate();
    private Handler handler = new Handler(Looper.getMainLooper());
    public static boolean isStartWel=false;
    /**
     * Stays null until initLogFile sets it in onCreate.
     */
    private File saveLogFile = null;
    private String saveLogFileName = "";

    /**
     * Runs before onCreate, so the share settings are in place before any component can use them.
     */
    public ProjectApplication(){
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID","YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setWXFileProvider("com.melrirex.project628all_tablet.fileprovider");
        PlatformConfig.setQQFileProvider("com.melrirex.project628all_tablet.fileprovider");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers this object so that receiveAddLocalLogEvent gets every AddLocalLogEvent posted
        // on the default bus.
        EventBus.getDefault().register(this);
        Log.i(TAG, "ProjectApplication --- onCreate");
        // Must come before initFastBLE, which passes this static to BleManager.init.
        mApplication = this;
        mResources = getResources();
        LanguageUtil.setApplicationLanguage(this);
        Fresco.initialize(this);
        initFastBLE();
        initLiveEventBus();
        initLogFile();
        registerActivityLifecycleCallbacks(new ActivityLifecycle());
        createNotificationChannel(this);
        // Before each adaptation the listener reloads the width from the activity's current screen
        // size, so a width read earlier, for example before a rotation, is not reused.
        AutoSizeConfig.getInstance().setCustomFragment(true).setOnAdaptListener(new onAdaptListener() {
            @Override
            public void onAdaptBefore(Object target, Activity activity) {
                AutoSizeConfig.getInstance().setScreenWidth(ScreenUtils.getScreenSize(activity)[0]);
            }

            @Override
            public void onAdaptAfter(Object target, Activity activity) {
            }
        });
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context so the stored locale applies from the first context the app gets.
        super.attachBaseContext(localeAppDelegate.attachBaseContext(base));
    }

    @Override
    public Context getApplicationContext() {
        // Each call returns a freshly locale-wrapped context rather than the plain one.
        return LocaleHelper.INSTANCE.onAttach(super.getApplicationContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the chosen locale, since a system configuration change could replace it.
        localeAppDelegate.onConfigurationChanged(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Log.i(TAG, "ProjectApplication --- onTrimMemory");
        // Under memory pressure, clears the BLE Wi-Fi flag and stores update_not_yet = 1 in
        // preferences.
        BleHelper.setGotoWifi(false);
        PreferenceUtil prefs=PreferenceUtil.newInstance(this);
        prefs.setIntValue("update_not_yet",1);
        prefs.apply();
    }

    /**
     * init must run before the settings: logging off, one reconnect attempt after 5000 ms, a 5 s
     * timeout per operation and a 20 s connect timeout.
     */
    public static void initFastBLE() {
        BleManager.getInstance()
                .init(mApplication);
        BleManager.getInstance()
                .enableLog(false)
                .setReConnectCount(1, 5000)
                .setOperateTimeout(5000)
                .setConnectOverTime(20000);
    }

    private void initUikit(){
        UikitManager instance = UikitManager.getInstance();
        instance.registerSdkWithIsTest(false);
        instance.registerSdkWithIsChina(LoginRegisterActivity.isChina(this));
        instance.registerSdkWithAppId("YOUR_UIKIT_APP_ID");
        instance.registerSdkWithRsaPrivate("YOUR_RSA_PRIVATE_KEY");
    }

    private void initLiveEventBus(){
        // 全局开关，是否允许消息发送到自己的生命周期已经结束的，可以理解为生命周期检测， 如果你需要监听跨进程消息，或者需要
        //在Activity的onPause()、onStop()里面处理消息，建议开启此功能，如果仅当做bus来使用，建议关闭，可节省性能。
        LiveEventBus.config().lifecycleObserverAlwaysActive(true);
        //初始化前后台监听
        new AppFrontBackHelper().register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                Log.e(TAG, "onFront");
                // Subscribers to BUS_BACK_FRONT get 1 when the app comes to the front and 2 when
                // it goes to the back.
                LiveEventBus.get("BUS_BACK_FRONT", Integer.class).post(1);
            }

            @Override
            public void onBack() {
                Log.e(TAG, "onBack");
                LiveEventBus.get("BUS_BACK_FRONT", Integer.class).post(2);
            }
        });
    }

    private void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Create the NotificationChannel, but only on API 26+ because
            // the NotificationChannel class is new and not in the support library
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            // Notifications must be posted with the same channel id "1" to use these settings.
            NotificationChannel channel = new NotificationChannel("1", "\u5965\u4f73\u534e\u5065\u5eb7\u7ba1\u5bb6HD", importance);
            channel.setDescription("\u5965\u4f73\u534e\u5065\u5eb7\u7ba1\u5bb6HD");
            //闪光
            channel.enableLights(true);
            //指定闪光是的灯光颜色
            channel.setLightColor(Color.RED);
            //是否允许震动
            channel.enableVibration(true);
            //震动的模式
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            notificationManager.createNotificationChannel(channel);
        }
    }

    private void initLogFile() {
        // The name is computed once, so a process started during hour 14 writes to the file ending
        // "_14.txt" for its whole life, even after that hour has passed.
        saveLogFileName = "asr_tts_" + TimeUtils.date2String(new Date(), "yyyy_MM_dd_HH") + ".txt";
        saveLogFile = new File(getFilesDir().getAbsolutePath() + "/" + saveLogFileName);
        saveLogFile = new File(getExternalFilesDir( Environment.DIRECTORY_DOWNLOADS ) .toString()+ "/" + saveLogFileName);
        LogUtils.e("\u5730\u5740\uff1a" + saveLogFile.toString());
    }

    @Subscribe
    public void receiveAddLocalLogEvent(AddLocalLogEvent event) {
        try {
            // Each line gets a time prefix, for example "09:05:03.120 " followed by the event
            // info. trim drops trailing whitespace before "\r\n" is added, and true appends to the
            // file. Exceptions are printed and dropped, so a failed write never reaches the code
            // that posted the event.
            SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss.SSS");
            String localHM = df.format(new Date());
            String info = localHM + " " + event.getInfo();
            FileIOUtils.writeFileFromString(saveLogFile, info.trim() + "\r\n", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
