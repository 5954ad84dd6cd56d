/*
 * Drives the tablet sign-in screen: one activity holds a login tab and a two-page registration
 * tab, shows one of three layouts at a time and forwards user actions to presenters, whose
 * callbacks come back through the view interfaces it implements. Login validates the account and
 * password, then calls LoginPresenterImpl; third-party sign-in goes from authorization to
 * doThirdLogin, then either finishes or opens the account-binding screen. Registration checks the
 * phone, requests and checks a code, then moves to page two, where an avatar is uploaded before
 * doRegister runs with the page-one values. Runtime permissions reach the annotated handlers
 * through PermissionGen, and activity results are forwarded to UMShareAPI before they are
 * dispatched by request code.
 */
package com.melrirex.project628all_tablet.ui.account.login_register;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.HistoryAccountAdapter;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.observer.ChangeUserObserver;
import com.melrirex.project628all_tablet.ui.account.AccountPresenterImpl;
import com.melrirex.project628all_tablet.ui.account.IAccountView;
import com.melrirex.project628all_tablet.ui.account.face.FaceActivity;
import com.melrirex.project628all_tablet.ui.account.forget.ForgetPasswordActivity;
import com.melrirex.project628all_tablet.ui.account.third.ThirdAccountActivity;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.setting.about.AboutUsPresenterImpl;
import com.melrirex.project628all_tablet.ui.setting.about.IAboutUsView;
import com.melrirex.project628all_tablet.util.AppUpdateUtil;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet.util.PhotoUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ToastUtils;
import com.melrirex.project628all_tablet.widget.LinearItemDecoration;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

/**
 * Description - 登录或注册界面
 */
