/*
 * Shows a user's pain-check and health-check reports as four tabbed fragments inside one
 * container. getData starts a chain of messages on BleHandler: the pain checks for mId are
 * requested first, and only a non-empty result triggers the health-check request. Only a non-empty
 * health result reveals the data container and opens the first tab. Each fragment receives its
 * list once, as arguments when it is created, so userChange removes every fragment before
 * reloading. BleHandler also relays chair power changes to the title bar.
 */
package com.melrirex.project628all_tablet.ui.data;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.HealthCheck;
import com.melrirex.project628all_tablet.bean.PainCheck;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.data.detail.FatigueIndexFragment;
import com.melrirex.project628all_tablet.ui.data.detail.MassagePerceptionFragment;
import com.melrirex.project628all_tablet.ui.data.detail.OxygenSaturationFragment;
import com.melrirex.project628all_tablet.ui.data.detail.PulseRateFragment;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.LayoutEmpty;
import com.melrirex.project628all_tablet.widget.TitleBar;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class DataActivity extends BaseActivity implements
        View.OnClickListener, IDataView, LayoutEmpty.OnRetryListener {

    private static final String TAG = "DataActivity";
    /**
     * Message codes for BleHandler. The power update uses POWER (99), so these must stay
     * distinct from it.
     */
    private static final int GET_PAIN_CHECK = 1;
    private static final int GET_HEALTH_CHECK = 2;

    private BleHandler bleHandler;
    private DataPresenterImpl dataPresenter;
    /**
     * Starts empty and is replaced by the presenter's list on success, so an empty list here means
     * no data has arrived yet.
     */
    private List<PainCheck> painCheckList = new ArrayList<>();
    private List<HealthCheck> healthCheckList = new ArrayList<>();
    private MassagePerceptionFragment massagePerceptionFragment;
    private OxygenSaturationFragment oxygenSaturationFragment;
    private PulseRateFragment pulseRateFragment;
    private FatigueIndexFragment fatigueIndexFragment;
    private RadioButton rbMassagePerception;
    private RadioButton rbOxygenSaturation;
    private RadioButton rbPulseRate;
    private RadioButton rbFatigueIndex;
    private LayoutEmpty mEmptyView;
    private FrameLayout mHasDataView;
    private TextView mTvEmptyNotice;
    private Resources mResources;
    /**
     * Id of the user whose reports are requested; 0 makes initview fall back to DataManager's
     * current user.
     */
    private long mId;

    @Override
    public int setLayoutId() {
        return R.layout.activity_data;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setErrorImagePosition(3);
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);
        Log.e("dddddaata", "iniview");
        // The "userId" extra is read as an int and widened to long; when the extra is absent, the
        // DataManager user id is the default.
        mId = Long.valueOf(getIntent().getIntExtra("userId", DataManager.getInstance().getUId()));
        Log.e("useriiddinitView", mId + "");
        initview();
    }

    private void initview() {
        Log.e("dddddaata", "initview22");
        // initview runs again from userChange, so each run builds a fresh handler and presenter
        // and rebinds the views before reloading.
        bleHandler = new BleHandler(this);

        Log.e("useriidd666", mId + "");
        // Covers an intent that passed 0 explicitly, and the reset that userChange performs by
        // setting mId to 0.
        if (mId == 0) {
            Log.e("useriidd222", mId + "");
            mId = DataManager.getInstance().getUId();
        }
        Log.e("useriidd111", mId + "");

        dataPresenter = new DataPresenterImpl(this, this);

        mEmptyView = findViewById(R.id.layout_empty);
        mEmptyView.setAction(this);
        mHasDataView = findViewById(R.id.frame_layout_data);

        mTvEmptyNotice = findViewById(R.id.no_data);
        mResources = getResources();

        rbMassagePerception = findViewById(R.id.rb_data_massage_perception);
        rbMassagePerception.setOnClickListener(this);
        rbOxygenSaturation = findViewById(R.id.rb_data_oxygen_saturation);
        rbOxygenSaturation.setOnClickListener(this);
        rbPulseRate = findViewById(R.id.rb_data_pulse_rate);
        rbPulseRate.setOnClickListener(this);
        rbFatigueIndex = findViewById(R.id.rb_data_fatigue_index);
        rbFatigueIndex.setOnClickListener(this);

        getData();
    }

    /**
     * Entry point of the load chain: the loading indicator stays up until one of the four
     * presenter callbacks cancels it. Retry uses this path too.
     */
    public void getData() {
        showLoading();
        bleHandler.obtainMessage(GET_PAIN_CHECK).sendToTarget();
    }

    /**
     * Shows the tab at position 0 to 3 and hides the other three in a single transaction. Any
     * other position skips switchTitle and commits an empty transaction.
     */
    private void initDataFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Log.e("DATATDDD1", "" + fragmentManager.getFragments().size());


        String tag = null;
        switch (position) {
            case 0:     //按摩感知
                Log.i(TAG, "initDataFragment ---按摩感知--- ");
                switchTitle(0);
                tag = Constants.TAG_ARRAY_DATA[0];
                // A fragment the manager already holds under this tag is reused instead of added
                // again, which would otherwise stack a duplicate in the container.
                if (massagePerceptionFragment == null) {
                    massagePerceptionFragment = (MassagePerceptionFragment)
                            fragmentManager.findFragmentByTag(tag);
                    if (massagePerceptionFragment == null) {
                        Bundle bundle = new Bundle();
                        Log.e("fraggggg111", "initview" + painCheckList.size());
                        // The massage tab is the only one built from the pain checks; tabs 1 to 3
                        // all receive the health-check list.
                        bundle.putSerializable("painCheckList", (Serializable) painCheckList);
                        massagePerceptionFragment = new MassagePerceptionFragment();
                        massagePerceptionFragment.setArguments(bundle);
                        fragmentTransaction.add(R.id.frame_layout_data, massagePerceptionFragment, tag);
                    }
                }
                // Example: position 2 uses tag TAG_ARRAY_DATA[2], and this call hides the
                // fragments found under tags 0, 1 and 3.
                hideOtherFragment(fragmentManager, fragmentTransaction, tag);
                fragmentTransaction.show(massagePerceptionFragment);
                break;
            case 1:     //血氧饱和度
                Log.i(TAG, "initDataFragment ---血氧饱和度--- ");
                switchTitle(1);
                tag = Constants.TAG_ARRAY_DATA[1];
                if (oxygenSaturationFragment == null) {
                    oxygenSaturationFragment = (OxygenSaturationFragment)
                            fragmentManager.findFragmentByTag(tag);
                    if (oxygenSaturationFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("healthCheckList", (Serializable) healthCheckList);
                        oxygenSaturationFragment = new OxygenSaturationFragment();
                        oxygenSaturationFragment.setArguments(bundle);
                        fragmentTransaction.add(R.id.frame_layout_data, oxygenSaturationFragment, tag);
                    }
                }
                hideOtherFragment(fragmentManager, fragmentTransaction, tag);
                fragmentTransaction.show(oxygenSaturationFragment);
                break;
            case 2:
                Log.i(TAG, "initDataFragment ---脉率--- ");
                switchTitle(2);
                tag = Constants.TAG_ARRAY_DATA[2];
                if (pulseRateFragment == null) {
                    pulseRateFragment = (PulseRateFragment)
                            fragmentManager.findFragmentByTag(tag);
                    if (pulseRateFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("healthCheckList", (Serializable) healthCheckList);
                        pulseRateFragment = new PulseRateFragment();
                        pulseRateFragment.setArguments(bundle);
                        fragmentTransaction.add(R.id.frame_layout_data, pulseRateFragment, tag);
                    }
                }
                hideOtherFragment(fragmentManager, fragmentTransaction, tag);
                fragmentTransaction.show(pulseRateFragment);
                break;
            case 3:     //疲劳指数
                Log.i(TAG, "initDataFragment ---疲劳指数--- ");
                switchTitle(3);
                tag = Constants.TAG_ARRAY_DATA[3];
                if (fatigueIndexFragment == null) {
                    fatigueIndexFragment = (FatigueIndexFragment)
                            fragmentManager.findFragmentByTag(tag);
                    if (fatigueIndexFragment == null) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("healthCheckList", (Serializable) healthCheckList);
                        fatigueIndexFragment = new FatigueIndexFragment();
                        fatigueIndexFragment.setArguments(bundle);
                        fragmentTransaction.add(R.id.frame_layout_data, fatigueIndexFragment, tag);
                    }
                }
                hideOtherFragment(fragmentManager, fragmentTransaction, tag);
                fragmentTransaction.show(fatigueIndexFragment);
                break;
            default:
                break;
        }
        fragmentTransaction.commit();
    }

    /**
     * Hides by tag rather than through the fields, so fragments the manager holds but this
     * activity has no field for are hidden as well. A tag with no fragment is skipped.
     */
    private void hideOtherFragment(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction,
                                   String showTag) {
        for (String tag : Constants.TAG_ARRAY_DATA) {
            if (!tag.equals(showTag)) {
                Fragment fragment =  fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    fragmentTransaction.hide(fragment);
                }
            }
        }
    }

    /**
     * Sets each radio button's checked state by hand and passes the indicator drawable only to the
     * selected button, with -1 for the other three. A position outside 0 to 3 changes nothing.
     */
    private void switchTitle(int position) {
        switch (position) {
            case 0:
                rbMassagePerception.setChecked(true);
                rbOxygenSaturation.setChecked(false);
                rbPulseRate.setChecked(false);
                rbFatigueIndex.setChecked(false);
                AppUtil.setTextDrawableBottom(mResources, rbMassagePerception, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbOxygenSaturation, -1);
                AppUtil.setTextDrawableBottom(mResources, rbPulseRate, -1);
                AppUtil.setTextDrawableBottom(mResources, rbFatigueIndex, -1);
                break;
            case 1:
                rbMassagePerception.setChecked(false);
                rbOxygenSaturation.setChecked(true);
                rbPulseRate.setChecked(false);
                rbFatigueIndex.setChecked(false);
                AppUtil.setTextDrawableBottom(mResources, rbMassagePerception, -1);
                AppUtil.setTextDrawableBottom(mResources, rbOxygenSaturation, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbPulseRate, -1);
                AppUtil.setTextDrawableBottom(mResources, rbFatigueIndex, -1);
                break;
            case 2:
                rbMassagePerception.setChecked(false);
                rbOxygenSaturation.setChecked(false);
                rbPulseRate.setChecked(true);
                rbFatigueIndex.setChecked(false);
                AppUtil.setTextDrawableBottom(mResources, rbMassagePerception, -1);
                AppUtil.setTextDrawableBottom(mResources, rbOxygenSaturation, -1);
                AppUtil.setTextDrawableBottom(mResources, rbPulseRate, R.mipmap.ic_homedetail_title);
                AppUtil.setTextDrawableBottom(mResources, rbFatigueIndex, -1);
                break;
            case 3:
                rbMassagePerception.setChecked(false);
                rbOxygenSaturation.setChecked(false);
                rbPulseRate.setChecked(false);
                rbFatigueIndex.setChecked(true);
                AppUtil.setTextDrawableBottom(mResources, rbMassagePerception, -1);
                AppUtil.setTextDrawableBottom(mResources, rbOxygenSaturation, -1);
                AppUtil.setTextDrawableBottom(mResources, rbPulseRate, -1);
                AppUtil.setTextDrawableBottom(mResources, rbFatigueIndex, R.mipmap.ic_homedetail_title);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The fields may hold the lists the presenter passed in, so clear() empties those same
        // list objects.
        painCheckList.clear();
        healthCheckList.clear();
        massagePerceptionFragment = null;
        oxygenSaturationFragment = null;
        pulseRateFragment = null;
        fatigueIndexFragment = null;
    }

    /**
     * @param state 根据网络请求状态判断是否显示空界面
     */
    private void setEmpty(int state) {
        switch (state) {
            case 0:
                mEmptyView.setVisibility(View.GONE);
                mHasDataView.setVisibility(View.VISIBLE);
                break;
            case 1:
                mEmptyView.setVisibility(View.VISIBLE);
                mHasDataView.setVisibility(View.GONE);
                mTvEmptyNotice.setText(getResources().getString(R.string.data_no));
                break;
            case 2:
                mEmptyView.setVisibility(View.VISIBLE);
                mHasDataView.setVisibility(View.GONE);
                mTvEmptyNotice.setText(getResources().getString(R.string.data_fail));
                break;
            default:
                break;
        }
    }

    @Override
    public void getPainCheckSuccess(List<PainCheck> painCheckList) {
        Log.i(TAG, "getPainCheckSuccess --- 查看酸痛报告成功");
        // A null or empty pain list ends the chain here: health checks are never requested and the
        // no-data view is shown. The loading indicator stays up while the health request runs.
        if (painCheckList != null && painCheckList.size() > 0) {
            bleHandler.obtainMessage(GET_HEALTH_CHECK).sendToTarget();
            this.painCheckList = painCheckList;
            Log.i(TAG, "getPainCheckSuccess --- painCheckList.size() = " + painCheckList.size());
        } else {
            setEmpty(1);
            cancelLoading();
        }
    }

    @Override
    public void getPainCheckFailure() {
        cancelLoading();
        Log.i(TAG, "getPainCheckFailure --- 查看酸痛报告失败");
        setEmpty(2);
    }

    @Override
    public void getHealthCheckSuccess(List<HealthCheck> healthCheckList) {
        // Loading is cancelled before the result is checked, so both the data and the no-data
        // outcomes close it.
        cancelLoading();
        Log.i(TAG, "getHealthCheckSuccess --- 查看健康报告成功");
        // An empty health list hides all tabs, including the massage tab that would show pain data
        // already received.
        if (healthCheckList != null && healthCheckList.size() > 0) {
            this.healthCheckList = healthCheckList;
            Log.i(TAG, "getHealthCheckSuccess --- healthCheckList.size() = " + healthCheckList.size());
            setEmpty(0);
            // Runs after healthCheckList is assigned, so fragments created now get the new list in
            // their arguments.
            initDataFragment(0);
        } else {
            setEmpty(1);
        }
    }

    @Override
    public void getHealthCheckFailure() {
        Log.i(TAG, "getHealthCheckFailure --- 查看健康报告失败");
        setEmpty(2);
        cancelLoading();
    }

    @Override
    public void onRetry() {
        // Reloads from the pain-check step even when only the health request failed.
        getData();
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Once the activity is finishing, no message is queued.
        if (isFinishing()) {
            return;
        }
        // powerState is sent as the message object, and BleHandler casts it back to boolean for
        // the title bar.
        bleHandler.obtainMessage(POWER, powerState).sendToTarget();
        // When the chair is off, the cached program is cleared.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public void userChange() {
        super.userChange();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if(ft != null){
            // Removing the held fragments and nulling the fields forces initDataFragment to create
            // new ones whose arguments carry the new user's lists.
            if(massagePerceptionFragment != null) {
                ft.remove(massagePerceptionFragment);
                massagePerceptionFragment = null;
            }
            if(oxygenSaturationFragment != null) {
                ft.remove(oxygenSaturationFragment);
                oxygenSaturationFragment = null;
            }
            if(pulseRateFragment != null) {
                ft.remove(pulseRateFragment);
                pulseRateFragment = null;
            }
            if(fatigueIndexFragment != null) {
                ft.remove(fatigueIndexFragment);
                fatigueIndexFragment = null;
            }
            // Also removes fragments the manager holds under the data tags but no field points to,
            // such as ones it restored itself.
            for (String tag : Constants.TAG_ARRAY_DATA) {
                Fragment fragment = fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    ft.remove(fragment);
                }
            }
            ft.commit();
        }
        painCheckList.clear();
        healthCheckList.clear();
        // Resetting to 0 makes initview take the id from DataManager, which is the new user after
        // the change.
        mId = 0;

        initview();
    }

    @Override
    public void bleDisConnect(boolean disConnect) {
        super.bleDisConnect(disConnect);
        Log.e("blesstate", disConnect + "");
        // On disconnect the title bar shows power off and the stored device is dropped. A connect
        // event changes nothing here.
        if (disConnect) {
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    @Override
    public void onClick(View v) {
        // Maps each tab button to its position in Constants.TAG_ARRAY_DATA.
        switch (v.getId()) {
            case R.id.rb_data_massage_perception:       //按摩感知
                initDataFragment(0);
                break;
            case R.id.rb_data_oxygen_saturation:    //血氧饱和度
                initDataFragment(1);
                break;
            case R.id.rb_data_pulse_rate:    //脉率
                initDataFragment(2);
                break;
            case R.id.rb_data_fatigue_index:     //疲劳指数
                initDataFragment(3);
                break;
            default:
                break;
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * activity alive. If the activity has been collected, the message is dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<DataActivity> activity;

        private BleHandler(DataActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message message) {
            DataActivity dataActivity = activity.get();
            if (dataActivity != null) {
                TitleBar titleBar = dataActivity.titleBar;
                switch (message.what) {
                    case POWER:    // power state update
                        boolean powerState = (boolean) message.obj;
                        titleBar.setPowerState(powerState);
                        break;
                    case GET_PAIN_CHECK:
                        // mId is read when the message is handled, not when it was posted, so a
                        // request queued before userChange uses the new id.
                        dataActivity.dataPresenter.getPainCheck(dataActivity.mId);
                        break;
                    case GET_HEALTH_CHECK:
                        dataActivity.dataPresenter.getHealthCheck(dataActivity.mId);
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
