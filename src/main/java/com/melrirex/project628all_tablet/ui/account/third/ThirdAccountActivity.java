/*
 * Binds a third-party sign-in to a phone number or email once a verification code is confirmed.
 * The user enters a contact and asks for a code through the shared account presenter, which drives
 * the resend countdown through startTimer, onTimering and onTimerFinish. On Next the code is
 * checked, and checkCodeSuccess fills the event from the launching intent and passes it to the
 * bind presenter. A bound user is then logged in through AppUtil.login. The intent must carry a
 * "bindThirdEvent" parcelable, because initView reads its email straight away.
 */
package com.melrirex.project628all_tablet.ui.account.third;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet.ui.account.AccountPresenterImpl;
import com.melrirex.project628all_tablet.ui.account.IAccountView;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginRegisterActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.AppUtil;

public class ThirdAccountActivity extends BaseActivity implements IAccountView, IThirdAccountView, View.OnClickListener {

    private static final String TAG = "ThirdAccountActivity";

    /**
     * Bind request passed in by the launching screen; checkCodeSuccess fills it in place and sends
     * it, so a repeated attempt reuses and overwrites the same object.
     */
    private BindThirdEvent bindThirdEvent;
    // The email that came with the third-party account (Google sets one), sent again with a mobile.
    private String thirdEmail;

    /**
     * Read once in initView; it decides both the 11-character cap on the phone field and whether
     * the keyboard hides on its own.
     */
    private boolean isChina;

    private EditText etThirdPhone;
    private TextView tvThirdErrorPhone;
    private ImageView ivThirdErrorPhone;
    private EditText etThirdCode;
    private TextView tvThirdSendCode;
    private TextView tvThirdErrorCode;
    private ImageView ivThirdErrorCode;

    /**
     * The work is split: this presenter sends and checks codes and owns the countdown, while
     * accountPresenter only sends the bind request.
     */
    private AccountPresenterImpl presenter;
    private ThirdAccountPresenterImpl accountPresenter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_third_account;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setBackListener(this);
        titleBar.setTitleText(R.string.bind_account);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        isChina = LoginRegisterActivity.isChina(this);
        bindThirdEvent = getIntent().getParcelableExtra("bindThirdEvent");
        // Saved before any edit so the original email can be put back when the user binds with a
        // mobile.
        thirdEmail = bindThirdEvent.getEmail();

