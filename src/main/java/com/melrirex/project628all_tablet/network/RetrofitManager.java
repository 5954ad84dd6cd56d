/*
 * Wraps one OkHttp client and the Retrofit services built on it, and forwards each backend call to
 * ApiService. The client is made once per manager and adds the saved login token to outgoing
 * requests. The services are built from the saved base URL in initServiceUrl; the constructor runs
 * it, and callers can run it again to switch servers while keeping the same client. Each call
 * method passes its arguments to one ApiService method and hands the Observable to subscribe, so
 * the request starts only then.
 */
package com.melrirex.project628all_tablet.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.melrirex.project628all_tablet.api.ApiService;
import com.melrirex.project628all_tablet.api.KtApiService;
import com.melrirex.project628all_tablet.bean.Account;
import com.melrirex.project628all_tablet.bean.AllProgram;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.BodyEvent;
import com.melrirex.project628all_tablet.bean.BodyStateBean;
import com.melrirex.project628all_tablet.bean.Collect;
import com.melrirex.project628all_tablet.bean.CommitTimeBean;
import com.melrirex.project628all_tablet.bean.Country;
import com.melrirex.project628all_tablet.bean.DataBean;
import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.DeviceType;
import com.melrirex.project628all_tablet.bean.GetFacesInfoResponse;
import com.melrirex.project628all_tablet.bean.HealthAndPain;
import com.melrirex.project628all_tablet.bean.HealthCheck;
import com.melrirex.project628all_tablet.bean.IsCollect;
import com.melrirex.project628all_tablet.bean.OftenProgramResponse;
import com.melrirex.project628all_tablet.bean.PainCheck;
import com.melrirex.project628all_tablet.bean.ProblemEvent;
import com.melrirex.project628all_tablet.bean.Recommend;
import com.melrirex.project628all_tablet.bean.TotalTimeBean;
import com.melrirex.project628all_tablet.bean.UnReadResponse;
import com.melrirex.project628all_tablet.bean.UpdateInfo;
import com.melrirex.project628all_tablet.bean.User;
import com.melrirex.project628all_tablet.bean.UserAvatar;
import com.melrirex.project628all_tablet.bean.UserBean;
import com.melrirex.project628all_tablet.bean.event.BindBluetoothEvent;
import com.melrirex.project628all_tablet.bean.event.BindThirdEvent;
import com.melrirex.project628all_tablet.bean.event.CheckAccountEvent;
import com.melrirex.project628all_tablet.bean.event.CheckEvent;
import com.melrirex.project628all_tablet.bean.event.CollectEvent;
import com.melrirex.project628all_tablet.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet.bean.event.CreatFamilyEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet.bean.event.DeviceEvent;
import com.melrirex.project628all_tablet.bean.event.EditDeviceNameEvent;
import com.melrirex.project628all_tablet.bean.event.EditUserInfoEvent;
import com.melrirex.project628all_tablet.bean.event.EvaluationEvent;
import com.melrirex.project628all_tablet.bean.event.FaceEvent;
import com.melrirex.project628all_tablet.bean.event.ForgetPasswordEvent;
import com.melrirex.project628all_tablet.bean.event.HealthAndPainEvent;
import com.melrirex.project628all_tablet.bean.event.InviteFamilyEvent;
import com.melrirex.project628all_tablet.bean.event.LoginEvent;
import com.melrirex.project628all_tablet.bean.event.RegisterEvent;
import com.melrirex.project628all_tablet.bean.event.UpdateEvent;

