/*
 * Drives the login screen: it checks input, sends account or third-party login requests through
 * RetrofitManager, and turns third-party authorization results into a BindThirdEvent. Outcomes
 * reach the screen only through ILoginView callbacks and toasts; the one exception is the boolean
 * doLogin returns from its local phone check. The third-party path has two steps: an authorization
 * method (the Umeng listener for SHARE_MEDIA platforms, or the Google sign-in result Intent)
 * builds a BindThirdEvent and hands it to thirdAuthorizationSuccess, and doThirdLogin logs in with
 * such an event's third-party id. A successful account login also stores the returned user through
 * DaoManager.
 */
package com.melrirex.project628all_tablet.ui.account.login_register;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet.bean.event.LoginEvent;
import com.melrirex.project628all_tablet.database.DaoManager;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import rx.Subscriber;

/**
 * 登录实现类
 */


public class LoginPresenterImpl {

    /**
     * Tag for the android.util.Log calls; the LogUtils calls in the authorization methods do not
     * use it.
     */
    private static final String TAG = "LoginPresenterImpl";
    /**
     * Held for the presenter's whole lifetime and used as the context for DaoManager, UMShareAPI
     * and AppUtil.getNetErrStr.
     */
    private Activity activity;
    /**
     * The only channel back to the screen; every outcome of the asynchronous calls below ends as a
     * call on this view.
     */
    private ILoginView iView;
    private RetrofitManager mRetrofitManager;
    /**
     * Resolved once in the constructor and used to look up every toast text.
     */
    private Resources mResources;