        etThirdPhone = findViewById(R.id.et_third_phone);
        // For China, caps input at 11 characters, the same length the China check below waits for.
        if (isChina) {
            etThirdPhone.setFilters(new InputFilter[] {new InputFilter.LengthFilter(11)});
        }
        etThirdPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (isChina) {
                    // A length of 11 equals the filter cap, so the keyboard hides as soon as the
                    // last digit is typed; outside China nothing is hidden here.
                    if (s.length() == 11) {
                        AppUtil.hideKeyboard(ThirdAccountActivity.this, tvThirdSendCode.getWindowToken());
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(TAG, "afterTextChanged --- editable = " + editable.toString());
            }
        });

        tvThirdErrorPhone = findViewById(R.id.tv_third_error_phone);
        ivThirdErrorPhone = findViewById(R.id.iv_third_error_phone);
        etThirdCode = findViewById(R.id.et_third_code);
        findViewById(R.id.iv_third_delete).setOnClickListener(this);
        tvThirdSendCode = findViewById(R.id.tv_third_send_code);
        tvThirdSendCode.setOnClickListener(this);
        tvThirdErrorCode = findViewById(R.id.tv_third_error_code);
        ivThirdErrorCode = findViewById(R.id.iv_third_error_code);
        findViewById(R.id.tv_third_next_step).setOnClickListener(this);

        // Both presenters get this activity as their context and as their view, so their results
        // come back through the callbacks below.
        presenter = new AccountPresenterImpl(this, this);
        accountPresenter = new ThirdAccountPresenterImpl(this, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the countdown that getCode started once the screen is closed.
        presenter.cancelTimer();
    }

    @Override
    public void startTimer() {
        // Stays disabled for the length of the countdown; onTimerFinish enables it again.
        tvThirdSendCode.setEnabled(false);
    }

    @Override
    public void onTimering(int count) {
        // Puts the remaining count into the R.string.second pattern, so a count of 42 fills its
        // placeholder with 42.
        tvThirdSendCode.setText(String.format(getString(R.string.second), count));
    }

    @Override
    public void onTimerFinish() {
        tvThirdSendCode.setText(R.string.resend);
        tvThirdSendCode.setEnabled(true);
    }

    @Override
    public void getCodeSuccess() {
        Log.i(TAG, "getCodeSuccess --- 验证码获取成功");
    }

    @Override
    public void getCodeFailure() {
        tvThirdSendCode.setText(R.string.resend);
        tvThirdSendCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String content, String code) {
        Log.i(TAG, "checkCodeSuccess --- phone = " + content);
        Log.i(TAG, "checkCodeSuccess --- code = ***");

        BindThirdEvent bindThirdEvent = this.bindThirdEvent;
        if (content.contains("@")) {
            bindThirdEvent.setEmail(content);
            bindThirdEvent.setMobile(null);
        } else {
            bindThirdEvent.setMobile(content);
            bindThirdEvent.setEmail(thirdEmail);
        }
        // The code that just passed the check goes out with the bind request.
        bindThirdEvent.setCode(code);

        accountPresenter.doBindThird(bindThirdEvent);
    }

    @Override
    public void checkCodeFailure() {
        Log.i(TAG, "checkCodeFailure --- 校验验证码失败");
    }

    @Override
    public void bindThirdSuccess(User user) {
        Log.i(TAG, "bindThirdSuccess --- user = " + user);
        // Copies the top-level token onto the nested user before login, so the nested record holds
        // the token as well.
        user.getUser().setToken(user.getToken());

        AppUtil.login(this, user);
    }

    @Override
    public void bindThirdFailure() {
        Log.i(TAG, "bindThirdFailure --- 绑定第三方失败");
    }

    @Override
    public void onClick(View view) {
        // Both fields are read and trimmed on every click, even for the delete button, so a field
        // that holds only spaces counts as empty.
        String phone = etThirdPhone.getText().toString().trim();
        String code = etThirdCode.getText().toString().trim();

        switch (view.getId()) {
            case R.id.iv_third_delete:
                etThirdPhone.setText("");
                break;
            case R.id.tv_third_send_code:
                // An empty phone shows the phone error and stops; otherwise the error is hidden
                // first so an old message does not stay on screen.
                if (TextUtils.isEmpty(phone)) {
                    tvThirdErrorPhone.setVisibility(View.VISIBLE);
                    ivThirdErrorPhone.setVisibility(View.VISIBLE);
                    return;
                }
                tvThirdErrorPhone.setVisibility(View.GONE);
                ivThirdErrorPhone.setVisibility(View.GONE);
                AppUtil.hideKeyboard(this, tvThirdSendCode.getWindowToken());
                // type 2: 三方绑定
                presenter.getCode(phone, 2, AppUtil.getCodeType(phone));
                break;
            case R.id.tv_third_next_step:
                // Next checks the phone and then the code, stopping at the first empty one; the
                // presenter's checkCodeSuccess callback then starts the bind.
                if (TextUtils.isEmpty(phone)) {
                    tvThirdErrorPhone.setVisibility(View.VISIBLE);
                    ivThirdErrorPhone.setVisibility(View.VISIBLE);
                    return;
                }
                tvThirdErrorPhone.setVisibility(View.GONE);
                ivThirdErrorPhone.setVisibility(View.GONE);

                if (TextUtils.isEmpty(code)) {
                    tvThirdErrorCode.setVisibility(View.VISIBLE);
                    ivThirdErrorCode.setVisibility(View.VISIBLE);
                    return;
                }
                tvThirdErrorCode.setVisibility(View.GONE);
                ivThirdErrorCode.setVisibility(View.GONE);
                // type 2: 三方绑定
                presenter.checkCode(phone, code, String.valueOf(2), AppUtil.getCodeType(phone));
                break;
        }
    }

    /**
     * These phone-check callbacks of IAccountView have no use on this screen.
     */
    @Override
    public void checkPhoneSuccess() {

    }

    @Override
    public void checkPhoneFailure() {

    }
}
