/*
 * Home screen after user login. A three-card gallery carousel with a page indicator leads to the
 * user data, settings and help screens, and the title bar shows the nickname and the chair's power
 * and pause states. Power and pause changes from the inherited armchairStateChange hook are posted
 * to a handler that holds the activity weakly, and they reach the title bar only while the
 * activity is alive and not finishing. A broadcast receiver, registered in onStart and removed in
 * onDestroy, keeps the nickname current. A Bluetooth disconnect sets both states off and clears
 * the stored device.
 */
package com.melrirex.project628all_tablet.ui.user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.data.DataMainAdapter;
import com.melrirex.project628all_tablet.ui.data.DataMainAdapterBean;
import com.melrirex.project628all_tablet.ui.setting.SettingActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.CustomDrawarcIndicator;
import com.melrirex.project628all_tablet.widget.LayoutBottomThree;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.widget.alertDialog.AlertDialogPassword;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.GalleryLayoutManager;
import com.melrirex.project628all_tablet.widget.viewPagerLayoutManager.ViewPagerLayoutManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页（用户登录）
 */
public class UserMainActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "UserMainActivity";
    private CustomDrawarcIndicator indicator;
    private RecyclerView recyclerView;
    private DataMainAdapter dataMainAdapter;
    /**
     * Created in initView; until then armchairStateChange forwards no title-bar updates.
     */
    private BleHandler bleHandler;
    /**
     * Non-null after the first onStart, which keeps later onStart calls from registering a second
     * receiver.
     */
    private NickNameChangeBroadcastReceiver nickNameChangeBroadcastReceiver;

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);

        bleHandler = new BleHandler(this);

        LayoutBottomThree layoutBottomThree = findViewById(R.id.layout_bottom_three);
        layoutBottomThree.setData(this, 3);

        new AlertDialogPassword(this).setCancelable(true);

        indicator = findViewById(R.id.indicator);
        recyclerView = findViewById(R.id.recycler);

        dataMainAdapter = new DataMainAdapter();

        GalleryLayoutManager layoutManager = new GalleryLayoutManager(this);

        // Only onPageSelected2 is used: it re-reads the item count and moves the indicator to the
        // selected position, e.g. three dots with the second one lit for position 1.
        layoutManager.setOnPageChangeListener(new ViewPagerLayoutManager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageSelected2(int position) {


                indicator.setAllCount(dataMainAdapter.getItemCount());
                indicator.setIndex(position);
            }
        });

        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setAdapter(dataMainAdapter);

        // Snaps a fling or drag to the card nearest the centre.
        LinearSnapHelper snapHelper = new LinearSnapHelper();

        snapHelper.attachToRecyclerView(recyclerView);

        // Card order must match the click switch below: 0 user data, 1 personal settings, 2 help
        // center.
        List<DataMainAdapterBean> list = new ArrayList<>();

        list.add(new DataMainAdapterBean(getString(R.string.user_data) , R.mipmap.btn_huiyuan_n));
        list.add(new DataMainAdapterBean(getString(R.string.personal_setting) , R.mipmap.btn_shezhi_n));
        list.add(new DataMainAdapterBean(getString(R.string.help_center) , R.mipmap.btn_bangzhu_n));

        dataMainAdapter.setNewInstance(list);

        // Positions outside 0 to 2 do nothing.
        dataMainAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                switch (position){
                    case 0:
                        AppUtil.toActivity(UserMainActivity.this , FamilyActivity.class);
                        break;
                    case 1:
                        AppUtil.toActivity(UserMainActivity.this , SettingActivity.class);
                        break;
                    case 2:
                        AppUtil.toIntroduceActivity(UserMainActivity.this, false, false);
                        break;
                }
            }
        });

        // Moves to the second of the three cards 100 ms later rather than at once, so the carousel
        // opens on personal settings.
        new Handler().postDelayed(() -> {
            recyclerView.scrollToPosition(1);
        } , 100);

    }


    /**
     * Static and holding only a WeakReference, so queued messages do not keep a closed activity in
     * memory; messages that arrive after the activity is gone or finishing are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<UserMainActivity> activity;

        private BleHandler(UserMainActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            UserMainActivity cActivity = activity.get();
            if (cActivity == null) {
                return;
            }
            if (cActivity.isFinishing()) {
                return;
            }

            // msg.obj carries the Boolean sent by armchairStateChange; other message codes are
            // ignored.
            TitleBar challengeMoudle = cActivity.titleBar;
            switch (msg.what) {
                case POWER:
                    challengeMoudle.setPowerState((Boolean) msg.obj);
                    break;
                case PAUSE:
                    challengeMoudle.setPauseState((Boolean) msg.obj);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setPauseListener();
        // Shows the stored nickname; later changes arrive through NickNameChangeBroadcastReceiver.
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setErrorImagePosition(3);
        titleBar.setPowerListener();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (nickNameChangeBroadcastReceiver == null) {
            nickNameChangeBroadcastReceiver = new NickNameChangeBroadcastReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("nickname_change");
            registerReceiver(nickNameChangeBroadcastReceiver, intentFilter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the single registration made in onStart.
        if (nickNameChangeBroadcastReceiver != null) {
            unregisterReceiver(nickNameChangeBroadcastReceiver);
        }
    }

    @Override
    public void bleDisConnect(boolean isDisConnect) {
        super.bleDisConnect(isDisConnect);
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + isDisConnect);
        // Only a disconnect sets both title-bar states off and drops the stored device; false
        // changes nothing here beyond the base class.
        if (isDisConnect) {
            titleBar.setPauseState(false);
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
        if (null != bleHandler) {
            // The state fields are inherited; they are boxed at posting time, so each message
            // carries the state as of this call, and the title-bar update goes through BleHandler
            // so it is skipped once the activity is finishing.
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }
        // With power off, the cached program in BleHelper is cleared, even when no handler exists
        // yet.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }


    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_user_main;
    }

    /**
     * 监听当前账号昵称改变通知的广播接收器
     */
    public class NickNameChangeBroadcastReceiver extends BroadcastReceiver {

        /**
         * Runs for the "nickname_change" action; as an inner class it writes straight to this
         * activity's title bar.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.i(TAG, "onReceive --- 监听当前账号昵称发生改变的广播接收器");
            if (intent != null) {
                // getStringExtra returns null when the broadcast has no "nickname" extra, and that
                // null is passed on as it is.
                String nickname = intent.getStringExtra("nickname");
                titleBar.setRightText(nickname, true);
            }
        }
    }
}
