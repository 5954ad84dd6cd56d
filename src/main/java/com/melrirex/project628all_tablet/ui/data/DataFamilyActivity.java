/*
 * Shows the family circle as a four-column grid and keeps the title bar in step with the chair and
 * the account nickname. FamilyPresenter loads the list on first view, on retry, and on every
 * "refresh_data" broadcast. Its result callbacks replace the contents of the one list the adapter
 * holds. A "nickname_change" broadcast rewrites the title bar's right text. Armchair state changes
 * reach the title bar's power and pause icons through a weakly referenced Handler. Both receivers
 * are registered in onStart and unregistered in onDestroy.
 */
package com.melrirex.project628all_tablet.ui.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.user.AdapterFamilyDataList;
import com.melrirex.project628all_tablet.ui.user.FamilyPresenter;
import com.melrirex.project628all_tablet.ui.user.IFamilyCirView;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.LayoutEmpty;
import com.melrirex.project628all_tablet.widget.TitleBar;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 数据中心界面
 */
public class DataFamilyActivity extends BaseActivity implements LayoutEmpty.OnRetryListener,
        IFamilyCirView {

    private static final String TAG = "DataFamilyActivity";
    private AdapterFamilyDataList mAdapter;
    /**
     * The same list instance is handed to the adapter in initView, so results are applied by
     * clearing and refilling it in place rather than by replacing the field.
     */
    private List<FamilyCircleBean.UserListBean> mList = new ArrayList<>();
    /**
     * Created in initView. armchairStateChange checks it for null, so a state change that arrives
     * earlier only touches BleHelper.
     */
    private BleHandler bleHandler;
    private FamilyPresenter presenter;
    private CollectRefreshBroadcastReceiver collectRefreshBroadcastReceiver;
    private NickNameChangeBroadcastReceiver nickNameChangeBroadcastReceiver;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(true);
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();
        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        bleHandler = new BleHandler(this);
        RecyclerView rv = findViewById(R.id.family_list);
        LayoutEmpty layoutEmpty = findViewById(R.id.layout_empty);
        // The empty layout reports retries back to this activity through onRetry.
        layoutEmpty.setAction(this);
        mAdapter = new AdapterFamilyDataList(this, mList);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        rv.setAdapter(mAdapter);
        presenter = new FamilyPresenter(this, this);
        getData();
    }

    @Override
    protected void onStart() {
        // onStart runs every time the activity becomes visible. The null checks register each
        // receiver only once, so a second onStart adds no duplicate. Both then stay registered
        // until onDestroy, so broadcasts are also handled while the screen is in the background.
        super.onStart();
        if (null == nickNameChangeBroadcastReceiver) {
            nickNameChangeBroadcastReceiver = new NickNameChangeBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(); // 创建IntentFilter对象
            intentFilter.addAction("nickname_change");
            registerReceiver(nickNameChangeBroadcastReceiver, intentFilter); // 注册Broadcast Receiver
        }
        if (collectRefreshBroadcastReceiver == null) {
            collectRefreshBroadcastReceiver = new CollectRefreshBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter(); // 创建IntentFilter对象
            intentFilter.addAction("refresh_data");
            registerReceiver(collectRefreshBroadcastReceiver, intentFilter); // 注册Broadcast Receiver
        }
    }

    @Override
    protected void onDestroy() {
        // Only receivers that were actually created are unregistered. The fields are not reset to
        // null afterwards.
        super.onDestroy();
        if (nickNameChangeBroadcastReceiver != null) {
            unregisterReceiver(nickNameChangeBroadcastReceiver); // 取消注册的Broadcast Receiver
        }
        if (collectRefreshBroadcastReceiver != null) {
            unregisterReceiver(collectRefreshBroadcastReceiver); // 取消注册的Broadcast Receiver
        }
    }

    /**
     * On each "refresh_data" broadcast it reloads the whole list through getData, which also shows
     * the loading indicator again.
     */
    public class CollectRefreshBroadcastReceiver extends BroadcastReceiver {
        public CollectRefreshBroadcastReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            getData();
        }
    }

    public class NickNameChangeBroadcastReceiver extends BroadcastReceiver {

        public NickNameChangeBroadcastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The new name comes from the "nickname" extra. If the extra is absent, getStringExtra
            // returns null and that null is passed to setRightText.
            Log.i(TAG, "onReceive --- 监听当前账号昵称发生改变的广播接收器");
            if (intent != null) {
                String nickname = intent.getStringExtra("nickname");
                titleBar.setRightText(nickname, true);
            }
        }
    }

    /**
     * Shows the loading indicator before the request. Each presenter outcome below (success,
     * failure, no list) cancels it, so every path that ends in one of them clears the spinner.
     */
    private void getData() {
        showLoading();
        presenter.getFamily(this);
    }

    @Override
    public void getFamilyListSuccess(List<FamilyCircleBean.UserListBean> familyList) {
        Log.e("aaFamilyActivity", "getFamilyListSuccess");
        cancelLoading();
        mList.clear();
        mList.addAll(familyList);
        mAdapter.refresh(mList);
    }

    @Override
    public void getFamilyListFailure() {
        cancelLoading();
        Log.e("aaFamilyActivity", "getFamilyListFailure");
    }

    @Override
    public void noFamilyList() {
        cancelLoading();
        Log.e("aaFamilyActivity", "noFamilyList");
        mList.clear();
        FamilyCircleBean.UserListBean userListBean = new FamilyCircleBean.UserListBean();
        userListBean.setId(DataManager.getInstance().getUId());
        userListBean.setHeaderPic(DataManager.getInstance().getPic());
        userListBean.setNickName(DataManager.getInstance().getName());
        mList.add(userListBean);
        mAdapter.refresh(mList);
    }

    @Override
    public void onRetry() {
        showLoading();
        presenter.getFamily(this);
    }

    @Override
    public void exitCirSucceed(FamilyCircleBean.UserListBean userListBean) {

    }

    @Override
    public void exitCirFailure(String msg) {

    }

    @Override
    public void bleDisConnect(boolean disConnect) {
        super.bleDisConnect(disConnect);
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + disConnect);
        if (disConnect) {
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }


    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        if (isFinishing()) {
            return;
        }
        if (bleHandler != null) {
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a destroyed activity
     * alive. Messages are dropped once the activity is collected or finishing. message.obj carries
     * the boxed Boolean posted from armchairStateChange.
     */
    private static class BleHandler extends Handler {

        private WeakReference<DataFamilyActivity> activity;

        private BleHandler(DataFamilyActivity dataFamilyActivity) {
            activity = new WeakReference<>(dataFamilyActivity);
        }

        @Override
        public void handleMessage(Message message) {
            DataFamilyActivity dataFamilyActivity = activity.get();
            if (dataFamilyActivity == null) {
                return;
            }
            if (dataFamilyActivity.isFinishing()) {
                return;
            }
            TitleBar titleBar = dataFamilyActivity.titleBar;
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

    @Override
    public int setLayoutId() {
        return R.layout.activity_userchoose;
    }


}