import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's one way to the backend. Each call subscribes an ApiService Observable on the io
 * scheduler and hands the result to the caller's Subscriber on the main thread; KtApiService is
 * for the coroutine callers. The base URL is the preference "server_url" (default
 * http://127.0.0.1:18628/, the backend stand-in); the login token of preference "user_token"
 * goes with every request in the "token" header.
 */
public class RetrofitManager {
    /**
     * Used when the server_url preference is missing or saved as an empty string.
     */
    public static final String DEFAULT_SERVER_URL = "http://127.0.0.1:18628/";
    /**
     * A new value for this preference has no effect on calls until initServiceUrl runs again,
     * because the services read it only while being built.
     */
    public static final String KEY_SERVER_URL = "server_url";
    /**
     * Header name the interceptor sets; Request.Builder.header replaces any value of the same name
     * a service method already put on the request.
     */
    public static final String TOKEN_HEADER = "token";

    /**
     * volatile is needed by the double-checked locking in getInstance, so a thread that sees a
     * non-null instance also sees its fields fully set.
     */
    private static volatile RetrofitManager instance;

    /**
     * Besides giving access to preferences, this is the identity getInstance compares to decide
     * whether the instance still fits.
     */
    private final Context appContext;
    private final SharedPreferences preferences;
    /**
     * Built once and kept across initServiceUrl calls, so a server switch keeps the same timeouts,
     * interceptor and connection pool.
     */
    private final OkHttpClient client;
    /**
     * Not final because initServiceUrl swaps in new service objects; each call method reads the
     * field at call time.
     */
    private ApiService apiService;
    private KtApiService ktApiService;

    private RetrofitManager(Context context) {
        appContext = context.getApplicationContext();
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
        // A connect may wait up to 15 seconds and each read up to 30 seconds before the call fails
        // through onError.
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    // Read on each request, not cached, so a new value of user_token applies to
                    // the next call without rebuilding the client.
                    String token = preferences.getString("user_token", "");
                    Request request = chain.request();
                    // A missing or empty token sends the request unchanged, with no token header.
                    if (!TextUtils.isEmpty(token)) {
                        request = request.newBuilder().header(TOKEN_HEADER, token).build();
                    }
                    return chain.proceed(request);
                })
                .build();
        // Runs here so apiService and ktApiService are set before getInstance returns.
        initServiceUrl();
    }

    /** One instance per application (a host that starts a new application gets a new one). */
    public static RetrofitManager getInstance(Context context) {
        // Example: an Activity whose application context is the same object gets the existing
        // manager back; a different application context object builds a fresh one. The outer check
        // skips the lock on the common path. The inner check stops two threads that both saw a
        // mismatch from each building a manager.
        if (instance == null || instance.appContext != context.getApplicationContext()) {
            synchronized (RetrofitManager.class) {
                if (instance == null || instance.appContext != context.getApplicationContext()) {
                    instance = new RetrofitManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Reads the base URL setting again and rebuilds both services on it.
     */
    public synchronized void initServiceUrl() {
        // getString returns the default when the key is absent; a stored empty string is caught by
        // the next check.
        String url = preferences.getString(KEY_SERVER_URL, DEFAULT_SERVER_URL);
        if (TextUtils.isEmpty(url)) {
            url = DEFAULT_SERVER_URL;
        }
        // Retrofit rejects a base URL whose path does not end in '/', so one is appended: a
        // setting ending in '/api' becomes '/api/'. A value that is not a valid http or https URL
        // makes baseUrl throw. The old services then stay in place, because the fields are set
        // only afterwards.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url.endsWith("/") ? url : url + "/")
                .client(client)
                // Suspend calls resume on the caller's dispatcher, so no hop through the main looper.
                .callbackExecutor(Runnable::run)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Both services come from the same Retrofit, so they share base URL, client and Gson
        // converter.
        apiService = retrofit.create(ApiService.class);
        ktApiService = retrofit.create(KtApiService.class);
    }

    /**
     * Returns the service built by the latest initServiceUrl; a reference a caller already holds
     * still points at the older server after a switch.
     */
    public KtApiService getKtApiService() {
        return ktApiService;
    }

    /**
     * The Subscription that subscribe returns is dropped. A caller that must stop a request, for
     * example when a screen closes, unsubscribes through its own Subscriber, which in RxJava 1 is
     * itself a Subscription.
     */
    private static <T> void subscribe(Observable<T> observable, Subscriber<T> subscriber) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    public void appUpdate(UpdateEvent updateEvent, Subscriber<BaseResponse<UpdateInfo>> subscriber) {
        subscribe(apiService.appUpdate(updateEvent), subscriber);
    }

    /**
     * All five values go to the server as given; nothing here checks the mobile number or the type
     * codes.
     */
    public void getCode(String mobile, int type, int codeType, String areaCode, String templateCode, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.getCode(mobile, type, codeType, areaCode, templateCode), subscriber);
    }

    public void checkCode(CheckEvent checkEvent, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.checkCode(checkEvent), subscriber);
    }

    public void checkPhone(String mobile, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.checkPhone(mobile), subscriber);
    }

    public void getCountry(Subscriber<BaseResponse<List<Country>>> subscriber) {
        subscribe(apiService.getCountry(), subscriber);
    }

    /**
     * Stores nothing itself. The interceptor takes the token only from the user_token preference,
     * so later calls carry a token only after the result's handler saves it there.
     */
    public void doLogin(LoginEvent loginEvent, Subscriber<BaseResponse<User>> subscriber) {
        subscribe(apiService.doLogin(loginEvent), subscriber);
    }

    public void doRegister(RegisterEvent registerEvent, Subscriber<BaseResponse<User>> subscriber) {
        subscribe(apiService.doRegister(registerEvent), subscriber);
    }

    public void doBindThird(BindThirdEvent bindThirdEvent, Subscriber<BaseResponse<User>> subscriber) {
        subscribe(apiService.doBindThird(bindThirdEvent), subscriber);
    }

    /**
     * The token header of this request is still read from preferences, so the logout call goes out
     * with the current token.
     */
    public void doExitLogin(Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.doExitLogin(), subscriber);
    }

    public void doForgetPassword(ForgetPasswordEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.doForgetPassword(event), subscriber);
    }

    public void checkAccount(CheckAccountEvent event, Subscriber<BaseResponse<Account>> subscriber) {
        subscribe(apiService.checkAccount(event), subscriber);
    }

    /**
     * Forwards to ApiService.commitProblem; several wrappers below also call service methods whose
     * names differ from their own.
     */
    public void doCommitProblem(ProblemEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.commitProblem(event), subscriber);
    }

    public void getDeviceList(Subscriber<BaseResponse<List<Device>>> subscriber) {
        subscribe(apiService.getDeviceList(), subscriber);
    }

    public void getDeviceType(String sn, Subscriber<BaseResponse<DeviceType>> subscriber) {
        subscribe(apiService.getDeviceType(sn), subscriber);
    }

    public void doBindDevice(DeviceEvent deviceEvent, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.doBindDevice(deviceEvent), subscriber);
    }

    public void deleteDevice(int deviceId, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.deleteDevice(deviceId), subscriber);
    }

    public void editDeviceName(int deviceId, EditDeviceNameEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.editDeviceName(deviceId, event), subscriber);
    }

    public void doBindBluetooth(int deviceId, BindBluetoothEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.doBindBluetooth(deviceId, event), subscriber);
    }

    /**
     * Forwards to editDeviceState, not to a method named after this wrapper.
     */
    public void doUpdataBindBle(int deviceId, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.editDeviceState(deviceId), subscriber);
    }

    public void getAllProgramList(String typeCode, int scenes, String version, Subscriber<BaseResponse<AllProgram>> subscriber) {
        subscribe(apiService.getAllProgramList(typeCode, scenes, version), subscriber);
    }

    public void getOftenProgram(String userId, String typeCode, Subscriber<BaseResponse<OftenProgramResponse>> subscriber) {
        subscribe(apiService.getOftenProgram(userId, typeCode), subscriber);
    }

    public void getPushUnread(String userId, String platCode, Subscriber<BaseResponse<UnReadResponse>> subscriber) {
        subscribe(apiService.getPushUnread(userId, platCode), subscriber);
    }

    /**
     * The overloads of collect, and below of deleteCollect and isCollect, are picked at compile
     * time by argument type. Each forwards to the ApiService overload taking the same arguments.
     */
    public void collect(CollectEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.collect(event), subscriber);
    }

    public void collect(CollectProgramEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.collect(event), subscriber);
    }

    public void isCollect(int programId, String typeCode, String type, Subscriber<BaseResponse<IsCollect>> subscriber) {
        subscribe(apiService.isCollect(programId, typeCode, type), subscriber);
    }

    public void isCollect(String command, String typeCode, Subscriber<BaseResponse<IsCollect>> subscriber) {
        subscribe(apiService.isCollect(command, typeCode), subscriber);
    }

    /**
     * page and rows pass through unchanged; no bounds are checked here.
     */
    public void getCollectList(int page, int rows, String typeCode, String version, Subscriber<BaseResponse<Collect>> subscriber) {
        subscribe(apiService.getCollectList(page, rows, typeCode, version), subscriber);
    }

    public void deleteCollect(DeleteCollectEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.deleteCollect(event), subscriber);
    }

    public void deleteCollect(DeleteProgramEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.deleteCollect(event), subscriber);
    }

    public void getIntelligent(String typeCode, String version, Subscriber<BaseResponse<Recommend>> subscriber) {
        subscribe(apiService.getIntelligent(typeCode, version), subscriber);
    }

    public void newIntelligent(EvaluationEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.newIntelligent(event), subscriber);
    }

    /**
     * Forwards to commitTime.
     */
    public void doCommitMassageTime(CommitTimeBean commitTimeBean, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.commitTime(commitTimeBean), subscriber);
    }

    /**
     * Forwards to getMassateTime; the time range goes as two strings, in whatever format the
     * caller built.
     */
    public void getMassageTime(int userId, String typeCode, int size, String startTime, String endTime, Subscriber<BaseResponse<TotalTimeBean>> subscriber) {
        subscribe(apiService.getMassateTime(userId, typeCode, size, startTime, endTime), subscriber);
    }

    public void getHealthData(int userId, String typeCode, Subscriber<BaseResponse<DataBean>> subscriber) {
        subscribe(apiService.getHealthData(userId, typeCode), subscriber);
    }

    /**
     * userId is a long here and in getHealthCheck, while the other wrappers take it as an int or a
     * String.
     */
    public void getPainCheck(String typeCode, long userId, Subscriber<BaseResponse<List<PainCheck>>> subscriber) {
        subscribe(apiService.getPainCheck(typeCode, userId), subscriber);
    }

    public void getHealthCheck(String typeCode, long userId, Subscriber<BaseResponse<List<HealthCheck>>> subscriber) {
        subscribe(apiService.getHealthCheck(typeCode, userId), subscriber);
    }

    public void getHeartRate(Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.getHeartRate(), subscriber);
    }

    public void putCheckData(HealthAndPainEvent event, Subscriber<BaseResponse<HealthAndPain>> subscriber) {
        subscribe(apiService.putCheckData(event), subscriber);
    }

    /**
     * Forwards to commitBodyPic.
     */
    public void doCommitBodyPic(BodyEvent event, Subscriber<BaseResponse<BodyStateBean>> subscriber) {
        subscribe(apiService.commitBodyPic(event), subscriber);
    }

    /**
     * The caller builds the multipart part, including its form field name and media type.
     */
    public void editUserAvatar(MultipartBody.Part avatar, Subscriber<BaseResponse<UserAvatar>> subscriber) {
        subscribe(apiService.editUserAvatar(avatar), subscriber);
    }

    public void getUserInfo(int userId, Subscriber<BaseResponse<UserBean>> subscriber) {
        subscribe(apiService.getUserInfo(userId), subscriber);
    }

    // The server takes the user from the token; userId only names whose faces the caller wants.
    public void getFacesInfo(int userId, Subscriber<BaseResponse<GetFacesInfoResponse>> subscriber) {
        subscribe(apiService.getFacesInfo(), subscriber);
    }

    public void editSpecialUserInfo(String userId, EditUserInfoEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.editSpecialUserInfo(userId, event), subscriber);
    }

    public void uploadFace(FaceEvent faceEvent, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.uploadFace(faceEvent), subscriber);
    }

    public void creatFamilyCir(CreatFamilyEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.creatFamilyCir(event), subscriber);
    }

    /**
     * Like every wrapper here, this returns at once; the invite result arrives later through the
     * Subscriber.
     */
    public void inviteFamilyCir(InviteFamilyEvent event, Subscriber<BaseResponse> subscriber) {
        subscribe(apiService.inviteFamilyCir(event), subscriber);
    }
}
