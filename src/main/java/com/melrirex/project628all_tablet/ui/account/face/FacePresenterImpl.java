/*
 * Turns a saved face image into a server call. Each method reads the file, Base64-encodes it on
 * one line and sends it through RetrofitManager, then maps the reply onto IFaceView callbacks.
 * uploadFace registers a face and doLogin logs in by face. Both report failure if the file cannot
 * be read, the request errors, the response is null or its error code is anything but "0".
 */
package com.melrirex.project628all_tablet.ui.account.face;

import android.content.Context;
import android.content.res.Resources;
import android.util.Base64;
import android.util.Log;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.baiduface.utils.Base64RequestBody;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.FaceEvent;
import com.melrirex.project628all_tablet.bean.event.LoginEvent;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;

import java.io.File;

import rx.Subscriber;

/**
 * <pre>
 *     desc   : 人脸登录注册功能实现类
 * </pre>
 */
public class FacePresenterImpl {
    private static final String TAG = "FacePresenterImpl";

    private IFaceView iView;
    private Context context;
    private RetrofitManager mRetrofitManager;

    private Resources mResources;

    /**
     * The context supplies resources, the RetrofitManager instance, the DaoManager and network
     * error strings.
     */
    public FacePresenterImpl(Context context, IFaceView view) {
        this.iView = view;
        this.context = context;
        mResources = context.getResources();
        mRetrofitManager = RetrofitManager.getInstance(context);
    }


    /**
     * 上传人脸
     */
    public void uploadFace(String path) {
        Log.i(TAG, "uploadFace --- path = " + path);

        // A read or encode failure ends registration as a failure, and no request goes out.
        String base64Img = "";
        try {
            File file = new File(path);
            byte[] bytes = Base64RequestBody.readFile(file);
            // NO_WRAP keeps the Base64 text free of line breaks, so it goes into the request as
            // one string.
            base64Img = new String(Base64.encode(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            e.printStackTrace();
            iView.faceRegisterFailure();
            iView.showToast(mResources.getString(R.string.face_register_failure));
            return;
        }

        Log.i(TAG, "doLogin --- base64Img = " + base64Img);
        Log.i(TAG, "doLogin --- base64Img.length() = " + base64Img.length());

        FaceEvent faceEvent = new FaceEvent();
        faceEvent.setImage(base64Img);

        // Code "0" calls faceRegisterSuccess and shows the success toast. Other codes show the
        // network error string, with the fixed failure text as fallback.
        mRetrofitManager.uploadFace(faceEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- uploadFace");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- uploadFace");
                iView.faceRegisterFailure();
                iView.showToast(mResources.getString(R.string.face_register_failure));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {

                Log.i(TAG, "onNext --- uploadFace");

                if (null != baseResponse) {
                    switch (baseResponse.getErrCode()) {
                        case "0":
                            iView.faceRegisterSuccess();
                            iView.showToast(mResources.getString(R.string.face_register_success));
                            break;
                        default:
                            iView.showToast(AppUtil.getNetErrStr(context, baseResponse.getErrCode(),
                                    mResources.getString(R.string.face_register_failure)));
                            break;
                    }
                    // Checked separately so that every non-zero code ends in faceRegisterFailure
                    // after its toast.
                    if (!"0".equals(baseResponse.getErrCode())) {
                        iView.faceRegisterFailure();
                    }
                } else {
                    iView.faceRegisterFailure();
                    iView.showToast(mResources.getString(R.string.face_register_failure));
                }
            }
        });
    }


    /**
     * 登录
     */
    public void doLogin(String path) {
        Log.i(TAG, "doLogin --- path = " + path);

        String base64Img = "";
        try {
            File file = new File(path);
            byte[] bytes = Base64RequestBody.readFile(file);
            base64Img = new String(Base64.encode(bytes, Base64.NO_WRAP));
        } catch (Exception e) {
            // Unlike uploadFace, a read failure here calls faceLoginFailure without a toast.
            e.printStackTrace();
            iView.faceLoginFailure();
            return;
        }

        Log.i(TAG, "doLogin --- base64Img = " + base64Img);
        Log.i(TAG, "doLogin --- base64Img.length() = " + base64Img.length());

        LoginEvent loginEvent = new LoginEvent();
        // 5：人脸登录
        loginEvent.setLoginType(5);
        // The encoded image is sent in the user-name field of the login request.
        loginEvent.setUserName(base64Img);

        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doLogin");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doLogin：" + e.getMessage());
                iView.faceLoginFailure();
            }

            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {

                Log.i(TAG, "onNext --- doLogin");

                if (null != userBaseResponse) {
                    switch (userBaseResponse.getErrCode()) {
                        case "0":
                            // faceLoginSuccess runs before the user is stored locally and before
                            // the success toast.
                            iView.faceLoginSuccess(userBaseResponse.getData());

                            // Stores the nested user from the response data through DaoManager,
                            // passing false as the second argument.
                            DaoManager.getInstance(context).insertUser(userBaseResponse.getData().getUser(),
                                    false);

                            iView.showToast(mResources.getString(R.string.login_success));
                            break;
                        default:
                            // Falls back to the server's own message, whereas uploadFace falls
                            // back to a fixed failure string.
                            String netErrStr = AppUtil.getNetErrStr(context,
                                    userBaseResponse.getErrCode(), userBaseResponse.getErrMsg());
                            iView.showToast(netErrStr);
                            break;
                    }
                    // Every non-zero code ends in faceLoginFailure after its toast.
                    if (!"0".equals(userBaseResponse.getErrCode())) {
                        iView.faceLoginFailure();
                    }
                } else {
                    iView.faceLoginFailure();
                }
            }
        });
    }


}
