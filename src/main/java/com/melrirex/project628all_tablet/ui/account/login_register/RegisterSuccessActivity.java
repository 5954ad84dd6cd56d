/*
 * Shows the registration-success screen. When its next-step button is pressed, it closes
 * LoginRegisterActivity and logs in with the User passed in the intent.
 */
package com.melrirex.project628all_tablet.ui.account.login_register;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

/**
 * Description: 注册成功界面
 */
public class RegisterSuccessActivity extends BaseActivity implements View.OnClickListener {
    private User user = null;//初始化对象

    //初始化标题栏
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(false);
    }

    /**
     * 设置布局id
     */
    @Override
    public int setLayoutId() {
        return R.layout.activity_register_success;
    }

    @Override
    public void initView(int layoutResID) {
        super.initView(layoutResID);
        Intent intent = getIntent();
        user = (User) intent.getSerializableExtra("user");

        // The saved "user_token" is set to an empty string as soon as this screen opens, before
        // the login below.
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(this);
        preferenceUtil.setStringValue("user_token", "");
        preferenceUtil.apply();

        findViewById(R.id.tv_success_next_step).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_success_next_step:
                // Without a User the button does nothing, and since back is blocked the screen
                // then stays open.
                if (user != null) {
                    AppManager.getInstance().finishActivity(LoginRegisterActivity.class);
                    // Copies the token held by the User wrapper into its inner bean before
                    // AppUtil.login receives the User.
                    user.getUser().setToken(user.getToken());
                    AppUtil.login(this, user);
                    finish();
                }
                break;
        }
    }

    //屏蔽返回键
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The back key is consumed, so the next-step button is the only way on from this screen.
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }
}
