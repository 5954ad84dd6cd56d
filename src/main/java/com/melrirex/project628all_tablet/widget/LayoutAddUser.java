/*
 * Inline form for adding a user by phone and password: the OK button validates both fields and
 * passes them to a LoginPresenterImpl, which reports back through the ILoginView callbacks. Views
 * are bound in onFinishInflate and the presenter only in setActivity, so both must happen before
 * OK is tapped. A loading dialog stays up during the login, a successful login is stored through
 * DaoManager and announced on LiveEventBus, and an eye icon toggles password visibility.
 */
package com.melrirex.project628all_tablet.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet.ui.account.login_register.ILoginView;
import com.melrirex.project628all_tablet.ui.account.login_register.LoginPresenterImpl;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.ToastUtils;

public class LayoutAddUser extends RelativeLayout implements ILoginView, View.OnClickListener {


    private EditText etPhone;
    private EditText etPwd;

    private ImageView mIvClear;
    private ImageView showpwdIv;
    private Dialog loadingDialog;

    private Context mContext;
    private LoginPresenterImpl presenter;
    /**
     * Starts false to match the masked password field; each tap on showpwdIv flips it.
     */
    private boolean isShowPwd = false;

    public LayoutAddUser(Context context) {
        super(context);
        mContext = context;
    }

    public LayoutAddUser(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        etPhone = findViewById(R.id.qqq_edt_phone);
        etPwd = findViewById(R.id.qqq_invite_edt_code);
        mIvClear = findViewById(R.id.qqq_clear_edt_psw_phone);
        showpwdIv = findViewById(R.id.showpwdIv);
        showpwdIv.setOnClickListener(this);

        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon is shown whenever the phone field has any text and hidden when it
                // is empty.
                if (s.length() > 0) {
                    mIvClear.setVisibility(View.VISIBLE);
                } else {
                    mIvClear.setVisibility(View.GONE);
                }
                // The keyboard is hidden once exactly 11 characters are entered; longer input is
                // not limited here.
                if (s.length() == 11) {
                    AppUtil.hideKeyboard(mContext, etPhone.getWindowToken());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mIvClear.setOnClickListener(this);
        findViewById(R.id.qqq_cancle).setOnClickListener(this);
        findViewById(R.id.qqq_ok).setOnClickListener(this);

    }


    public void setActivity(Activity activity) {
        // The presenter is created only here, with this view as its callback target, so
        // setActivity must be called before the OK button is used.
        presenter = new LoginPresenterImpl(activity, this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShortToast(mContext, msg);
    }

    @Override
    public void showToast(int msg) {
        // Resolves the string resource first, unlike the String overload.
        ToastUtils.showShortToast(mContext, "" + getResources().getString(msg));
    }

    public void showLoading() {

        try {
            // The dialog is created once and then reused, and back can cancel it; exceptions from
            // creating or showing it are printed and ignored.
            if (loadingDialog == null) {
                loadingDialog = new Dialog(mContext, R.style.BaseDialog);
                loadingDialog.setContentView(R.layout.layout_loading_progressbar);
                loadingDialog.setCancelable(true);
            }
            loadingDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void cancelLoading() {
        try {
            // Does nothing when no dialog has been created yet.
            if (loadingDialog != null)
                loadingDialog.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void loginSuccess(User user) {
        cancelLoading();
        // If insertUser returns false the success event is not posted, though the loading dialog
        // is already closed.
        if (!DaoManager.getInstance(getContext()).insertUser(user.getUser(), true)) {
            return;
        }
        // Key and payload are the same string, so observers must subscribe with exactly this key.
        LiveEventBus.get("DialogInviteActivity添加用户成功", String.class).post("DialogInviteActivity添加用户成功");
    }

    @Override
    public void loginFailure() {
        cancelLoading();
    }

    @Override
    public void thirdLoginFailure(BindThirdEvent bindThirdEvent) {
    }

    @Override
    public void thirdLoginSuccess(User user) {
    }

    @Override
    public void thirdAuthorizationSuccess(BindThirdEvent bindThirdEvent) {
    }

    @Override
    public void onClick(View v) {
        // Both fields are read and trimmed on every click, even for buttons that do not use them.
        String phone = etPhone.getText().toString().trim();
        String pwd = etPwd.getText().toString().trim();
        switch (v.getId()) {
            case R.id.qqq_cancle:
                //取消邀请隐藏dialog
                InviteDialogObserver.getInstance().noticeDismiss();
                break;

            case R.id.qqq_clear_edt_psw_phone:
                etPhone.setText("");
                break;
            case R.id.qqq_ok:
                if (TextUtils.isEmpty(phone)) {
                    showToast(getResources().getString(R.string.please_check_phone));
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    showToast(R.string.toast_input_password);
                    return;
                }
                AppUtil.hideKeyboard(mContext, etPhone.getWindowToken());
                showLoading();
                // When doLogin returns false the dialog is closed right away; otherwise it stays
                // until loginSuccess or loginFailure cancels it.
                boolean isLogin = presenter.doLogin(AppUtil.getLoginType(phone), phone, pwd);
                if (!isLogin) cancelLoading();
                break;
            case R.id.showpwdIv:
                isShowPwd = !isShowPwd;
                if (isShowPwd) {
                    // HideReturnsTransformationMethod shows the password as plain text;
                    // PasswordTransformationMethod masks it again.
                    etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    showpwdIv.setImageResource(R.mipmap.img_showpwd);
                } else {
                    etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    showpwdIv.setImageResource(R.mipmap.img_hidepwd);
                }
                break;
        }
    }
}
