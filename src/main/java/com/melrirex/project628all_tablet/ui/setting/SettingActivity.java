/*
 * Settings screen that lists rows opening sub-screens, mirrors the chair's power and pause state
 * in the title bar, and runs logout. State changes arrive through armchairStateChange, which posts
 * power and pause values to the nested BleHandler. The title bar is then updated from the
 * handler's looper, and the update is skipped once the activity is finishing. Logout goes through
 * SettingPresenterImpl, which asks for confirmation and calls back exitLoginSuccess. There the
 * push alias, stored credentials and BLE connections are cleared before the login screen is shown.
 */
package com.melrirex.project628all_tablet.ui.setting;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.clj.fastble.BleManager;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.ListBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.jpush.TagAliasOperatorHelper;
import com.melrirex.project628all_tablet.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.setting.about.AboutUsActivity;
import com.melrirex.project628all_tablet.ui.setting.device.add.AddDeviceActivity;
import com.melrirex.project628all_tablet.ui.setting.language.LanguageActivity;
import com.melrirex.project628all_tablet.ui.setting.voice.VoiceBroadcastActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.CommonUtils;
import com.melrirex.project628all_tablet.util.LanguageUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.SettingItemView;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.widget.alertDialog.AlertDialogPassword;

import java.lang.ref.WeakReference;
import java.util.List;

public class SettingActivity extends BaseActivity implements View.OnClickListener, ISettingView {

    private static final String TAG = "SettingActivity";

    /**
     * Cached in initView and used to resolve the voice labels in armchairStateChange and
     * onActivityResult.
     */
    private Resources mResources;
    private SettingItemView itemVoice, itemLanguage;
    /**
     * Either 0 or 1: it becomes 1 only when the chair reports voice index 1, and it keeps the
     * field default 0 until the first state change. It is passed to VoiceBroadcastActivity as its
     * defaultVoice extra.
     */
    private int defaultVoice;

    /**
     * Request code for VoiceBroadcastActivity; onActivityResult acts on a result only when this
     * code comes back together with result code 2.
     */
    private static final int REQUEST_CODE_VOICE_BROADCAST = 1;

    private SettingPresenterImpl presenter;
    private PreferenceUtil mPreferenceUtil;
    private BleHandler bleHandler;

    /**
     * Replaced by a new dialog on each long press of the factory view.
     */
    private AlertDialogPassword mDialog;


    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setPauseListener();
        titleBar.setErrorImagePosition(2);
        // The right-hand title text shows the stored nickname, read once when the title bar is set
        // up.
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        // Created here, before any state change can post to it; armchairStateChange checks it for
        // null in case a callback arrives earlier.
        bleHandler = new BleHandler(this);
        mPreferenceUtil = PreferenceUtil.newInstance(this);
        // True only for the stored type code 628D, and then the voice broadcast row below is
        // hidden.
        boolean symbol = "628D".equals(ProjectSPUtils.getTypeCode()) ? true : false;
        mResources = getResources();
        presenter = new SettingPresenterImpl(this, this);

        SettingItemView itemButton = findViewById(R.id.item_button);
        itemButton.setFunction(R.string.voice_button, R.mipmap.ic_setting_button);
        itemButton.showVoiceButton();

        itemVoice = findViewById(R.id.item_voice);
        itemVoice.setFunction(R.string.title_voice_broadcast, R.mipmap.ic_setting_voice);
        itemVoice.setVisibility(symbol ? View.GONE : View.VISIBLE);
        itemVoice.setOnClickListener(this);

        itemLanguage = findViewById(R.id.item_language);
        itemLanguage.setFunction(R.string.title_language, R.mipmap.icon_yuyan);
        itemLanguage.setOnClickListener(this);

        SettingItemView itemDevice = findViewById(R.id.item_device);
        itemDevice.setFunction(R.string.device_manage, R.mipmap.ic_setting_device);
        itemDevice.setOnClickListener(this);

