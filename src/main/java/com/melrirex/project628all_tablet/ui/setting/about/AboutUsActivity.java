/*
 * Shows the app version and links to the update check, feedback, terms and privacy pages, while
 * mirroring the connected device's power and pause state in the title bar. On opening, initView
 * asks AboutUsPresenterImpl for update info. The presenter answers through appUpdateSuccess or
 * appUpdateFailure, which set isUpgrade and updateChecked. onClick later reads these two flags to
 * choose between updating, a toast, or a fresh check. armchairStateChange posts power and pause
 * changes as messages to BleHandler, which applies them to the title bar.
 */
package com.melrirex.project628all_tablet.ui.setting.about;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.commitProblem.CommitQuestionActivity;
import com.melrirex.project628all_tablet.util.AppUpdateUtil;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.SettingItemView;
import com.melrirex.project628all_tablet.widget.TitleBar;

import java.lang.ref.WeakReference;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class AboutUsActivity extends BaseActivity implements IAboutUsView, View.OnClickListener {

    private static final String TAG = "AboutUsActivity";

    private SettingItemView versionUpdate;

    private AppUpdateUtil appUpdateUtil = null;

    private boolean isUpgrade;

    private boolean updateChecked;

    private BleHandler bleHandler;

    @Override
    public int setLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setPauseListener();
        titleBar.setErrorImagePosition(2);   // 设置错误图片所在位置父控件
        titleBar.setRightText(ProjectSPUtils.getNickname(), true); // 设置标题栏上显示的蓝牙昵称
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        bleHandler = new BleHandler(this);

        // 版本号
        TextView tvVersion = findViewById(R.id.tv_version_number);
        // The version name from AppUtil fills the placeholder in the version_number string
        // resource.
        tvVersion.setText(String.format(getResources().getString(R.string.version_number), AppUtil.getVersionName(this)));

        // 版本更新
        versionUpdate = findViewById(R.id.item_version);
        versionUpdate.setFunction(R.string.version_update);
        versionUpdate.setOnClickListener(this);

        // 意见反馈
        SettingItemView feedBack = findViewById(R.id.item_feedback);
        feedBack.setFunction(R.string.commit_problem);
        feedBack.setOnClickListener(this);

        // 服务条款
        findViewById(R.id.tv_terms_service).setOnClickListener(this);

        // 隐私指引
        findViewById(R.id.tv_agreement_protocol).setOnClickListener(this);

        // The request is asynchronous, so a click on the version item before the reply arrives
        // still sees updateChecked false and starts a second request.
        new AboutUsPresenterImpl(this, this).appUpdate();
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        // Only a disconnect resets the title bar icons and clears the stored device; a reconnect
        // changes nothing here.
        if (isDisconnect) { // 蓝牙断开
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    @PermissionSuccess(requestCode = 100)    // 授权成功后的所要进行的操作
    public void onPermissionSuccess() {
        Log.i(TAG, "onPermissionSuccess --- 写入 SD 卡权限请求成功");
    }

    @PermissionFail(requestCode = 100)   // 授权失败后的所要进行的操作
    public void onPermissionFailure() {
        Log.i(TAG, "onPermissionFailure --- 写入 SD 卡权限请求失败");
        AppUtil.permissionFailure(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding the result to PermissionGen is what makes it call the methods annotated for
        // request code 100.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        Log.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + updateInfo);
        // 提示更新
        appUpdateUtil = new AppUpdateUtil(this, updateInfo);
        appUpdateUtil.setFromAboutUs(true);
        // Only the value 1 counts as an available upgrade; 0 or any other value leaves isUpgrade
        // false.
        isUpgrade = updateInfo.getIsupgrade() == 1;
        // This is set even when there is no upgrade, so later clicks show the latest-version toast
        // instead of asking the server again.
        updateChecked = true;
        versionUpdate.showRedDot(isUpgrade);
    }

    @Override
    public void appUpdateFailure() {
        // updateChecked stays false here, so the next tap on the version item retries the request.
        Log.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Skipping here avoids posting title bar updates for a screen that is closing.
        if (isFinishing()) return;
        if (bleHandler != null) {
            // powerState and pauseState come from the base class; the handler applies them in this
            // order, power first.
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }
        // When power is off, the program cached in BleHelper is cleared.
        if (!powerState) BleHelper.setCacheProgram(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_feedback:
                AppUtil.toActivity(this, CommitQuestionActivity.class);
                break;
            case R.id.item_version:
                Log.i(TAG, "onClick --- isUpgrade = " + isUpgrade);
                // Checks run in priority order: an available upgrade, then a completed check with
                // nothing newer, then no successful reply yet, which sends a new request through a
                // new presenter.
                if (isUpgrade) {
                    appUpdateUtil.doUpdate();
                } else if (updateChecked) {
                    showToast(R.string.last_version);
                } else {
                    new AboutUsPresenterImpl(this, this).appUpdate();
                }
                break;
            case R.id.tv_terms_service:
                // The two page links differ only in title and in the integer passed to
                // toWebViewActivity, 1 here and 2 below.
                AppUtil.toWebViewActivity(this, R.string.title_license_service, 1);
                break;
            case R.id.tv_agreement_protocol:
                AppUtil.toWebViewActivity(this, R.string.title_privacy_guidelines, 2);
                break;
        }
    }

    /**
     * The handler is static and holds the activity only weakly, so queued messages do not keep a
     * closed screen in memory. If the activity has already been collected, handleMessage does
     * nothing.
     */
    private static class BleHandler extends Handler {
        private WeakReference<AboutUsActivity> activity;

        private BleHandler(AboutUsActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            AboutUsActivity activity = this.activity.get();
            if (activity == null) return;
            TitleBar titleBar = activity.titleBar;
            switch (msg.what) {
                case POWER:   // 电源（开关）
                    // msg.obj holds the Boolean boxed by obtainMessage, and the cast unboxes it.
                    titleBar.setPowerState((boolean) msg.obj);
                    break;
                case PAUSE:   // 暂停（播放）
                    titleBar.setPauseState((boolean) msg.obj);
                    break;
            }
        }
    }

}
