/*
 * Health manager home screen: a snap-centred horizontal gallery of two cards with an arc page
 * indicator, plus a user-info request that seeds the stored massage tolerance. Tapping the first
 * card opens a dialog. Its first action turns the chair on and, after 500 ms, either sends a
 * read-only pain-check command and marks the health evaluation as started, or opens the
 * questionnaire. Its second action opens the body state check. Once the evaluation flag is set,
 * armchair state changes update the title bar through a weak handler and may launch the pain-check
 * preparation or body check screens. isAcheStart and isBodyCheck allow each of those launches once
 * per activity instance.
 */
package com.melrirex.project628all_tablet.ui.data;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.observer.BleDisconnectObserver;
import com.melrirex.project628all_tablet.ui.account.login_register.QuestionnaireActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.IUserView;
import com.melrirex.project628all_tablet.ui.base.UserPresenterImpl;
import com.melrirex.project628all_tablet.ui.data.healthtips.HealthTipsActivity;
import com.melrirex.project628all_tablet.ui.data.massagehealth.MassageHealthReportListActivity;
import com.melrirex.project628all_tablet.ui.data.newData.DataActivity2;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.CommonUtils;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.AlertDialogJkpg;
import com.melrirex.project628all_tablet.widget.CustomDrawarcIndicator;
import com.melrirex.project628all_tablet.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.GalleryLayoutManager;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.ViewPagerLayoutManager;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 健康管家主页面
 */