        SettingItemView itemAboutUs = findViewById(R.id.item_about_us);
        itemAboutUs.setFunction(R.string.title_about_us, R.mipmap.ic_setting_about_us);
        // The about row shows the app's version name as its value.
        itemAboutUs.setValue(AppUtil.getVersionName(this));
        itemAboutUs.setOnClickListener(this);


        SettingItemView itemPassword = findViewById(R.id.item_password);
        itemPassword.setFunction(R.string.password_reset, R.mipmap.ic_setting_password);
        itemPassword.setOnClickListener(this);


        SettingItemView itemPopup = findViewById(R.id.item_popup);
        itemPopup.setFunction(R.string.popup_setting, R.mipmap.ic_setting_popup);
        itemPopup.setOnClickListener(this);


        // A long press, not a tap, opens the password dialog; returning true consumes the event,
        // so no click follows.
        findViewById(R.id.factory).setOnLongClickListener(view -> {
            mDialog = new AlertDialogPassword(SettingActivity.this);
            mDialog.setCancelable(true);
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
            return true;
        });
        View exitLoginBtn = findViewById(R.id.relative_layout_exit);
        exitLoginBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each row's id decides the destination; the voice row additionally needs a live BLE
        // connection and the reset flag cleared.
        switch (view.getId()) {
            case R.id.item_voice:
                if (CommonUtils.isBleConnect(SettingActivity.this)) {
                    // While the inherited resetState flag is set, a toast is shown and the voice
                    // screen is not opened.
                    if (resetState) {
                        showToast(R.string.reset_position);
                        return;
                    }
                    Intent intent = new Intent(SettingActivity.this, VoiceBroadcastActivity.class);
                    // The current voice choice (0 or 1) is handed over, and the chosen value comes
                    // back through onActivityResult.
                    intent.putExtra("defaultVoice", defaultVoice);
                    startActivityForResult(intent, REQUEST_CODE_VOICE_BROADCAST);
                }
                break;
            case R.id.item_language:
                AppUtil.toActivity(SettingActivity.this, LanguageActivity.class);
                break;
            case R.id.item_device:
                AppUtil.toActivity(SettingActivity.this, AddDeviceActivity.class);
                break;
            case R.id.item_about_us:
                AppUtil.toActivity(SettingActivity.this, AboutUsActivity.class);
                break;
            case R.id.item_password:
                Intent mIntent = new Intent(SettingActivity.this, ForgetPasswordActivity.class);
                // Marks this launch with from=from_setting, unlike the other rows, which go
                // through AppUtil.toActivity without extras.
                mIntent.putExtra("from", "from_setting");
                startActivity(mIntent);
                break;
            case R.id.item_popup:
                AppUtil.toActivity(SettingActivity.this, PopupActivity.class);
                break;
            case R.id.relative_layout_exit:
                // powerState is passed by value, so the presenter uses the power state at the
                // moment of the tap, not at confirmation.
                presenter.exitLogin(powerState);
                break;

            default:
                break;
        }
    }

    @Override
    public void exitLoginSuccess() {
        Log.i(TAG, "exitLoginSuccess --- 退出登录成功");
        MassageArmchair.getInstance().doClear();

        //退出登录时，删除别名
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // The alias is the stored user id converted to text; the user id itself is not among the
        // values reset below.
        tagAliasBean.alias = "" + ProjectSPUtils.getUserId();
        tagAliasBean.action = 3;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(this, TagAliasOperatorHelper.sequence, tagAliasBean);
        LogUtils.e("删除别名：" + tagAliasBean.alias);

        // Token and phone are blanked and saved in one apply, then the login flag is written false
        // with its own apply.
        mPreferenceUtil.setStringValue("user_token", "");
        mPreferenceUtil.setStringValue("user_phone", "");
        mPreferenceUtil.apply();
        mPreferenceUtil.setBooleanValueAndApply("has_login", false);
        // Drops every BLE connection held by BleManager, not just the chair's.
        BleManager.getInstance().disconnectAllDevice();
        String topActivity = AppUtil.getTopActivity(SettingActivity.this);
        // The top activity is compared by its full class name; when the login screen is already on
        // top, the method stops after clearing state and does not navigate.
        if (!topActivity.equals("com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity")) {
            showLoading();
            // The 300 ms delay keeps the loading indicator visible before every activity tracked
            // by AppManager is finished and the login screen is started. The Handler is bound to
            // the looper of the thread calling this method.
            new Handler().postDelayed(() -> {
                cancelLoading();
                AppManager.getInstance().finishAllActivity();
                AppUtil.toActivity(SettingActivity.this, LoginRegisterActivity.class);
            }, 300);
        }
    }

    @Override
    public void exitLoginFailure() {
        Log.i(TAG, "exitLoginFailure --- 退出登录失败");
    }

    @Override
    public void bleDisConnect(boolean connectionState) {
        super.bleDisConnect(connectionState);
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + connectionState);
        if (connectionState) {
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);

            BleHelper.setBleDevice(null);
        }
    }

    @Override
    protected void onResume() {
        // Refreshes the language row on every resume, so a change made in LanguageActivity shows
        // on return. A position outside the list throws inside the try and leaves the previous
        // value.
        super.onResume();
        try {
            List<ListBean> list = LanguageUtil.getLanguageList(this);
            int position = LanguageUtil.getCurrentPosition(this);
            itemLanguage.setValue(list.get(position).getName());

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // State changes can still arrive while the activity is closing; they are ignored then.
        if (isFinishing()) {
            return;
        }
        MassageArmchair massageArmchair = MassageArmchair.getInstance();

        if (bleHandler != null) {
            // Power and pause go out as boxed booleans and are applied later by BleHandler; if the
            // handler is still null, the title bar is not updated for this change.
            bleHandler.obtainMessage(POWER, powerState).sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState).sendToTarget();
        }

        // When power is off, the cached program in BleHelper is dropped.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }

        int voice = massageArmchair.getVoiceIndex();
        // Only voice index 1 maps to defaultVoice 1 and the woman label; every other index, for
        // example 0 or 2, maps to 0 and the man label.
        defaultVoice = voice == 1 ? 1 : 0;
        itemVoice.setValue(voice == 1 ? mResources.getString(R.string.voice_woman) : mResources.getString(R.string.voice_man));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on the voice request with result code 2 and a non-null intent; otherwise the
        // row keeps the label set from the chair state.
        if (data != null && requestCode == REQUEST_CODE_VOICE_BROADCAST && resultCode == 2) {
            int voiceBroadcast = data.getIntExtra("voiceBroadcast", -1);
            Log.i(TAG, "onActivityResult --- voiceBroadcast = " + voiceBroadcast);
            // A returned 0 shows the woman label and 1 the man label; -1, used when the extra is
            // absent, and any other value leave the row unchanged.
            switch (voiceBroadcast) {
                case 0:
                    itemVoice.setValue(mResources.getString(R.string.voice_woman));
                    break;
                case 1:
                    itemVoice.setValue(mResources.getString(R.string.voice_man));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_setting;
    }


    /**
     * Static with a weak reference, so queued messages do not keep a closed activity reachable.
     * Messages arriving after the activity is collected, or while it is finishing, are dropped.
     */
    private static class BleHandler extends Handler {
        private WeakReference<SettingActivity> activity;

        private BleHandler(SettingActivity settingActivity) {
            this.activity = new WeakReference<>(settingActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            SettingActivity settingActivity = activity.get();
            if (settingActivity != null) {
                if (settingActivity.isFinishing()) {
                    return;
                }
                TitleBar titleBar = settingActivity.titleBar;
                // msg.obj must hold a Boolean for PAUSE and POWER, as posted by
                // armchairStateChange; other codes are ignored.
                switch (msg.what) {
                    case PAUSE:
                        titleBar.setPauseState(((boolean) msg.obj));
                        break;
                    case POWER:
                        titleBar.setPowerState(((boolean) msg.obj));
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
