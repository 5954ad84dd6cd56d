/*
 * Runs the first step of password recovery: the user enters an account and a verification code,
 * which are checked locally before AccountPresenterImpl is asked to send or verify the code.
 * Results come back through the IAccountView callbacks. A successful check opens NextStepActivity
 * with the account and code as extras. The "from" intent extra decides whether the account must
 * match the stored "user_phone" preference. The timer callbacks lock and relabel the send-code
 * button while a countdown runs.
 */
package com.melrirex.project628all_tablet.ui.account.forget;

import android.content.Intent;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.account.AccountPresenterImpl;
import com.melrirex.project628all_tablet.ui.account.IAccountView;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;

public class ForgetPasswordActivity extends BaseActivity implements IAccountView , View.OnClickListener {

    private static final String TAG = ForgetPasswordActivity.class.getSimpleName();

    /**
     * Expected values of the "from" intent extra. Only FROM_SETTING changes behaviour: in onClick
     * it limits recovery to the account saved under "user_phone".
     */
    public static final String FROM_LOGIN = "from_login";
    public static final String FROM_SETTING = "from_setting";

    private EditText etAccount;
    private ImageView ivErrorAccount;
    private TextView tvErrorAccount;
    private EditText etCode;
    private ImageView ivErrorCode;
    private TextView tvErrorCode;
    private TextView tvSendCode;
    private AccountPresenterImpl presenter;
    private PreferenceUtil preferenceUtil;
    /**
     * Read once in initView and compared with FROM_SETTING on every next-step and send-code click.
     */
    private String from;

