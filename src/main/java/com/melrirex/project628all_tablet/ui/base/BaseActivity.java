/*
 * Abstract base activity that builds a shared shell layout (head images, title bar and a content
 * frame holding the subclass layout from setLayoutId) and wires locale handling, analytics, event
 * buses, observers and Bluetooth callbacks around it. Chair updates arrive through the
 * BleArmchairCallback methods, which copy flags from the MassageArmchair singleton into the title
 * bar and DataManager and open one prompt dialog at a time, dismissing the others. Outgoing
 * commands pass through BleHelper with a fixed hex prefix per command kind. EventBus is registered
 * in onStart and released in onStop. Receivers and observers are released in onDestroy, and a
 * Bluetooth loss resets shared state through doDisconnect.
 */
package com.melrirex.project628all_tablet.ui.base;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.data.BleDevice;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.AccountAdapter;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.bean.MessageEvent;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.Recommend;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet.ble.BleCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ble.MassageArmchairSpecialHelper;
import com.melrirex.project628all_tablet.dialog.AntiPinchDialog;
import com.melrirex.project628all_tablet.dialog.ShowHaveHealthReportDialog;
import com.melrirex.project628all_tablet.dialog.ShowUserDevicesMaintainDialog;
import com.melrirex.project628all_tablet.jpush.PushMessageExtrasBean;
import com.melrirex.project628all_tablet.jpush.TagAliasOperatorHelper;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.BleDisconnectObserver;
import com.melrirex.project628all_tablet.observer.ChangeUserObserver;
import com.melrirex.project628all_tablet.observer.ErrorObserver;
import com.melrirex.project628all_tablet.observer.NoticeNameChangeObserver;
import com.melrirex.project628all_tablet.ui.home.IRecommendView;
import com.melrirex.project628all_tablet.ui.home.RecommendPresenterImpl;
import com.melrirex.project628all_tablet.ui.home.advanced.AdvancedActivity;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassageActivity;
import com.melrirex.project628all_tablet.ui.setting.about.AboutUsPresenterImpl;
import com.melrirex.project628all_tablet.ui.setting.about.IAboutUsView;
import com.melrirex.project628all_tablet.util.AppUpdateUtil;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.CommonUtils;
import com.melrirex.project628all_tablet.util.DensityUtil;
import com.melrirex.project628all_tablet.util.HexUtil;
import com.melrirex.project628all_tablet.util.NetworkUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.statusbar.SystemStatusBarUtil;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.LinearItemDecoration;
import com.melrirex.project628all_tablet.widget.PopupDialogFragment;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.ble.BleCommands;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;
import com.zeugmasolutions.localehelper.LocaleHelper;
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegate;
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegateImpl;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: Activity 基类
 */
