/*
 * Runs a dialog-style activity with two tabs, one to add an existing account and one to register a
 * new one, and closes itself when either flow reports success. Registration has two steps:
 * onRegisterOneFinish stores phone, code and password and switches to a second step where the user
 * picks an avatar and nickname. The avatar is uploaded, and the upload result triggers
 * presenter.doRegister with the stored values. The presenter answers through the IRegisterView
 * methods, and the InviteDialogObserver singleton holds this activity from initView until
 * onDestroy.
 */
package com.melrirex.project628all_tablet.widget.alertDialog;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.material.tabs.TabLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.observer.InviteDialogObserver;
import com.melrirex.project628all_tablet.ui.account.login_register.IRegisterView;
import com.melrirex.project628all_tablet.ui.account.login_register.RegisterPresenterImpl;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.AvatarDialogUtil;
import com.melrirex.project628all_tablet.util.PhotoUtil;
import com.melrirex.project628all_tablet.util.ToastUtils;
import com.melrirex.project628all_tablet.widget.LayoutAddUser;
import com.melrirex.project628all_tablet.widget.LayoutFamilyRegister;
import com.zeugmasolutions.localehelper.LocaleHelper;
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegate;
import com.zeugmasolutions.localehelper.LocaleHelperActivityDelegateImpl;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kr.co.namee.permissiongen.PermissionFail;
import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class DialogInviteActivity extends FragmentActivity implements IRegisterView, InviteDialogObserver.OnInviteListener,View.OnClickListener {

    private final static String TAG = "DialogInviteActivity";
    private LayoutFamilyRegister mLayoutRegister;
    private RelativeLayout mLayoutRegisterNext;
    private LayoutAddUser mLayoutAddUser;
    private RegisterPresenterImpl presenter;
    /**
     * Applies the locale chosen through LocaleHelper to the base and application contexts; it
     * needs the onCreate and attachBaseContext calls below.
     */
    private LocaleHelperActivityDelegate localeDelegate = new LocaleHelperActivityDelegateImpl();

    private SimpleDraweeView ivAvatar;
    private EditText etNickname;
    private AvatarDialogUtil avatarUtil;
    private Uri avatarUri = null;
    /**
     * True when the avatar came from a bundled resource through showAvatar(int), false after a
     * picked image URI.
     */
    private boolean quickSelect = false;

    private static final int REQUEST_CODE_REGISTER_SUCCESS = 4;

    /**
     * Credentials from the first registration step, null until onRegisterOneFinish runs;
     * uploadAvatarSuccess passes them to doRegister.
     */
    private String phone;
    private String password;
    private String code;
    /**
     * Step the register tab shows: REGISTER_FIRST for the form, 1 once the first step has
     * finished.
     */
    private int flagRegister = REGISTER_FIRST;
    private static final int REGISTER_FIRST = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localeDelegate.onCreate(this);
        setContentView(R.layout.layout_dialog_invite);
        initView();

        // Any value posted on this key closes the activity; with this activity as lifecycle owner,
        // delivery stops once it is destroyed.
        LiveEventBus.get("DialogInviteActivity添加用户成功", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                finish();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(localeDelegate.attachBaseContext(newBase));
    }

    @Override
    public Context createConfigurationContext(Configuration overrideConfiguration) {
        Context context = super.createConfigurationContext(overrideConfiguration);
        return LocaleHelper.INSTANCE.onAttach(context);
    }

    @Override
    public Context getApplicationContext() {
        return localeDelegate.getApplicationContext(super.getApplicationContext());
    }

    public void initView() {
        // Registration is undone in onDestroy; while it lasts, the observer callbacks below can
        // finish this activity.
        InviteDialogObserver.getInstance().registerObserver(this);
        mLayoutRegister = findViewById(R.id.layout_dialog_regist);
        mLayoutRegisterNext = findViewById(R.id.layout_dialog_regist_next);
        mLayoutAddUser = findViewById(R.id.layout_dialog_add_user);

        findViewById(R.id.regist_next_cancle).setOnClickListener(this);
        mLayoutRegister.setActivity(this);
        mLayoutAddUser.setActivity(this);

        TabLayout tab_top = findViewById(R.id.tab_top);
        tab_top.addTab(tab_top.newTab().setText(getResources().getString(R.string.add_account)));
        tab_top.addTab(tab_top.newTab().setText(getResources().getString(R.string.register_account)));

        // Tab 0 shows the add-user layout; tab 1 shows the step flagRegister points at, so after
        // step one the user returns to step two.
        tab_top.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    mLayoutAddUser.setVisibility(View.VISIBLE);
                    mLayoutRegister.setVisibility(View.GONE);
                    mLayoutRegisterNext.setVisibility(View.GONE);
                } else {
                    if (flagRegister == REGISTER_FIRST) {
                        mLayoutRegister.setVisibility(View.VISIBLE);
                        mLayoutRegisterNext.setVisibility(View.GONE);
                    } else {
                        mLayoutRegister.setVisibility(View.GONE);
                        mLayoutRegisterNext.setVisibility(View.VISIBLE);
                    }
                    mLayoutAddUser.setVisibility(View.GONE);
                }
                Log.e("tabsele", tab.getText() + "===" + tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        avatarUtil = new AvatarDialogUtil(this);
        ivAvatar = findViewById(R.id.iv_head_pic);
        ivAvatar.setOnClickListener(this);
        etNickname = findViewById(R.id.et_register_nickname);
        findViewById(R.id.regist_next_next).setOnClickListener(this);

        presenter = new RegisterPresenterImpl(this, getSupportFragmentManager(), this);
    }

    /**
     * Request code 200 ties these handlers to the PermissionGen request in onClick; on a grant,
     * the avatar picker opens.
     */
    @PermissionSuccess(requestCode = 200)
    public void onPermissionSuccess() {
        presenter.selectAvatar(avatarUtil);
    }

    @PermissionFail(requestCode = 200)
    public void onPermissionFailure() {
        Log.i(TAG, "DialogInviteActivity --- onPermissionFailure --- ");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to PermissionGen, which dispatches them to the annotated methods above.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * A picked image clears quickSelect and keeps its URI for the upload on the next step.
     */
    @Override
    public void showAvatar(Uri imageUri) {
        quickSelect = false;
        avatarUri = imageUri;
        ivAvatar.setImageURI(imageUri);
    }

    @Override
    public void showAvatar(int resourceId) {
        quickSelect = true;
        BitmapFactory.decodeResource(getResources(), resourceId);
        avatarUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/" + resourceId);
        ivAvatar.setImageResource(resourceId);
    }

    /**
     * Uses the uploaded avatar URL, the trimmed and URL-encoded nickname, and the stored
     * credentials for doRegister; the register type is derived from the phone. A nickname of " Ann
     * Lee " is sent as Ann+Lee.
     */
    @Override
    public void uploadAvatarSuccess(UserAvatar userAvatar) {
        Log.i(TAG, "uploadAvatarSuccess --- 上传头像成功");
        String nickName = etNickname.getText().toString().trim();
        String avatarUrl = userAvatar.getFileUrl();

        try {
            nickName = URLEncoder.encode(nickName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        presenter.doRegister(AppUtil.getRegisterType(phone), phone, code, password, avatarUrl, nickName);
    }

    /**
     * Only logs; the user stays on step two and can press next again.
     */
    @Override
    public void uploadAvatarFailure() {
        Log.i(TAG, "uploadAvatarFailure --- 上传头像失败");
    }

    @Override
    public void doRegisterSuccess(User user, String response) {
        Log.i(TAG, "doRegisterSuccess --- 注册成功");
        // Tells the other observers about the new user before closing.
        InviteDialogObserver.getInstance().noticeRegisterSecondFinish(user);
        finish();
    }

    @Override
    public void doRegisterFailure() {
        Log.i(TAG, "doRegisterFailure --- 注册失败");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored. Code 1 passes the returned gallery URI to
        // galleryOver, code 2 calls cameraOver, and code 3 shows the image from avatarOver.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    if (data != null) {
                        avatarUtil.galleryOver(data.getData());
                    }
                    break;
                case 2:
                    avatarUtil.cameraOver();
                    break;
                case 3:
                    showAvatar(avatarUtil.avatarOver());
                    break;
                case REQUEST_CODE_REGISTER_SUCCESS://注册成功，关闭界面
                    finish();
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the register layout release its resources, then undoes the observer registration
        // made in initView.
        mLayoutRegister.onDestroy();
        InviteDialogObserver.getInstance().removeObserver(this);
    }

    /**
     * The observer's dismiss and invite-finished callbacks close the activity, the latter after a
     * success toast.
     */
    @Override
    public void onDismiss() {
        finish();
    }

    @Override
    public void onInviteFinish() {
        ToastUtils.showShortToast(this, R.string.add_succeed);
        finish();
    }

    @Override
    public void onRegisterQuestionFinish() {

    }

    /**
     * Stores the first-step values and shows step two; setting flagRegister to 1 keeps step two
     * selected when the user switches tabs and comes back.
     */
    @Override
    public void onRegisterOneFinish(String phone, String code, String password) {
        this.phone = phone;
        this.password = password;
        this.code = code;
        flagRegister = 1;
        mLayoutRegisterNext.setVisibility(View.VISIBLE);
        mLayoutRegister.setVisibility(View.GONE);
    }

    @Override
    public void onRegisterSecondFinish(User user) {

    }

    @Override
    public void showToast(String message) {
        com.blankj.utilcode.util.ToastUtils.showShort(message);
    }

    @Override
    public void showToast(int messageId) {
        com.blankj.utilcode.util.ToastUtils.showShort(messageId);
    }

    @Override
    public void onClick(View v) {
        switch ((v.getId())) {
            case R.id.iv_head_pic:
                // Requests permissions first when Constants.isM is set and avatarUtil reports a
                // denied permission; otherwise the picker opens directly.
                if (Constants.isM && avatarUtil.hasDeniedPermission()) {
                    PermissionGen.with(DialogInviteActivity.this).addRequestCode(200).permissions(Constants.PERMISSION_LIST_AVATAR).request();
                } else {
                    presenter.selectAvatar(avatarUtil);
                }
                break;
            case R.id.regist_next_next:
                // Without an avatar a toast asks for one; otherwise the URI is resolved to a file
                // path and uploaded, and an empty path stops here with no upload.
                if (avatarUri == null && !quickSelect) {
                    showToast(R.string.toast_select_avatar);
                } else {
                    String path = PhotoUtil.getRealPath(DialogInviteActivity.this, avatarUri);
                    Log.i(TAG, "onClick --- realPath = " + path);
                    if (!TextUtils.isEmpty(path)) {
                        presenter.uploadAvatar(new File(path));
                    }
                }
                break;
            case R.id.regist_next_cancle:
                finish();
                break;
            case R.id.faceIv1:
                break;
            case R.id.faceIv2:
                break;
            case R.id.faceIv3:
                break;
            case R.id.faceIv4:
                break;
            case R.id.faceIv5:
                break;
            case R.id.faceIv6:
                break;
            case R.id.faceIv7:
                break;
            case R.id.faceIv8:
                break;
            case R.id.faceIv9:
                break;
            case R.id.faceIv10:
                break;
            case R.id.faceIv11:
                break;
            case R.id.faceIv12:
                break;
            case R.id.faceIv13:
                break;
        }
    }
}
