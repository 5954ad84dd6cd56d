/*
 * Drives the home screen for a Bluetooth massage armchair: a swipeable list of massage programs,
 * automatic connection to the account's bound chair, a bar for the running program, and upload of
 * massage durations. Program data flows from getData through the presenters into
 * getAllProgramListSuccess, which syncs the local database. setData then rebuilds programSelect
 * from that database, pins the often-used program and appends three fixed tiles that the click
 * handler finds by position from the end. Chair updates reach armchairStateChange, toHomeDetail
 * and onBodyState, which refresh the running bar, open screens, and open or close timing sessions
 * held in the mMassage fields.
 */
package com.melrirex.project628all_tablet.ui.home;

import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.tools.DoubleUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.HomeActivityAdapter;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.AllProgram;
import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet.bean.IsCollect;
import com.melrirex.project628all_tablet.bean.ProgramListBean;
import com.melrirex.project628all_tablet.bean.ProgramTypeListBean;
import com.melrirex.project628all_tablet.bean.Recommend;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.bean.event.CollectEvent;
import com.melrirex.project628all_tablet.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet.bean.event.IsCollectEvent;
import com.melrirex.project628all_tablet.bean.event.IsProgramCollectEvent;
import com.melrirex.project628all_tablet.ble.BleCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.ChangeUserObserver;
import com.melrirex.project628all_tablet.observer.NoticeBodyStateObserver;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.IAllProgramView;
import com.melrirex.project628all_tablet.ui.base.IUserView;
import com.melrirex.project628all_tablet.ui.base.UserPresenterImpl;
import com.melrirex.project628all_tablet.ui.home.add.AlertDialogAdd;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet.ui.home.diy.DIYViewModel;
import com.melrirex.project628all_tablet.ui.home.diy.DiyProgramActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.massage.IMassageView;
import com.melrirex.project628all_tablet.ui.home.massage.MassagePresenterImpl;
import com.melrirex.project628all_tablet.ui.home.more.MoreActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.CommonUtils;
import com.melrirex.project628all_tablet.util.FastBlurUtility;
import com.melrirex.project628all_tablet.util.GlideImageLoadUtils;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProgramUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.util.StringPrintUtilsKt;
import com.melrirex.project628all_tablet.util.TimeUtil;
import com.melrirex.project628all_tablet.util.UserUtils;
import com.melrirex.project628all_tablet.widget.CircleImageView;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;
import com.melrirex.project628all_tablet.widget.CustomDrawarcIndicator;
import com.melrirex.project628all_tablet.widget.DataShowPopWindow;
import com.melrirex.project628all_tablet.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.widget.alertDialog.AlertDialogZnam;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.GalleryLayoutManager;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.ScaleLayoutManager;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.ScrollHelper;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.ViewPagerLayoutManager;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the five presenter view interfaces plus the BLE helper, add-dialog and observer
 * callbacks, so every asynchronous result lands in this one activity and works on its shared
 * fields. initView registers the two singleton observers and onDestroy removes them, while onStart
 * hands this activity to BleHelper as its home-detail callback.
 */
