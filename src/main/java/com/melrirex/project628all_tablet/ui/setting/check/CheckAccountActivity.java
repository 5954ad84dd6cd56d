/*
 * Asks for a phone number, or an email outside China, plus a password, and passes both to
 * CheckAccountPresentImpl when "next step" is tapped. The presenter validates the input, calls the
 * server and reports back through checkAccountSuccess or checkAccountFailure. Success opens
 * NextStepActivity with the phone number and closes this screen. Failure only logs, and any
 * message the user sees comes from the presenter's showToast calls.
 */
package com.melrirex.project628all_tablet.ui.setting.check;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.Account;
import com.melrirex.project628all_tablet.ui.account.forget.NextStepActivity;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

public class CheckAccountActivity extends BaseActivity implements ICheckAccountView, View.OnClickListener {

    private static final String TAG = "CheckAccountActivity";

    private EditText etPhone;               // 手机号
    private EditText etPassword;            // 密码
    private ImageView ivBrowsePassword;     // 浏览密码

    /**
     * Starts false, so the password is hidden. Each tap on the eye icon flips it, and
     * AppUtil.switchPasswordState applies the new state to both the icon and the field.
     */
    private boolean isBrowsePassword = false; // 是否浏览密码

    private CheckAccountPresentImpl present;  // 业务逻辑处理

    @Override
    public int setLayoutId() {
        return R.layout.activity_password_reset;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        // 手机号
        etPhone = findViewById(R.id.et_reset_phone);
        // The hint changes with isChina, but the presenter validates whatever is typed with the
        // same AppUtil.checkAccount check.
        etPhone.setHint(LoginRegisterActivity.isChina(this) ? R.string.phone : R.string.phone_email);

        // 删除手机号
        findViewById(R.id.iv_reset_delete).setOnClickListener(this);

        // 密码
        etPassword = findViewById(R.id.et_reset_password);

        // 浏览密码
        ivBrowsePassword = findViewById(R.id.iv_reset_browse);
        ivBrowsePassword.setOnClickListener(this);

        // 对比账号
        findViewById(R.id.tv_reset_next_step).setOnClickListener(this);

        // The presenter is created after the views because it reports back through this activity's
        // callbacks.
        present = new CheckAccountPresentImpl(this, this);
    }

    @Override
    public void checkAccountSuccess(String phone, Account account) {
        Intent intent = new Intent(this, NextStepActivity.class);
        // NextStepActivity reads the number under the key "phone". The returned Account is not
        // passed on.
        intent.putExtra("phone", phone);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so going back from the next step
        // skips it.
        finish();
    }

    @Override
    public void checkAccountFailure() {
        Log.i(TAG, "checkAccountFailure --- 验证账号密码失败");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_reset_delete:  // 清空手机号
                etPhone.setText("");
                break;
            case R.id.iv_reset_browse:  // 浏览/隐藏 密码
                isBrowsePassword = !isBrowsePassword;
                AppUtil.switchPasswordState(isBrowsePassword, ivBrowsePassword, etPassword);
                break;
            case R.id.tv_reset_next_step:   // 下一步
                // Both fields are trimmed, so " 138 " is sent as "138". A password typed with
                // outer spaces loses them, and one made only of spaces becomes "" and is rejected.
                String phone = etPhone.getText().toString().trim();
                String password = etPassword.getText().toString().trim();
                present.checkAccount(phone, password);
                break;
        }
    }
}
