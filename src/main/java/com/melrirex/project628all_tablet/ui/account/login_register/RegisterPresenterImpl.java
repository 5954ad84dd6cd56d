/*
 * Drives the registration screen: it shows the avatar chooser dialog, uploads a photo as a
 * multipart request, and validates and submits the registration form through RetrofitManager.
 * Results go back to the screen through IRegisterView as a toast, an avatar, or a success or
 * failure callback. The presenter keeps no state beyond what its constructor stores.
 */
package com.melrirex.project628all_tablet.ui.account.login_register;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ImageUtils;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.event.RegisterEvent;
import com.melrirex.project628all_tablet.bean.event.UserAvatarEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.AvatarActivityUtil;
import com.melrirex.project628all_tablet.util.AvatarDialogUtil;
import com.melrirex.project628all_tablet.widget.CustomDialogFragment;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscriber;

/**
 * Description: 注册实现类
 */
public class RegisterPresenterImpl {
    private static final String TAG = "RegisterPresenterImpl";
    private IRegisterView iView;
    private Activity activity;
    private FragmentManager fragmentManager;
    private RetrofitManager mRetrofitManager;
    private Resources mResources;

    //构造函数
    public RegisterPresenterImpl(Activity activity, FragmentManager fragmentManager, IRegisterView iView) {
        // The activity supplies the Resources for toast texts and the argument to
        // RetrofitManager.getInstance. It is later passed to AppUtil.getNetErrStr to build error
        // messages.
        this.iView = iView;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        mResources = activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 选择头像
     */
    public void selectAvatar(final AvatarActivityUtil avatarUtil) {
        // Both selectAvatar overloads show the same dialog and differ only in which helper
        // prepares the camera. A quick pick is turned into an avatar by AppUtil.getAvatarById and
        // shown straight away.
        CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(1);
        customDialogFragment.show(fragmentManager, TAG);
        customDialogFragment.setOnAvatarSelectListener(new CustomDialogFragment.OnAvatarSelectListener() {
            @Override
            public void onQuickSelect(int avatarId) {
                iView.showAvatar(AppUtil.getAvatarById(avatarId));
            }

            @Override
            public void onTakePhoto() {
                avatarUtil.takePhotoPrepare();
            }
        });
    }

    /**
     * 选择头像
     */
    public void selectAvatar(final AvatarDialogUtil avatarUtil) {
        // Same as the overload above, for callers holding an AvatarDialogUtil.
        CustomDialogFragment customDialogFragment = CustomDialogFragment.newInstance(1);
        customDialogFragment.show(fragmentManager, TAG);
        customDialogFragment.setOnAvatarSelectListener(new CustomDialogFragment.OnAvatarSelectListener() {
            @Override
            public void onQuickSelect(int avatarId) {
                iView.showAvatar(AppUtil.getAvatarById(avatarId));
            }

            @Override
            public void onTakePhoto() {
                avatarUtil.takePhotoPrepare();
            }
        });
    }

    /**
     * 上传头象
     */
    public void uploadAvatar(File customFile) {
        UserAvatarEvent userAvatarEvent = new UserAvatarEvent();
        userAvatarEvent.setFile(customFile);
        // The whole file becomes the request body. Its upload filename is worked out separately
        // below.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), customFile);
        String filename = customFile.getName();
        // If the image type cannot be identified, ".png" is appended so the name carries an
        // extension; for example, "crop_1" becomes "crop_1.png". If detection throws, the
        // exception is only printed and the original name is kept.
        try {
            ImageUtils.ImageType type = ImageUtils.getImageType(customFile.getAbsolutePath());
            if (type == null || type == ImageUtils.ImageType.TYPE_UNKNOWN) {
                filename += ".png";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The part is sent under the form field name "file".
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", filename, requestFile);
        mRetrofitManager.editUserAvatar(body, new Subscriber<BaseResponse<UserAvatar>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- uploadAvatar");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- uploadAvatar");
                iView.uploadAvatarFailure();
            }

            @Override
            public void onNext(BaseResponse<UserAvatar> baseResponse) {
                Log.i(TAG, "onNext --- uploadAvatar");
                // A response with no data counts as failure, the same as a transport error in
                // onError.
                if (baseResponse != null && baseResponse.getData() != null) {
                    iView.uploadAvatarSuccess(baseResponse.getData());
                } else {
                    iView.uploadAvatarFailure();
                }
            }
        });
    }

    /**
     * 执行注册
     */
    public void doRegister(String registerType, String account, String verifyCode, final String password, String avatar, String nickname) {
        // Avatar is checked before nickname. Only one toast appears, and nothing is sent when
        // either is empty.
        if (TextUtils.isEmpty(avatar)) {
            iView.showToast(mResources.getString(R.string.toast_select_avatar));
            return;
        }

        if (TextUtils.isEmpty(nickname)) {
            iView.showToast(mResources.getString(R.string.toast_input_nickname));
            return;
        }
        RegisterEvent registerEvent = new RegisterEvent();
        registerEvent.setRegisterType(registerType);
        // A switch on a String throws NullPointerException when registerType is null, so callers
        // must pass one. A type other than "mobile" or "email" sends only the common fields set
        // below.
        switch (registerType) {
            case "mobile":
                registerEvent.setMobile(account);
                registerEvent.setSmsCode(verifyCode);
                break;

            case "email":
                // For email sign-up, the account goes into the mobile field as well as the email
                // field.
                registerEvent.setMobile(account);
                registerEvent.setEmail(account);
                registerEvent.setMailCode(verifyCode);
                break;
        }
        registerEvent.setPassword(password);
        // The confirmation is always the same password, so any comparison of two typed passwords
        // must happen before this call.
        registerEvent.setConfirmPwd(password);
        registerEvent.setNickname(nickname);
        registerEvent.setAvatar(avatar);
        registerEvent.setPlatform("healthPlatform");

        mRetrofitManager.doRegister(registerEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doRegister");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doRegister");
                iView.doRegisterFailure();
            }

            @Override
            public void onNext(BaseResponse<User> baseResponse) {
                Log.i(TAG, "onNext --- doRegister");
                if (baseResponse != null) {
                    // Error code "0" hands the new User and the plain password to the view. Any
                    // other code shows a toast built from the code and message, then also calls
                    // doRegisterFailure.
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            iView.doRegisterSuccess(baseResponse.getData(), password);
                            break;

                        default:
                            iView.showToast(AppUtil.getNetErrStr(activity,
                                    baseResponse.getErrCode(), baseResponse.getErrMsg()));
                            break;
                    }
                    if (!"0".equals(baseResponse.getErrCode())) {
                        iView.doRegisterFailure();
                    }
                } else {
                    // A null response is reported as failure without a toast.
                    iView.doRegisterFailure();
                }
            }
        });
    }
}
