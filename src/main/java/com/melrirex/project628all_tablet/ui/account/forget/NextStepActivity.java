/*
 * Runs the last step of password recovery: the user enters a new password twice, it is checked
 * locally, then submitted through NextStepPresenterImpl together with the phone and code from the
 * intent. On success, if BLE is connected and the armchair reports power on, TURN_OFF is sent
 * first. After 200 ms all BLE devices are disconnected and the login/register screen replaces this
 * one. Two back paths differ: the title-bar back goes to HomeActivity, while backTv only finishes.
 */
package com.melrirex.project628all_tablet.ui.account.forget;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.home.HomeActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.CommonUtils;
import com.melrirex.project628all_tablet.ble.BleCommands;

public class NextStepActivity extends BaseActivity implements INextStepView, View.OnClickListener {

    private static final String TAG = "NextStepActivity";
    private EditText etNewPassword;
    private ImageView ivNewPasswordBrowse;
    private ImageView ivNewErrorPassword;
    private TextView tvNewErrorPassword;
    private EditText etAgainPassword;
    private ImageView ivAgainPasswordBrowse;
    private ImageView ivAgainErrorPassword;
    private TextView tvAgainErrorPassword;
    private String phone;
    private String code;
    private NextStepPresenterImpl presenter;
    /**
     * Both start false; each tap on the matching eye icon flips the flag and passes it, with the
     * icon and field, to AppUtil.switchPasswordState.
     */
    private boolean isBrowseNewPassword = false;
    private boolean isBrowseAgainPassword = false;

    @Override
    public int setLayoutId() {
        return R.layout.activity_next_step_forget;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setActivity(this);
        // Title-bar back leaves the recovery flow for HomeActivity instead of returning to the
        // code screen.
        titleBar.setBackOnListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtil.toActivity(NextStepActivity.this, HomeActivity.class);
                finish();
            }
        });
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        Intent intent = getIntent();
        // Extras set by ForgetPasswordActivity.checkCodeSuccess; they are passed unchanged to
        // doForgetPassword.
        this.phone = intent.getStringExtra("phone");
        this.code = intent.getStringExtra("code");
        etNewPassword = findViewById(R.id.et_forget_new_password);
        ivNewPasswordBrowse = findViewById(R.id.iv_forget_new_browse);
        ivNewPasswordBrowse.setOnClickListener(this);
        tvNewErrorPassword = findViewById(R.id.tv_forget_new_error_password);
        ivNewErrorPassword = findViewById(R.id.iv_forget_new_error_password);
        etAgainPassword = findViewById(R.id.et_forget_again_password);
        ivAgainPasswordBrowse = findViewById(R.id.iv_forget_again_browse);
        ivAgainPasswordBrowse.setOnClickListener(this);
        tvAgainErrorPassword = findViewById(R.id.tv_forget_again_error_password);
        ivAgainErrorPassword = findViewById(R.id.iv_forget_again_error_password);
        findViewById(R.id.tv_forget_complete).setOnClickListener(this);
        presenter = new NextStepPresenterImpl(this, this);

        // Unlike the title-bar back, this only finishes, returning to whatever activity is below
        // in the stack.
        findViewById(R.id.backTv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void changePasswordSuccess() {
        // TURN_OFF is sent only when a BLE link exists and the chair reports power on; otherwise
        // the step is skipped.
        if (CommonUtils.isBleConnect() && MassageArmchair.getInstance().isPowerState()) {
            sendCommand(BleCommands.TURN_OFF);
        }
        // The handler comes from BaseActivity. The 200 ms delay separates any TURN_OFF command
        // from disconnectAllDevice, and it runs even when no command was sent.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                BleManager.getInstance().disconnectAllDevice();
                // After a password change the user is sent to log in again rather than back into
                // the app.
                startActivity(new Intent(NextStepActivity.this,
                        LoginRegisterActivity.class));
                finish();
            }
        }, 200);
    }

    @Override
    public void changePasswordFailure() {
        // Only logs; the failure toast is shown by the presenter.
        Log.i(TAG, "changePasswordFailure --- 修改密码失败");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_forget_new_browse:
                isBrowseNewPassword = !isBrowseNewPassword;
                AppUtil.switchPasswordState(isBrowseNewPassword, ivNewPasswordBrowse,
                        etNewPassword);
                break;
            case R.id.iv_forget_again_browse:
                isBrowseAgainPassword = !isBrowseAgainPassword;
                AppUtil.switchPasswordState(isBrowseAgainPassword, ivAgainPasswordBrowse,
                        etAgainPassword);
                break;
            case R.id.tv_forget_complete:
                Resources resources = getResources();
                // Both entries are trimmed, so leading and trailing spaces never become part of
                // the password, e.g. " ab " becomes "ab".
                String password = etNewPassword.getText().toString().trim();
                String againPassword = etAgainPassword.getText().toString().trim();
                // Checks run in order: new password empty, confirmation empty, mismatch. One error
                // view shows the last two messages, so its text is set each time.
                if (TextUtils.isEmpty(password)) {
                    tvNewErrorPassword.setVisibility(View.VISIBLE);
                    ivNewErrorPassword.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvNewErrorPassword.setVisibility(View.GONE);
                    ivNewErrorPassword.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(againPassword)) {
                    tvAgainErrorPassword.setText(resources.getString(R.string.null_again_password));
                    tvAgainErrorPassword.setVisibility(View.VISIBLE);
                    ivAgainErrorPassword.setVisibility(View.VISIBLE);
                    return;
                } else if (!password.equals(againPassword)) {
                    tvAgainErrorPassword.setText(resources.getString(R.string.different_password));
                    tvAgainErrorPassword.setVisibility(View.VISIBLE);
                    ivAgainErrorPassword.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvAgainErrorPassword.setVisibility(View.GONE);
                    ivAgainErrorPassword.setVisibility(View.GONE);
                }
                // The presenter repeats these emptiness and match checks before building the
                // request.
                presenter.doForgetPassword(AppUtil.getRegisterType(phone), phone, code, password,
                        againPassword);
                break;
            default:
                break;
        }
    }
}
