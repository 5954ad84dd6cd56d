/*
 * Runs the first step of a registration form: phone, verification code and password. Each phone
 * edit clears isCheckPhone, and when the text reaches 11 characters it asks the presenter to check
 * the number. checkPhoneSuccess or checkPhoneFailure then sets the flag and the inline error.
 * Send-code and Next refuse to proceed until the flag is true. When Next passes its checks,
 * presenter.checkCode runs, and checkCodeSuccess hands phone, code and the stored password to
 * InviteDialogObserver. setActivity must run before the phone is edited or a button is pressed,
 * because those paths call the presenter.
 */
package com.melrirex.project628all_tablet.widget;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet.ui.user.FamilyRegisterPresenterImpl;
import com.melrirex.project628all_tablet.ui.user.IFamilyRegisterView;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ToastUtils;

public class LayoutFamilyRegister extends RelativeLayout implements View.OnClickListener, IFamilyRegisterView {
    private static final String TAG = "LayoutFamilyRegister";
    private EditText etPhone;
    private EditText etPassword;
    private EditText etCode;
    private TextView tvGetCode;

    private TextView mTvErrorPhone;
    private TextView mTvErrorCode;

    private ImageView mIvClearPhone;

    /**
     * True only after checkPhoneSuccess; checkPhoneFailure, the clear button and any edit of the
     * phone reset it. It gates
     * both sending a code and the next step.
     */
    private boolean isCheckPhone = false;

    /**
     * Read from the field on every Next click, before validation, and used later by
     * checkCodeSuccess. It therefore holds the value from the most recent Next click.
     */
    private String password;

    private Context mContext;
    /**
     * Null until setActivity; onDestroy allows for that.
     */
    private FamilyRegisterPresenterImpl presenter;

    public LayoutFamilyRegister(Context context) {
        super(context);
        this.mContext = context;
    }

    public LayoutFamilyRegister(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mIvClearPhone = findViewById(R.id.regist_clear_edt_phone);
        mTvErrorPhone = findViewById(R.id.regist_wrong_notice_phone);
        mTvErrorCode = findViewById(R.id.regist_wrong_notice_code);

        findViewById(R.id.regist_cancle).setOnClickListener(this);
        findViewById(R.id.regist_next).setOnClickListener(this);

        // The watcher reads tvGetCode, which is assigned further down this method. The watcher
        // runs on edits made after this method has set both views.
        etPhone = findViewById(R.id.regist_edt_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    mIvClearPhone.setVisibility(VISIBLE);
                } else {
                    mIvClearPhone.setVisibility(GONE);
                }
                // Any edit drops the earlier check result, so a number changed after a passed
                // check has to be checked again.
                isCheckPhone = false;
                // Every edit that leaves exactly 11 characters sends a new check. For example,
                // typing the 10th character hides the error, and the 11th calls checkPhone. Any
                // other length hides the phone error.
                if (s.length() == 11) {
                    AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                    // The result comes back through checkPhoneSuccess or checkPhoneFailure; until
                    // then isCheckPhone stays false.
                    presenter.checkPhone(s.toString());
                } else {
                    mTvErrorPhone.setVisibility(INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(TAG, "afterTextChanged --- editable = " + editable.toString());
            }
        });
        mIvClearPhone.setOnClickListener(this);

        etCode = findViewById(R.id.regist_edt_code);
        tvGetCode = findViewById(R.id.regist_send_code);
        tvGetCode.setOnClickListener(this);

        etPassword = findViewById(R.id.regist_edt_psw);
    }

    public void setActivity(Activity activity) {
        presenter = new FamilyRegisterPresenterImpl(activity, this);
    }

    public void onDestroy() {
        if (presenter != null) {
            // Does nothing if setActivity never ran.
            presenter.cancelTimer();
        }
    }

    @Override
    public void startTimer() {
        // Only locks the button; onTimering writes the countdown and onTimerFinish unlocks it.
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onTimering(int time) {
        // Fills the seconds-left placeholder of R.string.second, for example 30 in place of its
        // format argument.
        tvGetCode.setText(String.format(mContext.getResources().getString(R.string.second), time));
    }

    @Override
    public void onTimerFinish() {
        tvGetCode.setText(R.string.resend);
        tvGetCode.setEnabled(true);
    }

    @Override
    public void checkPhoneSuccess() {
        isCheckPhone = true;
        mTvErrorPhone.setVisibility(INVISIBLE);
    }

    @Override
    public void checkPhoneFailure(String reasonMsg) {
        isCheckPhone = false;
        mTvErrorPhone.setVisibility(VISIBLE);
        // The reason text from the check is shown inline under the phone field.
        mTvErrorPhone.setText(reasonMsg);
    }

    @Override
    public void getCodeSuccess() {
        // Only a log entry; the countdown started through startTimer is the visible feedback.
        Log.i(TAG, "getCodeSuccess --- 验证码获取成功" );
    }

    @Override
    public void getCodeFailure() {
        // Puts back the resend label so that another request can be made.
        tvGetCode.setText(R.string.resend);
        tvGetCode.setClickable(true);
    }

    @Override
    public void checkCodeSuccess(String phone, String code) {
        mTvErrorCode.setVisibility(INVISIBLE);
        Log.i(TAG, "checkCodeSuccess --- 校验验证码成功");
        Log.i(TAG, "checkCodeSuccess --- phone = " + phone);
        // The password from the last Next click travels with the phone and code to the observer.
        InviteDialogObserver.getInstance().noticeRegisterOneFinish(phone, code, password);
    }

    @Override
    public void checkCodeFailure() {
        mTvErrorCode.setVisibility(VISIBLE);
        mTvErrorCode.setText(mContext.getResources().getString(R.string.code_error));
    }

    @Override
    public void showToast(String str) {
        // Appending "" turns a null argument into the text "null" instead of passing null on.
        ToastUtils.showShortToast(mContext, str + "");
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShortToast(mContext, getResources().getString(resId) + "");
    }

    @Override
    public void onClick(View view) {
        String phone =  etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.regist_cancle:
                InviteDialogObserver.getInstance().noticeDismiss();
                break;
            case R.id.regist_clear_edt_phone:
                // The flag is also cleared by the watcher when setText empties the field.
                isCheckPhone = false;
                etPhone.setText("");
                break;
            case R.id.regist_send_code:
                if (!TextUtils.isEmpty(phone)) {
                    // A code is requested only for a number that has passed checkPhone.
                    if (isCheckPhone) {
                        AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                        // The constant 2 is passed here and, as the string "2", to checkCode, so
                        // both requests carry the same value.
                        presenter.getCode(phone,2,AppUtil.getCodeType(phone));
                    } else {
                        showToast(getResources().getString(R.string.check_phone_regist));
                    }
                } else {
                    showToast(getResources().getString(R.string.phone_empty));
                }
                break;
            case R.id.regist_next:
                String code = etCode.getText().toString().trim();
                // Stored before the checks so that a later checkCodeSuccess can forward it.
                password = etPassword.getText().toString().trim();
                // The checks run in this order: phone present, phone checked, code present,
                // password present. The first failure shows a toast and returns without calling
                // the presenter.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getResources().getString(R.string.phone_empty));
                    return;
                }
                if (!isCheckPhone) {
                    showToast(getResources().getString(R.string.check_phone_regist));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(getResources().getString(R.string.empty_code));
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    showToast(getResources().getString(R.string.toast_input_password));
                    return;
                }

                presenter.checkCode(phone, code, String.valueOf(2), AppUtil.getCodeType(phone));
                break;
        }
    }
}