public class HomeActivity extends BaseActivity implements IHomeView, IRecommendView, IUserView, IMassageView,
        IAllProgramView, BleCallback.BleHomeDetail, View.OnClickListener, AlertDialogAdd.OnAddFinishListener,
        NoticeBodyStateObserver.OnBodyStateListener, ChangeUserObserver.OnChangeUserListener {

    private static final String TAG = "HomeActivity";
    /**
     * Message codes handled by BleHandler: GET_USER_INFO requests the profile, ZNPG carries a list
     * position for the judgement dialog, and STATE_LIKE carries the collect flag for the like
     * icon.
     */
    private static final int GET_USER_INFO = 6;
    /**
     * A position sentinel for beginMassage rather than a list index; being negative it can never
     * equal a real index, and it makes beginMassage ask the server for a recommendation instead of
     * reading programSelect.
     */
    private static final int INTELLIGENT_RECOMMEND = -1; // 智能推荐
    private static final int ZNPG = 5; // 智能判定
    private static final int STATE_LIKE = 4; // 喜欢

    private HomePresenterImpl presenter;
    private UserPresenterImpl userPresenter;
    private MassagePresenterImpl massagePresenter;
    private AllProgramPresenterImpl allPresenter;
    private RecommendPresenterImpl recommendPresenter;

    private BleHelper bleHelper;
    private BleManager bleManager;

    private DataManager dataManager;

    private HomeActivityAdapter mAdapter;
    private RecyclerView recyclerView;
    private CustomDrawarcIndicator indicator;

    private ImageView mIvLike, mIvPause;
    private RelativeLayout mRlRunning;
    private CircleImageView mIvIcon;
    private TextView mTvName, mTvTime;
    private TextView mTvNoData;
    private LinearLayout mLlEmpty;
    private RelativeLayout layoutNetwork;

    DataShowPopWindow dataShowPopWindow;

    private FragmentManager fragmentManager;
    private PreferenceUtil preferenceUtil;
    /**
     * Serial number derived from the server's record of the bound device in getDeviceListSuccess.
     * serialNumberObserver compares it with the number the chair reports, so until the device list
     * arrives it stays empty and every reported number counts as a mismatch.
     */
    private String sn = "";
    private String typeCode;
    private Device currentDevice;
    private BleDevice bleDevice;

    /**
     * isConnecting turns true once the scan finds the bound address, so onScanFinished leaves the
     * progress indicator up for the connection; is628D, derived from the stored type code,
     * switches off the pain-check branches in the click handler and beginMassage.
     */
    private boolean isConnecting,is628D;
    private DaoManager daoManager;
    /**
     * Working list read from the database and rebuilt by setData and sortDataHomeData; unlike
     * programSelect it may be replaced by a new list instance.
     */
    private List<ProgramListBean> localProgramList = new ArrayList<>();
    /**
     * The list instance handed to HomeActivityAdapter; setData only clears and refills it, so the
     * adapter's reference stays current. Its last three entries are the advanced, more and add
     * tiles, which onItemClick locates by position.
     */
    private List<ProgramListBean> programSelect = new ArrayList<>();
    /**
     * Non-null only while the two-second serial-number wait armed in onConnectSuccess is pending;
     * cancelThisTimer and a failed timeout reset it, and the null check keeps a second connection
     * from arming a parallel timer.
     */
    private CountDownTimer countDownTimer = null;

    private UserBean userBean = null;
    /**
     * Whether the running program is collected, as last reported by the server or by the massage
     * screen's broadcast; collectProgram reads it to choose between collecting and removing the
     * collection.
     */
    private boolean collectState = false;
    private String programCommand = "";
    /**
     * Program last applied by setCurrentProgram; while non-null a timing session is open, so
     * power-off, disconnect and program changes call commitTime before clearing it.
     */
    private ProgramListBean currentProgram = null;
    /**
     * The user's often-used program from the server; sortDataHomeData removes every same-named
     * entry and puts it at index 0.
     */
    private ProgramListBean oftenProgram;
    /**
     * Human-condition code copied from the chair in doChangeProgram: 0 makes setCurrentProgram and
     * doChangeProgram stop early, 1, 2 and 3 select the check screens and massage routing, and
     * refreshCurState sets -1 only to get past the 0 guard.
     */
    public int bodyState;
    /**
     * Set the first time the intelligent follow-up command is sent and never cleared here, so that
     * command goes out at most once per activity instance.
     */
    private boolean acheCheckFinish;

    private DIYViewModel mDIYViewModel;

    /**
     * Static, so it lives for the whole process; showReLoging sets it before checking the
     * preference, which means only the first item click in the process can show the re-login
     * dialog.
     */
    static boolean isHasShowReLoginDialog;
    private static final int APP_STATE_FRONT = 1;
    private static final int APP_STATE_BACK = 2;
    /**
     * Foreground or background state used by backFrontObserver: a session is committed only when
     * going from front to back, and its clock is restarted when coming back from back to front.
     */
    private int mAppStatus = APP_STATE_FRONT;
    /**
     * Name and command reported by commitTime for the open timing session, filled by
     * initMassageTimeData.
     */
    private String mCommand = "";
    private String mName = "";

    private CollectBroadcastReceiver collectBroadcastReceiver;

    private BleHandler bleHandler;

    private CustomDialogFragment dialogFragmentWifi = null;

    /**
     * Time of the last back press that showed the exit toast; dispatchKeyEvent exits when the next
     * press comes within 2000 ms.
     */
    private long firstTime = 0; //再按一次退出时长判断

    /**
     * Cleared in onResume; armchairStateChange sets it when it schedules a list reload after
     * MassageArmchair.isGetCV() turns true, so that reload happens at most once per resume.
     */
    boolean isRefreshListEnd = false; //列表是否刷新完毕

    /**
     * Sets the title bar's nickname, power and wifi handlers; doChangeUser calls it again to
     * refresh the name. The wifi button does nothing unless Bluetooth is connected; then wifiState
     * 0 opens the wifi list, 1 shows a connected toast, and in every case the prompt dialog is
     * dismissed and alreadyShowWifi is set so doShowWifi will not prompt again.
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        dataManager = DataManager.getInstance();
        // Clearing showWifi re-allows doShowWifi's prompt for this screen; alreadyShowWifi still
        // blocks it once set.
        dataManager.setShowWifi(false);
        titleBar.setErrorImagePosition(1);

        // 设置姓名
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();

        titleBar.setPowerListener();

        titleBar.setWifiListener(view -> {
            boolean bleConnect = CommonUtils.isBleConnect(HomeActivity.this);
            if (bleConnect) {
                switch (wifiState) {
                    case 0:
                        AppUtil.showWifiDialog(this);
                        dismissWifiDialog();
                        break;
                    case 1:
                        showToast(R.string.wifi_connected);
                        break;
                }
                dismissWifiDialog();
                dataManager.setAlreadyShowWifi(true);
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Presenters are created before getData because it calls allPresenter at once; the lowercase
     * initview then creates the handler, database manager and adapter. The LiveEventBus observers
     * are bound to this activity's lifecycle, while the two singleton observers are removed
     * explicitly in onDestroy.
     */
    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        dataManager = DataManager.getInstance();
        bleManager = BleManager.getInstance();

        userPresenter = new UserPresenterImpl(this, this);
        presenter = new HomePresenterImpl(this, this);
        recommendPresenter = new RecommendPresenterImpl(this, this);
        allPresenter = new AllProgramPresenterImpl(this, this);

        // Fetches the DIY view model, and starts its programDiy load, only when none is held yet.
        if (mDIYViewModel == null) {
            mDIYViewModel = new ViewModelProvider(this).get(DIYViewModel.class);
            mDIYViewModel.programDiy(this);
        }

        getData();
        initview(false);
        ChangeUserObserver.getInstance().registerObserver(this);
        NoticeBodyStateObserver.getInstance().registerObserver(this);
        LiveEventBus.get("BUS_BACK_FRONT", Integer.class).observe(this, backFrontObserver);
        LiveEventBus.get("bus_serial_number_home", String.class).observe(this, serialNumberObserver);
        LiveEventBus.get("bus_refresh_data_home", Boolean.class).observe(this, centerVersionObserver);
        // Starts the automatic device-list fetch and connection, gated by DataManager's first-scan
        // flag.
        bleScan();
    }

    /**
     * After the system recreates the activity, redraws the running-program bar from the chair's
     * current state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        refreshCurState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRefreshListEnd =false;
        // An empty programSelect means setData has never completed, since setData always appends
        // three tiles; only in that case is the list requested again on resume.
        if (programSelect.isEmpty()) getData();
    }


    /**
     * Returns true only when it has just displayed the re-login dialog, which tells onItemClick to
     * drop the click. The static flag is set before the preference check, so later clicks in the
     * process never reach the check.
     */
    private boolean showReLoging() {
        if (isHasShowReLoginDialog) {
            return false;
        }
        isHasShowReLoginDialog = true;
        if (ProjectSPUtils.needPopChangeUserDialog()) {
            new ReLoginDialog(this, new ReLoginDialog.CallBack() {
                @Override
                public void disMessage(boolean jump) {

                }
            }).show(getSupportFragmentManager(), "");
            return true;
        }
        return false;
    }

    /**
     * 如果之前没有扫描过，以及手机已经打开蓝牙，那么就获取设备列表进行扫描
     */
    private void bleScan() {
        // The first-scan flag is cleared even when Bluetooth is off, so later calls do not retry
        // the automatic fetch while DataManager keeps the flag.
        if (bleManager.isBlueEnable() && dataManager.isFirstScan()) presenter.getDeviceList();
        dataManager.setFirstScan(false);
    }

    /**
     * 初始化界面
     */
    private void initview(boolean refresh) {
        // Builds the screen; initView calls it with false and doChangeUser with true, where true
        // only skips the delayed app-update check in initData. Each call creates a new BleHandler
        // and adapter bound to the same programSelect list and preloads localProgramList from the
        // home table for the stored user.
        if (CommonUtils.isHuawei(this) && Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            dataManager.setHuaWei7(true);
        }
        NumberFormat numberFormat = NumberFormat.getPercentInstance();
        numberFormat.setMinimumFractionDigits(2);
        bleHandler = new BleHandler(this);
        daoManager = DaoManager.getInstance(this);
        fragmentManager = getSupportFragmentManager();
        preferenceUtil = PreferenceUtil.newInstance(this);
        typeCode = ProjectSPUtils.getTypeCode();
        Log.i(TAG, "initView --- deviceType = " + typeCode);

        // The literal 628D switches off the pain-check handling of bluetooth code 23 in both
        // onItemClick and beginMassage.
        is628D = typeCode.equals("628D");
        massagePresenter = new MassagePresenterImpl(this, this);
        localProgramList = daoManager.queryHome628(ProjectSPUtils.getUserId(), AppUtil.getIsNewCommand(), typeCode);

        mRlRunning = findViewById(R.id.home_rl_running);
        mIvLike = findViewById(R.id.main_view_like);
        mIvLike.setOnClickListener(this);
        mIvIcon = findViewById(R.id.home_iv_run_program);
        mIvIcon.setOnClickListener(this);
        mIvPause = findViewById(R.id.home_iv_run_stop);
        mIvPause.setOnClickListener(this);
        mTvName = findViewById(R.id.home_tv_run_program);
        mTvTime = findViewById(R.id.home_tv_time);
        indicator = findViewById(R.id.indicator);
        mLlEmpty = findViewById(R.id.home_ll_empty);
        mTvNoData = findViewById(R.id.no_data);
        findViewById(R.id.home_refresh).setOnClickListener(this);
        LayoutBottomThree bottomThree = findViewById(R.id.home_bottom);
        bottomThree.setData(this, 0);

        layoutNetwork = findViewById(R.id.constraint_layout_network);
        layoutNetwork.setOnClickListener(this);
        recyclerView = findViewById(R.id.recycler);
        ScaleLayoutManager mLayoutManager = new ScaleLayoutManager(this, 0);
        mLayoutManager.setMinScale(0.95f);
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(this);
        // The indicator total is re-read on each page change because setData can change the item
        // count between swipes.
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected2(int position) {
                indicator.setAllCount(mAdapter.getItemCount());
                indicator.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageSelected(int position) {
            }
        });

        // The adapter keeps a reference to programSelect, so the in-place clear and refill done by
        // setData is what it renders after refreshData.
        mAdapter = new HomeActivityAdapter(this, programSelect);
        recyclerView.setLayoutManager(!dataManager.isHuaWei7() ? layoutManager : mLayoutManager);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(mAdapter);

        initData(refresh);
    }

    /**
     * 获取数据
     */
    private void initData(final boolean refresh) {
        // 获取所有按摩程序列表
        Log.e("intData", "initData");
        // Requests the program list; its success or failure callback cancels loading and rebuilds
        // or falls back.
        allPresenter.getAllProgramList();

        // A background thread waits 200 ms and posts GET_USER_INFO to bleHandler, so the profile
        // request is issued from the handler's looper after the list request.
        new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(200);
                    bleHandler.obtainMessage(GET_USER_INFO).sendToTarget(); // 获取用户信息
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }.start();

        // The app-update check runs only on the first build, 400 ms later; a user switch passes
        // refresh as true and skips it.
        if (!refresh) {
            new Handler().postDelayed(() -> presenter.appUpdate(), 400);
        }
        // A state of -1 marks the device offline; the first other state after that reloads the
        // list once, and any state other than -1 hides the network banner.
        setNetworkListener(netState -> {
            if (netState == -1) {
                isNoNet = true;
            } else {
                if (isNoNet) {
                    isNoNet = false;
                    getData();
                }
                layoutNetwork.setVisibility(View.GONE);
            }
        });
    }

    /**
     * True between an offline report and the next online report, so getData runs once per recovery
     * rather than on every network callback.
     */
    private boolean isNoNet;

    /**
     * 初始化列表
     */

    private void initRecycleView(boolean refresh) {
        // Installs the click listener again and pushes programSelect into the adapter; setData
        // calls it after every rebuild.
        Log.i(TAG, "onItemClick --- isRefresh = " + refresh);
        mAdapter.setOnItemClickListener(new HomeActivityAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, final int which) {
                // Two debounces guard the click: the picture library's frequent-click check first,
                // then AppUtil.isNormalClick after the re-login check.
                if (DoubleUtils.isClickFrequently()) {
                    return;
                }
                if (showReLoging()) {
                    return;
                }
                Log.i(TAG, "onItemClick --- position = " + which);
                ScrollHelper.smoothScrollToTargetView(recyclerView, view);
                // An out-of-range index is caught here and leaves program null.
                ProgramListBean program = null;
                try {
                    program = programSelect.get(which);
                }catch (Exception e){
                    e.printStackTrace();
                }
                final MassageArmchair armchair = MassageArmchair.getInstance();
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                bleDevice = BleHelper.getBleDevice();
                // Branch order matters: a pain-check program (bluetooth code 23, not on 628D) is
                // caught before the positional checks. The fixed tiles are found by distance from
                // the end because setData appends advanced, more and add last; with six programs
                // the list holds nine items, so positions 6, 7 and 8 open advanced massage, more
                // programs and the add dialog. Every branch needs a Bluetooth connection and
                // otherwise does nothing.
                if (!is628D&&program.getBluetooth() == 23) {  //疼痛判定
                    if (CommonUtils.isBleConnect(HomeActivity.this)) {
                        // A chair in its reset state rejects the start with a toast; the same
                        // check guards every branch that starts massage or opens a massage screen.
                        if (armchair.isResetState()) {
                            showToast(R.string.reset_position);
                            return;
                        }
                        // turnOn sends power-on only if the chair is off; doZnpg then shows the
                        // questionnaire or the judgement dialog, or starts the program.
                        turnOn();
                        doZnpg(which);
                    }
                } else if (which == programSelect.size() - 3) {  //高级按摩
                    if (CommonUtils.isBleConnect(HomeActivity.this)) {
                        Log.i(TAG, "onItemClick --- 高级按摩");
                        if (armchair.isResetState()) {
                            showToast(R.string.reset_position);
                            return;
                        }
                        Log.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                        Log.i(TAG, "onItemClick --- powerState = " + powerState);
                        turnOn();
                        // The screen change is posted 500 ms after turnOn, as in the other
                        // starting branches, so it runs after the power-on command has been sent.
                        new Handler().postDelayed(() -> AppUtil.toAdvancedActivity(HomeActivity.this, armchair.getProgram()), 500);
                    }
                } else if (which == programSelect.size() - 2) { //更多
                    if (CommonUtils.isBleConnect(HomeActivity.this)) {
                        if (armchair.isResetState()) {
                            showToast(R.string.reset_position);
                            return;
                        }
                        Log.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                        turnOn();
                        new Handler().postDelayed(() -> AppUtil.toActivity(HomeActivity.this, MoreActivity.class), 500);
                    }
                } else if (which == programSelect.size() - 1) {  // 添加程序
                    // The add tile needs a connection but no reset check, since it only opens the
                    // dialog whose result reaches onAddFinish.
                    if (CommonUtils.isBleConnect(HomeActivity.this)) {
                        AlertDialogAdd alertDialogAdd = new AlertDialogAdd(HomeActivity.this);
                        alertDialogAdd.setAction(HomeActivity.this);
                        alertDialogAdd.show();
                    }
                } else if (program.getType() == ProgramUtil.PROGRAM_TYPE_CUSTOMIZED) {
                    if (CommonUtils.isBleConnect(HomeActivity.this)) {
                        turnOn();
                        //strat diy
                        handler.postDelayed(() -> startActivity(new Intent(HomeActivity.this, DiyProgramActivity.class)), 500);

                    }
                } else {
                    if (CommonUtils.isBleConnect(HomeActivity.this)) {
                        if (armchair.isResetState()) {
                            showToast(R.string.reset_position);
                            return;
                        }
                        Log.i(TAG, "onItemClick --- bleDevice = " + bleDevice);
                        turnOn();
                        // All remaining programs go through beginMassage after the delay, which
                        // sends the program's command according to its type.
                        new Handler().postDelayed(() -> beginMassage(which), 500);
                    }
                }
            }

            // The adapter's own add button opens the same dialog as the add tile, but without a
            // connection check.
            @Override
            public void onAddClick() {
                AlertDialogAdd alertDialogAdd = new AlertDialogAdd(HomeActivity.this);
                alertDialogAdd.setAction(HomeActivity.this);
                alertDialogAdd.show();
            }
        });
        Log.i(TAG, "设置数据 --- programSelect.size() = " + programSelect.size());
        // Hands the rebuilt list to the adapter.
        mAdapter.refreshData(programSelect);
        try {
            if (currentProgram != null && !StringPrintUtilsKt.isEmptyStr(currentProgram.getName())) {
                for (int i = 0; i < mAdapter.getProgramList().size(); i++) {
                    if (mAdapter.getProgramList().get(i).getName().equals(currentProgram.getName())) {

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points BleHelper's home-detail callback at this activity on every start so chair events
     * reach toHomeDetail. The collect receiver is registered once per instance, guarded by the
     * null check, and unregistered in onDestroy. When a chair is already connected, doShowWifi may
     * show the wifi prompt.
     */
    @Override
    protected void onStart() {
        super.onStart();
        bleHelper = BleHelper.getInstance(this);
        bleHelper.setBleHomeDetail(this);
        if (collectBroadcastReceiver == null) {
            collectBroadcastReceiver = new CollectBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("refresh_collect_home");
            registerReceiver(collectBroadcastReceiver, intentFilter);
        }

        BleDevice bleDevice = BleHelper.getBleDevice();
        if (bleDevice != null) {
            doShowWifi();
        }
    }

    /**
     * Removes the two singleton observers so they stop calling a destroyed activity, unregisters
     * the collect receiver, and stops any pending serial-number timer.
     */
    @Override
    protected void onDestroy() {
        ChangeUserObserver.getInstance().removeObserver(this);
        NoticeBodyStateObserver.getInstance().removeObserver(this);
        if (collectBroadcastReceiver != null) {
            unregisterReceiver(collectBroadcastReceiver);
        }
        super.onDestroy();
        cancelThisTimer();
    }

    /**
     * Starts a pain-check program. An unfinished questionnaire opens the questionnaire screen,
     * which needs the cached userBean; without it the profile is requested again, a no-network
     * toast shows, and the user must tap again. With the questionnaire done, the server's detect
     * flag chooses between the judgement dialog posted as a ZNPG message and starting the program
     * directly.
     */
    private void doZnpg(int pos) {
        boolean completeQuestion = dataManager.isCompleteQuestion();
        if (!completeQuestion) {
            // 跳转问卷页面
            if (userBean == null) {
                bleHandler.obtainMessage(GET_USER_INFO).sendToTarget(); // 获取用户信息
                ToastUtils.showShort(R.string.no_network);
                return;
            }
            Intent intent = new Intent(this, QuestionnaireActivity.class);
            intent.putExtra("userBean", userBean);
            startActivity(intent);
        } else {
            if (dataManager.isDetect()) {
                bleHandler.obtainMessage(ZNPG, pos).sendToTarget();
            } else {
                beginMassage(pos);
            }
        }
    }

    /**
     * Shows the go-to-wifi prompt only when DataManager asks for it and neither the wifi list nor
     * the prompt has been shown yet. alreadyShowWifi is set right after showing, so later calls
     * from onStart and the serial-number check stay silent. The finishing check matters because
     * serialNumberObserver calls this after a one-second delay.
     */
    private void doShowWifi() {
        if (isFinishing()) {
            return;
        }
        Log.e(TAG, "doShowWifi --- dataManager.isShowGoToWifi() = " + dataManager.isShowGoToWifi());
        if (dataManager.isShowGoToWifi() && !dataManager.isShowWifi() && !dataManager.isAlreadyShowWifi()) {
            dialogFragmentWifi = null;
            dialogFragmentWifi = CustomDialogFragment.newInstance(17);
            dialogFragmentWifi.setCancelable(false);
            dialogFragmentWifi.show(getSupportFragmentManager(), TAG);
            dataManager.setAlreadyShowWifi(true);

            // Pressing go-to-wifi re-checks the connection: with no device it toasts and closes
            // the prompt, otherwise it marks the wifi list as shown and opens it.
            dialogFragmentWifi.setGotoWifiListener(() -> {
                BleDevice bleDevice = BleHelper.getBleDevice();
                if (bleDevice == null) {
                    showToast(R.string.ble_no_connected);
                    dismissWifiDialog();
                } else {
                    // 现在已经弹出wifi列表框,所以不需要在弹出dialog
                    dataManager.setShowWifi(true);
                    AppUtil.showWifiDialog(HomeActivity.this);
                }
            });
        }
    }

    public void setCollectState(boolean collectState) {
        this.collectState = collectState;
    }

    /**
     * Caches the profile for the questionnaire and stores nickname and phone; an empty nickname
     * falls back to the mobile number. The tolerance is copied from the server only while the
     * preference is still -1, so a local value set later is kept. The title bar reads the name
     * back from preferences rather than from userBean.
     */
    @Override
    public void getUserInfoSuccess(UserBean userBean) {
        Log.i(TAG, "getUserInfoSuccess --- 获取用户信息成功");
        this.userBean = userBean;
        int massageTolerance = preferenceUtil.getIntValue("massage_tolerance", -1);

        if (userBean != null) {
            // 设置问卷调查表的名称
            AppUtil.getTableName(this, 5);
            // 设置姓名
            preferenceUtil.setStringValue("user_nickname", TextUtils.isEmpty(userBean.getNickName()) ? userBean.getMobile() : userBean.getNickName());
            preferenceUtil.setStringValue("user_phone", userBean.getMobile());
            preferenceUtil.apply();
            DaoManager.getInstance(this).updateUserInfo(userBean);
        }
        String nickname = ProjectSPUtils.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        }
        if (-1 == massageTolerance && userBean != null) {
            preferenceUtil.setIntValue("massage_tolerance", userBean.getTolerance());
            preferenceUtil.apply();
        }
    }

    @Override
    public void getFaceInfoSuccess(GetFacesInfoResponse faceInfoResponse) {

    }

    @Override
    public void getUserInfoFailure() {
        Log.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
    }

    // 设备列表
    @Override
    public void getDeviceListSuccess(List<Device> deviceList) {
        // Picks the first device whose status is "1" and scans for its Bluetooth address, skipping
        // empty statuses; a null or empty list changes nothing. If that device has no address the
        // method returns without looking at later devices, so at most one device is ever tried.
        Log.i(TAG, "getDeviceListSuccess --- 获取设备列表成功");
        if (null == deviceList || deviceList.size() <= 0) {
            return;
        }
        Log.i(TAG, "getDeviceListSuccess --- deviceList.size() = " + deviceList.size());
        for (final Device device : deviceList) {
            String status = device.getStatus();
            if (TextUtils.isEmpty(status)) {
                continue;
            }

            if ("1".equals(status)) {
                Log.i(TAG, "getDeviceListSuccess --- device.getAndroid_uuid() = " + device.getAndroid_uuid());
                if (TextUtils.isEmpty(device.getAndroid_uuid())) {
                    return;
                } else {
                    // sn and currentDevice are set before the scan because serialNumberObserver
                    // later compares against sn and reads currentDevice's id.
                    sn = AppUtil.getSerialNumber(device.getSn());
                    currentDevice = device;
                    Log.i(TAG, "getDeviceListSuccess --- sn = " + sn);
                    Log.i(TAG, "getDeviceListSuccess --- currentDevice = " + currentDevice);
                    doScanDevice(device);
                    break;
                }
            }
        }
    }

    @Override
    public void getDeviceListFailure() {
        Log.i(TAG, "getDeviceListFailure --- 获取设备列表失败");
    }

    // 扫描并通过服务器获得的设备列表连接设备
    private void doScanDevice(final Device device) {
        // Scans for the bound address and connects as soon as it appears. The ten-second limit is
        // measured from this call and checked only when a result arrives, so the scan is cancelled
        // on the first result after ten seconds. A match sets isConnecting before cancelling so
        // onScanFinished keeps the progress indicator shown during the connection.
        final String bindBleAddress = device.getAndroid_uuid();
        Log.i(TAG, "doScanDevice ---自动连接--- device = " + device);
        Log.i(TAG, "doScanDevice ---自动连接--- bindBleAddress = " + bindBleAddress);
        final long time = System.currentTimeMillis();
        bleManager.scan(new BleScanCallback() {

            @Override
            public void onScanStarted(boolean success) {
                Log.i(TAG, "doScanDevice ---自动连接---开始扫描--- success = " + success);
                showKpProgress(R.string.bluetooth_scanning);
            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                if (System.currentTimeMillis() - time > 10 * 1000) {
                    bleManager.cancelScan(); // 10秒后停止扫描
                } else {
                    String bleAddress = bleDevice.getDevice().getAddress();
                    if (TextUtils.isEmpty(bleAddress)) {
                        return;
                    }
                    Log.i(TAG, "doScanDevice ---自动连接---扫描中--- bleAddress = " + bleAddress);
                    Log.i(TAG, "doScanDevice ---自动连接---扫描中--- bleDevice = " + bleDevice);

                    // 已经绑定的设备
                    if (bleAddress.equals(bindBleAddress)) {
                        isConnecting = true;
                        bleManager.cancelScan();
                        showKpProgress(R.string.device_linking);
                        connect(bleAddress);
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                if (!isConnecting) {
                    hideKpProgress();
                }
            }
        });
    }

    // 连接指定的设备
    private void connect(String bleAddress) {
        // Connects to one address; used by the auto-connect scan and by backFrontObserver when the
        // app returns to the foreground. On success the stored serial number and central version
        // are cleared so only this chair's replies refill them, indications are enabled before the
        // two query commands are sent, and a two-second timer is armed.
        Log.i(TAG, "connect ---连接设备--- address = " + bleAddress);
        bleManager.connect(bleAddress, new BleGattCallback() {
            @Override
            public void onStartConnect() {
                Log.i(TAG, "onStartConnect ---连接设备---开始连接--- ");
            }

            @Override
            public void onConnectFail(BleDevice bleDevice, BleException exception) {
                Log.i(TAG, "onConnectFail ---连接设备---连接失败--- bleDevice = " + bleDevice);
                showToast(R.string.device_link_fail);
                hideKpProgress();
            }

            @Override
            public void onConnectSuccess(final BleDevice bleDevice, BluetoothGatt gatt, int status) {
                Log.i(TAG, "onConnectSuccess ---连接设备---连接成功--- bleDevice = " + bleDevice);
                Log.i(TAG, "onConnectSuccess --- status = " + status);
                Log.i(TAG, "onConnectSuccess --- sn = " + sn);
                //中心版本号和序列号置空
                preferenceUtil.setStringValue("serial_number", "");
                preferenceUtil.setStringValue("central_version", "");
                preferenceUtil.apply();
                bleHelper.openBleIndicate();
                //查询一次
                bleHelper.sendCommand("7BA200", "");
                bleHelper.sendCommand("7BA600", "");

                dataManager.setBleDevice(bleDevice, HomeActivity.this);

                if (countDownTimer == null) {
                    // If serialNumberObserver has not confirmed a serial number within 2000 ms,
                    // the connection is dropped, the helper's device cleared and getResult set so
                    // toHomeDetail starts acting; the 500 ms ticks do nothing.
                    countDownTimer = new CountDownTimer(2000, 500) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (!dataManager.isGetSerialNumber()) {
                                Log.i(TAG, "onConnectSuccess ---连接设备---超时了--- ble_error_sn --- BaseActivity");
                                hideKpProgress();
                                showToast(R.string.ble_error_sn);
                                bleManager.disconnectAllDevice();
                                BleHelper.setBleDevice(null);
                                dataManager.setGetResult(true);
                                countDownTimer = null;
                            }
                        }
                    };
                    countDownTimer.start();
                }
            }

            @Override
            public void onDisConnected(boolean isActiveDisConnected, BleDevice bleDevice, BluetoothGatt gatt, int status) {
            }
        });
    }

    /**
     * Can be called repeatedly; it stops the serial-number timer and clears the field so
     * onConnectSuccess may arm a new one.
     */
    public void cancelThisTimer() {
        if (null != countDownTimer) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Issues two independent requests, the full program list and the often-used program; each
     * success calls setData, so the list may be rebuilt twice per refresh, in either order.
     */
    private void getData() {
        allPresenter.getAllProgramList();
        //获取用户的常用程序
        allPresenter.getOftenProgram();
    }

    /**
     * 数据的调整顺序,常用程序需要显示在前位
     */
    private void sortDataHomeData() {
        // Reorders localProgramList in place or replaces it. The first pass records the index of
        // the last pain-check entry (bluetooth code 23), or 0 if there is none. The often-used
        // program then replaces an earlier pin and any same-named entries at index 0. Finally the
        // customized entry is kept only for central versions containing EC628X6, where it is
        // re-inserted right after the recorded index; other versions lose every customized entry.
        Iterator<ProgramListBean> iterator = localProgramList.iterator();
        LogUtils.e("start sortDataHomeData:" + localProgramList.size());
        int pos = 0;
        int bluePosition = 0;
        while (iterator.hasNext()) {
            ProgramListBean next = iterator.next();
            if (next.getBluetooth() == 23) {
                bluePosition = pos;
            }
            pos++;
        }

        //如果数据库未能保存到的时候执行的代码
        if (localProgramList == null || localProgramList.size() == 0) {
            localProgramList = new ArrayList<>();
        }

        //获取常用程序，并排序
        if (oftenProgram != null) {
            //判断列表第一位是否之前保存的有常用程序，如果有则删除
            if (localProgramList.size() > 0 && localProgramList.get(0).isOftenProgram()) {
                // A head entry flagged isOftenProgram is a pin from an earlier rebuild and is
                // dropped first, so the old pin does not remain beside the new one.
                localProgramList.remove(0);
            }
            //常用程序根据名称过滤
            Iterator<ProgramListBean> iterator1 = localProgramList.iterator();
            try {
                while (iterator1.hasNext()) {
                    ProgramListBean next = iterator1.next();
                    // Name matching removes copies of the often-used program; one without a name
                    // removes nothing but is still inserted.
                    if (!StringPrintUtilsKt.isEmptyStr(oftenProgram.getName()) && oftenProgram.getName().equals(next.getName())) {
                        LogUtils.e("sortDataHomeData:  remove:" + oftenProgram.getName());
                        iterator1.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            localProgramList.add(0, oftenProgram);
        }

        String centralVersion = UserUtils.getCurUserInfoCentralVersion(this,dataManager.getUId());
        LogUtils.e("centralVersion:" + centralVersion);
        // Needs more than two entries; with two or fewer the list is left unchanged, customized
        // entries included.
        if (centralVersion.contains("EC628X6")) {
            if (localProgramList.size() > 2) {
                //先移除所有随心定制
                Iterator<ProgramListBean> iterator1 = localProgramList.iterator();
                while (iterator1.hasNext()) {
                    ProgramListBean next = iterator1.next();
                    if (next.getType() == ProgramUtil.PROGRAM_TYPE_CUSTOMIZED) {
                        LogUtils.e("sortDataHomeData:  remove2:" + next.getName());
                        iterator1.remove();
                    }
                }
                LogUtils.e("sortDataHomeData:添加随心定制:" + bluePosition);
                ProgramListBean bean = new ProgramListBean();
                bean.setName(ProgramUtil.PROGRAM_SHUIXINDINGZHI);
                bean.setType(ProgramUtil.PROGRAM_TYPE_CUSTOMIZED);
                // The index refers to the list before pinning. Example: [A, P, B, C] with P the
                // pain-check entry records 1; pinning B gives [B, A, P, C], and the customized
                // entry goes to index 2, giving [B, A, custom, P, C].
                localProgramList.add(bluePosition + 1, bean);
            }
        } else {
            //不需要随心定制的版本进行移除
            List<ProgramListBean> programListBeans = new ArrayList<>();
            for (int i = 0; i < localProgramList.size(); i++) {
                if (localProgramList.get(i).getType() != ProgramUtil.PROGRAM_TYPE_CUSTOMIZED) {
                    programListBeans.add(localProgramList.get(i));
                }
            }
            localProgramList = programListBeans;
        }

        LogUtils.e("end sortDataHomeData:" + localProgramList.size());
    }


    /**
     * Syncs the server catalogue into the database, then rebuilds the list. The type named 默认
     * replaces localProgramList and the home table, with ids equal to their index inside that
     * type; programs of all other types are flattened into programList with one running id, so a
     * first type of three programs gets ids 0 to 2 and a second of two gets 3 and 4. A null type
     * entry ends the method before setData runs.
     */
    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        Log.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        cancelLoading();

        if (allProgram == null) return;
        int isNewCommand = AppUtil.getIsNewCommand();
        // 因为未登录时 不能获取到用户信息 就是userId=-1的情况
        int userId = dataManager.getUserId(this);
        Log.i(TAG, "getAllProgramListSuccess --- isNewCommand = " + isNewCommand + "    --- userId = " + userId);

        List<ProgramListBean> allProgramList = daoManager.queryAll628(userId, isNewCommand, typeCode);
        // The server's detect flag is stored here and later decides in doZnpg whether the
        // judgement dialog appears.
        dataManager.setDetect(allProgram.isDetect());
        List<ProgramListBean> programList = new ArrayList<>();
        List<ProgramTypeListBean> programTypeList = allProgram.getProgramTypeList();

        int i = 0;

        if (programTypeList != null && programTypeList.size() > 0) {
            for (ProgramTypeListBean item : programTypeList) {
                if (item == null) {
                    return;
                }
                if (!TextUtils.isEmpty(item.getName()) && item.getName().equals("默认")) {
                    localProgramList.clear();
                    List<ProgramListBean> defaultList = item.getProgramList();
                    if (defaultList != null && defaultList.size() > 0) {
                        for (int index = 0; index < defaultList.size(); index++) {
                            ProgramListBean program = defaultList.get(index);
                            program.setProgramId(index);
                            program.setUserId(userId);
                            localProgramList.add(program);
                        }
                        // Only named default programs get an icon and the isNewCommand value; the
                        // home table receives the whole list either way.
                        for (ProgramListBean program : localProgramList) {
                            if (!TextUtils.isEmpty(program.getName())) {
                                program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                                program.setIsNewCommand(isNewCommand);
                            }
                        }
                        Log.i(TAG, "getAllProgramListSuccess --- localProgramList.size() = " + localProgramList.size());
                        for (ProgramListBean program : localProgramList) {
                            Log.i(TAG, "getAllProgramListSuccess(localProgramList) --- program = " + program);
                        }
                    }
                    daoManager.insertHome628(localProgramList,typeCode);        //报存数据库部分
                } else {
                    List<ProgramListBean> list = item.getProgramList();
                    if (list != null && list.size() > 0) {
                        for (ProgramListBean program : list) {
                            program.setProgramId(i);
                            program.setUserId(userId);
                            if (!TextUtils.isEmpty(program.getName())) {
                                program.setIcon(String.valueOf(ProgramUtil.getProgramIcon(program.getName())));
                            }
                            program.setIsNewCommand(isNewCommand);
                            programList.add(program);
                            i++;
                        }
                    }
                }
            }
        }

        // With stored rows, each stored program is compared by name against the server list: an
        // equal command stops the search for that stored program, a different one updates the
        // stored row by name. With an empty table every server program is inserted. A null query
        // result skips syncing, but setData still runs.
        if (null != allProgramList) {
            Log.i(TAG, "getAllProgramListSuccess --- allProgramList.size() = " + allProgramList.size());
            if (allProgramList.size() > 0) {
                // 更新和精简程序
                if (programList.size() > 0) {
                    for (ProgramListBean program1 : allProgramList) {
                        for (ProgramListBean program2 : programList) {
                            if (!TextUtils.isEmpty(program1.getName()) && !TextUtils.isEmpty(program2.getName())) {
                                if (program1.getName().equals(program2.getName())) { //数据库和服务器是否有相同的程序
                                    if (!TextUtils.isEmpty(program1.getCommand()) && !TextUtils.isEmpty(program2.getCommand())
                                            && program1.getCommand().equals(program2.getCommand())) {
                                        break;
                                    }
                                    daoManager.updateAll628ByProgramName(program1.getName(), program2,typeCode);
                                }
                            }
                        }
                    }
                }
            } else {
                // 插入
                allProgramList.addAll(programList);
                for (ProgramListBean program : allProgramList) {
                    Log.i(TAG, "getAllProgramListSuccess ---第一次--- program = " + program);
                }
                daoManager.insertAll628(allProgramList,typeCode);  //插入SQL
            }
        }

        setData();
    }

    /**
     * Falls back to the current local list when it holds at least six entries; otherwise shows the
     * empty view with the load-failure text and leaves programSelect as it was.
     */
    @Override
    public void getAllProgramListFailure() {
        Log.i(TAG, "getAllProgramListFailure --- 获取所有按摩程序列表失败");
        cancelLoading();
        if (localProgramList != null && localProgramList.size() >= 6) {
            setData();
        } else {
            mLlEmpty.setVisibility(View.VISIBLE);
            mTvNoData.setText(getResources().getString(R.string.data_fail));
        }
    }

    /**
     * Stores the often-used program, possibly null, and rebuilds; null simply leaves the list
     * without a pinned entry.
     */
    @Override
    public void getOftenProgramSuccess(ProgramListBean oftenProgram) {
        this.oftenProgram = oftenProgram;
        setData();
    }

    @Override
    public void unRead(boolean isUnRead) {
        // 是否有未读信息   显示红点
        if (isUnRead) {
            titleBar.showMessageRedDot();
        } else {
            titleBar.hideMessageRedDot();
        }
    }

    /**
     * If the recommended command equals the one already running, the chair gets the same-program
     * answer instead of a restart; otherwise the recommended program is sent. A failed request
     * sends the default command instead.
     */
    @Override
    public void getIntelligentSuccess(Recommend recommend) {
        Log.i(TAG, "getIntelligentSuccess --- recommend = " + recommend);
        // 判断当前的按摩程序是否和当前正在运行的的程序一致
        MassageArmchair armchair = MassageArmchair.getInstance();
        ProgramListBean currentProgram = armchair.getProgram();
        Log.i(TAG, "getIntelligentSuccess --- program = " + currentProgram);
        if (currentProgram != null && !TextUtils.isEmpty(currentProgram.getCommand())
                && currentProgram.getCommand().equals(recommend.getCommand())) {
            Log.i(TAG, "getIntelligentSuccess --- 和当前一样的按摩程序");
            sendCommand(BleCommands.ANSWER_SAME_PROGRAM); // 发送运行命令
        } else {
            Log.i(TAG, "getIntelligentSuccess --- 发送智能推荐程序命令");
            sendRecommendCommand(recommend);
        }

    }

    @Override
    public void getIntelligentFailure() {
        Log.i(TAG, "getIntelligentFailure --- 获取智能推荐按摩程序失败");
        sendDefaultCommand();
    }

    /**
     * The flag goes through bleHandler as STATE_LIKE, which swaps the like icon.
     */
    @Override
    public void isCollectSuccess(IsCollect isCollect) {
        collectState = isCollect.getResult();
        bleHandler.obtainMessage(STATE_LIKE, collectState).sendToTarget();
    }

    @Override
    public void isCollectFailure() {
        Log.i(TAG, "isCollectFailure --- 获取当前程序是否被收藏的状态失败");
    }

    /**
     * For an intelligent program the collected name becomes its displayed name, which
     * setCurrentProgram reads back through BleHelper; deleteCollectSuccess restores the generic
     * name.
     */
    @Override
    public void collectSuccess(String name) {
        Log.i(TAG, "collectSuccess --- 收藏程序成功");
        Log.i(TAG, "collectSuccess --- programName = " + name);
        Log.i(TAG, "collectSuccess --- currentProgram = " + currentProgram);
        collectState = true;
        GlideImageLoadUtils.loadLocalImage(HomeActivity.this, R.mipmap.ic_title_collect_selected, mIvLike);
        showToast(R.string.collect_success);
        if (currentProgram != null && currentProgram.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
            updateProgramName(name);
        }
    }

    @Override
    public void collectFailure() {
        Log.i(TAG, "collectFailure --- 收藏程序失败");
        showToast(R.string.collect_failure);
    }

    @Override
    public void deleteCollectSuccess() {
        Log.i(TAG, "deleteCollectSuccess --- 取消收藏程序成功");
        Log.i(TAG, "deleteCollectSuccess --- currentProgram = " + currentProgram);
        collectState = false;
        GlideImageLoadUtils.loadLocalImage(HomeActivity.this, R.mipmap.ic_title_collect_normal, mIvLike);
        showToast(R.string.delete_collect_success);
        if (currentProgram != null && currentProgram.getType() == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
            updateProgramName(getString(R.string.intelligent_program));
        }
    }

    @Override
    public void deleteCollectFailure() {
        Log.i(TAG, "deleteCollectFailure --- 取消收藏程序失败");
        showToast(R.string.delete_collect_failure);
    }

    /**
     * 更新当前智能程序的名字---这个程序名，就是收藏时的程序名
     */

    private void updateProgramName(String programName) {
        BleHelper.setIntelligentName(programName);
    }

    /**
     * Toggles the collected state of the running program, preferring the program cached in
     * BleHelper over the field. Intelligent programs are keyed by command, their own or
     * BleHelper's cached one; other types by id and command. collectState decides the direction,
     * and the server callbacks update it.
     */
    public void collectProgram() {
        if (BleHelper.getCacheProgram() != null) {
            currentProgram = BleHelper.getCacheProgram();
        }
        if (currentProgram == null) {
            Log.i(TAG, "collectProgram --- null == currentProgram");
            return;
        }
        Log.i(TAG, "collectProgram --- currentProgram = " + currentProgram);
        int type = currentProgram.getType();
        if (type == ProgramUtil.PROGRAM_TYPE_INTELLIGENCE) {
            programCommand = currentProgram.getCommand();
            if (TextUtils.isEmpty(programCommand)) {
                programCommand = BleHelper.getIntelligentCommand();
            }
            Log.i(TAG, "collectProgram --- programCommand = " + programCommand);
            if (TextUtils.isEmpty(programCommand)) {
                return;
            }
            // A six-character command keeps its first four characters, the same rule
            // programIsCollect uses, so collect, delete and the later check share one key.
            if (6 == programCommand.length()) {
                programCommand = programCommand.substring(0, 4);
            }
            if (collectState) { // 取消收藏
                DeleteProgramEvent deleteCollectEvent = new DeleteProgramEvent();
                deleteCollectEvent.setCommand(programCommand);
                deleteCollectEvent.setTypeCode(typeCode);
                deleteCollectEvent.setType(currentProgram.getType());
                massagePresenter.deleteCollect(deleteCollectEvent);
            } else { // 收藏
                // 弹出输入智能按摩名称的dialog
                String collectName = new TimeUtil(HomeActivity.this).getCurrentTime("yyyyMMddHHmm");
                Log.i(TAG, "collectProgram --- collectName = " + collectName);
                // The suggested name is the current time formatted as year, month, day, hour and
                // minute; the user may change it in dialog 14 before the collect request is sent.
                CustomDialogFragment dialog = CustomDialogFragment.newInstance(14, collectName);
                dialog.setCancelable(false);
                dialog.show(fragmentManager, TAG);
                dialog.setOnCollectProgramListener(new CustomDialogFragment.OnCollectProgramListener() {
                    @Override
                    public void onCollectClick(String name) {
                        CollectProgramEvent collectProgramEvent = new CollectProgramEvent();
                        collectProgramEvent.setProgramName(name);
                        // The listener reads the programCommand field when clicked, so it sends
                        // the trimmed command computed above.
                        collectProgramEvent.setProgramCommand(programCommand);
                        collectProgramEvent.setTypeCode(typeCode);
                        collectProgramEvent.setType(currentProgram.getType());
                        massagePresenter.collect(collectProgramEvent);
                    }

                    @Override
                    public void onCancelClick() {

                    }
                });
            }
        } else {
            mIvLike.setVisibility(View.VISIBLE);
            int programId = currentProgram.getId();
            String programCommand = currentProgram.getCommand();
            Log.i(TAG, "collectProgram --- command = " + programCommand);
            Log.i(TAG, "collectProgram --- collectState = " + collectState);
            if (collectState) { //取消收藏
                DeleteCollectEvent deleteCollectEvent = new DeleteCollectEvent();
                deleteCollectEvent.setProgramId(programId);
                deleteCollectEvent.setCommand(programCommand);
                deleteCollectEvent.setTypeCode(typeCode);
                deleteCollectEvent.setType(currentProgram.getType());
                massagePresenter.deleteCollect(deleteCollectEvent);
            } else {  //收藏
                CollectEvent collectEvent = new CollectEvent();
                collectEvent.setProgramName(currentProgram.getName());
                collectEvent.setProgramCommand(programCommand);
                collectEvent.setProgramId(programId);
                collectEvent.setTypeCode(typeCode);
                collectEvent.setType(currentProgram.getType());
                massagePresenter.collect(collectEvent);
            }
        }
    }

    /**
     * 当前的按摩程序是否被收藏
     */
    private void programIsCollect(ProgramListBean program) {
        // Asks the server whether the program is collected and shows or hides the like icon.
        // Fixed, combinatorial and customized programs are checked by id, intelligent ones by
        // command, advanced programs hide the icon. Each request first passes checkToken, which on
        // a missing token leaves for the login screen instead.
        if (program == null) {
            return;
        }
        if (mIvLike == null) {
            return;
        }
        Log.i(TAG, "programIsCollect --- program = " + program);
        switch (program.getType()) {
            case ProgramUtil.PROGRAM_TYPE_CUSTOMIZED: //随心定制
            case ProgramUtil.PROGRAM_TYPE_FIXED:
            case ProgramUtil.PROGRAM_TYPE_COMBINATORIAL:
                IsCollectEvent isCollectEvent = new IsCollectEvent();
                isCollectEvent.setProgramId(program.getId());
                isCollectEvent.setTypeCode(typeCode);
                isCollectEvent.setType(program.getType() + "");
                if (checkToken()) {
                    massagePresenter.isCollect(isCollectEvent);
                    mIvLike.setVisibility(View.VISIBLE);
                }
                break;
            case ProgramUtil.PROGRAM_TYPE_INTELLIGENCE:
                // An intelligent program without its own command may still have one cached by
                // BleHelper; with neither, the like icon is hidden because there is no key to look
                // up.
                if (TextUtils.isEmpty(program.getCommand())) {
                    String intelligentCommand = BleHelper.getIntelligentCommand();
                    // 这里用户可能还没登陆
                    if (TextUtils.isEmpty(intelligentCommand)) {
                        Log.i(TAG, "programIsCollect --- no command");
                        mIvLike.setVisibility(View.GONE);
                        return;
                    }
                    Log.i(TAG, "programIsCollect --- intelligentCommand = " + intelligentCommand);
                    // 获取这个智能程序是否被收藏
                    IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
                    isProgramCollectEvent.setCommand(intelligentCommand);
                    isProgramCollectEvent.setTypeCode(typeCode);
                    if (checkToken()) {
                        massagePresenter.isCollect(isProgramCollectEvent);
                        mIvLike.setVisibility(View.VISIBLE);
                    }
                } else {
                    String command = program.getCommand();
                    Log.i(TAG, "programIsCollect --- command = " + command);
                    // Six-character commands are cut to their first four characters, matching what
                    // collectProgram sends.
                    if (6 == command.length()) {
                        command = command.substring(0, 4);
                    }
                    IsProgramCollectEvent isProgramCollectEvent = new IsProgramCollectEvent();
                    isProgramCollectEvent.setCommand(command);
                    isProgramCollectEvent.setTypeCode(typeCode);
                    if (checkToken()) {
                        massagePresenter.isCollect(isProgramCollectEvent);
                        mIvLike.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case ProgramUtil.PROGRAM_TYPE_ADVANCED: //高级
                mIvLike.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Has a side effect: with no token it finishes every activity and opens login, then returns
     * false so the caller skips its request.
     */
    private boolean checkToken() {
        if (TextUtils.isEmpty(dataManager.getToken(this))) {
            AppManager.getInstance().finishAllActivity();
            startActivity(new Intent(this, LoginRegisterActivity.class));
            return false;
        }
        return true;
    }

    // 添加程序回调
    @Override
    public void onAddFinish(List<ProgramListBean> addProgramList) {
        // Stores the programs picked in the add dialog for the current user, then rebuilds the
        // list so they appear after the defaults; a null list is ignored.
        if (addProgramList == null) {
            return;
        }

        int userId = dataManager.getUserId(this);
        daoManager.insertUserAdd628(addProgramList, userId, AppUtil.getIsNewCommand(),typeCode);

        setData();
    }

    /**
     * Rebuilds the shown list: home defaults, then user-added programs, then sortDataHomeData,
     * then three fixed tiles each created with the current size as its position. With six programs
     * the advanced tile gets 6, more gets 7 and add gets 8, the positions onItemClick tests as
     * size minus three, two and one.
     */
    public void setData() {
        localProgramList.clear();
        //先查询默认数据
        int userId = dataManager.getUserId(this);
        localProgramList = daoManager.queryHome628(userId, AppUtil.getIsNewCommand(),typeCode);
        //默认数据加上添加的数据
        localProgramList.addAll(daoManager.queryUserAdd628(AppUtil.getIsNewCommand(), userId,typeCode));
        sortDataHomeData();

        mLlEmpty.setVisibility(View.GONE);
        programSelect.clear();
        programSelect.addAll(localProgramList);
        programSelect.add(ProgramUtil.getProgramAdvancedBean(this, programSelect.size()));
        programSelect.add(ProgramUtil.getProgramMoreBean(this, programSelect.size()));
        programSelect.add(ProgramUtil.getProgramAddBean(this, programSelect.size()));
        initRecycleView(false);
    }

    /**
     * Sends the start command for a list position. The INTELLIGENT_RECOMMEND sentinel asks the
     * server instead, and the answer arrives in getIntelligentSuccess or getIntelligentFailure. A
     * pain-check program sends PAIN_CHECK; type 1 sends its command, type 2 sends it as a combined
     * command, and any other type sends nothing.
     */
    private void beginMassage(int pos) {
        Log.i(TAG, "beginMassage ---onItemClick--- position = " + pos);
        Log.i(TAG, "beginMassage ---onItemClick--- powerState = " + powerState);
        if (pos == INTELLIGENT_RECOMMEND) {
            recommendPresenter.getIntelligentRecommend();
        } else {
            ProgramListBean program = programSelect.get(pos);
            Log.i(TAG, "beginMassage ---onItemClick--- program = " + program);
            if (!is628D&&program.getBluetooth() == 23) {  //疼痛判定
                sendCommand(BleCommands.PAIN_CHECK);
                Log.i(TAG, "beginMassage ---111---onItemClick--- BleCommands.PAIN_CHECK = 06");
            } else {
                int type = program.getType();
                switch (type) {
                    case 1:
                        sendCommand(program.getCommand());
                        Log.i(TAG, "beginMassage ---222---onItemClick--- program.getCommand() = " + program.getCommand());
                        break;
                    case 2:
                        sendCombinedCommand(program.getCommand());
                        Log.i(TAG, "beginMassage ---333---onItemClick--- program.getCommand() = " + program.getCommand());
                        break;
                }
            }
        }
    }

    /**
     * Sends power-on only while the chair reports power off, so starting a program on a running
     * chair sends no extra command.
     */
    private void turnOn() {
        Log.i(TAG, "turnOn --- powerState = " + powerState);
        if (!powerState) {
            sendCommand(BleCommands.TURN_ON);
        }
    }

    /**
     * Dismisses with state loss allowed so it also works after the activity has saved its state,
     * and clears the field so doShowWifi builds a fresh dialog.
     */
    public void dismissWifiDialog() {
        if (dialogFragmentWifi != null && dialogFragmentWifi.isAdded()) {
            dialogFragmentWifi.dismissAllowingStateLoss();
            dialogFragmentWifi = null;
        }
    }


    /**
     * Reports the open timing session before anything is cleared, because commitTime reads the
     * name, command and start time that initMassageTimeData with null resets. It then stops
     * scanning, drops all connections and resets progress, timer, running program, bar and wifi
     * icon.
     */
    @Override
    public void bleDisConnect(boolean isActiveDisConnected) {
        super.bleDisConnect(isActiveDisConnected);
        if (currentProgram != null) {
            commitTime("蓝牙断开");
        }
        bleManager.cancelScan();
        bleManager.disconnectAllDevice();
        hideKpProgress();
        cancelLoading();
        cancelThisTimer();
        currentProgram = null;
        initMassageTimeData(null);//清空上传数据
        titleBar.setWifiState(false);
        mCurrentRunning = null; // 置空当前正在运行的按摩程序信息
        mRlRunning.setVisibility(View.INVISIBLE); // 隐藏下方入口信息栏

        dismissWifiDialog(); // 先把wifi dialog 移除
    }

    /**
     * Program last routed by doProgramChange; a power-off message clears it so the next report is
     * routed again, and onBodyState routes it again when a body-state notice arrives while
     * bodyState is still 0.
     */
    private ProgramListBean mCurrentRunning;
    /**
     * Timing session fields: start and end in epoch milliseconds, and a type of 0 meaning no open
     * session.
     */
    private long mMassageStarTime;
    private long mMassageEndTime;
    private long mMassageTotalTime;
    private int mMassageType;
    /**
     * 0 before any state, 1 running or 2 paused, recorded after each state update so
     * setCurrentProgram can compare the old state with the new one.
     */
    private int mOrPauseState;


    /**
     * 根据按摩椅状态刷新按摩信息
     */
    @Override
    public void armchairStateChange() {
        // Runs on every chair state report. It forwards power and pause flags to the handler, ends
        // the session when power is off, and otherwise applies the running program with the
        // previous pause state before recording the new one. The first report with isGetCV true
        // after a resume schedules one list reload.
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        final MassageArmchair armchair = MassageArmchair.getInstance();
        if (bleHandler != null) {
            // The flags go through bleHandler so the title bar and pause button update from its
            // message loop.
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }
        ProgramListBean program = armchair.getProgram();
        if (!powerState) {  //如果按摩椅没有电源状态时候
            if (currentProgram != null) {
                commitTime("关机");
            }
            currentProgram = null;
            initMassageTimeData(currentProgram);
            // Power off also zeroes bodyState and the helper's cached program, so
            // setCurrentProgram ignores later updates until doChangeProgram reads a new body
            // state.
            bodyState = 0;
            currentProgram(false, R.mipmap.ic_home_gaoji, "");
            BleHelper.setCacheProgram(null);
        } else {
            // The previous pause state is passed before it is overwritten: going from 1 to paused
            // reports the time so far, so a program that ran 90 seconds before pausing is
            // committed as 90 seconds.
            setCurrentProgram(mOrPauseState, program);
            //更新暂停的状态
            mOrPauseState = pauseState ? 2 : 1;
        }

        // 蓝牙链接时刷新剩余时间
        mTvTime.setText(AppUtil.getCurrentTime(armchair.getMinute(), armchair.getSecond()));

        // wifiState 1 lights the title bar's wifi icon; any other value clears it.
        titleBar.setWifiState(wifiState == 1);

        if (MassageArmchair.getInstance().isGetCV()&&!isRefreshListEnd){
            isRefreshListEnd = true;
            // Posted so the reload runs from bleHandler's looper rather than inside this state
            // callback.
            bleHandler.post(() -> getData());
        }
    }

    /**
     * Shows or hides the running-program bar with an icon and name. When this screen is on top,
     * the chair's ache-detection state is 2 and the bar shows the intelligent massage name, it
     * sends the intelligent follow-up command once, clearing BleHelper's cached command first and
     * caching the command's first four characters afterwards.
     */
    private void currentProgram(boolean visible, int resId, String programName) {
        if (isFinishing()) {
            return;
        }
        mRlRunning.setVisibility(visible ? View.VISIBLE : View.INVISIBLE); // 没有程序运行时隐藏
        if (visible) {
            GlideImageLoadUtils.loadLocalImage(HomeActivity.this, resId, mIvIcon);
            mTvName.setText(programName + "");
            int state = MassageArmchair.getInstance().getAcheOxygenDetection();
            if (AppUtil.getTopActivity(HomeActivity.this).equals("com.melrirex.project628all_tablet.ui.home.HomeActivity") && !acheCheckFinish && state == 2 && mTvName.getText().equals("智能按摩")) {
                acheCheckFinish = true;
                BleHelper.setIntelligentCommand("");
                sendIntelligentCommand("A00000");
                BleHelper.setIntelligentCommand("A000");
            }
            // The pause button image is read from MassageArmchair's own pause flag.
            mIvPause.setImageResource(MassageArmchair.getInstance().isPauseState() ? R.drawable.pause_run_seletor : R.drawable.pause_stop_seletor);
        }
    }

    /**
     * Applies a running program reported by the chair; a bodyState of 0 returns before anything
     * changes. A null program closes the session. Otherwise a session starts without a commit when
     * none is open, and is committed and restarted when the type changes or, for types 1 and 2,
     * the id changes. Running to paused then commits and restarts the clock, while paused to
     * running only restarts it, so time spent paused is dropped when massage resumes. Type and
     * bluetooth code finally choose icon and name.
     */
    public void setCurrentProgram(int oldaStatus, ProgramListBean program) {
        if (isFinishing()) {
            return;
        }
        if (bodyState == 0) return;
        BleHelper.setCacheProgram(program);
        if (program == null) {
            if (currentProgram != null) {
                commitTime("程序从有到无");
            }
            initMassageTimeData(program);
            currentProgram = null;
            currentProgram(false, R.mipmap.ic_home_gaoji, "");

        } else {
            if (mMassageType == 0) { //如果在没点击过程序的情况下，主动获取的程序
                programIsCollect(program);
                initMassageTimeData(program);
            } else {
                if (mMassageType != program.getType()) {
                    programIsCollect(program);
                    commitTime("之前已经有按摩程序 但是切换了不同类型的程序");
                    initMassageTimeData(program);
                } else {
                    // Types 1 and 2 are compared by id; other types with an unchanged type keep
                    // the current session.
                    if ((mMassageType == 1 || mMassageType == 2) && currentProgram.getId() != program.getId()) { //如果是自动程序并且id不相同
                        commitTime("自动程序的情况下--切换不同的自动程序 ");
                        programIsCollect(program);
                        initMassageTimeData(program);
                    }
                }
            }
            // oldaStatus 1 is running, 2 paused and 0 unknown; unknown leaves the clock as it is.
            if (oldaStatus == 1 && pauseState) {
                commitTime("有程序在运行 从不暂停变为暂停");
                initMassageTimeData(program);
            } else if (oldaStatus == 2 && !pauseState) {
                initMassageTimeData(program);
            }
            currentProgram = program;
            int type = program.getType();
            switch (type) {
                case 1: {
                    // Unlisted codes leave res at -1 and hide the bar.
                    int bluetooth = program.getBluetooth();
                    int res = -1;
                    String name = "";
                    switch (bluetooth) {
                        case 1:    //大师精选
                            res = R.mipmap.ic_home_dashi;
                            name = ProgramUtil.getProgramName(this, "大师精选");
                            break;
                        case 2:  //肩颈放松
                            res = R.mipmap.ic_home_jingjian;
                            name = ProgramUtil.getProgramName(this, "肩颈放松");
                            break;
                        case 3:  //膝盖呵护
                            res = R.mipmap.ic_home_xigai;
                            name = ProgramUtil.getProgramName(this, "膝盖呵护");
                            break;
                        case 4:  //脊柱释压
                            res = R.mipmap.ic_home_jizhu;
                            name = ProgramUtil.getProgramName(this, "脊柱释压");
                            break;
                        case 13:  //泰式
                            res = R.mipmap.ic_home_taishi;
                            name = ProgramUtil.getProgramName(this, "泰式");
                            break;
                        case 23:  //智能按摩
                            res = R.mipmap.ic_home_zhineng;
                            name = ProgramUtil.getProgramName(this, "智能按摩");
                            break;
                    }
                    if (-1 != res) {
                        currentProgram(true, res, name);
                    } else {
                        currentProgram(false, res, name);
                    }
                    break;
                }
                case 2: {
                    int bluetooth = program.getBluetooth();
                    // Codes 31 to 40 are DIY slots: the name comes from the slot number, so code
                    // 33 gives slot 3, and the icon stays the customized default set here; any
                    // other unlisted code hides the bar.
                    int res = R.mipmap.btn_shuixindingzhi;
                    String name = "";
                    switch (bluetooth) {
                        case 1:
                            res = R.mipmap.ic_home_jiuzuo;
                            name = ProgramUtil.getProgramName(this, "久坐族");
                            break;
                        case 2:
                            res = R.mipmap.ic_home_ditou;
                            name = ProgramUtil.getProgramName(this, "低头族");
                            break;
                        case 3:
                            res = R.mipmap.ic_home_jiache;
                            name = ProgramUtil.getProgramName(this, "驾车族");
                            break;
                        case 4:
                            res = R.mipmap.ic_home_yundong;
                            name = ProgramUtil.getProgramName(this, "运动派");
                            break;
                        case 5:
                            res = R.mipmap.ic_home_yuzhai;
                            name = ProgramUtil.getProgramName(this, "御宅派");
                            break;
                        case 6:
                            res = R.mipmap.ic_home_gouwu;
                            name = ProgramUtil.getProgramName(this, "逛街族");
                            break;
                        case 7:
                            res = R.mipmap.ic_home_bali;
                            name = ProgramUtil.getProgramName(this, "巴厘式");
                            break;
                        case 8:
                            res = R.mipmap.ic_home_zhongshi;
                            name = ProgramUtil.getProgramName(this, "中式");
                            break;
                        case 9:
                            res = R.mipmap.ic_home_shencen;
                            name = ProgramUtil.getProgramName(this, "深层按摩");
                            break;
                        case 10:
                            res = R.mipmap.ic_home_huoxue;
                            name = ProgramUtil.getProgramName(this, "活血循环");
                            break;
                        case 11:
                            res = R.mipmap.ic_home_huoli;
                            name = ProgramUtil.getProgramName(this, "运动恢复");
                            break;
                        case 12:
                            res = R.mipmap.ic_home_meitun;
                            name = ProgramUtil.getProgramName(this, "美臀塑形");
                            break;
                        case 13:
                            res = R.mipmap.ic_home_yuanqi;
                            name = ProgramUtil.getProgramName(this, "元气复苏");
                            break;
                        case 14:
                            res = R.mipmap.ic_home_yushou;
                            name = ProgramUtil.getProgramName(this, "平衡身心");
                            break;
                        case 15:
                            res = R.mipmap.ic_home_qingchen;
                            name = ProgramUtil.getProgramName(this, "清晨唤醒");
                            break;
                        case 16:
                            res = R.mipmap.ic_home_bumian;
                            name = ProgramUtil.getProgramName(this, "午间小憩");
                            break;
                        case 17:
                            res = R.mipmap.ic_home_yewan;
                            name = ProgramUtil.getProgramName(this, "夜晚助眠");
                            break;
                        case 18:
                            res = R.mipmap.ic_home_yaotun;
                            name = ProgramUtil.getProgramName(this, "腰臀舒缓");
                            break;
                        case 19:
                            res = R.mipmap.ic_home_jingjian;
                            name = ProgramUtil.getProgramName(this, "肩颈放松");
                            break;
                        case 20:
                            res = R.mipmap.ic_home_xigai;
                            name = ProgramUtil.getProgramName(this, "膝盖呵护");
                            break;
                        case 21:
                            res = R.mipmap.ic_home_jizhu;
                            name = ProgramUtil.getProgramName(this, "脊柱释压");
                            break;
                        case 22:
                            res = R.mipmap.ic_home_taishi;
                            name = ProgramUtil.getProgramName(this, "泰式");
                            break;
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                        case 39:
                        case 40: // 自定义程序
                            name = DataManager.getInstance().getCurDiyName(program.getBluetooth() - 30);
                            break;
                        default:
                            res = -1;
                            break;
                    }
                    currentProgram(-1 != res, res, name);
                    break;
                }
                case 3: //智能
                    // Remark "1" shows the collected name, or the generic intelligent name when
                    // none is cached; remark "2" shows intelligent massage; other remarks leave
                    // the bar as it was.
                    if (!TextUtils.isEmpty(program.getRemarks())) {
                        String remarks = program.getRemarks();
                        switch (remarks) {
                            case "1": {
                                String intelligentName = BleHelper.getIntelligentName();
                                currentProgram(true, R.mipmap.ic_home_intelligent_program, TextUtils.isEmpty(intelligentName) ? ProgramUtil.getProgramName(this, "智能程序") : intelligentName);
                                break;
                            }
                            case "2": // 智能按摩
                                currentProgram(true, R.mipmap.ic_home_zhineng, ProgramUtil.getProgramName(this, "智能按摩"));
                                break;
                        }
                    }
                    break;

                case 4: //高级
                    currentProgram(true, R.mipmap.ic_home_gaoji, ProgramUtil.getProgramName(this, "高级按摩"));
                    break;
                case 7 : //随心定制
                    currentProgram(true, R.mipmap.btn_shuixindingzhi, ProgramUtil.getCurRunProgramName(this, "随心定制"));
                    break;
                default:
                    currentProgram(false, R.mipmap.ic_home_gaoji, "");
                    break;
            }
        }
    }

    /**
     * Only when connected: -1 gets past the bodyState 0 guard in setCurrentProgram so the bar is
     * redrawn from the chair state.
     */
    private void refreshCurState() {
        if (CommonUtils.isBleConnect()) {
            bodyState = -1;
            armchairStateChange();
        }
    }


    /**
     * Static with a weak reference so queued messages do not keep a finished activity alive;
     * messages arriving after the activity is gone or finishing are dropped. Work posted from
     * callbacks, timers and the user-info thread runs here on the looper it was created on.
     */
    private static class BleHandler extends Handler {

        private WeakReference<HomeActivity> activity;

        private BleHandler(HomeActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final HomeActivity activity = this.activity.get();
            if (activity == null) {
                return;
            }
            if (activity.isFinishing()) {
                return;
            }

            final TitleBar titleBar = activity.titleBar;

            switch (msg.what) {
                case GET_USER_INFO: {
                    // Skips the request when no user is logged in, which the stored id marks as
                    // -1.
                    int userId = ProjectSPUtils.getUserId();
                    if (-1 != userId) {
                        activity.userPresenter.getUserInfo(userId);
                    }
                }
                break;

                case ZNPG: {
                    // The position was boxed into msg.obj by doZnpg. The dialog offers judgement,
                    // which starts that program, or recommendation, which asks the server via the
                    // sentinel.
                    final int position = (int) msg.obj;
                    // 显示智能判定dialog
                    Bitmap blurBackgroundDrawer = FastBlurUtility.getBlurBackgroundDrawer(activity);
                    new AlertDialogZnam(activity, new AlertDialogZnam.OnZnamClickListener() {

                        @Override
                        public void onZnpgClick() {    //智能判定
                            activity.beginMassage(position);
                        }

                        @Override
                        public void onZntjdClick() {     //智能推荐
                            activity.beginMassage(INTELLIGENT_RECOMMEND);
                        }
                    }, blurBackgroundDrawer).show();
                }
                break;

                case STATE_LIKE: {
                    boolean booleanValue = (boolean) msg.obj;
                    GlideImageLoadUtils.loadLocalImage(activity, booleanValue ? R.mipmap.ic_title_collect_selected : R.mipmap.ic_title_collect_normal, activity.mIvLike);
                }
                break;

                case POWER: {
                    // Power off also forgets the routed program, so doProgramChange treats the
                    // next report as new.
                    boolean isPowerState = (boolean) msg.obj;
                    titleBar.setPowerState(isPowerState);
                    if (!isPowerState) {
                        activity.mCurrentRunning = null;
                    }
                    break;
                }
                case PAUSE: {
                    final boolean pause = (boolean) msg.obj;
                    activity.mIvPause.setImageResource(pause ? R.drawable.ic_title_start : R.drawable.ic_title_stop);
                    titleBar.setPauseState(pause);
                }
                break;
                default:
                    break;
            }
        }
    }

    /**
     * Called when the account changes. The stored central version is saved for the current user id
     * first, then title bar and screen are rebuilt with refresh as true, which skips the update
     * check, and a powered chair is switched off.
     */
    @Override
    public void doChangeUser() {
        Log.e("doChangeUser", "docancefce");
        String centralVersion = preferenceUtil.getStringValue("central_version", "");
        // 保存当前用户的中心版本
        UserUtils.updateUserInfoCentralVersion(this, dataManager.getUId(),centralVersion);
        initTitleBar();
        initview(true);
        if (CommonUtils.isBleConnect()) {
            MassageArmchair massageArmchair = MassageArmchair.getInstance();
            boolean powerState = massageArmchair.isPowerState();
            if (powerState)  //如果当前按摩椅已开机
                sendCommand(BleCommands.TURN_OFF);
        }
    }

    /**
     * Acts only while bodyState is still 0, that is after doChangeProgram stopped at its body
     * check; the remembered program is then routed again.
     */
    @Override
    public void onBodyState(int state) {
        if (bodyState == 0) {
            ProgramListBean currentRunning = mCurrentRunning;
            if (currentRunning != null) {
                doChangeProgram(currentRunning);
            }
        }
    }

    /**
     * Consumes back key events other than key-up: the first press shows a toast, a second within
     * 2000 ms finishes and ends the process. Presses at 0 and 1500 ms exit; at 0 and 2500 ms the
     * second only shows the toast again. Key-up events pass to the default handling.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() != KeyEvent.ACTION_UP)) {
            if ((System.currentTimeMillis() - firstTime) > 2000) {
                com.melrirex.project628all_tablet.util.ToastUtils.showShortToast(this, getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();
            } else {
                finish();
                System.exit(0);
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Opens a timing session, or resets every field including mOrPauseState when given null. The
     * start time is now; types 1 and 2 take the program's name and command, types 3 and 4 use
     * fixed names with an empty command, and other types keep the previous name and command.
     */
    private void initMassageTimeData(ProgramListBean programListBean) {
        if (programListBean == null) {
            mMassageStarTime = 0;
            mMassageEndTime = 0;
            mMassageTotalTime = 0;
            mMassageType = 0;
            mCommand = "";
            mName = "";
            mOrPauseState = 0;
            return;
        }

        mMassageType = programListBean.getType();
        mMassageStarTime = System.currentTimeMillis();

        switch (mMassageType) {
            case 1:
            case 2:
                mName = programListBean.getName();
                mCommand = programListBean.getCommand();
                break;
            case 3:
                mName = "智能按摩";
                mCommand = "";
                break;
            case 4:
                mName = "高级按摩";
                mCommand = "";
                break;
        }
    }

    /**
     * Reports the session ending now. The duration is converted to whole seconds, so 125400 ms
     * become 125; the label is only logged. Start and end reach TimeUtil as strings of epoch
     * milliseconds.
     */
    private void commitTime(String type) {
        Log.e("commitTime_type", "" + type);
        mMassageEndTime = System.currentTimeMillis();
        mMassageTotalTime = mMassageEndTime - mMassageStarTime;
        presenter.commitMassageTime(0, mName, mCommand, (int) mMassageTotalTime / 1000, TimeUtil.stringToDetailDate(String.valueOf(mMassageStarTime)), TimeUtil.stringToDetailDate(String.valueOf(mMassageEndTime)));
    }

    @Override
    public void onFinishHome() {
        finish();
    }

    /**
     * 如果正在运行的按摩程序没有改变，不需要处理
     *
     * @param currentRunning 正在运行的按摩程序信息
     */
    public void doProgramChange(ProgramListBean currentRunning) {
        // Filters repeated reports. A report matching the remembered program is ignored, where
        // names match if equal or either is empty, and type and id must also be equal. Two entries
        // with remarks "1" but different names are also ignored. Anything else is remembered and
        // routed through doChangeProgram.
        if (currentRunning == null) {
            Log.i(TAG, "doProgramChange --- null == program");
            mCurrentRunning = null;
            return;
        }
        if (null != mCurrentRunning
                && (TextUtils.isEmpty(currentRunning.getName())
                || null == mCurrentRunning
                || TextUtils.isEmpty(mCurrentRunning.getName())
                || currentRunning.getName().equals(mCurrentRunning.getName()))
                && (null == mCurrentRunning
                || mCurrentRunning.getType() == currentRunning.getType())
                && (null == mCurrentRunning || mCurrentRunning.getId() == currentRunning.getId())
        ) {
            return;
        }
        if (null != mCurrentRunning
                && !TextUtils.isEmpty(currentRunning.getName())
                && null != mCurrentRunning
                && !TextUtils.isEmpty(mCurrentRunning.getName())
                && !currentRunning.getName().equals(mCurrentRunning.getName())
                && !TextUtils.isEmpty(currentRunning.getRemarks())
                && "1".equals(currentRunning.getRemarks())
                && !TextUtils.isEmpty(mCurrentRunning.getRemarks())
                && "1".equals(mCurrentRunning.getRemarks())
        ) {
            Log.i(TAG, "doProgramChange --- 收藏状态变更后导致按摩程序实体发生变化 --- 不做处理，因为是同一个按摩程序");
            return;
        }
        mCurrentRunning = currentRunning;
        doChangeProgram(mCurrentRunning);
    }

    /**
     * Routes the user to the screen that fits the chair state and does nothing while the app is in
     * the background. Condition 0 stops early, as does an open Bluetooth editing screen. Condition
     * 1 opens body check and 3 shoulder check unless already on top; condition 2 with ache state 1
     * opens the pain-check preparation unless a check screen is showing. Otherwise, with condition
     * 2, the program type picks the massage or advanced screen, and an open massage screen is
     * refreshed by broadcast instead of reopened.
     */
    private void doChangeProgram(ProgramListBean currentRunning) {
        if (CommonUtils.isAppIsInBackground(this)) {
            return;
        }
        programIsCollect(currentRunning);
        MassageArmchair armchair = MassageArmchair.getInstance();
        int acheState = 0;
        acheState = armchair.getAcheOxygenDetection();
        bodyState = armchair.getHumanCondition();
        String topActivity = AppUtil.getTopActivity(this);
        Log.i(TAG, "doProgramChange --- topActivity = " + topActivity);
        Log.i(TAG, "doProgramChange --- bodyState = " + bodyState);
        Log.i(TAG, "doProgramChange --- acheState = " + acheState);
        if (bodyState == 0)
            return;
        //如果当前正在修改蓝牙，就不处理
        if (topActivity.equals("com.melrirex.project628all_tablet.ui.setting.device.bluetooth.EditBluetoothActivity")) {
            return;
        }
        boolean isBODY_CHECK = bodyState == 1 && !topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity");
        if (isBODY_CHECK) {
            Log.i(TAG, "doProgramChange ---isBODY_CHECK = ");
            AppUtil.toActivity(this, BodyCheckActivity.class);
            return;
        }
        boolean isSHOULDER_CHECK = bodyState == 3 && !topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity");
        if (isSHOULDER_CHECK) {
            Log.i(TAG, "doProgramChange ---SHOULDER_CHECK = ");
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
            return;
        }
        boolean isPainCheck = bodyState == 2 && acheState == 1
                && !topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity")
                && !topActivity.equals("com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckActivity");
        if (isPainCheck) {
            Log.i(TAG, "doProgramChange ---PainCheckPrepareActivity = ");
            AppUtil.toActivity(this, PainCheckPrepareActivity.class);
            return;
        }

        // A do-while(false) block, so break can skip routing when a check screen is on top.
        do {
            if (topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity") || topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity")) {
                break;
            } else {
                if (bodyState == 2) {
                    Log.i(TAG, "doProgramChange222 --- topActivity = " + topActivity + "====" + bodyState + "===" + acheState + "====" + currentRunning.getType());
                    int type = currentRunning.getType();
                    switch (type) {
                        case 1:    // 自动默认
                        case 2:  // 非自动默认
                            // 如果当前是按摩中界面，直接刷新该界面，不重新打开
                            if (topActivity.equals("com.melrirex.project628all_tablet.ui.home.massage.MassageActivity")) {
                                Intent intent = new Intent("refresh_collect_massage");
                                intent.putExtra("program", currentRunning);
                                sendBroadcast(intent);
                            } else {
                                LogUtils.e("toMassageActivity 1：" + currentRunning.toString());
                                AppUtil.toMassageActivity(this, currentRunning);
                            }
                            break;
                        case 3:  // 智能
                            if (topActivity.equals("com.melrirex.project628all_tablet.ui.home.massage.MassageActivity")) {
                                Intent intent = new Intent("refresh_collect_massage");
                                intent.putExtra("program", currentRunning);
                                sendBroadcast(intent);
                            } else if (topActivity.equals("com.melrirex.project628all_tablet.ui.home.HomeActivity")) {  //添加针对智能模式下的检测------疼痛判定
                                if (!acheCheckFinish && acheState == 2 && mTvName.getText().equals("智能按摩")) {
                                    acheCheckFinish = true;
                                    BleHelper.setIntelligentCommand("");
                                    sendIntelligentCommand("A00000");
                                    BleHelper.setIntelligentCommand("A000");
                                }
                            } else {
                                LogUtils.e("toMassageActivity 1：" + currentRunning.toString());
                                AppUtil.toMassageActivity(this, currentRunning);
                            }
                            break;
                        case 4: // 高级
                            if (!topActivity.equals("com.melrirex.project628all_tablet.ui.home.advanced.AdvancedActivity")) {
                                AppUtil.toAdvancedActivity(this, currentRunning);
                            }
                            break;
                        case 7: // 随心定制
                            if (topActivity.equals("com.melrirex.project628all_tablet.ui.home.massage.MassageActivity")) {
                                Intent intent = new Intent("refresh_collect_massage");
                                intent.putExtra("program", currentRunning);
                                sendBroadcast(intent);
                            } else {
                                LogUtils.e("toMassageActivity 2" + currentRunning.toString());
                                AppUtil.toMassageActivity(this, currentRunning);
                            }
                            break;
                    }
                }
            }
        } while (false);
    }

    /**
     * Handles program changes reported by the chair. They are ignored until the first connection
     * result is known, while a device is being added, linked or edited, and when the new program
     * has no name; the previous program is only logged.
     */
    @Override
    public void toHomeDetail(ProgramListBean beforeProgram, ProgramListBean afterProgram) {

        if (!dataManager.isGetResult()) {   //没有连接上都不显示弹框的时候
            return;
        }
        /*如果正在更改蓝牙或者添加设备中，就不需要跳转了*/
        String topActivity = AppUtil.getTopActivity(this);
        Log.e(TAG, "toHomeDetail --- topActivity = " + topActivity);
        if (topActivity.equals("com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity")
                || topActivity.equals("com.melrirex.project628all_tablet.ui.setting.device.bluetooth.LinkBluetoothActivity")
                || topActivity.equals("com.melrirex.project628all_tablet.ui.setting.device.bluetooth.EditBluetoothActivity")) {
            return;
        }
        Log.e(TAG, "toHomeDetail --- beforeProgram = " + beforeProgram);
        Log.e(TAG, "toHomeDetail --- afterProgram = " + afterProgram);
        if (afterProgram == null || TextUtils.isEmpty(afterProgram.getName())) {
            return;
        }

        doChangeProgram(afterProgram);
    }

    /**
     * The running-bar icon opens the matching screen from the chair's own state, like
     * doChangeProgram but without checking which screen is on top. The refresh button shows
     * loading, which the program-list callbacks cancel.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.constraint_layout_network:
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
                break;
            case R.id.home_iv_run_program: //运行程序
                MassageArmchair armchair = MassageArmchair.getInstance();
                final ProgramListBean program = armchair.getProgram();
                if (program == null)
                    return;
                Log.i(TAG, "onClick --- program = " + program);
                int humanCondition = armchair.getHumanCondition();
                boolean isBODY_CHECK = humanCondition == 1;
                if (isBODY_CHECK) {
                    Log.i(TAG, "doProgramChange ---isBODY_CHECK = ");
                    AppUtil.toActivity(this, BodyCheckActivity.class);
                    return;
                }
                boolean isSHOULDER_CHECK = humanCondition == 3;
                if (isSHOULDER_CHECK) {
                    Log.i(TAG, "doProgramChange ---SHOULDER_CHECK = ");
                    AppUtil.toActivity(this, ShoulderCheckActivity.class);
                    return;
                }
                boolean isPainCheck = humanCondition == 2 && armchair.getAcheOxygenDetection() == 1;

                if (isPainCheck) {
                    Log.i(TAG, "doProgramChange ---PainCheckPrepareActivity = ");
                    AppUtil.toActivity(this, PainCheckPrepareActivity.class);
                    return;
                }
                switch (program.getType()) {
                    case ProgramUtil.PROGRAM_TYPE_FIXED:    // 自动默认
                    case ProgramUtil.PROGRAM_TYPE_COMBINATORIAL:  // 非自动默认
                    case ProgramUtil.PROGRAM_TYPE_INTELLIGENCE:  // 智能
                        LogUtils.e("toMassageActivity 3" + program.toString());
                        AppUtil.toMassageActivity(this, program);
                        break;
                    case ProgramUtil.PROGRAM_TYPE_ADVANCED: // 高级
                        AppUtil.toAdvancedActivity(this, program);
                        break;
                    case ProgramUtil.PROGRAM_TYPE_CUSTOMIZED: // 随心定制
                        LogUtils.e("toMassageActivity 4" + program.toString());
                        AppUtil.toMassageActivity(this, program);
                    break;
                }
                break;
            case R.id.home_iv_run_stop: //运行程序暂停
                // Pause handling, including which way it toggles, is left to BleHelper.
                BleHelper.getInstance(this).doPause(this);
                break;
            case R.id.main_view_like: //收藏
                collectProgram();
                break;
            case R.id.home_refresh:  //刷新页面
                showLoading();
                getData();
                break;
        }
    }

    /**
     * Asks for the overlay permission with dialog type 9; confirming opens the system overlay
     * settings for this package with request code 1, and cancelling closes the dialog.
     */
    private void showDrawOverlayDialog() {
        final CustomDialogFragment dialog = CustomDialogFragment.newInstance(9, getResources().getString(R.string.draw_overlay));
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), TAG);
        dialog.setOnSelectListener(new CustomDialogFragment.OnSelectListener() {
            @Override
            public void onCancelClick() {
                dialog.dismiss();
            }

            @Override
            public void onSureClick() {
                // 需要先开启权限
                Intent intent = new Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION",
                        Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Receives "refresh_collect_home" broadcasts carrying the running program's collect state; a
     * missing extra counts as not collected, and the like icon is shown either way.
     */
    public class CollectBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive --- 监听当前正在运行时程序收藏状态的广播接收器");
            if (intent == null) {
                return;
            }
            boolean booleanExtra = intent.getBooleanExtra("collectState", false);
            setCollectState(booleanExtra);
            mIvLike.setImageResource(booleanExtra ? R.mipmap.ic_title_collect_selected : R.mipmap.ic_title_collect_normal);
            mIvLike.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Value 1 means foreground, 2 background. Going to background reports the session, restarts
     * its clock and disconnects the stored address; coming back restarts the clock without
     * reporting, so background time is dropped, and reconnects if needed. Timing is touched only
     * for a running, unpaused program and only on an actual change of mAppStatus.
     */
    private Observer<Integer> backFrontObserver = integer -> {
        String deviceAddress = PreferenceUtil.newInstance(HomeActivity.this).getStringValue("ble_address", "");
        if (integer == 1) {
            if (mAppStatus == APP_STATE_BACK && currentProgram != null && !pauseState) {
                initMassageTimeData(currentProgram);
            }
            mAppStatus = APP_STATE_FRONT;
            if (!TextUtils.isEmpty(deviceAddress)) {
                if (!bleManager.isConnected(deviceAddress)) {
                    showKpProgress(R.string.device_linking);
                    connect(deviceAddress);
                }
            }
            Log.e("HomeActivityaaa", "前台");
        } else if (integer == 2) {
            if (mAppStatus == APP_STATE_FRONT && currentProgram != null && !pauseState) {
                commitTime("从前台切到后台");
                initMassageTimeData(currentProgram);
            }
            if (bleManager.isConnected(deviceAddress)) {
                bleManager.disconnect(deviceAddress);
            }
            mAppStatus = APP_STATE_BACK;
            Log.e("HomeActivityaaa", "后台");
        }
    };

    // 串号
    private Observer<String> serialNumberObserver = (serialNumber) -> {
        // Confirms a new connection: empty values are ignored, as are reports once DataManager
        // already has a serial number. It stops the timeout, marks the result and compares with
        // sn; a match shows success, passes sn to AppUtil.doCenterVersion and offers wifi after
        // one second, a mismatch disconnects. It reads currentDevice and DataManager's device,
        // both set on the auto-connect path.
        if (TextUtils.isEmpty(serialNumber)) {
            Log.i(TAG, "serialNumberObserver --- serialNumber == null ");
            return;
        }
        if (dataManager.isGetSerialNumber()) {
            return;
        }
        Log.i(TAG, "serialNumberObserver ---连接成功--- serialNumber = " + serialNumber);
        hideKpProgress();
        cancelThisTimer();

        BleDevice bleDevice = dataManager.getBleDevice();
        Log.i(TAG, "serialNumberObserver ---连接成功--- bleDevice = " + bleDevice);

        dataManager.setGetResult(true);
        dataManager.setGetSerialNumber(true);
        dataManager.setDeviceId(currentDevice.getId());
        dataManager.setDeviceName(bleDevice.getDeviceName());
        if (sn.equals(serialNumber)) {
            Log.i(TAG, "连接成功 --- device_success --- " + "MainXR");
            bleDevice.setSelected(false);
            showToast(R.string.device_success);
            AppUtil.doCenterVersion(this, sn);
            Log.i(TAG, "serialNumberObserver --- bleDevice.getMac() = " + bleDevice.getMac());
            // 蓝牙连接成功时,显示连接wifi的弹窗
            new Handler().postDelayed(this::doShowWifi, 1000);
        } else {
            Log.i(TAG, "序列号不一致 --- ble_error_sn --- " + "MainXR");
            showToast(R.string.ble_error_sn);
            bleManager.disconnectAllDevice();
            BleHelper.setBleDevice(null);
        }
    };

    /**
     * Reloads both program requests on each refresh event, whatever its value.
     */
    private Observer<Boolean> centerVersionObserver = (o) -> {
        // 刷新程序列表
        getData();
    };
}