public class DataMainActivity extends BaseActivity implements View.OnClickListener, IUserView,
        BleDisconnectObserver.OnBleDisconnectListener {

    private static final String TAG = "DataMainActivity";

    /**
     * Set when PainCheckPrepareActivity is launched and never cleared in this class, so that
     * screen opens at most once per instance.
     */
    private boolean isAcheStart;
    /**
     * Set when BodyCheckActivity is launched, giving it the same once-per-instance limit.
     */
    private boolean isBodyCheck;
    private BleHandler bleHandler;
    private PreferenceUtil preferenceUtil;
    /**
     * Stays null until getUserInfoSuccess runs. If the questionnaire is opened before that, or
     * after the request failed, its "userBean" extra is null.
     */
    private UserBean userBean = null;

    private RecyclerView recyclerView;
    private DataMainAdapter dataMainAdapter;
    private CustomDrawarcIndicator indicator;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        bleHandler = new BleHandler(this);
        preferenceUtil = PreferenceUtil.newInstance(this);
        UserPresenterImpl presenter = new UserPresenterImpl(this, this);
        //获取userId
        int userId = ProjectSPUtils.getUserId();
        // -1 means no user id is stored. The request is skipped and userBean stays null.
        if (-1 != userId) {
            presenter.getUserInfo(userId);
        }

        indicator = findViewById(R.id.indicator);
        recyclerView = findViewById(R.id.recycler);

        dataMainAdapter = new DataMainAdapter();
        GalleryLayoutManager layoutManager = new GalleryLayoutManager(this);
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            // The indicator's count is re-read from the adapter on each selection, so it follows
            // any later change to the card list.
            @Override
            public void onPageSelected2(int position) {
                indicator.setAllCount(dataMainAdapter.getItemCount());
                indicator.setIndex(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(dataMainAdapter);

        // Snaps the nearest card to the centre after a fling or drag.
        LinearSnapHelper snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView); // 设置居中对齐

        List<DataMainAdapterBean> list = new ArrayList<>();
        // List order sets the click positions: 0 is health evaluation, 1 is my data.
        list.add(new DataMainAdapterBean(getString(R.string.health_evaluate), R.mipmap.btn_suantong_n));
        list.add(new DataMainAdapterBean(getString(R.string.my_data), R.mipmap.btn_wode_n));

        dataMainAdapter.setNewInstance(list);
        dataMainAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (position) {
                case 0:
                    // The card only reacts to a debounced click while the chair's BLE link is
                    // connected; otherwise the tap does nothing.
                    if (AppUtil.isNormalClick()) {
                        if (CommonUtils.isBleConnect(DataMainActivity.this)) {
                            AlertDialogJkpg.OnJkpgClickListener onKpgClickListener = new AlertDialogJkpg.OnJkpgClickListener() {
                                @Override
                                public void onJkpgClick() {
                                    // Maps the device type code to an index. For example "628R"
                                    // gives 3 and "628D" gives 4; any unlisted code gives -1.
                                    String typeIndex = ProjectSPUtils.getTypeCode();
                                    int userIndex = -1;
                                    switch (typeIndex) {
                                        case "628R":
                                            userIndex = 3;
                                            break;
                                        case "628X":
                                            userIndex = 0;
                                            break;
                                        case "OG-8598":
                                            userIndex = 1;
                                            break;
                                        case "EC-628X-04":
                                            userIndex = 2;
                                            break;
                                        case "628D":
                                            userIndex = 4;
                                            break;
                                        default:
                                            break;
                                    }
                                    // Only indices 0 to 3 are blocked while resetState is set:
                                    // they show the reset toast and abort before any command is
                                    // sent. Index 4 and unknown codes skip this check.
                                    switch (userIndex) {
                                        case 0:
                                        case 1:
                                        case 2:
                                        case 3:
                                            if (resetState) {
                                                showToast(R.string.reset_position);
                                                return;
                                            }
                                            break;
                                        default:
                                            break;
                                    }
                                    // The flag is cleared again in onDestroy.
                                    DataManager.getInstance().setHealthEvClick(true);
                                    turnOn();
                                    // The 500 ms delay follows turnOn. If the questionnaire is
                                    // done, the read-only pain-check command is sent and, after a
                                    // further 500 ms, the health evaluation is marked as started.
                                    // Otherwise the questionnaire opens with the current userBean.
                                    new Handler().postDelayed(() -> {
                                        if (DataManager.getInstance().isCompleteQuestion()) {
                                            sendCommand(BleCommands.PAIN_CHECK_READ_ONLY);
                                            new Handler().postDelayed(() -> setIsHealthEvaluation("点击健康评估", true), 500);
                                        } else {
                                            Intent intent = new Intent(DataMainActivity.this, QuestionnaireActivity.class);
                                            intent.putExtra("userBean", userBean);
                                            startActivity(intent);
                                        }
                                    }, 500);
                                }

                                @Override
                                public void onTtjcClick() {
                                    Intent intent = new Intent(DataMainActivity.this, BodyStateCheckActivity.class);
                                    startActivity(intent);
                                }
                            };
                            AlertDialogJkpg alertDialog = new AlertDialogJkpg(DataMainActivity.this, onKpgClickListener);
                            alertDialog.show();
                        }
                    }
                    break;
                case 1:
                    // "My data" opens DataActivity2 with a userId extra of 0.
                    Intent dataIntent = new Intent(DataMainActivity.this, DataActivity2.class);
                    dataIntent.putExtra("userId", 0);
                    startActivity(dataIntent);
                    break;
                case 2:
                    startActivity(new Intent(DataMainActivity.this, HealthTipsActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(DataMainActivity.this, MassageHealthReportListActivity.class));
                    break;

                default:
                    break;
            }
        });

        //延迟100ms滚动到中间位置
        new Handler().postDelayed(() -> recyclerView.scrollToPosition(1), 100);

        LayoutBottomThree bottomThree = findViewById(R.id.layout_bottom_three);
        bottomThree.setData(this, 2);
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_health_manager;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataManager.getInstance().setHealthEvClick(false);
    }

    @Override
    public void getUserInfoSuccess(UserBean userBean2) {
        Log.i(TAG, "getUserInfoSuccess --- 获取用户信息成功");
        userBean = userBean2;
        int nBodyTolerance = preferenceUtil.getIntValue("massage_tolerance", -1);
        if (-1 == nBodyTolerance) {
            preferenceUtil.setIntValue("massage_tolerance", userBean2.getTolerance());
            preferenceUtil.apply();
        }
    }


    @Override
    public void getUserInfoFailure() {
        Log.i(TAG, "getUserInfoFailure --- 获取用户信息失败");
    }

    @Override
    public void getFaceInfoSuccess(GetFacesInfoResponse getFacesInfoResponse) {

    }


    @Override
    public void onClick(View v) {

    }

    /**
     * Sends TURN_ON only while the chair reports power off, so an already running chair is not
     * sent the command again.
     */
    private void turnOn() {
        if (!powerState) {
            sendCommand(BleCommands.TURN_ON);
        }
    }

    @Override
    public void bleDisConnect(boolean disConnect) {
        super.bleDisConnect(disConnect);
        titleBar.setPauseState(false);
        titleBar.setPowerState(false);
        BleHelper.setBleDevice(null);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        if (!isHealthEvaluation()) {
            return;
        }

        if (bleHandler != null) {
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        int humanCondition = massageArmchair.getHumanCondition();
        int acheOxygenDetection = massageArmchair.getAcheOxygenDetection();
        //跳转job
        String topActivity = AppUtil.getTopActivity(this);
        Log.i(TAG, "armchairStateChange --- topActivity = " + topActivity);
        Log.i(TAG, "armchairStateChange --- humanCondition = " + humanCondition);
        Log.i(TAG, "armchairStateChange --- acheOxygenDetection = " + acheOxygenDetection);
        if (humanCondition == 2) {
            if (!isAcheStart && 1 == acheOxygenDetection) {
                if (!topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity") && !topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity")) {
                    isAcheStart = true;
                    AppUtil.toActivity(this, PainCheckPrepareActivity.class);
                }
            }
        } else {
            if (!isBodyCheck) {
                if (humanCondition == 1) {
                    if (!topActivity.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity")) {
                        isBodyCheck = true;
                        AppUtil.toActivity(this, BodyCheckActivity.class);
                    }
                }
            }
        }

    }

    /**
     * Same pattern as the family screen: a weak reference, and no updates once the activity is
     * gone or finishing.
     */
    private static class BleHandler extends Handler {

        private WeakReference<DataMainActivity> activity;

        private BleHandler(DataMainActivity dataMainActivity) {
            activity = new WeakReference<>(dataMainActivity);
        }

        @Override
        public void handleMessage(Message message) {
            DataMainActivity dataMainActivity = activity.get();
            if (dataMainActivity == null) {
                return;
            }
            if (dataMainActivity.isFinishing()) {
                return;
            }
            TitleBar titleBar = dataMainActivity.titleBar;
            switch (message.what) {
                case PAUSE:
                    titleBar.setPauseState((boolean) message.obj);
                    break;
                case POWER:
                    titleBar.setPowerState((boolean) message.obj);
                    break;
                default:
                    break;
            }
        }
    }


}