    /**
     * Both collaborators are taken from the activity here, so the activity must be non-null;
     * RetrofitManager is fetched through getInstance rather than created by this class.
     */
    public LoginPresenterImpl(Activity activity, ILoginView iView) {
        this.activity = activity;
        this.iView = iView;
        mResources = activity.getResources();
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * 以手机号或者邮箱进行登录
     * @param loginType 登录类型 (邮箱、手机)
     * @param account 用户名 (邮箱、手机号)
     * @param password 密码
     */
    public boolean doLogin(int loginType, String account, final String password) {
        Log.i(TAG, "doLogin --- loginType = " + loginType);
        Log.i(TAG, "doLogin --- phone = " + account);
        Log.i(TAG, "doLogin --- password = ******");
        // The same LoginEvent carries the account and password for every loginType; only type 2 is
        // checked on the device before sending.
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.setUserName(account);
        loginEvent.setPassword(password);
        loginEvent.setLoginType(loginType);


        // If loginType is 2 and AppUtil.checkPhoneNumber rejects the account, the method shows the
        // error_mobile toast and returns false with no network call; any other loginType is sent
        // unchecked.
        if (loginType == 2)//判断当前方式是电话登录
        {
            if (!AppUtil.checkPhoneNumber(account)) {
                iView.showToast(R.string.error_mobile);
                return false;
            }
        }


        // The request is asynchronous, so the outcome arrives later through these callbacks rather
        // than through the return value.
        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doLogin");
            }
            @Override
            public void onError(Throwable e) {
                // Network or parsing failures arrive here instead of onNext, so the view gets
                // loginFailure with no toast; error codes sent by the server take the default
                // branch in onNext.
                Log.i(TAG, "onError --- doLogin --- e.getMessage() = " + e.getMessage());
                iView.loginFailure();
            }
            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                Log.i(TAG, "onNext --- doLogin");
                if (userBaseResponse != null) {

                    // errCode is compared as a String, so success means the exact text "0"; for
                    // example "0" runs the success case while "1" or "" falls to default.
                    switch (userBaseResponse.getErrCode())
                    {
                        case "0" :
                        {
                            // getData() holds a nested user and a token side by side; the token is
                            // copied into the nested user first, so both the view and the database
                            // receive a user that carries it.
                            userBaseResponse.getData().getUser().setToken(userBaseResponse.getData().getToken());
                            iView.loginSuccess(userBaseResponse.getData());
                            //保存登录成功的用户信息
                            DaoManager.getInstance(activity).insertUser(userBaseResponse.getData().getUser(),false);
                            iView.showToast(mResources.getString(R.string.login_success));
                        }
                        break;

                        default:
                        {
                            iView.loginFailure();
                            // AppUtil.getNetErrStr builds the toast text from the server's error
                            // code and message.
                            iView.showToast(AppUtil.getNetErrStr(activity, userBaseResponse.getErrCode(), userBaseResponse.getErrMsg()));
                        }
                        break;


                    }


                }
            }
        });



        // True means only that the request was sent, not that the login succeeded.
        return true;
    }



    /**
     * 执行第三方登录
     * @param bindThirdEvent 绑定第三方
     */
    public void doThirdLogin(final BindThirdEvent bindThirdEvent) {
        Log.i(TAG, "doThirdLogin --- bindThirdEvent = " + bindThirdEvent);
        LoginEvent loginEvent = new LoginEvent();
        // Third-party login uses loginType 4 and sends only the third-party id, with no user name
        // or password.
        loginEvent.setLoginType(4);
        loginEvent.setThirdId(bindThirdEvent.getThirdId());
        mRetrofitManager.doLogin(loginEvent, new Subscriber<BaseResponse<User>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doThirdLogin");
            }
            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doThirdLogin");
                // Failure callbacks hand back the same event this method received, so the view
                // still holds the third-party profile that failed to log in.
                iView.thirdLoginFailure(bindThirdEvent);
            }
            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                Log.i(TAG, "onNext --- doThirdLogin");
                if (userBaseResponse != null) {
                    Log.i(TAG, "onNext --- userBaseResponse.getErrCode() = " +
                            userBaseResponse.getErrCode());

                    // The same string match on "0" as in doLogin decides success.
                    switch (userBaseResponse.getErrCode())
                    {
                        case "0" :
                        {
                            if (userBaseResponse.getData() != null) {
                                // Unlike doLogin, this path neither copies the token nor writes to
                                // DaoManager; it passes getData() straight to the view.
                                iView.thirdLoginSuccess(userBaseResponse.getData());
                                iView.showToast(mResources.getString(R.string.login_success));
                            }
                        }
                        break;

                        default:

                        {
                            iView.thirdLoginFailure(bindThirdEvent);
                            iView.showToast(AppUtil.getNetErrStr(activity, userBaseResponse.getErrCode(), userBaseResponse.getErrMsg()));
                        }
                        break;

                    }


                } else {
                    // A null response is reported as a failure with the same event.
                    iView.thirdLoginFailure(bindThirdEvent);
                }
            }
        });
    }

    /**
     * 第三方授权方法
     * @param platform 平台枚举类
     */
    public void authorization(final SHARE_MEDIA platform) {
        // UMShareAPI.getPlatformInfo runs the platform's authorization and reports back through
        // the listener below.
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                LogUtils.e("onStart --- 授权开始");
            }
            @Override
            public void onComplete(SHARE_MEDIA platform, int i, Map<String, String> map) {
                // The callback's platform parameter shadows the method argument, so the branches
                // below test the platform reported by the callback.
                LogUtils.e("onComplete --- 授权完成 --- platform = " + platform);
                BindThirdEvent bindThirdEvent = new BindThirdEvent();
                // Every event starts with platform "healthPlatform"; a platform other than the
                // three handled below gets an event with only this field set, and it still reaches
                // thirdAuthorizationSuccess.
                bindThirdEvent.setPlatform("healthPlatform");
                if (platform == SHARE_MEDIA.QQ) {
                    // Keys are looked up as written; a key missing from the map yields null, and
                    // the fallbacks below replace most of those nulls.
                    String id = map.get("uid");
                    String accessToken = map.get("accesstoken");
                    String access_token = map.get("access_token");
                    String expiration = map.get("expiration ");
                    String expires_in = map.get("expires_in ");
                    String name = map.get("name");
                    String screen_name = map.get("screen_name");
                    String gender = map.get("gender");
                    String iconUrl = map.get("iconurl");
                    String profile_image_url= map.get("profile_image_url");
                    String province = map.get("province");
                    String city = map.get("city");
                    String vip = map.get("is_yellow_year_vip");
                    String yellow_vip_level = map.get("yellow_vip_level");
                    LogUtils.i("onComplete:QQ --- platform.toString() = " +
                            platform.toString());
                    LogUtils.i("onComplete:QQ --- uid = " + id);
                    LogUtils.i("onComplete:QQ --- accesstoken = ******");
                    LogUtils.i("onComplete:QQ --- access_token = ******");
                    LogUtils.i("onComplete:QQ --- expiration = " + expiration);
                    LogUtils.i("onComplete:QQ --- expires_in = " + expires_in);
                    LogUtils.i("onComplete:QQ --- name = " + name);
                    LogUtils.i("onComplete:QQ --- screen_name = " + screen_name);
                    LogUtils.i("onComplete:QQ --- gender = " + gender);
                    LogUtils.i("onComplete:QQ --- iconurl = " + iconUrl);
                    LogUtils.i("onComplete:QQ --- profile_image_url = " + profile_image_url);
                    LogUtils.i("onComplete:QQ --- province = " + province);
                    LogUtils.i("onComplete:QQ --- city = " + city);
                    LogUtils.i("onComplete:QQ --- is_yellow_year_vip = " + vip);
                    LogUtils.i("onComplete:QQ --- yellow_vip_level = " + yellow_vip_level);
                    bindThirdEvent.setThirdId(id);
                    bindThirdEvent.setThirdType("qq");
                    // A gender of "女" gives sex 0; any other value, null included, gives 1.
                    bindThirdEvent.setSex(!"女".equals(gender) ? 1 : 0);
                    // The avatar falls back from iconurl to profile_image_url to ""; for example,
                    // iconurl null and profile_image_url set gives profile_image_url.
                    bindThirdEvent.setAvatar(iconUrl != null ? iconUrl : (profile_image_url != null ? profile_image_url : ""));
                    bindThirdEvent.setBirthDate("");
                    // The nickname prefers name, then screen_name, then "".
                    bindThirdEvent.setNickName(name != null ? name : (screen_name != null ? screen_name : ""));
                    bindThirdEvent.setCountry("");
                    // Province and city are passed through as read, so they may be null.
                    bindThirdEvent.setProvince(province);
                    bindThirdEvent.setCity(city);
                    bindThirdEvent.setAddress("");
                    // The token prefers "accesstoken", then "access_token", then "".
                    bindThirdEvent.setToken(accessToken != null ? accessToken :
                            (access_token != null ? access_token : ""));
                } else if (platform == SHARE_MEDIA.WEIXIN) {
                    // openid is read and logged but not put into the event.
                    String openId = map.get("openid");
                    String uId = map.get("uid");
                    String unionId = map.get("unionid");
                    String accessToken = map.get("accesstoken");
                    String access_token = map.get("access_token");
                    String refreshToken = map.get("refreshtoken");
                    String refresh_token = map.get("refresh_token");
                    String expiration = map.get("expiration ");
                    String expires_in = map.get("expires_in ");
                    String name = map.get("name");
                    String screen_name = map.get("screen_name");
                    String gender = map.get("gender");
                    String iconUrl = map.get("iconurl");
                    String profile_image_url= map.get("profile_image_url");
                    String country = map.get("country");
                    String province = map.get("province");
                    String city = map.get("city");
                    LogUtils.i("onComplete:WeChat --- platform.toString() = " +
                            platform.toString());
                    LogUtils.i("onComplete:WeChat --- openid = " + openId);
                    LogUtils.i("onComplete:WeChat --- uid = " + uId);
                    LogUtils.i("onComplete:WeChat --- unionid = " + unionId);
                    LogUtils.i("onComplete:WeChat --- accesstoken = ******");
                    LogUtils.i("onComplete:WeChat --- access_token = ******");
                    LogUtils.i("onComplete:WeChat --- refreshtoken = ******");
                    LogUtils.i("onComplete:WeChat --- refresh_token = ******");
                    LogUtils.i("onComplete:WeChat --- expiration = " + expiration);
                    LogUtils.i("onComplete:WeChat --- expires_in = " + expires_in);
                    LogUtils.i("onComplete:WeChat --- name = " + name);
                    LogUtils.i("onComplete:WeChat --- screen_name = " + screen_name);
                    LogUtils.i("onComplete:WeChat --- gender = " + gender);
                    LogUtils.i("onComplete:WeChat --- iconurl = " + iconUrl);
                    LogUtils.i("onComplete:WeChat --- profile_image_url = " +
                            profile_image_url);
                    LogUtils.i("onComplete:WeChat --- country = " + country);
                    LogUtils.i("onComplete:WeChat --- province = " + province);
                    LogUtils.i("onComplete:WeChat --- city = " + city);
                    // The third-party id comes from uid, else unionid, else ""; with both missing
                    // the event carries an empty id.
                    bindThirdEvent.setThirdId(uId != null ? uId : (unionId != null ? unionId : ""));
                    bindThirdEvent.setThirdType("wechat");
                    bindThirdEvent.setSex(!"女".equals(gender) ? 1 : 0);
                    bindThirdEvent.setAvatar(iconUrl != null ? iconUrl : (profile_image_url != null ? profile_image_url : ""));
                    bindThirdEvent.setBirthDate("");
                    bindThirdEvent.setNickName(name != null ? name : (screen_name != null ? screen_name : ""));
                    // This branch is the only one that takes country from the map.
                    bindThirdEvent.setCountry(country);
                    bindThirdEvent.setProvince(province);
                    bindThirdEvent.setCity(city);
                    bindThirdEvent.setAddress("");
                    bindThirdEvent.setToken(accessToken != null ? accessToken :
                            (access_token != null ? access_token : ""));
                } else if (platform == SHARE_MEDIA.FACEBOOK) {
                    String uid = map.get("uid");
                    String id = map.get("id");
                    String first_name = map.get("first_name");
                    String last_name = map.get("last_name");
                    String middle_name = map.get("middle_name");
                    String name = map.get("name");
                    String iconUrl = map.get("iconurl");
                    String profilePictureUri = map.get("profilePictureUri");
                    String linkUri = map.get("linkUri");
                    LogUtils.e("onComplete:Facebook --- platform.toString() = " +
                            platform.toString());
                    LogUtils.e("onComplete:Facebook --- uid = " + uid);
                    LogUtils.e("onComplete:Facebook --- id = " + id);
                    LogUtils.e("onComplete:Facebook --- first_name = " + first_name);
                    LogUtils.e("onComplete:Facebook --- last_name = " + last_name);
                    LogUtils.e("onComplete:Facebook --- middle_name = " + middle_name);
                    LogUtils.e("onComplete:Facebook --- name = " + name);
                    LogUtils.e("onComplete:Facebook --- iconurl = " + iconUrl);
                    LogUtils.e("onComplete:Facebook --- profilePictureUri = " +
                            profilePictureUri);
                    LogUtils.e("onComplete:Facebook --- linkUri = " + linkUri);
                    // The third-party id comes from uid, else id, else "".
                    bindThirdEvent.setThirdId(uid != null ? uid : (id != null ? id : ""));
                    bindThirdEvent.setThirdType("Facebook");
                    bindThirdEvent.setAvatar(iconUrl != null ? iconUrl : (profilePictureUri != null ? profilePictureUri : ""));
                    bindThirdEvent.setBirthDate("");
                    // name is passed as read, with no fallback.
                    bindThirdEvent.setNickName(name);
                    bindThirdEvent.setCountry("");
                    bindThirdEvent.setProvince("");
                    bindThirdEvent.setCity("");
                    bindThirdEvent.setAddress("");
                    // No token is taken from the Facebook data, so an empty string is sent.
                    bindThirdEvent.setToken("");
                }
                // Reached for every platform once authorization completes, including ones matched
                // by no branch.
                iView.thirdAuthorizationSuccess(bindThirdEvent);
            }
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                LogUtils.e("onError --- 授权失败");
                // Failure shows a toast only; the view receives no failure callback.
                iView.showToast(mResources.getString(R.string.authorization_failure));
                throwable.printStackTrace();
            }
            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtils.e("onCancel --- 授权取消");
                // Cancellation also ends in a toast only.
                iView.showToast(mResources.getString(R.string.authorization_cancel));
            }
        });
    }

    /**
     * 谷歌授权
     * @param data 返回的Intent
     */
    public void authorization(Intent data) {
        // Handles the Google sign-in result Intent. An ApiException shows a cancel or failure
        // toast, and a null account returns without a callback, so the view hears nothing then.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        GoogleSignInAccount account;
        try {
            // getResult with ApiException.class throws that exception when sign-in failed, so the
            // catch below picks the toast.
            account = task.getResult(ApiException.class);
            if (account != null) {
                String id = account.getId();
                String email = account.getEmail();
                String displayName = account.getDisplayName();
                String familyName = account.getFamilyName();
                String givenName = account.getGivenName();
                Uri photoUrl = account.getPhotoUrl();
                LogUtils.e("authorization:Google --- id = " + id);
                LogUtils.e("authorization:Google --- idToken = ******");
                LogUtils.e("authorization:Google --- email = " + email);
                LogUtils.e("authorization:Google --- displayName = " + displayName);
                LogUtils.e("authorization:Google --- familyName = " + familyName);
                LogUtils.e("authorization:Google --- givenName = " + givenName);
                LogUtils.e("authorization:Google --- authCode = ******");
                LogUtils.e("authorization:Google --- photoUrl = " + photoUrl);
                // The Android Account is read only for logging.
                Account accountBean = account.getAccount();
                if (accountBean != null) {
                    LogUtils.e("authorization:Google --- accountBean.name = " + accountBean.name);
                    LogUtils.e("authorization:Google --- accountBean.type = " +
                            accountBean.type);
                }
                BindThirdEvent bindThirdEvent = new BindThirdEvent();
                bindThirdEvent.setPlatform("healthPlatform");
                bindThirdEvent.setThirdId(id);
                bindThirdEvent.setThirdType("google");
                // This is the only authorization path that fills the email field.
                bindThirdEvent.setEmail(email);
                // 没有头像的账号 photoUrl 为 null
                bindThirdEvent.setAvatar(photoUrl != null ? photoUrl.toString() : "");
                bindThirdEvent.setBirthDate("");
                // displayName is passed as read, with no fallback.
                bindThirdEvent.setNickName(displayName);
                bindThirdEvent.setCountry("");
                bindThirdEvent.setProvince("");
                bindThirdEvent.setCity("");
                bindThirdEvent.setAddress("");
                bindThirdEvent.setToken("");
                iView.thirdAuthorizationSuccess(bindThirdEvent);
            }
        } catch (ApiException e) {
            // A status code of SIGN_IN_CANCELLED picks the cancel text; any other status code
            // picks the failure text.
            iView.showToast(mResources.getString(e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED
                    ? R.string.authorization_cancel : R.string.authorization_failure));
            e.printStackTrace();
        }
    }
}