    @Override
    public int setLayoutId() {
        return R.layout.activity_forget_password;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        Intent intent = getIntent();
        from = intent.getStringExtra("from");
        // Decides both the keyboard type and the maximum length of the account field.
        boolean isChina = LoginRegisterActivity.isChina(this);
        preferenceUtil = PreferenceUtil.newInstance(this);
        etAccount = findViewById(R.id.et_forget_account);
        etAccount.setInputType(isChina ? InputType.TYPE_CLASS_PHONE : InputType.TYPE_CLASS_TEXT);
        // Mainland phone numbers are 11 digits; other accounts allow up to 30 characters
        etAccount.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(isChina ? 11 : 30)
        });
        findViewById(R.id.iv_forget_delete).setOnClickListener(this);
        tvErrorAccount = findViewById(R.id.tv_forget_error_account);
        ivErrorAccount = findViewById(R.id.iv_forget_error_account);
        etCode = findViewById(R.id.et_forget_code);
        tvErrorCode = findViewById(R.id.tv_forget_error_code);
        ivErrorCode = findViewById(R.id.iv_forget_error_code);
        tvSendCode = findViewById(R.id.tv_forget_send_code);
        tvSendCode.setOnClickListener(this);
        findViewById(R.id.tv_forget_next_step).setOnClickListener(this);
        // Created last, with this activity as both the context and the IAccountView that receives
        // every callback below.
        presenter = new AccountPresenterImpl(this, this);
    }

    @Override
    public void startTimer() {
        // Disabling the button blocks repeat code requests during the countdown; onTimerFinish
        // enables it again.
        tvSendCode.setEnabled(false);
    }

    @Override
    public void onTimering(int second) {
        // Called on each tick with the seconds left, which are formatted into the R.string.second
        // pattern, e.g. 45 replaces the pattern's placeholder.
        tvSendCode.setText(String.format(getString(R.string.second), second));
    }

    @Override
    public void onTimerFinish() {
        tvSendCode.setText(R.string.resend);
        tvSendCode.setEnabled(true);
    }

    @Override
    public void checkPhoneSuccess() {
        Log.i(TAG, "checkPhoneSuccess --- 校验手机号成功");
    }

    @Override
    public void checkPhoneFailure() {
        Log.i(TAG, "checkPhoneFailure --- 校验手机号失败");
    }

    @Override
    public void getCodeSuccess() {
        Log.i(TAG, "getCodeSuccess --- 验证码获取成功 ");
    }

    @Override
    public void getCodeFailure() {
        Log.i(TAG, "getCodeFailure --- 验证码获取失败 ");
        // Restores the resend label so the user can ask for a code again after a failed request.
        tvSendCode.setText(R.string.resend);
        tvSendCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String account, String code) {
        Log.i(TAG, "checkCodeSuccess --- 校验验证码成功 ");
        // The account goes under the "phone" key whatever its type; NextStepActivity reads it back
        // under that key and derives the register type from it.
        Intent intent = new Intent(this, NextStepActivity.class);
        intent.putExtra("phone", account);
        intent.putExtra("code", code);
        startActivity(intent);
    }

    @Override
    public void checkCodeFailure() {
        Log.i(TAG, "checkCodeFailure --- 校验验证码失败 ");
    }

    @Override
    public void onClick(View view) {
        // Read and trimmed once before the switch, so both branches see the same value, e.g. "
        // abc " becomes "abc".
        String account = etAccount.getText().toString().trim();
        switch (view.getId()) {
            case R.id.iv_forget_delete:
                // Clears only the text; any visible account error views stay as they are.
                etAccount.setText("");
                break;
            case R.id.tv_forget_next_step:
                // Checks run in a fixed order: empty account, then AppUtil.checkAccount format
                // (toast), then the settings-account match, then empty code. The first failure
                // returns before the presenter is called.
                if (TextUtils.isEmpty(account)) {
                    tvErrorAccount.setText(R.string.phone_empty);
                    tvErrorAccount.setVisibility(View.VISIBLE);
                    ivErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvErrorAccount.setVisibility(View.GONE);
                    ivErrorAccount.setVisibility(View.GONE);
                }
                Log.i(TAG, "onClick ---输入的账号--- account = " + account);
                if (!AppUtil.checkAccount(account)) {
                    showToast(R.string.error_mobile);
                    return;
                }
                Log.i(TAG, "onClick ---当前登录的账号--- USER_PHONE = " + preferenceUtil.getStringValue("user_phone", ""));
                // With FROM_SETTING and no stored phone, the default "" never equals the non-empty
                // account, so the request is always refused.
                if (from.equals(FROM_SETTING) && !account.equals(preferenceUtil.getStringValue("user_phone", ""))) {
                    showToast(R.string.no_current_user);
                    return;
                }
                // The code is only trimmed and checked for emptiness here; its validity is decided
                // by presenter.checkCode.
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    tvErrorCode.setVisibility(View.VISIBLE);
                    ivErrorCode.setVisibility(View.VISIBLE);
                    return;
                }
                Log.i(TAG, "onClick ---输入的验证码 code entered");
                tvErrorCode.setVisibility(View.GONE);
                ivErrorCode.setVisibility(View.GONE);
                // The same value 3 is passed here as a String and to getCode below as an int, each
                // paired with AppUtil.getCodeType(account).
                presenter.checkCode(account, code, String.valueOf(3),
                        AppUtil.getCodeType(account));
                break;
            case R.id.tv_forget_send_code:
                // The keyboard is hidden before validation, so it closes even when a check below
                // rejects the input.
                AppUtil.hideKeyboard(this, tvSendCode.getWindowToken());
                if (TextUtils.isEmpty(account)) {
                    tvErrorAccount.setText(R.string.phone_empty);
                    tvErrorAccount.setVisibility(View.VISIBLE);
                    ivErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvErrorAccount.setVisibility(View.GONE);
                    ivErrorAccount.setVisibility(View.GONE);
                }
                Log.i(TAG, "onClick ---输入的账号--- account = " + account);
                if (!AppUtil.checkAccount(account)) {
                    showToast(R.string.error_mobile);
                    return;
                }
                Log.i(TAG, "onClick --- from = " + from);
                Log.i(TAG, "onClick ---当前登录的账号--- USER_PHONE = " + preferenceUtil.getStringValue("user_phone", ""));
                if (from.equals(FROM_SETTING) && !account.equals(preferenceUtil.getStringValue("user_phone", ""))) {
                    showToast(R.string.no_current_user);
                    return;
                }
                // Passes the same checks as next-step except the code check; the outcome returns
                // through getCodeSuccess/getCodeFailure and the timer callbacks.
                presenter.getCode(account, 3,
                        AppUtil.getCodeType(account));
                break;
            default:
                break;
        }
    }

}