public class LoginRegisterActivity extends BaseActivity implements ILoginView, IAccountView, IRegisterView, IAboutUsView,
        View.OnClickListener {

    /**
     * Log tag shared by every Log.i call in this activity; the dispatchKeyEvent and
     * onActivityResult logs use their own tags or LogUtils.
     */
    private static final String TAG = LoginRegisterActivity.class.getSimpleName();

    /**
     * Request code for the face recognition screen. It must differ from the avatar codes 1, 2 and
     * 3 and from REQUEST_CODE_GOOGLE, so that onActivityResult can route each result to exactly
     * one branch.
     */
    private static final int REQUEST_CODE_FACE = 0x04;
    /**
     * Request code for the Google sign-in intent; its result is handed to
     * loginPresenter.authorization(Intent).
     */
    private static final int REQUEST_CODE_GOOGLE = 0x05;

    /*------------------ 切换标签栏 ██████ 开始 ██████------------------*/
    private TextView tvLogin;
    private TextView tvRegister;
    /**
     * Login page, register page one and register page two share one area. The tab clicks and
     * checkCodeSuccess always set one of these three to VISIBLE and the other two to GONE.
     */
    private ConstraintLayout layoutLogin;
    private ConstraintLayout layoutRegisterOne;
    private ConstraintLayout layoutRegisterTwo;
    private ImageView ivLineLogin;
    private ImageView ivLineRegister;
    /*------------------ 切换标签栏 ██████ 结束 ██████------------------*/

    /*--------------------- 登录页 ██████ 开始 ██████------------------*/
    private EditText etLoginAccount;
    /**
     * Clear button for the login account field. The account TextWatcher shows it only while the
     * field holds at least one character.
     */
    private ImageView mIvDelete;
    private ImageView ivLoginHistoryAccount;
    private TextView tvLoginErrorAccount;
    private ImageView ivLoginErrorAccount;
    private EditText etLoginPassword;
    private ImageView ivLoginBrowse;
    private TextView tvLoginErrorPassword;
    private ImageView ivLoginErrorPassword;
    private LoginPresenterImpl loginPresenter;
    /**
     * Created once in initHistoryAccountList; onClick on the history arrow calls isShowing on it,
     * so initView must build it before any click can arrive.
     */
    private PopupWindow popupWindow;
    /**
     * Toggled on each tap of the login eye icon and passed to AppUtil.switchPasswordState, which
     * keeps the icon and the input type in step.
     */
    private boolean isBrowseLoginPassword = false;
    /**
     * Built in initView from options that request an ID token, email and ID. Its sign-in intent is
     * started with REQUEST_CODE_GOOGLE.
     */
    private GoogleSignInClient mGoogleSignInClient;
    /*--------------------- 登录页 ██████ 结束 ██████------------------*/

    /*---------------- 注册页面一 ██████ 开始 ██████-----------------*/
    private EditText etRegisterAccount;
    private TextView tvRegisterErrorAccount;
    private ImageView ivRegisterErrorAccount;
    private EditText etRegisterCode;
    private TextView tvRegisterSendCode;
    private TextView tvRegisterErrorCode;
    private ImageView ivRegisterErrorCode;
    private EditText etRegisterPassword;
    private ImageView ivRegisterBrowse;
    private TextView tvRegisterErrorPassword;
    private ImageView ivRegisterErrorPassword;
    /**
     * Presenter for page one: phone check, sending and checking codes, and the resend timer. Both
     * the phone TextWatcher and the send-code click use it, and onDestroy cancels its timer.
     */
    private AccountPresenterImpl registerOnePresser;
    /**
     * Eye-icon state for the register password, handled the same way as isBrowseLoginPassword.
     */
    private boolean isBrowseRegisterPassword = false;
    /**
     * Used only for China users. checkPhoneSuccess sets it and checkPhoneFailure clears it after
     * the automatic check that runs at 11 digits; the send-code click requests a code only while
     * it is true.
     */
    private boolean isCheckPhone = false;
    /*---------------- 注册页面一 ██████ 结束 ██████-----------------*/

    /*---------------- 注册页面二 ██████ 开始 ██████-----------------*/
    private SimpleDraweeView ivRegisterAvatar;
    /**
     * Helper for camera, gallery and crop. onActivityResult calls cameraOver, galleryOver and
     * avatarOver for request codes 2, 1 and 3.
     */
    private AvatarActivityUtil avatarUtil;
    private TextView tvRegisterErrorAvatar;
    private ImageView ivRegisterErrorAvatar;
    private EditText etRegisterNickname;
    private TextView tvRegisterErrorNickname;
    private ImageView ivRegisterErrorNickname;
    /**
     * Presenter for page two: avatar selection, upload and the final doRegister call. It is
     * created at the end of initView, so the avatar permission callback depends on initView having
     * run.
     */
    private RegisterPresenterImpl registerTwoPresenter;
    /*---------------- 注册页面二 ██████ 结束 ██████-----------------*/

    /*--------------------- 公共属性 ██████ 开始 ██████-----------------*/
    private int registerStep = 1;
    /**
     * Set once in initView from the stored area code. It decides which login icons are enabled and
     * which phone-check flow is used for registration.
     */
    private boolean isChina = false;                                    // 标识是否是中国用户
    /**
     * Written by the phone-check callbacks only when isChina is false.
     */
    private boolean isRegister = false;                                 // 标识是否点击注册
    /**
     * True after a built-in avatar is picked, false after a picked or cropped image. The page-two
     * check accepts either this flag or a non-null avatarUri.
     */
    private boolean quickSelect = false;                                // 快速选取头像
    /**
     * Set by both showAvatar overloads. On the page-two submit it is resolved to a file path for
     * upload.
     */
    private Uri avatarUri = null;
    /**
     * registerPhone, registerCode and registerPassword are captured on the page-one submit and
     * reused in uploadAvatarSuccess. Values typed into page one after that submit are not picked
     * up.
     */
    private String registerPhone;                                       // 注册账号
    private String registerCode;                                        // 验证码
    private String registerPassword;                                    // 注册密码
    /**
     * Captured on the page-two submit and passed to doRegister once the avatar upload succeeds.
     */
    private String registerNickname;                                    // 用户昵称
    private DaoManager daoManager;
    private PreferenceUtil preferenceUtil;
    private String tableName;
    /**
     * Upper limit on nickname length, enforced by the nickname TextWatcher and shown in its toast.
     */
    private static final int MAX_LENGTH = 12;
    private Resources mResources;

    /*--------------------- 公共属性 ██████ 结束 ██████-----------------*/

    /**
     * 隐藏标题栏，设置透明化状态切换，全屏显示
     */
    @Override
    public void initTitleBar() {
        // The base class sets up the title bar first; showTitleBar(false) then hides it for this
        // full-screen page.
        super.initTitleBar();

        showTitleBar(false);
    }

    @Override
    public void initView(int layoutId) {
        // The base class inflates layoutId before anything below runs, so the findViewById calls
        // that follow resolve against it. The finish-home notice is sent first, and mResources is
        // cached early because clickNextStep and the nickname toast use it.
        super.initView(layoutId);

        /*---------------- 关闭登录或注册后不必要的页面 ██████ 开始 ██████-----------------*/
        ChangeUserObserver.getInstance().noticeFinishHome();
        /*---------------- 关闭登录或注册后不必要的页面 ██████ 结束 ██████-----------------*/

        // 获取 Resources
        mResources = getResources();

        // 获取数据库通用操作类
        daoManager = DaoManager.getInstance(this);
        // 获取数据表名
        tableName = AppUtil.getTableName(this, 5);
        // 判断是否为中国用户
        this.isChina = isChina(this);
        // 获取首选项工具类
        preferenceUtil = PreferenceUtil.newInstance(this);

        /*------------------ 切换标签栏 ██████ 开始 ██████------------------*/
        tvLogin = findViewById(R.id.tv_login);
        // Header views and the three page layouts. The tab handlers in onClick change their alpha
        // and visibility.
        tvRegister = findViewById(R.id.tv_register);
        layoutLogin = findViewById(R.id.layout_login);
        layoutRegisterOne = findViewById(R.id.layout_register_one);
        layoutRegisterTwo = findViewById(R.id.layout_register_two);
        mIvDelete = findViewById(R.id.iv_login_delete);
        ivLineLogin = findViewById(R.id.iv_login_line);
        ivLineRegister = findViewById(R.id.iv_register_line);
        mIvDelete.setOnClickListener(this);
        findViewById(R.id.tv_login).setOnClickListener(this);
        findViewById(R.id.tv_register).setOnClickListener(this);
        // 说明
        findViewById(R.id.iv_instruction).setVisibility(isChina ? View.VISIBLE : View.GONE);
        // The instruction icon is shown only to China users and opens the introduction screen
        // through AppUtil.toIntroduceActivity.
        findViewById(R.id.iv_instruction).setOnClickListener(this);
        // QQ 登录图标处理
        boolean isQQ = AppUtil.checkQQExist(this);
        // The QQ icon always stays visible. When the user is not in China or the app is not found,
        // it is only disabled and given its dark image; the computed visibility is used just to
        // pick the branch.
        int visibility = isChina && isQQ ? View.VISIBLE : View.GONE;
        ImageView ivQQ = findViewById(R.id.iv_login_qq);
        if (visibility == View.GONE) {
            ivQQ.setEnabled(false);
            ivQQ.setImageResource(R.mipmap.ic_account_qq_dark);
        } else {
            ivQQ.setEnabled(true);
        }
        ivQQ.setOnClickListener(this);
        // 微信登录图标处理
        boolean isWeiXin = AppUtil.checkApkExist(this, "com.tencent.mm");
        // Same rule as QQ, based on whether AppUtil.checkApkExist finds the given package: the
        // icon is disabled and darkened rather than hidden.
        visibility = isChina && isWeiXin ? View.VISIBLE : View.GONE;
        ImageView ivWeiXin = findViewById(R.id.iv_login_wechat);
        if (visibility == View.GONE) {
            ivWeiXin.setEnabled(false);
            ivWeiXin.setImageResource(R.mipmap.ic_account_wechat_dark);
        } else {
            ivWeiXin.setEnabled(true);
        }
        ivWeiXin.setOnClickListener(this);
        // Facebook 登录图标处理
        boolean isFacebook = AppUtil.checkApkExist(this, "com.facebook.katana");
        // Unlike QQ and WeChat, the Facebook icon is hidden outright (GONE). It shows only when
        // the user is outside China and the package is installed.
        visibility = isChina || !isFacebook ? View.GONE : View.VISIBLE;
        ImageView ivFacebook = findViewById(R.id.iv_login_facebook);
        ivFacebook.setVisibility(visibility);
        ivFacebook.setOnClickListener(this);
        // Google 登录图标处理
        boolean installApp = AppUtil.checkApkExist(this, "com.google.android.googlequicksearchbox");
        // The Google icon follows the same rule as Facebook and depends on the given package being
        // installed, not on the sign-in client.
        visibility = isChina || !installApp ? View.GONE : View.VISIBLE;
        ImageView ivGoogle = findViewById(R.id.iv_login_google);
        ivGoogle.setVisibility(visibility);
        ivGoogle.setOnClickListener(this);
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions mGoogleSignInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.google_client_id))
                .requestEmail()
                .requestId()
                .build();
        // The client is built even when the Google icon is hidden, so the field is never null by
        // the time onClick can run.
        mGoogleSignInClient = GoogleSignIn.getClient(this, mGoogleSignInOptions);
        /*------------------ 切换标签栏 ██████ 结束 ██████------------------*/

        /*--------------------- 登录页 ██████ 开始 ██████------------------*/
        etLoginAccount = findViewById(R.id.et_login_account);
        // Runs on every edit of the account field. ivLoginHistoryAccount is only assigned further
        // down, but it is read inside the callback, so this works as long as no text is set on the
        // field before that assignment.
        etLoginAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any text shows the clear button and hides the history arrow; the arrow's
                // animation is cleared first so a running rotation does not keep it drawn.
                // Emptying the field hides the clear button but does not bring the arrow back.
                if (s.length() > 0) {
                    mIvDelete.setVisibility(View.VISIBLE);
                    ivLoginHistoryAccount.clearAnimation();
                    ivLoginHistoryAccount.setVisibility(View.GONE);
                } else {
                    mIvDelete.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // The history arrow toggles the history popup in onClick, and that popup fills both the
        // account and the password fields.
        ivLoginHistoryAccount = findViewById(R.id.iv_login_account);
        ivLoginHistoryAccount.setOnClickListener(this);
        tvLoginErrorAccount = findViewById(R.id.tv_login_error_account);
        ivLoginErrorAccount = findViewById(R.id.iv_login_error_account);
        etLoginPassword = findViewById(R.id.et_login_password);
        ivLoginBrowse = findViewById(R.id.iv_login_browse);
        ivLoginBrowse.setOnClickListener(this);
        tvLoginErrorPassword = findViewById(R.id.tv_login_error_password);
        ivLoginErrorPassword = findViewById(R.id.iv_login_error_password);
        TextView tvLoginFaceRecognition = findViewById(R.id.tv_login_face_recognition);
        tvLoginFaceRecognition.setVisibility(isChina ? View.VISIBLE : View.GONE);
        tvLoginFaceRecognition.setOnClickListener(this);
        findViewById(R.id.tv_login_forget_password).setOnClickListener(this);
        findViewById(R.id.tv_login_next_step).setOnClickListener(this);
        /*--------------------- 登录页 ██████ 结束 ██████------------------*/

        /*--------------------- 登录 ██████ 开始 ██████------------------*/
        initHistoryAccountList();
        // initHistoryAccountList runs before this and needs etLoginAccount, etLoginPassword and
        // ivLoginHistoryAccount to be found already, because its callbacks write to them.
        loginPresenter = new LoginPresenterImpl(this, this);
        /*--------------------- 登录 ██████ 结束 ██████------------------*/

        /*---------------- 注册页面一 ██████ 开始 ██████-----------------*/
        registerOnePresser = new AccountPresenterImpl(this, this);
        // registerOnePresser is created just above so the watcher below can call it.
        // tvRegisterSendCode is read inside the callback, which runs only after the rest of
        // initView has assigned it.
        etRegisterAccount = findViewById(R.id.et_register_account);
        etRegisterAccount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // China users get an automatic phone check once exactly 11 characters are typed.
                // Example: typing the 11th digit hides the keyboard and calls checkPhone, and the
                // result sets isCheckPhone. A 10- or 12-character entry triggers nothing.
                if (isChina && s.length() == 11) {
                    AppUtil.hideKeyboard(LoginRegisterActivity.this, tvRegisterSendCode.getWindowToken());
                    // 校验手机号
                    registerOnePresser.checkPhone(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                Log.i(TAG, "afterTextChanged --- editable = " + editable.toString());
            }
        });
        findViewById(R.id.iv_register_delete).setOnClickListener(this);
        tvRegisterErrorAccount = findViewById(R.id.tv_register_error_account);
        ivRegisterErrorAccount = findViewById(R.id.iv_register_error_account);
        etRegisterCode = findViewById(R.id.et_register_code);
        tvRegisterSendCode = findViewById(R.id.tv_register_send_code);
        tvRegisterSendCode.setOnClickListener(this);
        tvRegisterErrorCode = findViewById(R.id.tv_register_error_code);
        ivRegisterErrorCode = findViewById(R.id.iv_register_error_code);
        etRegisterPassword = findViewById(R.id.et_register_password);
        ivRegisterBrowse = findViewById(R.id.iv_register_browse);
        ivRegisterBrowse.setOnClickListener(this);
        tvRegisterErrorPassword = findViewById(R.id.tv_register_error_password);
        ivRegisterErrorPassword = findViewById(R.id.iv_register_error_password);
        findViewById(R.id.tv_register_one_next_step).setOnClickListener(this);
        /*---------------- 注册页面一 ██████ 结束 ██████-----------------*/

        /*---------------- 注册页面二 ██████ 开始 ██████-----------------*/
        avatarUtil = new AvatarActivityUtil(LoginRegisterActivity.this);
        // Page-two views. The avatar tap either asks for permissions or opens the picker, and the
        // final button uploads the avatar and then registers.
        ivRegisterAvatar = findViewById(R.id.iv_register_avatar);
        ivRegisterAvatar.setOnClickListener(this);
        tvRegisterErrorAvatar = findViewById(R.id.tv_register_error_avatar);
        ivRegisterErrorAvatar = findViewById(R.id.iv_register_error_avatar);
        etRegisterNickname = findViewById(R.id.et_register_nickname);
        etRegisterNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int i1, int i2) {
                Log.i(TAG, "onTextChanged --- charSequence.length() = " + charSequence.length());
                // Typing past the limit cuts the text back. Example: with 12 characters present, a
                // 13th makes the length 13, so the text is set to the first 12, the cursor moves
                // to 12, the keyboard closes and a toast shows the limit. Calling setText calls
                // this method again with length 12, which does nothing.
                if (charSequence.length() > MAX_LENGTH) {
                    etRegisterNickname.setText(charSequence.toString().substring(0, MAX_LENGTH));
                    etRegisterNickname.setSelection(MAX_LENGTH);
                    AppUtil.hideKeyboard(LoginRegisterActivity.this, etRegisterNickname.getWindowToken());
                    showToast(String.format(mResources.getString(R.string.max_input_number), MAX_LENGTH));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        tvRegisterErrorNickname = findViewById(R.id.tv_register_error_nickname);
        ivRegisterErrorNickname = findViewById(R.id.iv_register_error_nickname);
        findViewById(R.id.tv_register_two_next_step).setOnClickListener(this);
        clickNextStep();
        // clickNextStep runs once and appends the links to the agreement text, so a second call
        // would append them again. The RegisterPresenterImpl created here gets the fragment
        // manager, which its avatar selection uses. After that, the update check runs, and its
        // result arrives in appUpdateSuccess or appUpdateFailure.
        registerTwoPresenter = new RegisterPresenterImpl(this, getSupportFragmentManager(), this);
        /*---------------- 注册页面二 ██████ 结束 ██████-----------------*/

        // 获取关于我们操作实现
        AboutUsPresenterImpl presenter = new AboutUsPresenterImpl(this, this);
        // 应用升级
        presenter.appUpdate();
    }

    /**
     * 判断是否为中国用户
     */
    public static boolean isChina(Context context) {
        // Compares the stored country area code with "0086". A missing key reads as "", so a user
        // with no stored code counts as not in China.
        return "0086".equals(PreferenceUtil.newInstance(context).getStringValue("country_areaCode", ""));
    }

    /**
     * 写入 SD 卡权限请求成功
     */
    @PermissionSuccess(requestCode = 100)
    public void onPermissionSuccess() {
        // PermissionGen calls this when request code 100 is granted; it only logs.
        Log.i(TAG, "onPermissionSuccess --- 写入 SD 卡权限请求成功");
    }

    /**
     * 写入 SD 卡权限请求失败
     */
    @PermissionFail(requestCode = 100)
    public void onPermissionFailure() {
        Log.i(TAG, "onPermissionFailure --- 写入 SD 卡权限请求失败");

        // A denied request 100 is passed to AppUtil.permissionFailure.
        AppUtil.permissionFailure(this);
    }

    /**
     * 使用相机权限请求成功
     */
    @PermissionSuccess(requestCode = 90)
    public void onPermissionFaceSuccess() {
        Log.i(TAG, "onPermissionFaceSuccess --- 使用相机权限请求成功");

        // Request 90 is issued from the face-recognition click when CAMERA is missing. Once
        // granted, the face screen opens the same way as in the already-granted path.
        loginFace();
    }

    /**
     * 使用相机权限请求失败
     */
    @PermissionFail(requestCode = 90)
    public void onPermissionFaceFailure() {
        Log.i(TAG, "onPermissionFaceFailure --- 使用相机权限请求失败");

    }

    /**
     * 友盟 QQ 权限请求成功
     */
    @PermissionSuccess(requestCode = 200)
    public void onUmengQQPermissionSuccess() {
        Log.i(TAG, "onUmengQQPermissionSuccess --- 友盟QQ权限请求成功");

        // Request code 200 leads to QQ authorization once it is granted.
        loginQQ();
    }

    /**
     * 友盟 QQ 权限请求失败
     */
    @PermissionFail(requestCode = 200)
    public void onUmengQQPermissionFailure() {
        Log.i(TAG, "onUmengQQPermissionFailure --- 友盟QQ权限请求失败");

    }

    /**
     * 友盟 WeChat 权限请求成功
     */
    @PermissionSuccess(requestCode = 300)
    public void onUmengWeChatPermissionSuccess() {
        Log.i(TAG, "onUmengWeChatPermissionSuccess --- 友盟WeChat权限请求成功");

        // Request code 300 leads to WeChat authorization once it is granted.
        loginWeChat();
    }

    /**
     * 友盟 WeChat 权限请求失败
     */
    @PermissionFail(requestCode = 300)
    public void onUmengWeChatPermissionFailure() {
        Log.i(TAG, "onUmengWeChatPermissionFailure --- 友盟WeChat权限请求失败");

    }

    /**
     * 友盟 Facebook 权限请求成功
     */
    @PermissionSuccess(requestCode = 400)
    public void onUmengFacebookPermissionSuccess() {
        Log.i(TAG, "onUmengFacebookPermissionSuccess --- 友盟Facebook权限请求成功");

        // Request code 400 leads to Facebook authorization once it is granted.
        loginFacebook();
    }

    /**
     * 友盟 Facebook 权限请求失败
     */
    @PermissionFail(requestCode = 400)
    public void onUmengFacebookPermissionFailure() {
        Log.i(TAG, "onUmengFacebookPermissionFailure --- 友盟Facebook权限请求失败");

    }

    /**
     * 写 SD 卡权限请求成功
     */
    @PermissionSuccess(requestCode = 500)
    public void onPermissionAvatarSuccess() {
        Log.i(TAG, "onPermissionAvatarSuccess --- 写 SD 卡权限请求成功");

        // Request 500 comes from the avatar tap when avatarUtil reports a denied permission. Once
        // granted, the picker opens just as in the direct path.
        registerTwoPresenter.selectAvatar(avatarUtil);
    }

    /**
     * 写 SD 卡权限请求失败
     */
    @PermissionFail(requestCode = 500)
    public void onPermissionAvatarFailure() {
        Log.i(TAG, TAG + "onPermissionAvatarFailure --- 写 SD 卡权限请求失败");

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without this forwarding, no @PermissionSuccess or @PermissionFail method in this class
        // would ever be called; PermissionGen matches the request code to the annotation.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void appUpdateSuccess(UpdateInfo updateInfo) {
        Log.i(TAG, "appUpdateSuccess --- App 应用升级成功 --- updateInfo = " + updateInfo);

        // The update helper is created up front, but doUpdate runs only when the server sets the
        // upgrade flag to 1.
        AppUpdateUtil appUpdateUtil = new AppUpdateUtil(this, updateInfo);
        // 获取首选项的 App 版本号
        String appVersion = PreferenceUtil.newInstance(this).getStringValue("app_version", "");
        Log.i(TAG, "appUpdateSuccess --- appVersion = " + appVersion);
        // 需要升级时处理
        if (updateInfo.getIsupgrade() == 1) {
            // 首次安装处理
            if (TextUtils.isEmpty(appVersion)) {
                // Flag 1 and no stored app_version (an empty string): the update always runs.
                appUpdateUtil.doUpdate();
            } else {
                // 对比版本
                if (!appVersion.equals(updateInfo.getAppversion())) {
                    // Flag 1 and a stored version: the update runs only when the strings differ.
                    // Example: stored "A" and server "B" triggers doUpdate, while stored "B" and
                    // server "B" does not. With a flag other than 1, nothing happens.
                    appUpdateUtil.doUpdate();
                }
            }
        }
    }

    @Override
    public void appUpdateFailure() {
        Log.i(TAG, "appUpdateFailure --- App 应用升级失败");
    }

    /* ██████ 开始 ██████ 自定义账号列表————————————————————————————————————————————————————————————————————————————————————————— */
    /**
     * 初始化历史账号
     */
    private void initHistoryAccountList() {
        // 获取 PopWindow 的视图
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_list_history_account, null);
        // 初始化适配器
        HistoryAccountAdapter adapter = new HistoryAccountAdapter(this);
        // 设置相应的数据，从数据库中查询数据
        adapter.setData(AppUtil.getHistoryAccount(this));
        // 获取列表控件
        RecyclerView recyclerView = popupView.findViewById(R.id.recycle_view_history_account);
        // 设置适配器
        recyclerView.setAdapter(adapter);
        // 设置固定大小
        recyclerView.setHasFixedSize(true);
        // 创建线性布局
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 垂直方向
        recyclerView.setLayoutManager(layoutManager);
        // 添加分割线
        recyclerView.addItemDecoration(new LinearItemDecoration(this, R.drawable.shape_line_blue));

        // The popup view takes focus and a key listener that returns false, so key events still
        // reach their normal handlers. The popup is focusable (last constructor argument) and
        // sized to its content. The list inside comes from AppUtil.getHistoryAccount and uses a
        // vertical LinearLayoutManager with a divider.
        popupView.setFocusable(true);
        popupView.setFocusableInTouchMode(true);
        // 按键事件不拦截
        popupView.setOnKeyListener((view, i, keyEvent) -> false);
        // 初始化 PopupWindow 对象
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 触摸弹框时箭头复位
        popupWindow.setTouchInterceptor((view, motionEvent) -> {
            // Any touch on the popup turns the arrow back to state 2 and returns false, so the
            // touch is still handled as usual.
            AppUtil.setImgRotation(ivLoginHistoryAccount, 2);
            return false;
        });
        // 监听事件
        adapter.setListener(new HistoryAccountAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, UserBean historyAccount) {
                // Choosing an entry fills both the account and the saved password. Setting the
                // account text also fires the account TextWatcher, which shows the clear button
                // and hides the arrow.
                Log.i(TAG, "onItemClick --- historyAccount = " + historyAccount);
                // 选中历史账号
                etLoginAccount.setText(historyAccount.getUserName());
                // 选中密码
                etLoginPassword.setText(historyAccount.getPassword());
                // 箭头旋转
                AppUtil.setImgRotation(ivLoginHistoryAccount, 2);
                // 隐藏历史账号列表
                popupWindow.dismiss();
            }

            @Override
            public void onDeleteClick(int position, UserBean historyAccount) {
                // Deleting an entry removes it from the adapter first and then from the database,
                // so the list and the stored accounts stay the same. The popup stays open.
                Log.i(TAG, "onDeleteClick --- historyAccount = " + historyAccount);

                // 数据源中删除指定项
                adapter.removeData(historyAccount);
                // 数据库中删除指定项
                daoManager.deleteUser(historyAccount);
            }
        });
    }
    /* ███ 结束 ███ 自定义账号列表———————————————————————————————————————————————————————————————————————————————————————————— */

    @Override
    public void loginSuccess(User userInfo) {
        // The trimmed account and password from the login fields, plus the token, are set on the
        // user object before AppUtil.login(this, userInfo) saves the login; then the screen
        // closes.
        Log.i(TAG, "loginSuccess --- 登录成功");
        Log.i(TAG, "loginSuccess --- user = " + userInfo);

        // 获取账号
        String account = etLoginAccount.getText().toString().trim();
        // 获取密码
        String password = etLoginPassword.getText().toString().trim();
        // 获取用户信息
        UserBean user = userInfo.getUser();
        // 设置用户令牌
        user.setToken(userInfo.getToken());
        // 设置用户名
        user.setUserName(account);
        // 设置密码
        user.setPassword(password);
        // 登录成功保存账号和密码到历史账号
        AppUtil.login(this, userInfo);
        // 销毁登录
        finish();
    }

    @Override
    public void loginFailure() {
        Log.i(TAG, "loginFailure --- 登录失败");
    }

    @Override
    public void thirdLoginSuccess(User userInfo) {
        // The loading indicator shown in thirdAuthorizationSuccess is cancelled in both the
        // success and failure callbacks.
        cancelLoading();

        Log.i(TAG, "thirdLoginSuccess --- 第三方登录成功");

        // 获取令牌
        String userToken = userInfo.getToken();
        // 获取用户信息
        UserBean user = userInfo.getUser();
        // 设置用户令牌
        user.setToken(userToken);
        // 登录成功保存账号和密码到历史账号
        AppUtil.login(this, userInfo);
        // 销毁登录
        finish();
    }

    @Override
    public void thirdLoginFailure(BindThirdEvent bindThirdEvent) {
        cancelLoading();

        Log.i(TAG, "thirdLoginFailure --- 第三方登录失败");
        Log.i(TAG, "thirdLoginFailure --- bindThirdEvent = " + bindThirdEvent);
        // 第三方登录失败，跳转至第三方绑定账号页面
        Intent intent = new Intent(this, ThirdAccountActivity.class);
        // An account that cannot log in through a third party is sent to ThirdAccountActivity,
        // with the BindThirdEvent under the extra key "bindThirdEvent".
        intent.putExtra("bindThirdEvent", bindThirdEvent);
        startActivity(intent);
    }

    @Override
    public void thirdAuthorizationSuccess(BindThirdEvent bindThirdEvent) {
        // Successful authorization for QQ, WeChat, Facebook or Google leads here. Loading stays
        // visible until thirdLoginSuccess or thirdLoginFailure calls cancelLoading.
        showLoading();

        Log.i(TAG, "thirdAuthorizationSuccess --- bindThirdEvent = " + bindThirdEvent);

        loginPresenter.doThirdLogin(bindThirdEvent);
    }

    /**
     * 开始定时器
     */
    @Override
    public void startTimer() {
        // startTimer, onTimering and onTimerFinish form the send-code countdown: the button is
        // disabled at the start, shows the remaining seconds on each tick, and is re-enabled with
        // the resend label at the end.
        tvRegisterSendCode.setEnabled(false);
    }

    /**
     * 定时执行
     *
     * @param second 剩余秒数
     */
    @Override
    public void onTimering(int second) {
        // The seconds value fills the R.string.second format; for example, 59 gives the same
        // template with 59 in it.
        tvRegisterSendCode.setText(String.format(getString(R.string.second), second));
    }

    /**
     * 定时结束
     */
    @Override
    public void onTimerFinish() {
        // Enabled again only here, so the button can be pressed again only after the countdown
        // ends.
        tvRegisterSendCode.setText(R.string.resend);
        tvRegisterSendCode.setEnabled(true);
    }

    /*---------------- 注册页面一 ██████ 开始 ██████-----------------*/

    /**
     * 校验手机号成功
     */
    @Override
    public void checkPhoneSuccess() {
        // For China users this only records that the phone passed, and the code is sent on the
        // next send-code click. For others, this success itself triggers getCode, because their
        // send-code click started the check.
        Log.i(TAG, "checkPhoneSuccess --- 校验手机号成功");

        // The code request uses type 2 and the code type that AppUtil.getCodeType derives from the
        // account.
        if (isChina) {
            isCheckPhone = true;
        } else {
            isRegister = true;
            // 正常获取验证码表示账号可以注册
            String account = etRegisterAccount.getText().toString().trim();
            // 获取验证码
            registerOnePresser.getCode(account, 2, AppUtil.getCodeType(account));
        }
    }

    /**
     * 校验手机号失败
     */
    @Override
    public void checkPhoneFailure() {
        // A failed check clears the flag for the current region; for China users this blocks
        // getCode on the next send-code click.
        Log.i(TAG, "checkPhoneFailure --- 校验手机号失败");

        // 点击注册，无效
        if (isChina) {
            isCheckPhone = false;
        } else {
            isRegister = false;
        }
    }

    /**
     * 获取验证码成功
     */
    @Override
    public void getCodeSuccess() {
        Log.i(TAG, "getCodeSuccess --- 验证码获取成功");
    }

    /**
     * 获取验证码失败
     */
    @Override
    public void getCodeFailure() {
        Log.i(TAG, "getCodeFailure --- 验证码获取失败");

        // The button is labelled for resend and made clickable again here, so the user can retry
        // after a failed request.
        tvRegisterSendCode.setText(R.string.resend);
        tvRegisterSendCode.setClickable(true);
    }

    /**
     * 验证码校验成功
     */
    @Override
    public void checkCodeSuccess(String account, String code) {
        Log.i(TAG, "checkCodeSuccess --- 校验验证码成功");
        Log.i(TAG, "checkCodeSuccess --- phone = " + account + " , code = " + code);

        // 验证码校验成功后，跳转至注册第二页
        registerStep = 2;
        // This callback is the only place registerStep becomes 2. After it, the register tab
        // reopens page two instead of page one.
        layoutRegisterTwo.setVisibility(View.VISIBLE);
        layoutLogin.setVisibility(View.GONE);
        layoutRegisterOne.setVisibility(View.GONE);
    }

    /**
     * 验证码校验失败
     */
    @Override
    public void checkCodeFailure() {
        Log.i(TAG, "checkCodeFailure --- 校验验证码失败");
    }
    /*---------------- 注册页面一 ██████ 结束 ██████-----------------*/

    /**
     * 设置用户协议和隐私政策链接
     */
    private void clickNextStep() {
        // Builds the protocol link: the whole R.string.protocol text is one ClickableSpan that
        // opens the web view with title_protocol and type 1.
        SpannableString spannableStringProtocol = new SpannableString(mResources.getString(R.string.protocol));
        spannableStringProtocol.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AppUtil.toWebViewActivity(LoginRegisterActivity.this, R.string.title_protocol, 1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);

                textPaint.setColor(mResources.getColor(R.color.color_transparent_blue));
                textPaint.setUnderlineText(false);
            }
        }, 0, spannableStringProtocol.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Same as the protocol link, with R.string.policy, title_policy and type 2.
        SpannableString spannableStringPrivacyPolicy = new SpannableString(mResources.getString(R.string.policy));
        spannableStringPrivacyPolicy.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                AppUtil.toWebViewActivity(LoginRegisterActivity.this, R.string.title_policy, 2);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint textPaint) {
                super.updateDrawState(textPaint);

                textPaint.setColor(mResources.getColor(R.color.color_transparent_blue));
                textPaint.setUnderlineText(false);
            }
        }, 0, spannableStringPrivacyPolicy.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView loginAgreementTv = findViewById(R.id.loginAgreementTv);
        // Appends protocol, the "and" string and policy to whatever text the layout already has.
        loginAgreementTv.append(spannableStringProtocol);
        loginAgreementTv.append(mResources.getString(R.string.and));
        loginAgreementTv.append(spannableStringPrivacyPolicy);
        // Without LinkMovementMethod, the ClickableSpans would be drawn but taps on them would not
        // reach their onClick.
        loginAgreementTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * 显示选取的头像
     *
     * @param avatarUri 头像地址
     */
    @Override
    public void showAvatar(Uri avatarUri) {
        // Called after a crop through onActivityResult case 3. quickSelect is cleared, and the URI
        // is kept for PhotoUtil.getRealPath on submit.
        quickSelect = false;
        this.avatarUri = avatarUri;
        ivRegisterAvatar.setImageURI(avatarUri);
    }

    /**
     * 快速选取头像处理
     *
     * @param imageIndex 头像资源 ID
     */
    @Override
    public void showAvatar(int imageIndex) {
        quickSelect = true;

        BitmapFactory.decodeResource(getResources(), imageIndex);
        avatarUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + imageIndex);

        ivRegisterAvatar.setImageResource(imageIndex);
    }

    /* ██████ 开始 ██████ IRegisterView————————————————————————————————————————————————————————————————————————————————————————— */

    /**
     * 上传头像成功
     */
    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        // The upload is the first half of registration. Its file URL, together with the page-one
        // values and the nickname, goes straight into doRegister, and the register type is derived
        // from registerPhone.
        Log.i(TAG, "uploadAvatarSuccess --- 上传头像成功");

        // 获取图片地址
        String fileUrl = userAvatar.getFileUrl();
        registerTwoPresenter.doRegister(AppUtil.getRegisterType(registerPhone),
                registerPhone, registerCode, registerPassword, fileUrl, registerNickname);
    }

    /**
     * 上传头像失败
     */
    @Override
    public void uploadAvatarFailure() {
        Log.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }

    /**
     * 注册成功后
     */
    @Override
    public void doRegisterSuccess(User user, String registerPassword) {
        Log.i(TAG, "doRegisterSuccess --- 注册成功");
        Log.i(TAG, "doRegisterSuccess --- user = " + user);
        Log.i(TAG, "doRegisterSuccess --- registerPhone = " + registerPhone);

        // The token from the response is set on the user, along with registerPhone as the user
        // name and the password passed in to this method, which shadows the registerPassword
        // field.
        String token = user.getToken();
        // 第一步 设置首选项保存值
        UserBean userBean = user.getUser();
        // 设置用户令牌
        userBean.setToken(token);
        // 设置账号
        userBean.setUserName(registerPhone);
        // 设置密码
        userBean.setPassword(registerPassword);
        // 第二步 设置首选项保存值
        preferenceUtil.setStringValue("user_token", token);
        // apply writes the token in the background. The face-setup screen opens next with the
        // user, and this activity does not finish here.
        preferenceUtil.apply();
        // 注册成功跳转至开启人脸识别页面
        AppUtil.toActivity(LoginRegisterActivity.this, OpenFaceActivity.class, user);
    }

    /**
     * 注册失败后
     */
    @Override
    public void doRegisterFailure() {
        Log.i(TAG, "doRegisterFailure --- 注册失败");
    }

    /* ███ 结束 ███ IRegisterView———————————————————————————————————————————————————————————————————————————————————————————— */

    /**
     * 跳转至指定页面
     */
    private void toActivity(Class<?> toActivityClass) {
        // Every launch through here carries from = "from_login"; the forgot-password screen is the
        // only target in this file.
        Intent intent = new Intent(this, toActivityClass);
        intent.putExtra("from", "from_login");
        startActivity(intent);
    }

    /**
     * 人脸识别登录
     */
    private void loginFace() {
        Intent intentFace = new Intent(this, FaceActivity.class);
        // faceType 1 is sent to the face screen. A RESULT_OK from it finishes this activity in
        // onActivityResult.
        intentFace.putExtra("faceType", 1);
        startActivityForResult(intentFace, REQUEST_CODE_FACE);
    }

    /**
     * 友盟平台提供的授权页面跳转处理
     */
    private void loginQQ() {
        // 获取用户信息时需要授权
        UMShareConfig config = new UMShareConfig();
        // The share config is set with isNeedAuthOnGetUserInfo(true) before authorization, and
        // loginWeChat does the same; loginFacebook starts authorization without setting a config.
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(LoginRegisterActivity.this).setShareConfig(config);
        loginPresenter.authorization(SHARE_MEDIA.QQ);
    }

    private void loginWeChat() {
        // 获取用户信息时需要授权
        UMShareConfig config = new UMShareConfig();
        config.isNeedAuthOnGetUserInfo(true);
        UMShareAPI.get(LoginRegisterActivity.this).setShareConfig(config);
        loginPresenter.authorization(SHARE_MEDIA.WEIXIN);
    }

    private void loginFacebook() {
        // Authorization outcomes come back through thirdAuthorizationSuccess.
        loginPresenter.authorization(SHARE_MEDIA.FACEBOOK);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // UMShareAPI gets the saved state so a pending authorization can be restored if the
        // activity is recreated.
        UMShareAPI.get(this).onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        Log.e(TAG, "onDestroy");
        // The code countdown is cancelled and the UMShareAPI instance released when the activity
        // is destroyed.
        registerOnePresser.cancelTimer();
        UMShareAPI.get(this).release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the event; other keys go to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            Log.i(TAG, "onKeyDown --- ");
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 means none yet.
     */
    private long firstTime = 0;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        Log.e("dispatchKeyEvent", System.currentTimeMillis() + "====" + firstTime + "====" + event.getKeyCode());

        // Only back events whose action is not ACTION_UP are handled here, so one press counts
        // once. These events are consumed and not passed on.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() != KeyEvent.ACTION_UP)) {
            //监听back键
            Log.e("dispatchKeyEvent222", System.currentTimeMillis() + "====" + firstTime + "====" + event.getKeyCode());

            // Double press to exit. Example: the first press at 10000 ms with firstTime 0 gives a
            // gap of 10000, more than 2000, so the toast shows and firstTime becomes 10000. A
            // press at 11500 gives 1500, so the activity finishes and the process exits. A gap of
            // exactly 2000 also exits.
            if (System.currentTimeMillis() - firstTime > 2000) {
                //两秒内再次按下才退出，否则先提示
                ToastUtils.showShortToast(this, getString(R.string.exit_app));
                firstTime = System.currentTimeMillis();//记录本次按下时间
            } else {
                finish();
                System.exit(0);
            }
            return true;

        }


        return super.dispatchKeyEvent(event);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Debug dump of every extra in the result. Each value is read as a string, then as an int
        // with -1 as the default when the string is null or empty. A null data or null extras
        // throws inside the try, so the handling below still runs.
        try {
            for (String key : data.getExtras().keySet()) {
                String value = "";

                try {
                    value = data.getExtras().getString(key);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (value == null || value.length() == 0) {
                    try {
                        value = "" + data.getExtras().getInt(key, -1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                try {
                    LogUtils.e("打印data：" + key + ":" + value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Every result, whatever the request code, is forwarded to UMShareAPI first, so its
        // third-party login results are delivered.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        LogUtils.e("onActivityResult --- requestCode = " + requestCode + " , resultCode = " + resultCode);
        switch (requestCode) {
            // A face login that returns RESULT_OK closes this screen; any other result leaves it
            // open.
            case REQUEST_CODE_FACE:
                if (resultCode == RESULT_OK) {
                    Log.i(TAG, "onActivityResult --- RESULT_OK");
                    finish();
                }
                break;

            // 拍照
            case 2:
                // Avatar results: 2 is the camera, 3 the cropped image shown through
                // showAvatar(Uri), and 1 the gallery. Only case 1 checks data for null, because it
                // reads data.getData().
                if (resultCode == RESULT_OK) {
                    avatarUtil.cameraOver();
                }
                break;

            // 裁剪(此时裁剪后的图片已经返回)
            case 3:
                if (resultCode == RESULT_OK) {
                    showAvatar(avatarUtil.avatarOver());
                }
                break;

            // 相册
            case 1:
                if (resultCode == RESULT_OK && data != null) {
                    avatarUtil.galleryOver(data.getData());
                }
                break;

            // The Google result is passed on whenever data is present, even when resultCode is not
            // RESULT_OK; the presenter decides the outcome.
            case REQUEST_CODE_GOOGLE:
                if (data != null) {
                    loginPresenter.authorization(data);
                }
                break;

            default:
                break;
        }
    }

    /**
     * 处理界面点击事件
     */
    @Override
    public void onClick(View controlView) {
        switch (controlView.getId()) {
            case R.id.iv_instruction:
                AppUtil.toIntroduceActivity(this, false, true);
                break;

            // The QQ and WeChat icons are disabled in initView when they do not apply, so these
            // cases only run when the icon is enabled.
            case R.id.iv_login_qq:
                loginQQ();
                break;

            case R.id.iv_login_wechat:
                loginWeChat();
                break;

            case R.id.iv_login_facebook:
                loginFacebook();
                break;

            case R.id.iv_login_google:
                // Google sign-in starts from the client built in initView, and the result returns
                // with REQUEST_CODE_GOOGLE.
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, REQUEST_CODE_GOOGLE);
                break;

            case R.id.iv_login_delete:
                etLoginAccount.setText("");
                break;

            case R.id.iv_login_account:
                // Opens the list only when it is closed: the arrow rotates to state 1 and the
                // popup appears 2 px below the account field. A tap while it is open does nothing
                // here.
                if (!popupWindow.isShowing()) {
                    // 箭头旋转
                    AppUtil.setImgRotation(ivLoginHistoryAccount, 1);
                    // 显示历史账号列表
                    popupWindow.showAsDropDown(etLoginAccount, 0, 2);
                }
                break;

            case R.id.iv_login_browse:
                // Each tap flips the flag before switchPasswordState applies it, so taps alternate
                // between the two states.
                isBrowseLoginPassword = !isBrowseLoginPassword;

                AppUtil.switchPasswordState(isBrowseLoginPassword, ivLoginBrowse, etLoginPassword);
                break;

            case R.id.iv_register_browse:
                isBrowseRegisterPassword = !isBrowseRegisterPassword;

                AppUtil.switchPasswordState(isBrowseRegisterPassword, ivRegisterBrowse, etRegisterPassword);
                break;

            /*---------------- 清空注册账号 ██████ 开始 ██████-----------------*/
            case R.id.iv_register_delete:
                etRegisterAccount.setText("");
                break;
            /*---------------- 清空注册账号 ██████ 结束 ██████-----------------*/

            /*---------------- 登录或注册切换标签栏 ██████ 开始 ██████-----------------*/
            case R.id.tv_login:
                // Login tab: full alpha and underline on the login header, half alpha on register,
                // and only the login layout visible.
                tvLogin.setAlpha(1);
                tvRegister.setAlpha(0.5f);

                ivLineLogin.setVisibility(View.VISIBLE);
                ivLineRegister.setVisibility(View.GONE);

                layoutLogin.setVisibility(View.VISIBLE);
                layoutRegisterOne.setVisibility(View.GONE);
                layoutRegisterTwo.setVisibility(View.GONE);

                break;

            case R.id.tv_register:
                tvLogin.setAlpha(0.5f);
                tvRegister.setAlpha(1);

                ivLineLogin.setVisibility(View.GONE);
                ivLineRegister.setVisibility(View.VISIBLE);

                // 切回注册标签页，并显示上次页面
                switch (registerStep) {
                    // The register tab restores page one or page two according to registerStep.
                    // Any other value would leave the layouts as they are.
                    case 1:
                        layoutRegisterOne.setVisibility(View.VISIBLE);
                        layoutLogin.setVisibility(View.GONE);
                        layoutRegisterTwo.setVisibility(View.GONE);
                        break;

                    case 2:
                        layoutRegisterTwo.setVisibility(View.VISIBLE);
                        layoutLogin.setVisibility(View.GONE);
                        layoutRegisterOne.setVisibility(View.GONE);
                        break;
                }
                break;

            case R.id.tv_login_face_recognition:
                // The camera permission is requested (code 90) only on API 23 and later when it is
                // not granted. Otherwise, face login opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // If the user grants the request, onPermissionFaceSuccess opens the face
                    // screen; if not, only a log line is written.
                    PermissionGen.with(this)
                            .addRequestCode(90)
                            .permissions(Manifest.permission.CAMERA)
                            .request();
                } else {
                    // 调用人脸识别登录
                    loginFace();
                }
                break;

            case R.id.tv_login_forget_password:
                // Forgot password opens through toActivity, so the extra marks it as started from
                // login.
                toActivity(ForgetPasswordActivity.class);
                break;

            case R.id.tv_login_next_step:
                // 判断协议是否勾选
                boolean isCheck = ((CheckBox) findViewById(R.id.cb_agreement)).isChecked();
                // Each submit button (login and both register pages) checks the one shared
                // agreement checkbox and stops with a toast when it is not ticked.
                if (!isCheck) {
                    ToastUtils.showShortToast(this, "请先阅读并同意用户许可协议和隐私政策");
                    return;
                }
                // 点击登录
                String account = etLoginAccount.getText().toString().trim();
                // Both values are trimmed, so an input of only spaces counts as empty. The first
                // empty field shows its error and stops; earlier errors are cleared on each pass.
                String password = etLoginPassword.getText().toString().trim();
                // 账号判断
                if (TextUtils.isEmpty(account)) {
                    // With an empty account the password is never checked, so a stale password
                    // error can stay visible until the account is filled.
                    tvLoginErrorAccount.setVisibility(View.VISIBLE);
                    ivLoginErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvLoginErrorAccount.setVisibility(View.GONE);
                    ivLoginErrorAccount.setVisibility(View.GONE);
                }
                // 密码判断
                if (TextUtils.isEmpty(password)) {
                    tvLoginErrorPassword.setVisibility(View.VISIBLE);
                    ivLoginErrorPassword.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvLoginErrorPassword.setVisibility(View.GONE);
                    ivLoginErrorPassword.setVisibility(View.GONE);
                }

                // 开始登录
                loginPresenter.doLogin(AppUtil.getLoginType(account), account, password);
                // doLogin gets the login type from AppUtil.getLoginType for the account; the
                // outcome comes back in loginSuccess or loginFailure.
                break;

            /*---------------- 注册页面一 ██████ 开始 ██████-----------------*/
            case R.id.tv_register_send_code:
                // 隐藏键盘
                AppUtil.hideKeyboard(LoginRegisterActivity.this, tvRegisterSendCode.getWindowToken());
                // Send-code flow: hide the keyboard, require a non-empty account and a passing
                // AppUtil.checkAccount, then branch by region.
                String phone = etRegisterAccount.getText().toString().trim();
                // 账号判空
                if (TextUtils.isEmpty(phone)) {
                    tvRegisterErrorAccount.setVisibility(View.VISIBLE);
                    ivRegisterErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    Log.i(TAG, "onClick ---输入的手机号--- phone = " + phone);
                    tvRegisterErrorAccount.setVisibility(View.GONE);
                    ivRegisterErrorAccount.setVisibility(View.GONE);
                }
                if (!AppUtil.checkAccount(phone)) {
                    showToast(R.string.error_mobile);
                } else {
                    if (isChina) {
                        // China: a code is requested only if the automatic check at 11 digits
                        // succeeded. Otherwise, a well-formed number is taken to mean the phone is
                        // already registered, and a malformed one gets the invalid-number toast.
                        if (isCheckPhone) {
                            registerOnePresser.getCode(phone, 2, AppUtil.getCodeType(phone));
                        } else {
                            Log.i(TAG, "onClick --- phone.length() = " + phone.length());
                            showToast(AppUtil.checkPhoneNumber(phone) ? R.string.has_register_phone : R.string.error_mobile);
                        }
                    } else {
                        if (TextUtils.isEmpty(phone)) {
                            showToast(R.string.toast_input_phone_email);
                            return;
                        }

                        // Outside China, an account that getRegisterType calls "mobile" must also
                        // pass checkPhoneNumber, while other types go straight on. The check below
                        // then leads to getCode in checkPhoneSuccess.
                        if (AppUtil.getRegisterType(phone).equals("mobile")) {
                            if (!AppUtil.checkPhoneNumber(phone)) {
                                showToast(R.string.error_mobile);
                                return;
                            }
                        }
                        registerOnePresser.checkPhone(phone);
                    }
                }
                break;

            case R.id.tv_register_one_next_step:
                // 判断协议是否勾选
                isCheck = ((CheckBox) findViewById(R.id.cb_agreement)).isChecked();
                if (!isCheck) {
                    ToastUtils.showShortToast(this, "请先阅读并同意用户许可协议和隐私政策");
                    return;
                }
                // 账号注册第一步
                registerPhone = etRegisterAccount.getText().toString().trim();
                // The page-one values are stored in fields before validation, so they hold the
                // last submitted input even when validation stops early. Once account, code and
                // password all pass, checkCode is called with type "2", the same value getCode
                // used, and success moves to page two.
                registerCode = etRegisterCode.getText().toString().trim();
                registerPassword = etRegisterPassword.getText().toString().trim();
                // 账号校验
                if (TextUtils.isEmpty(registerPhone)) {
                    tvRegisterErrorAccount.setVisibility(View.VISIBLE);
                    ivRegisterErrorAccount.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorAccount.setVisibility(View.GONE);
                    ivRegisterErrorAccount.setVisibility(View.GONE);
                }

                Log.i(TAG, "onClick ---输入的手机号--- registerPhone = " + registerPhone);
                // The account must pass AppUtil.checkAccount before the code and password fields
                // are even looked at.
                if (!AppUtil.checkAccount(registerPhone)) {
                    showToast(R.string.error_mobile);
                    return;
                }

                // 验证码校验
                if (TextUtils.isEmpty(registerCode)) {
                    tvRegisterErrorCode.setVisibility(View.VISIBLE);
                    ivRegisterErrorCode.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorCode.setVisibility(View.GONE);
                    ivRegisterErrorCode.setVisibility(View.GONE);
                }
                // 密码校验
                if (TextUtils.isEmpty(registerPassword)) {
                    tvRegisterErrorPassword.setVisibility(View.VISIBLE);
                    ivRegisterErrorPassword.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorPassword.setVisibility(View.GONE);
                    ivRegisterErrorPassword.setVisibility(View.GONE);
                }

                // 校验验证码
                registerOnePresser.checkCode(registerPhone, registerCode, String.valueOf(2),
                        AppUtil.getCodeType(registerPhone));
                break;
            /*---------------- 注册页面一 ██████ 结束 ██████-----------------*/

            /*---------------- 注册页面二 ██████ 开始 ██████-----------------*/
            case R.id.iv_register_avatar:
                // 检查是否需要运行时权限获取处理
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    // Avatar permissions are requested with code 500 only when Constants.isM is
                    // set and avatarUtil reports a denied permission; otherwise the picker opens
                    // at once.
                    PermissionGen.with(LoginRegisterActivity.this)
                            .addRequestCode(500)
                            .permissions(Constants.PERMISSION_LIST_AVATAR)
                            .request();
                } else {
                    registerTwoPresenter.selectAvatar(avatarUtil);
                }
                break;

            case R.id.tv_register_two_next_step:
                // 判断协议是否勾选
                isCheck = ((CheckBox) findViewById(R.id.cb_agreement)).isChecked();
                if (!isCheck) {
                    ToastUtils.showShortToast(this, "请先阅读并同意用户许可协议和隐私政策");
                    return;
                }
                // 账号头像和昵称校验
                if (avatarUri == null && !quickSelect) {
                    // An avatar is required: this passes when either a URI was set or a built-in
                    // image was picked.
                    tvRegisterErrorAvatar.setVisibility(View.VISIBLE);
                    ivRegisterErrorAvatar.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorAvatar.setVisibility(View.GONE);
                    ivRegisterErrorAvatar.setVisibility(View.GONE);
                }
                // The nickname is trimmed, so spaces alone show the nickname error. The nickname
                // watcher already caps it at MAX_LENGTH characters.
                registerNickname = etRegisterNickname.getText().toString().trim();
                if (TextUtils.isEmpty(registerNickname)) {
                    tvRegisterErrorNickname.setVisibility(View.VISIBLE);
                    ivRegisterErrorNickname.setVisibility(View.VISIBLE);
                    return;
                } else {
                    tvRegisterErrorNickname.setVisibility(View.GONE);
                    ivRegisterErrorNickname.setVisibility(View.GONE);
                }

                // 上传头像，成功后注册
                String realPath = PhotoUtil.getRealPath(this, avatarUri);
                Log.i(TAG, "onClick --- realPath = " + realPath);
                // The upload, and with it registration, only starts when PhotoUtil.getRealPath
                // resolves a non-empty path; otherwise the tap ends without feedback.
                if (!TextUtils.isEmpty(realPath)) {
                    registerTwoPresenter.uploadAvatar(new File(realPath));
                }
                break;
            /*---------------- 注册页面二 ██████ 结束 ██████-----------------*/
            default:
                break;
        }
    }

    @Override
    public int setLayoutId() {
        // BaseActivity passes this layout to initView.
        return R.layout.activity_login;
    }
}