public abstract class BaseActivity extends RxAppCompatActivity implements IBaseView, IAboutUsView,
        IRecommendView, BleArmchairCallback, BleCallback.BleVoiceWakeUp,
        BleDisconnectObserver.OnBleDisconnectListener, NoticeNameChangeObserver.OnNameChangeListener,
        ChangeUserObserver.OnChangeUserListener {
    
    /**
     * Used both as the log tag and as the fragment tag for every dialog shown through
     * fragmentManager.
     */
    private static final String TAG = "BaseActivity";
    
    /**
     * Set to this in onCreate and kept public for subclasses that need a Context.
     */
    public Context mContext;

    /**
     * A plain Handler bound to the thread running onCreate, which is the main thread; it is
     * separate from myHandler, which handles name-change messages.
     */
    public Handler handler;

    /**
     * Assigned in onStart, not in onCreate, so the send methods below need onStart to have run
     * before they are called.
     */
    private BleHelper bleHelper;
    /**
     * Holds the interval subscription so the observer can dispose of itself from inside onNext or
     * onError.
     */
    private Disposable disposableReply;

    private FragmentManager fragmentManager;
    private DataManager dataManager;

    /**
     * Looked up in initTitleBar from the shell layout; chair state, wifi state, power and pause
     * flags and the current user name are all pushed into it from this class.
     */
    protected TitleBar titleBar;

    // 开机状态
    protected boolean powerState;

    // 暂停状态
    protected boolean pauseState;

    // 复位状态
    protected boolean resetState;

    // 广播接收器
    private NetworkBroadcastReceiver networkBroadcastReceiver;

    // 蓝牙断开连接广播接收机
    private BleDisConnectBroadcastReceiver bleDisConnectBroadcastReceiver;

    /**
     * Created once in onCreate and read by the receivers, the update check and the user switch, so
     * those paths assume onCreate completed.
     */
    private PreferenceUtil preferenceUtil;
    private AboutUsPresenterImpl aboutUsPresenter;
    private RecommendPresenterImpl recommendPresenter;

    // HUD 加载效果
    private KProgressHUD kProgressHUD;

    protected static final int POWER = 99;
    protected static final int PAUSE = 98;
    /**
     * -1 means unknown; armchairStateChange sets it to 0 or 1 once the chair reports a non-empty
     * wifi index, and doDisconnect puts it back to -1. The title bar shows the icon only for 1.
     */
    protected int wifiState = -1;
    /**
     * The container inside activity_base into which initView adds the subclass layout.
     */
    private FrameLayout frameLayout;

    /**
     * Created at field initialisation because attachBaseContext uses it before onCreate runs.
     */
    private LocaleHelperActivityDelegate localeDelegate = new LocaleHelperActivityDelegateImpl();

    /**
     * Wraps the AppCompat delegate so that resources and configuration go through the locale
     * helper.
     */
    @Override
    public AppCompatDelegate getDelegate() {
        return localeDelegate.getAppCompatDelegate(super.getDelegate());
    }

    /**
     * 是否处于健康评估页面
     */
    private static boolean isHealthEvaluation;

    /**
     * The flag behind this getter is static, so it is shared by every activity instance in the
     * process, not held per screen.
     */
    public static boolean isHealthEvaluation() {
        return isHealthEvaluation;
    }

    /**
     * Writes the process-wide flag that isHealthEvaluation returns; only the boolean argument is
     * stored.
     */
    public static void setIsHealthEvaluation(String activity, boolean isHealthEvaluation) {
        BaseActivity.isHealthEvaluation = isHealthEvaluation;
    }

    /**
     * Each dialog field is null while no dialog of that kind is tracked. The show methods check
     * for null so they never open a second copy, and each dialog's listener or the matching
     * dismiss helper sets the field back to null.
     */
    private CustomDialogFragment dialogFragmentWifi = null;
    private CustomDialogFragment dialogFragmentDataQuery = null;
    private CustomDialogFragment dialogFragmentVoiceHelp = null;
    private PopupDialogFragment dialogFragmentSittingAdjust = null;
    private PopupDialogFragment dialogFragmentLightAdjust = null;
    private CustomDialogFragment dialogFragmentXiaojia = null;

    /**
     * A single slot: setNetworkListener replaces any earlier listener, and
     * NetworkBroadcastReceiver calls it on every connectivity broadcast.
     */
    private onNetworkListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The early return below skips all of the setup that follows, so the layout, presenters,
        // handlers and observers are never created for an instance that finishes here.
        super.onCreate(savedInstanceState);
        // 不是任务栈根且由桌面图标启动时，直接结束，避免重复创建
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String intentAction = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction != null
                    && intentAction.equals(Intent.ACTION_MAIN)) {
                // finish() inside onCreate takes the activity straight to onDestroy without
                // onStart, so the receivers stay null; onDestroy null-checks them for this reason.
                finish();
                return;
            }
        }
        LogUtils.e("Locale.getDefault()：" + Locale.getDefault().toString());
        // Must run before setContentView so the layout is inflated with the chosen locale applied.
        localeDelegate.onCreate(this);
        // activity_base is the shell layout; initHead and initTitleBar look up their views in it,
        // so it has to be set before they run.
        setContentView(R.layout.activity_base);
        mContext = this;
        SystemStatusBarUtil.setStatusBar(this);
        preferenceUtil = PreferenceUtil.newInstance(this);
        fragmentManager = getSupportFragmentManager();
        dataManager = DataManager.getInstance();

        // Order matters: initTitleBar stores frameLayout, and initView adds the subclass layout
        // into it, so swapping these calls would fail on a null container.
        initHead();
        initTitleBar();
        initView(setLayoutId());
        // Paired with removeActivity in onDestroy; AppManager's list is what interval uses to
        // finish check and massage screens by class.
        AppManager.getInstance().addActivity(this);
        // Created after the title bar exists, because its only message updates titleBar.
        myHandler = new MyHandler(this);
        handler = new Handler();

        // Each presenter takes this activity both as the Context and as the view that receives the
        // appUpdate and getIntelligentRecommend results.
        aboutUsPresenter = new AboutUsPresenterImpl(this, this);
        recommendPresenter = new RecommendPresenterImpl(this, this);

        // Registers this instance for chair data callbacks such as armchairStateChange and
        // setDataQuery; onDestroy unregisters it. All four registrations here are undone in
        // onDestroy.
        BleHelper.getInstance(this).registerBleDataCallback(this);
        NoticeNameChangeObserver.getInstance().registerObserver(this);
        BleDisconnectObserver.getInstance().registerObserver(this);
        //注册接收用户切换的广播
        ChangeUserObserver.getInstance().registerObserver(this);

        // One HUD per activity, built here and reused by the showKpProgress and hideKpProgress
        // methods.
        kProgressHUD = KProgressHUD.create(this).setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);

        //重大推送  Dialog处理
        LiveEventBus.get("SHOW_POPUP_DIALOG", PushMessageExtrasBean.class).observe(this, new Observer<PushMessageExtrasBean>() {
            @Override
            public void onChanged(PushMessageExtrasBean extrasBean) {
                try{
                    // Push type "1" opens the device maintenance dialog and "2" the health report
                    // dialog; any other value, including null, does nothing because equals is
                    // called on the literal.
                    if("1".equals(extrasBean.getPushType())){
                        //用户设备维护
                        ShowUserDevicesMaintainDialog userDevicesMaintainDialog = new ShowUserDevicesMaintainDialog();
                        // The dismiss listener is deliberately empty; the dialog needs a listener
                        // argument but nothing happens afterwards.
                        userDevicesMaintainDialog.show(BaseActivity.this,extrasBean.getInfoId(),extrasBean.getPushId(),  new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                            }
                        });
                    }else if("2".equals(extrasBean.getPushType())){
                        //健康自评出报告
                        ShowHaveHealthReportDialog healthReportDialog = new ShowHaveHealthReportDialog();
                        healthReportDialog.show(BaseActivity.this,extrasBean.getInfoId(),extrasBean.getPushId());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
        //收到  触发弹窗2
        LiveEventBus.get("SHOW_ANITPINCH_DIALOG", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                try {
                    ToastUtils.showShort("触发弹窗2");
                    LogUtils.e("触发弹窗2");
                    AntiPinchDialog fragment = new AntiPinchDialog();
                    fragment.setBaseActivity(BaseActivity.this);
                    fragment.show(getSupportFragmentManager(), "AntiPinchDialog");
                }catch (Exception e){
                    e.printStackTrace();
                }
            }});

    }

    /**
     * Header views from the shell layout, found in initHead and toggled by setAppBg and showHead.
     */
    private RelativeLayout rlLayout;
    private ImageView ivHeadBg;
    private ImageView ivHead;

    /**
     * Must run after setContentView; the three views belong to activity_base, not to the subclass
     * layout.
     */
    private void initHead() {
        rlLayout = findViewById(R.id.rl_layout);
        ivHeadBg = findViewById(R.id.iv_head_bg);
        ivHead = findViewById(R.id.iv_head);
    }

    /**
     * Public, so a subclass override must still assign titleBar and frameLayout, or initView and
     * every title bar update will hit null.
     */
    public void initTitleBar() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setActivity(this);
        frameLayout = findViewById(R.id.frame_layout_content);
    }

    /**
     * Inflating with a null parent drops the layout_ attributes of the subclass root view; adding
     * at index 0 puts it beneath any other children already in the frame.
     */
    public void initView(int layoutId) {
        View view = LayoutInflater.from(this).inflate(layoutId, null);
        frameLayout.addView(view, 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(localeDelegate.attachBaseContext(newBase));
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        Context context = super.createConfigurationContext(overrideConfiguration);
        return LocaleHelper.INSTANCE.onAttach(context);
    }

    @Override
    public Context getApplicationContext() {
        return localeDelegate.getApplicationContext(super.getApplicationContext());
    }

    /**
     * Hands the new locale to the same delegate that attachBaseContext and onResumed use.
     */
    public void updateLocale(Locale locale) {
        LogUtils.e("Locale 设置：" + locale.toString());
        localeDelegate.setLocale(this, locale);
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
        // Fetched and set on every start, so this activity is set again as the voice wake-up
        // target each time it comes back to the foreground.
        bleHelper = BleHelper.getInstance(this);
        bleHelper.setBleVoiceWakeUp(this);

        // 注册广播
        if (null == networkBroadcastReceiver) {
            networkBroadcastReceiver = new NetworkBroadcastReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver normally runs once right
            // after registration with the current network state.
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkBroadcastReceiver, intentFilter);
        }

        if (null == bleDisConnectBroadcastReceiver) {
            // Listens for adapter on/off and for ACL link changes; its receiver only acts on
            // adapter off, adapter on and ACL disconnect.
            bleDisConnectBroadcastReceiver = new BleDisConnectBroadcastReceiver();
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
            intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
            registerReceiver(bleDisConnectBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The locale delegate and the analytics agent both get resume and pause calls in matching
        // pairs; onPause mirrors these two lines.
        localeDelegate.onResumed(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        localeDelegate.onPaused();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering here means onMessageEvent only receives commands while the activity is
        // started.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onDestroy() {
        // Releases everything that onCreate and onStart registered; the receivers are null-checked
        // because an activity that finished early in onCreate never registered them.
        super.onDestroy();
        Log.e("测试","被杀死");
        BleHelper.getInstance(this).unRegisterBleDataCallback(this);
        ChangeUserObserver.getInstance().removeObserver(this);
        BleDisconnectObserver.getInstance().removeObserver(this);
        NoticeNameChangeObserver.getInstance().removeObserver(this);
        if (networkBroadcastReceiver != null) {
            unregisterReceiver(networkBroadcastReceiver);
        }
        if (null != titleBar) {
            titleBar.onDestroy();
        }
        if (bleDisConnectBroadcastReceiver != null) {
            unregisterReceiver(bleDisConnectBroadcastReceiver);
        }
        AppManager.getInstance().removeActivity(this);
    }

    /**
     * May be called by the observer from any thread, so the name is sent as message 1 to
     * myHandler, whose looper is the main one, where titleBar.refreshRight runs.
     */
    @Override
    public void doNameChange(String userName) {
        Log.e("doNameChange", userName + "====" + getClass().getSimpleName());
        Message message = myHandler.obtainMessage();
        message.what = 1;
        message.obj = userName;
        message.sendToTarget();
    }

    @Override
    public void doChangeUser() {
        userChange();
    }

    @Override
    public void onFinishHome() {
        homeFinish();
    }

    /**
     * Runs on the main thread; only type 1 is handled, and an empty command is dropped so no
     * clear-then-send pair goes out with nothing to send.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        Log.i(TAG, "onMessageEvent --- event.getType() = " + event.getType());
        if (event.getType() == 1) {
            if (TextUtils.isEmpty(event.getCommand())) {
                return;
            }
            Log.i(TAG, "TYPE_COMMAND --- event.getCommand() = " + event.getCommand());
            sendCommand(event.getCommand());
        }
    }

    /**
     * Replaces the shell background with the plain colour.
     */
    public void setAppBg() {
        rlLayout.setBackgroundResource(R.color.color_bg);
    }

    /**
     * Shows or hides both header images together.
     */
    public void showHead(boolean b) {
        ivHeadBg.setVisibility(b ? View.VISIBLE : View.GONE);
        ivHead.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    public void showTitleBar(boolean b) {
        titleBar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    /**
     * Called once from onCreate; the returned layout is inflated into the content frame.
     */
    public abstract int setLayoutId();

    @Override
    public void showToast(String msg) {
        if (!CommonUtils.isAppIsInBackground(this)) {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Default no-op hook; doChangeUser calls it after every user switch.
     */
    public void userChange() {
    }

    public void homeFinish() {
    }

    @Override
    public void showToast(int id) {
        if (!CommonUtils.isAppIsInBackground(this)) {
            Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
        }
    }

    private MyHandler myHandler;

    /**
     * Static with a WeakReference so queued messages do not keep a finished activity in memory;
     * messages for a collected or finishing activity are dropped.
     */
    private static class MyHandler extends Handler {

        private WeakReference<BaseActivity> activity;

        private MyHandler(BaseActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseActivity baseActivity = activity.get();
            if (baseActivity == null) {
                return;
            }
            if (baseActivity.isFinishing()) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Message 1 carries the new user name as obj, posted by doNameChange.
                    baseActivity.titleBar.refreshRight((String) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        View v = getCurrentFocus();
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (v != null) {
                IBinder windowToken = v.getWindowToken();
                if (windowToken != null) {
                    boolean result = isShouldHideKeyboard(v, ev);
                    if (result) {
                        hideKeyboard(v.getWindowToken());
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 点击EditText之外的区域时需要隐藏键盘
     */
    public boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns true only when the focused view is an EditText and the touch lies outside it.
        // For an EditText at (100, 200) sized 300 x 50, right is 400 and bottom is 250: a touch at
        // (250, 225) is inside and returns false, while a touch at x = 100 returns true because
        // the bounds test is strict.
        boolean result = false;
        try {
            if (v instanceof EditText) {
                int[] leftTop = {0, 0};
                // 获取输入框当前的location位置
                v.getLocationOnScreen(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int right = left + v.getWidth();
                int bottom = top + v.getHeight();
                float eventX = event.getRawX();
                float eventY = event.getRawY();
                if (!((eventX > left) && (eventX < right) && (eventY > top) && (eventY < bottom))) {
                    result = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        }
        return result;
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard(IBinder token) {
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown with SHOW_FORCED; a null token or
        // missing service returns without action.
        if (token == null) {
            return;
        }
        try {
            InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (manager == null) {
                return;
            }
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Created lazily on the first showLoading call and kept for reuse; cancelLoading hides it but
     * keeps the instance.
     */
    private Dialog loadingDialog;

    /**
     * Does nothing while finishing, since showing a dialog on a finishing activity can fail; the
     * dialog is not cancelable, so only cancelLoading closes it.
     */
    public void showLoading() {
        try {
            if (isFinishing()) {
                return;
            }
            if (null == loadingDialog) {
                loadingDialog = new Dialog(this, R.style.BaseDialog);
                loadingDialog.setContentView(R.layout.layout_loading_progressbar);
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } else {
                loadingDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Also skipped while finishing; the same instance is shown again by the next showLoading call.
     */
    public void cancelLoading() {
        try {
            if (isFinishing()) {
                return;
            }
            if (null != loadingDialog) {
                loadingDialog.cancel();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示 Android HUD 加载效果
    public void showKpProgress(int stringId) {
        // If the HUD is already showing, the call does nothing, so a second call does not change
        // the visible label.
        try {
            Log.i(TAG, "showKpProgress --- isFinishing() = " + isFinishing());
            if (isFinishing()) {
                return;
            }
            if (null != kProgressHUD && !kProgressHUD.isShowing()) {
                kProgressHUD.setLabel(getString(stringId));
                kProgressHUD.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 显示 Android HUD 加载效果
    public void showKpProgress(String content) {
        // Same as the string resource version, but with a literal label.
        try {
            Log.i(TAG, "showProgress --- isFinishing() = " + isFinishing());
            if (isFinishing()) {
                return;
            }
            if (null != kProgressHUD && !kProgressHUD.isShowing()) {
                kProgressHUD.setLabel(content);
                kProgressHUD.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 隐藏 Android HUD 加载效果
    public void hideKpProgress() {
        // Dismisses only a visible HUD, so repeated calls are harmless.
        try {
            Log.i(TAG, "hideKpProgress --- isFinishing() = " + isFinishing());
            if (isFinishing()) {
                return;
            }
            if (null != kProgressHUD && kProgressHUD.isShowing()) {
                kProgressHUD.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示历史账号
     */
    public void showHistoryAccount() {
        // 获取历史账号
        List<UserBean> userBeans = AppUtil.getHistoryAccount(this);
        // A null or empty history returns without showing anything.
        if (null == userBeans || userBeans.size() == 0) {
            return;
        }
        AccountAdapter adapter = new AccountAdapter(this);
        adapter.setData(userBeans);

        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_list_account, null);
        RecyclerView recycleViewAccount = contentView.findViewById(R.id.recycle_view_account);
        recycleViewAccount.setAdapter(adapter);
        recycleViewAccount.setHasFixedSize(true);
        recycleViewAccount.setLayoutManager(new LinearLayoutManager(this));
        recycleViewAccount.addItemDecoration(new LinearItemDecoration(this, R.drawable.shape_line_bg));

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The key listener returns false, so key events still reach the rest of the window.
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });

        TextView anchor = titleBar.getRightView();
        int xOff = 0;
        // 设置PopupWindow显示位置
        int yOff = -DensityUtil.dip2px(this, 15);

        // The popup takes the measured width of the title bar's right-hand view, so it matches the
        // name shown there; this relies on that view having been laid out.
        int width = titleBar.getRightView().getMeasuredWidth();
        Log.i(TAG, "showHistoryAccount --- width = " + width);

        // Each call replaces popupWindow, and interval and the item click both dismiss whichever
        // popup is stored there.
        popupWindow = new PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 显示在标题栏右侧控件下方
        popupWindow.showAsDropDown(anchor, xOff, yOff);

        // A tap dismisses the popup after opening the switch confirmation for the chosen account.
        adapter.setListener(new AccountAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(int position, UserBean userBean) {
                // 切换用户
                chooseUserDialog(userBean);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * The last popup made by showHistoryAccount; it stays null until that method has run once.
     */
    private PopupWindow popupWindow;

    /**
     * 选择用户 dialog
     */
    public void chooseUserDialog(final UserBean userBean) {
        // A null bean only shows a short toast; picking the account already in use shows
        // no_need_switch and opens no dialog.
        if (null == userBean) {
            ToastUtils.showShort("user error");
            return;
        }

        try {
            if (userBean.getUserId() == ProjectSPUtils.getUserId()) {
                showToast(R.string.no_need_switch);
            } else {
                // Dialog type 9 is the yes/no confirmation; only the sure button switches, and
                // cancel leaves everything as it was.
                CustomDialogFragment dialogFragment = CustomDialogFragment.newInstance(9,
                        String.format(getString(R.string.switch_user), userBean.getNickName()));
                dialogFragment.setCancelable(false);
                dialogFragment.show(fragmentManager, TAG);
                dialogFragment.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
                    @Override
                    public void onCancelClick() {
                    }

                    @Override
                    public void onSureClick() {
                        // 选择历史账号
                        chooseHistoryUser(userBean);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 选择历史账号
     */
    public void chooseHistoryUser(UserBean userBean) {
        // Without a network it returns before anything is written, so a failed switch leaves the
        // stored user unchanged.
        int networkState = NetworkUtil.getNetworkState(this);
        if (networkState == -1) {
            showToast(R.string.no_network);
            return;
        }
        int id = userBean.getUserId();
        String nickname = userBean.getNickName();
        String headPortrait = userBean.getHeaderPic();
        // 保存 userId 到 spf 中
        ProjectSPUtils.setUserId(id);
        preferenceUtil.setStringValue("user_phone", userBean.getMobile());
        // An empty nickname falls back to the mobile number for the stored display name;
        // DataManager and the name-change notice get the nickname as it is.
        preferenceUtil.setStringValue("user_nickname", TextUtils.isEmpty(userBean.getNickName()) ? userBean.getMobile() : nickname);
        preferenceUtil.setStringValue("user_pic", headPortrait);
        preferenceUtil.setStringValue("user_token", userBean.getToken());
        // apply writes the preferences asynchronously; the in-memory values are already visible to
        // readers in this process.
        preferenceUtil.apply();

        Log.e("useriidd000", id + "");
        dataManager.setUId(id);
        dataManager.setName(nickname);
        dataManager.setPic(headPortrait);

        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        // Only these four screens get the refresh_data broadcast, since they show data for the
        // current user.
        String topActivity = AppUtil.getTopActivity(this);
        if (topActivity.equals("com.melrirex.project628all_tablet.ui.collect.CollectActivity")
                || topActivity.equals("com.melrirex.project628all_tablet.ui.data.DataActivity")
                || topActivity.equals("com.melrirex.project628all_tablet.ui.data.DataFamilyActivity")
                || topActivity.equals("com.melrirex.project628all_tablet.ui.user.FamilyActivity")) {
            sendBroadcast(new Intent("refresh_data"));
        }

        // Resets the push alias to the new user id as a string, using the action code and shared
        // sequence that TagAliasOperatorHelper expects.
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.alias = "" + ProjectSPUtils.getUserId();
        tagAliasBean.action = 2;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, tagAliasBean);

        // Notifies user-change observers, including every registered BaseActivity through
        // doChangeUser, then sends the name change that refreshes each title bar.
        ChangeUserObserver.getInstance().noticeChangeUser();
        NoticeNameChangeObserver.getInstance().noticeNameChange(nickname);
    }

    /**
     * Counts ticks in interval while the chair still reports power on; reset to 0 at each start.
     */
    private int mCount = 0;

    /**
     * Ticks first at 100 ms and then every 200 ms until it disposes itself. Once the chair reports
     * power off, it closes the check and massage screens (only when this is a
     * BaseMassageActivity), dismisses the popup and stops. While power stays on it gives up on the
     * tenth tick, at 100 + 9 × 200 = 1900 ms.
     */
    private void interval(final String topActivity) {
        mCount = 0;
        Observable.interval(100, 200, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                subscribe(new io.reactivex.Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposableReply = d;
                    }

                    @Override
                    public void onNext(Long aLong) {
                        Log.e("sendReplyOk", "sendReplyOk");
                        // A finishing activity disposes the subscription, but the rest of this
                        // tick still runs.
                        if (isFinishing()) {
                            disposableReply.dispose();
                        }
                        if (!MassageArmchair.getInstance().isPowerState()) {
                            Log.e("intervalinterval", "" + topActivity);
                            if (BaseActivity.this instanceof BaseMassageActivity) {
                                Log.i(TAG, "showHistoryAccount --- 在按摩检测或运行中如果切换用户要做相应的界面处理");
                                // 在按摩检测或运行中如果切换用户要做相应的界面处理
                                AppManager appManager = AppManager.getInstance();
                                if (BaseActivity.this instanceof PainCheckActivity) {
                                    appManager.finishActivity(PainCheckPrepareActivity.class);
                                }
                                appManager.finishActivity(BodyCheckActivity.class);
                                appManager.finishActivity(ShoulderCheckActivity.class);
                                appManager.finishActivity(PainCheckPrepareActivity.class);
                                appManager.finishActivity(PainCheckActivity.class);
                                appManager.finishActivity(PainCheckResultActivity.class);
                                appManager.finishActivity(PainCheckRadarActivity.class);
                                appManager.finishActivity(MassageActivity.class);
                                appManager.finishActivity(AdvancedActivity.class);
                            }
                            try {
                                popupWindow.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (disposableReply != null) {
                                disposableReply.dispose();
                            }
                        } else {
                            mCount++;
                            // mCount reaches 10 on the tenth tick, which closes the popup without
                            // finishing any screens.
                            if (mCount >= 10) {
                                popupWindow.dismiss();
                                if (disposableReply != null) {
                                    disposableReply.dispose();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        popupWindow.dismiss();
                        if (disposableReply != null) {
                            disposableReply.dispose();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * IAboutUsView
     */

    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        // Upgrades only when the server sets isupgrade to 1, and then only when no app_version is
        // stored or the stored value differs from the server's appversion; equal values or any
        // other isupgrade value do nothing.
        Log.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + updateInfo);
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil(this, updateInfo);

        String appVersion = preferenceUtil.getStringValue("app_version", "");
        Log.i(TAG, "appUpdateSuccess --- appVersion = " + appVersion);

        int isUpgrade = updateInfo.getIsupgrade();
        if (isUpgrade == 1) {
            if (TextUtils.isEmpty(appVersion)) {
                // 直接更新版本
                appUpdateUtil.doUpdate();
            } else {
                if (!appVersion.equals(updateInfo.getAppversion())) {
                    // 直接更新版本
                    appUpdateUtil.doUpdate();
                }
            }
        }
    }

    @Override
    public void appUpdateFailure() {
        Log.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    /**
     * IRecommendView
     */

    @Override
    public void getIntelligentSuccess(Recommend recommend) {
        // If the running program already has the recommended command, ANSWER_SAME_PROGRAM is sent
        // instead of restarting. When no program is running or either command is empty, the
        // recommendation is sent as is.
        Log.i(TAG, "getIntelligentSuccess --- recommend = " + recommend);
        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        if (program != null && !TextUtils.isEmpty(program.getCommand()) && !TextUtils.isEmpty(recommend.getCommand())) {
            if (program.getCommand().equals(recommend.getCommand())) {
                sendCommand(BleCommands.ANSWER_SAME_PROGRAM);
            } else {
                sendRecommendCommand(recommend);
            }
        } else {
            sendRecommendCommand(recommend);
        }
    }

    /**
     * Called when fetching a recommendation fails; the chair gets the default program instead.
     */
    @Override
    public void getIntelligentFailure() {
        Log.i(TAG, "getIntelligentFailure --- 获取智能推荐按摩程序失败");
        // 发送默认智能推荐命令
        sendDefaultCommand();
    }

    /**
     * Builds a ProgramListBean from the recommendation, with -1 in the first field and the current
     * user id, and sends its command according to its type. Any type other than 1, 2 or 3 sends
     * nothing.
     */
    public void sendRecommendCommand(Recommend recommend) {
        Log.i(TAG, "sendRecommendCommand --- recommend = " + recommend);
        ProgramListBean program;
        String name = recommend.getName();
        int id = dataManager.getUserId(this);
        int recId = recommend.getId();
        program = new ProgramListBean(-1, id, recId, name, recommend.getStatus(), recommend.getRemarks(),
                recommend.getCommand(), recommend.getBluetooth(), recommend.getIntensity(),
                recommend.getType(), ProgramUtil.getProgramIcon(name), AppUtil.getIsNewCommand());
        Log.i(TAG, "sendRecommendCommand --- program = " + program);

        Log.i(TAG, "sendRecommendCommand --- program.getType() = " + program.getType());
        Log.i(TAG, "sendRecommendCommand --- program.getCommand() = " + program.getCommand());

        // 智能推荐分为 1：预设，2：组合，3：经络
        int pType = program.getType();
        switch (pType) {
            case 1:
                sendCommand(program.getCommand());
                break;
            case 2:
                sendCombinedCommand(program.getCommand());
                break;
            case 3:
                // Meridian programs get "01" appended, so a command "0A12" goes out as "0A1201";
                // that suffixed command and the name are also stored in BleHelper's static fields.
                String newCommand = program.getCommand() + "01";
                Log.i(TAG, "sendRecommendCommand --- newCommand = " + newCommand);
                sendIntelligentCommand(newCommand);
                // 保存当前经络程序的命令
                BleHelper.setIntelligentName(name);
                BleHelper.setIntelligentCommand(newCommand);
                break;
            default:
                break;
        }
    }

    /**
     * 发送默认智能推荐命令
     */
    public void sendDefaultCommand() {
        // Goes through sendCommand, so a clear command is sent first.
        sendCommand("07");
    }

    /**
     * 发送清除命令
     */
    public void sendClearCommand() {
        // Sends its own prefix with an empty payload; sendCommand instead clears through
        // bleHelper.sendClearCommand.
        bleHelper.sendCommand("7BA300", "");
    }

    /**
     * 先发送清除命令，再发送命令
     *
     * @param command 命令
     */
    public void sendCommand(String command) {
        // A stack offset of 1 makes LogUtils report the caller's location instead of this
        // method's; it is set back to 0 straight away so later logs are not shifted.
        LogUtils.getConfig().setStackOffset(1);
        LogUtils.e("发送命令 sendCommand:" + command);
        LogUtils.getConfig().setStackOffset(0);
        // The clear has to go out before the prefixed command; only this method and those that
        // call it clear first.
        bleHelper.sendClearCommand();
        bleHelper.sendCommand("7BA003", command);
    }

    /**
     * Sends the combined-program payload under its own prefix, without a clear command first.
     */
    public void sendCombinedCommand(String combinedCommand) {
        LogUtils.getConfig().setStackOffset(1);
        LogUtils.e("发送命令 sendCombinedCommand:" + combinedCommand);
        LogUtils.getConfig().setStackOffset(0);
        bleHelper.sendCommand("7BAF", combinedCommand);
    }

    /**
     * Sends the meridian payload under its own prefix, without a clear or a log line.
     */
    public void sendIntelligentCommand(String intelligentCommand) {
        bleHelper.sendCommand("7BA903", intelligentCommand);
    }

    /**
     * Sends a wifi payload under its own prefix, as given by the caller.
     */
    public void sendWifiCommand(String wifiCommand) {
        bleHelper.sendCommand("7BA1", wifiCommand);
    }

    /**
     * Sends a heart-rate payload under its own prefix, as given by the caller.
     */
    public void sendHeartRateCommand(String heartRateCommand) {
        bleHelper.sendCommand("7BAA06", heartRateCommand);
    }

    /**
     * Returns the value last copied in armchairStateChange, or false after doDisconnect.
     */
    public boolean getPowerState() {
        return powerState;
    }

    public void setNetworkListener(onNetworkListener listener) {
        this.listener = listener;
    }

    public interface onNetworkListener {
        void onNetworkChange(int state);
    }

    // 监听网络状态的广播接收器
    public class NetworkBroadcastReceiver extends BroadcastReceiver {
        /**
         * When a network is present, the app update check runs on the home screen if
         * update_not_yet is 1 or 2, and on the add-device screen only if it is 1; a value of 2 on
         * the add-device screen does nothing. The listener is called on every broadcast, including
         * state -1.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive --- 监听网络状态的广播接收器");
            int networkInfo = NetworkUtil.getNetworkState(context);
            Log.i(TAG, "onReceive --- networkInfo = " + networkInfo);
            if (networkInfo != -1) {
                String topActivity = AppUtil.getTopActivity(BaseActivity.this);
                Log.i(TAG, "onReceive --- topActivity = " + topActivity);
                int updateNotYet = preferenceUtil.getIntValue("update_not_yet", -1);
                Log.i(TAG, "onReceive --- updateNotYet = " + updateNotYet);
                if (topActivity.equals("com.melrirex.project628all_tablet.ui.home.HomeActivity")) {
                    if (updateNotYet == 2 || updateNotYet == 1) {
                        // 检测软件更新
                        checkUpdate();
                    }
                } else if (topActivity.equals("com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity")) {
                    if (updateNotYet == 1) {
                        checkUpdate();
                        Log.i(TAG, "onReceive --- checkUpdate");
                    }
                }
            }
            if (listener != null) {
                listener.onNetworkChange(networkInfo);
            }
        }
    }

    // 检测软件更新
    public void checkUpdate() {
        (new Handler()).postDelayed(() -> aboutUsPresenter.appUpdate(), 500);
    }

    /**
     * Each dismiss helper acts only on a fragment that is added; it then clears the field so the
     * matching show method may create a new dialog.
     */
    private void dismissDialogWifi() {
        if (dialogFragmentWifi != null && dialogFragmentWifi.isAdded()) {
            dialogFragmentWifi.dismiss();
            dialogFragmentWifi = null;
        }
    }

    private void dismissDialogDataQuery() {
        if (dialogFragmentDataQuery != null && dialogFragmentDataQuery.isAdded()) {
            dialogFragmentDataQuery.dismiss();
            dialogFragmentDataQuery = null;
        }
    }

    private void dismissDialogVoiceHelp() {
        if (dialogFragmentVoiceHelp != null && dialogFragmentVoiceHelp.isAdded()) {
            dialogFragmentVoiceHelp.dismiss();
            dialogFragmentVoiceHelp = null;
        }
    }

    private void dismissDialogSittingAdjust() {
        if (dialogFragmentSittingAdjust != null && dialogFragmentSittingAdjust.isAdded()) {
            dialogFragmentSittingAdjust.dismiss();
            dialogFragmentSittingAdjust = null;
        }
    }

    private void dismissDialogLightAdjust() {
        if (dialogFragmentLightAdjust != null && dialogFragmentLightAdjust.isAdded()) {
            dialogFragmentLightAdjust.dismiss();
            dialogFragmentLightAdjust = null;
        }
    }

    private void dismissDialogXiaoJia() {
        if (dialogFragmentXiaojia != null && dialogFragmentXiaojia.isAdded()) {
            dialogFragmentXiaojia.dismiss();
            dialogFragmentXiaojia = null;
        }
    }

    // 躺椅状态
    @Override
    public void armchairStateChange() {
        // Copies power, pause and reset flags from the chair singleton, updates the power and wifi
        // icons, then handles the want-to-massage request and finally runs the special-case
        // helper.
        if (isFinishing()) {
            return;
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();

        // Subclasses read these protected fields, so they mirror the last chair state between
        // callbacks.
        powerState = massageArmchair.isPowerState();
        pauseState = massageArmchair.isPauseState();
        resetState = massageArmchair.isResetState();

        titleBar.setPowerState(powerState);

        // 蓝牙WiFi 状态
        String wifiIndex = massageArmchair.getWifiIndex();
        // The first byte of the hex wifi index is tested. With power on, bits 2 and 3 must both be
        // set: 0x0C gives 1 and 0x04 gives 0. With power off, bits 0 and 1 are used, so 0x03 gives
        // 1. An empty index keeps the previous wifiState.
        if (!TextUtils.isEmpty(wifiIndex)) {
            byte bStatus = HexUtil.hexToByte(wifiIndex)[0];
            if (powerState) {
                // 开机状态：第 2、3 位同时置位
                wifiState = ((bStatus & 4) == 4 && (bStatus & 8) == 8) ? 1 : 0;
            } else {
                // 关机状态：第 0、1 位同时置位
                wifiState = ((bStatus & 0x01) == 0x01 && (bStatus & 0x02) == 0x02) ? 1 : 0;
            }
        }

        // WiFi图标显示
        titleBar.setWifiState(wifiState == 1);

        // The DataManager flag makes this edge-triggered: only the first true after a false acts.
        // Without a completed questionnaire or a detection, the default program is sent; otherwise
        // a server recommendation is requested, which answers in getIntelligentSuccess or
        // getIntelligentFailure.
        if (!massageArmchair.isWantToMassage()) {
            dataManager.setShowWantToMassage(false);
        } else {
            if (!dataManager.isShowWantToMassage()) {
                dataManager.setShowWantToMassage(true);

                if (!dataManager.isCompleteQuestion()) {
                    sendDefaultCommand();
                } else if (!dataManager.isDetect()) {
                    sendDefaultCommand();
                } else {
                    recommendPresenter.getIntelligentRecommend();
                }
            }
        }

        // Posted to myHandler so the helper runs on the main looper after this call returns; it
        // receives the same chair instance and this activity.
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                MassageArmchairSpecialHelper.baseActivityArmchairStateChange(massageArmchair, BaseActivity.this);
            }
        });
    }

    @Override
    public void setDataQuery(boolean state) {
        if (isFinishing()) {
            return;
        }

        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        if (!massageArmchair.isPowerState()) {
            return;
        }

        // 数据查询
        if (!state) {
            dataManager.setShowData(false);
        } else {
            if (!dataManager.isShowData()) {
                dataManager.setShowData(true);
                if (null == dialogFragmentDataQuery) {
                    dismissDialogVoiceHelp();
                    dismissDialogSittingAdjust();
                    dismissDialogLightAdjust();
                    dismissDialogXiaoJia();

                    dialogFragmentDataQuery = CustomDialogFragment.newInstance(12);
                    dialogFragmentDataQuery.setCancelable(false);
                    dialogFragmentDataQuery.show(fragmentManager, TAG);
                    dialogFragmentDataQuery.setOnDataQueryListener(() -> {
                        Log.i(TAG, "setDataQuery --- 数据查询");
                        // 数据查询
                        dialogFragmentDataQuery = null;
                    });
                }
            }
        }
    }

    @Override
    public void setVoiceHelp(boolean state) {
        if (isFinishing()) {
            return;
        }

        ProgramListBean program = MassageArmchair.getInstance().getProgram();
        if (program != null && program.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
            if (!TextUtils.isEmpty(program.getRemarks()) && program.getRemarks().equals("2")) {
                return;
            }
        }

        if (dataManager.isVoice()) {
            return;
        }
        // 语音帮助
        if (!state) {
            dataManager.setShowVoiceHelp(false);
        } else {
            if (!dataManager.isShowVoiceHelp()) {
                dataManager.setShowVoiceHelp(true);
                AppUtil.toIntroduceActivity(this, true, false);
            }
        }
    }

    @Override
    public void setSittingAdjust(boolean state) {
        if (isFinishing()) {
            return;
        }

        // 坐姿调节
        if (!state) {
            dataManager.setShowSitting(false);
        } else {
            if (!dataManager.isShowSitting()) {
                dataManager.setShowSitting(true);
                if (null == dialogFragmentSittingAdjust) {
                    dismissDialogDataQuery();
                    dismissDialogVoiceHelp();
                    dismissDialogLightAdjust();
                    dismissDialogXiaoJia();

                    dialogFragmentSittingAdjust = PopupDialogFragment.newInstance(1);
                    dialogFragmentSittingAdjust.setCancelable(false);
                    dialogFragmentSittingAdjust.show(fragmentManager, TAG);
                    dialogFragmentSittingAdjust.setOnLightListener(() -> {
                        Log.i(TAG, "setLightAdjust --- 坐姿调节");
                        // 坐姿调节
                        dialogFragmentSittingAdjust = null;
                    });
                }
            }

        }
    }

    @Override
    public void setLightAdjust(boolean state) {
        if (isFinishing()) {
            return;
        }

        // 灯光调节
        if (!state) {
            dataManager.setShowLight(false);
        } else {
            if (!dataManager.isShowLight()) {
                dataManager.setShowLight(true);
                if (null == dialogFragmentLightAdjust) {
                    dismissDialogDataQuery();
                    dismissDialogVoiceHelp();
                    dismissDialogSittingAdjust();
                    dismissDialogXiaoJia();

                    dialogFragmentLightAdjust = PopupDialogFragment.newInstance(2);
                    dialogFragmentLightAdjust.setCancelable(false);
                    dialogFragmentLightAdjust.show(fragmentManager, TAG);
                    dialogFragmentLightAdjust.setOnLightListener(() -> {
                        Log.i(TAG, "setLightAdjust --- 灯光调节");
                        // 灯光调节
                        dialogFragmentLightAdjust = null;
                    });
                }
            }
        }
    }

    @Override
    public void showXiaoJia(boolean state) {
        if (isFinishing()) {
            return;
        }

        if (preferenceUtil.getBooleanValue("xiaojia_not_yet", false)) {
            return;
        }

        // 小伽小伽
        if (!state) {
            dataManager.setShowXiaoJia(false);
        } else {
            if (!dataManager.isShowXiaoJia()) {
                dataManager.setShowXiaoJia(true);
                if (null == dialogFragmentXiaojia) {
                    dismissDialogDataQuery();
                    dismissDialogVoiceHelp();
                    dismissDialogSittingAdjust();
                    dismissDialogLightAdjust();

                    dialogFragmentXiaojia = CustomDialogFragment.newInstance(20);
                    dialogFragmentXiaojia.setCancelable(false);
                    dialogFragmentXiaojia.show(fragmentManager, TAG);
                    dialogFragmentXiaojia.setXiaoJiaListener(() -> {
                        Log.i(TAG, "showXiaoJia --- 小伽小伽");
                        dialogFragmentXiaojia = null;
                    });
                }
            }
        }
    }

    /*
     * 删除蓝牙处理以及蓝牙断开所有dialog
     * @param isChangeSwitch  为 true 时不调用 disconnect 断开
     */
    public void doDisconnect(BleDevice bleDevice, boolean isChangeSwitch) {
        // Resets everything tied to the connected chair. It hides the HUD, clears local, chair,
        // DataManager and BleHelper state, and tells the error and disconnect observers. It then
        // drops the system Bluetooth link and closes every prompt dialog. isChangeSwitch true
        // skips only the BleManager disconnect.
        hideKpProgress();

        powerState = false;
        wifiState = -1;
        ErrorObserver.getInstance().noticeHideError();
        BleDisconnectObserver.getInstance().noticeState(true);
        // 清除躺椅状态
        MassageArmchair.getInstance().doClear();

        titleBar.setPauseState(false);
        titleBar.setPowerState(false);
        dataManager.setHealthEvClick(false);
        dataManager.setBleDevice(null, this);
        dataManager.setGetResult(true);
        dataManager.setGetSerialNumber(false);
        dataManager.setConnectSuccess(false);
        dataManager.setPutPainData(false);
        dataManager.setDeviceId(-1);
        dataManager.setDeviceName("");
        dataManager.setShowWifi(false);
        // With no stored serial number, the device was never fully linked, so a link-failure toast
        // is shown and scanning is cancelled before the disconnect.
        if (bleDevice != null && !isChangeSwitch) {
            BleManager bleManager = BleManager.getInstance();
            if (TextUtils.isEmpty(preferenceUtil.getStringValue("serial_number", ""))) {
                showToast(R.string.device_link_fail);
                bleManager.cancelScan();
            }
            bleManager.disconnect(bleDevice);
        }
        // Runs whether or not a device was passed, so the system-level Bluetooth link is always
        // dropped.
        AppUtil.disconnectBluetooth(this);

        BleHelper.setBleDevice(null);
        BleHelper.setCacheProgram(null);
        BleHelper.setGotoWifi(false);

        dismissDialogWifi();
        dismissDialogDataQuery();
        dismissDialogVoiceHelp();
        dismissDialogSittingAdjust();
        dismissDialogLightAdjust();
        dismissDialogXiaoJia();
    }

    /**
     * Intentionally empty here; subclasses may override it.
     */
    @Override
    public void bleDisConnect(boolean state) {
    }

    // 广播接收器 监听蓝牙开关的广播接收器
    public class BleDisConnectBroadcastReceiver extends BroadcastReceiver {

        /**
         * A null intent or action is logged and ignored. An ACL disconnect runs a full
         * doDisconnect, while adapter off runs doDisconnect without the BleManager disconnect and
         * then clears BleManager. Adapter on reinitialises FastBLE, and ACL connect is only
         * logged.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器---onReceive---");

            if (null == intent) {
                Log.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " null == intent");
                return;
            }

            String action = intent.getAction();
            if (null == action) {
                Log.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " null == intent.getAction()");
                return;
            }

            // Read before the switch; if no device is stored, doDisconnect skips the BleManager
            // disconnect but still resets all shared state.
            BleDevice bleDevice = dataManager.getBleDevice();

            switch (action) {

                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    Log.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " ACTION_ACL_CONNECTED");
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    Log.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " ACTION_ACL_DISCONNECTED");
                    // Reacts to any ACL disconnect, without checking which remote device the
                    // intent names.
                    showToast(R.string.device_disconnected);
                    doDisconnect(bleDevice, false);
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    Log.i(TAG, "onReceive --- ACTION_STATE_CHANGED");
                    // The default 0 matches neither case below, so a missing extra is ignored; the
                    // intermediate turning-on and turning-off states fall through as well.
                    int bluetoothState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (bluetoothState) {
                        case BluetoothAdapter.STATE_OFF:
                            Log.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " BleManager.STATE_OFF（连接断开）");
                            showToast(R.string.device_disconnected);
                            // The adapter is already off, so isChangeSwitch true skips
                            // BleManager.disconnect, and BleManager is cleared afterwards instead.
                            doDisconnect(bleDevice, true);
                            BleManager.getInstance().clearBleManager();
                            break;
                        case BluetoothAdapter.STATE_ON:
                            // Reinitialises the FastBLE setup once the adapter is back on, so
                            // later scans and connections can work.
                            ProjectApplication.initFastBLE();
                            Log.i(TAG, "BleDisConnectBroadcastReceiver ---监听蓝牙断开的广播接收器--- " + " BleManager.BLE_ON（蓝牙连接正常）");
                            break;
                    }
                    break;
            }
        }
    }
}
