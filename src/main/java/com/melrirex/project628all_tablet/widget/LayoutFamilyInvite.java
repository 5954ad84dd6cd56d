/*
 * Shows an invite form where the user enters a phone number, asks for a verification code,
 * confirms it, and then sends the invite. The presenter created in setActivity does the requests
 * and calls back into the view methods here. A send-code click goes to presenter.getCode, and the
 * timer callbacks lock the button, show a countdown and then unlock it. An OK click shows the
 * loading dialog and calls presenter.checkCode; a passed check leads to presenter.inviteCir, and
 * the invite result closes the dialog. Cancelling and finishing are reported through the
 * InviteDialogObserver singleton.
 */
package com.melrirex.project628all_tablet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet.ui.user.FamilyInvitePresenterImpl;
import com.melrirex.project628all_tablet.ui.user.IFamilyInviteView;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ToastUtils;

public class LayoutFamilyInvite extends RelativeLayout implements IFamilyInviteView, View.OnClickListener {
    private EditText etPhone;
    private EditText etCode;
    private TextView tvGetCode;
    private ImageView mIvClear;

    private Context mContext;
    /**
     * Built on the first showLoading and reused after that. checkCodeFailure, inviteSucceed and
     * inviteFail cancel it. checkCodeSuccess leaves it showing while the invite request runs.
     */
    private Dialog loadingDialog;
    /**
     * Stays null until setActivity runs, so setActivity has to come before any send-code or OK
     * click.
     */
    private FamilyInvitePresenterImpl presenter;

    public LayoutFamilyInvite(Context context) {
        super(context);
        this.mContext = context;
    }

    public LayoutFamilyInvite(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups need the inflated children, so the views exist only from here on, and the
        // layout must contain every one of these ids.
        etPhone = findViewById(R.id.qqq_edt_phone);
        etCode = findViewById(R.id.qqq_invite_edt_code);
        tvGetCode = findViewById(R.id.qqq_invite_send_code);
        mIvClear = findViewById(R.id.qqq_clear_edt_psw_phone);
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is visible only while the field has text.
                if (s.length() > 0) {
                    mIvClear.setVisibility(VISIBLE);
                } else {
                    mIvClear.setVisibility(GONE);
                }
                // The keyboard is hidden only when the length becomes exactly 11. The watcher does
                // not cap the length, so a 12th character is accepted without another hide.
                if (s.length() == 11) {
                    AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        tvGetCode.setOnClickListener(this);
        mIvClear.setOnClickListener(this);
        findViewById(R.id.qqq_cancle).setOnClickListener(this);
        findViewById(R.id.qqq_ok).setOnClickListener(this);
    }

    public void setActivity(Activity activity){
        presenter = new FamilyInvitePresenterImpl(activity,this);
    }

    @Override
    public void startTimer() {
        tvGetCode.setEnabled(false);
    }

    @Override
    public void onTimering(int time) {
        // R.string.second is a format string that takes the seconds left; for example, time 42
        // fills its placeholder with 42.
        tvGetCode.setText(String.format(mContext.getResources().getString(R.string.second), time));
    }

    @Override
    public void onTimerFinish() {
        tvGetCode.setText(R.string.resend);
        tvGetCode.setEnabled(true);
    }

    @Override
    public void getCodeSuccess() {
        showToast(mContext.getResources().getString(R.string.send_success));
    }

    @Override
    public void getCodeFailure() {
        showToast(mContext.getResources().getString(R.string.get_code_failure));
    }

    @Override
    public void checkCodeSuccess(String phone, String code) {
        // The code is not used here; only the phone goes on to the invite request, and the loading
        // dialog stays up.
        presenter.inviteCir(phone);
    }

    @Override
    public void checkCodeFailure() {
        cancelLoading();
        showToast(mContext.getResources().getString(R.string.error_code_phone));
    }

    @Override
    public void inviteSucceed() {
        cancelLoading();
        InviteDialogObserver.getInstance().noticeInviteFinish();
    }

    @Override
    public void inviteFail(String msg) {
        cancelLoading();
        // A null or empty msg is replaced with a fixed failure text.
        showToast(TextUtils.isEmpty(msg) ? "邀请失败" : msg);
    }

    @Override
    public void showToast(String str) {
        ToastUtils.showShortToast(mContext, str);
    }

    @Override
    public void showToast(int resId) {
        ToastUtils.showShortToast(mContext, getResources().getString(resId));
    }

    public void showLoading() {
        // Cancelable, so the user can close it before a result arrives.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(mContext, R.style.BaseDialog);
            loadingDialog.setContentView(R.layout.layout_loading_progressbar);
            loadingDialog.setCancelable(true);
        }
        loadingDialog.show();
    }

    public void cancelLoading() {
        if (loadingDialog != null) {
            loadingDialog.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // The phone is read and trimmed on every click, including buttons that ignore it.
        String phone = etPhone.getText().toString().trim();
        switch (view.getId()) {
            case R.id.qqq_cancle:
                InviteDialogObserver.getInstance().noticeDismiss();
                break;
            case R.id.qqq_clear_edt_psw_phone:
                etPhone.setText("");
                break;
            case R.id.qqq_invite_send_code:
                // Only emptiness is checked here; there is no length or format check before the
                // code request.
                if (!TextUtils.isEmpty(phone)) {
                    AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                    // The constant 4 is passed here and, as the string "4", to checkCode, so both
                    // requests carry the same value.
                    presenter.getCode(phone, 4, AppUtil.getCodeType(phone));
                } else {
                    showToast(getResources().getString(R.string.please_check_phone));
                }
                break;
            case R.id.qqq_ok:
                String code = etCode.getText().toString().trim();
                // The checks run phone first, then code. The first missing value shows a toast and
                // returns before the loading dialog appears.
                if (TextUtils.isEmpty(phone)) {
                    showToast(getResources().getString(R.string.please_check_phone));
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    showToast(R.string.toast_input_code);
                    return;
                }
                AppUtil.hideKeyboard(mContext, tvGetCode.getWindowToken());
                // Shown before checkCode so that it covers both the check and the invite request
                // that follows it.
                showLoading();
                presenter.checkCode(phone, code, String.valueOf(4), AppUtil.getCodeType(phone));
                break;
        }
    }

}
