/*
 * Declares the app's HTTP endpoints as a Retrofit interface. Each method maps one annotated verb
 * and path to a request and returns an RxJava 1 Observable of BaseResponse, typed by a payload
 * bean where data is expected and left raw where it is not. Request bodies are event beans
 * serialized by the Retrofit instance's converter, path and query values come from method
 * arguments, and the avatar upload sends a multipart part. Several methods share one path and
 * differ only in body bean or query set, so the Java overload chosen by argument types decides
 * which fields are sent. Every path starts with a slash, which Retrofit resolves against the host
 * of the base URL, dropping any path the base URL carries.
 */
package com.melrirex.project628all_tablet.api;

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
import com.melrirex.project628all_tablet.bean.FamilyCircleBean;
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

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * Retrofit builds the implementation at runtime, and because every return type is rx.Observable
 * the Retrofit instance needs an RxJava 1 call adapter registered, or the methods cannot be used.
 * getHealthData, getPainCheck, getHealthCheck, collect, isCollect and deleteCollect are
 * overloaded, and the compiler picks one by the static types of the arguments.
 */
public interface ApiService {
    /************************************************************************************************
     ** base
     ************************************************************************************************/

    //app update
    @POST("/api/client-upgrade/v1/app/upgrade")
    Observable<BaseResponse<UpdateInfo>> appUpdate(@Body UpdateEvent body);

    //get device type
    @GET("/api/device-gw/v1/devices/{sn}/type")
    Observable<BaseResponse<DeviceType>> getDeviceType(@Path("sn") String deviceSn);

    //get unread push messages
    @GET("/api/servicePush/v1/push/unread")
    Observable<BaseResponse<UnReadResponse>> getPushUnread(@Query("userId") String userId, @Query("platCode") String platCode);

    //get face info
    @GET("/api/uac/v1/user/faces/info")
    Observable<BaseResponse<GetFacesInfoResponse>> getFacesInfo();

    //get country code
    @GET("/api/service628/v2/country")
    Observable<BaseResponse<List<Country>>> getCountry();

    //get new code
    @GET("/api/service628/v2/code")
    Observable<BaseResponse> getCode(@Query(value = "mobile", encoded = true) String mobile
            , @Query("type") int type
            , @Query("codeType") int codeType
            , @Query("areaCode") String areaCode
            , @Query("templateCode") String templateCode);

    /**
     * Unlike getCode, mobile is not marked encoded here, so Retrofit URL-encodes it: a number with
     * a plus sign goes out as %2B here but verbatim through getCode. The reply has no payload
     * type, so only the BaseResponse wrapper is read.
     */
    @GET("/api/service628/v2/isRegister")
    Observable<BaseResponse> checkPhone(@Query("mobile") String mobile);

    /************************************************************************************************
     ** login Register
     ************************************************************************************************/
    //common user login
    @POST("/api/service628/v2/login")
    Observable<BaseResponse<User>> doLogin(@Body LoginEvent body);

    /**
     * Posts the CheckEvent bean as the body; the reply is not bound to a payload type.
     */
    @POST("/api/service628/v2/checkCode")
    Observable<BaseResponse> checkCode(@Body CheckEvent body);

    //common user register
    @POST("/api/service628/v2/register")
    Observable<BaseResponse<User>> doRegister(@Body RegisterEvent body);

    //bind third-party account
    @POST("/api/service628/v2/user/bindThird")
    Observable<BaseResponse<User>> doBindThird(@Body BindThirdEvent body);

    //log out
    @GET("/api/service628/v2/logOut")
    Observable<BaseResponse> doExitLogin();

    //forget password
    @POST("/api/service628/v2/forgetPwd")
    Observable<BaseResponse> doForgetPassword(@Body ForgetPasswordEvent bodyEvent);

    //verify account
    @POST("/api/service628/v2/user/verifyAccount")
    Observable<BaseResponse<Account>> checkAccount(@Body CheckAccountEvent bodyEvent);

    /**
     * Sends the ProblemEvent as the body to the feedbacks path; the result is a bare BaseResponse.
     */
    @POST("/api/service628/v2/feedbacks")
    Observable<BaseResponse> commitProblem(@Body ProblemEvent bodyEvent);

    /************************************************************************************************
     ** used device
     ************************************************************************************************/
    //login get user device list
    @GET("/api/service628/v2/userDevice")
    Observable<BaseResponse<List<Device>>> getDeviceList();

    //bind device
    @POST("/api/service628/v2/userDevice")
    Observable<BaseResponse> doBindDevice(@Body DeviceEvent deviceEvent);

    //delete device
    @DELETE("/api/service628/v2/userDevice/{deviceId}")
    Observable<BaseResponse> deleteDevice(@Path("deviceId") int deviceId);

    //edit device state
    @PUT("/api/service628/v2/userDevice/status/{deviceId}")
    Observable<BaseResponse> editDeviceState(@Path("deviceId") int deviceId);

    //edit device name
    @PUT("/api/service628/v2/userDevice/{deviceId}")
    Observable<BaseResponse> editDeviceName(@Path("deviceId") int deviceId, @Body EditDeviceNameEvent deviceState);

    //bind bluetooth
    @PUT("/api/service628/v2/userDevice/{deviceId}")
    Observable<BaseResponse> doBindBluetooth(@Path("deviceId") int deviceId, @Body BindBluetoothEvent bluetoothEvent);

    /************************************************************************************************
     ** program
     ************************************************************************************************/
    //manual all program
    @GET("/api/service628/v2/version/programs")
    Observable<BaseResponse<AllProgram>> getAllProgramList(@Query("typeCode") String versionCode,
                                                           @Query("scenes") int scenes,
                                                           @Query("version") String version);

    //offen program
    @GET("/api/service628/v2/version/programs/oftenProgram")
    Observable<BaseResponse<OftenProgramResponse>> getOftenProgram(@Query("userId") String userId,
                                                                   @Query("typeCode") String typeCode);

    //collect
    @POST("/api/service628/v2/collection/save")
    Observable<BaseResponse> collect(@Body CollectEvent bodyEvent);

    /**
     * Same path as the CollectEvent overload. Retrofit serializes whichever bean is passed, so the
     * two overloads send different field sets to one endpoint; isCollect and deleteCollect follow
     * the same pattern. A null body makes Retrofit throw before any request is sent.
     */
    @POST("/api/service628/v2/collection/save")
    Observable<BaseResponse> collect(@Body CollectProgramEvent bodyEvent);


    //query collect state
    @GET("/api/service628/v2/collection/isCollection")
    Observable<BaseResponse<IsCollect>> isCollect(@Query("programId") int programId,
                                                  @Query("typeCode") String typeCode,
                                                  @Query("type") String type);

    //query collect state
    @GET("/api/service628/v2/collection/isCollection")
    Observable<BaseResponse<IsCollect>> isCollect(@Query("command") String command,
                                                  @Query("typeCode") String typeCode);

    //get collect list
    @GET("/api/service628/v2/version/collection")
    Observable<BaseResponse<Collect>> getCollectList(@Query("page") int page,
                                                     @Query("rows") int rowsNum,
                                                     @Query("typeCode") String typeCode,
                                                     @Query("version") String version);

    //delete collect
    @POST("/api/service628/v2/collection/delete")
    Observable<BaseResponse> deleteCollect(@Body DeleteCollectEvent programId);

    //delete collect
    @POST("/api/service628/v2/collection/delete")
    Observable<BaseResponse> deleteCollect(@Body DeleteProgramEvent programId);

    //get intelligent list
    @GET("/api/service628/v2/version/programs/intelligent")
    Observable<BaseResponse<Recommend>> getIntelligent(@Query("typeCode") String typeCode,
                                                       @Query("version") String version);

    /**
     * userId goes into the path here, while the typeCode-only overload uses a path without it, so
     * choosing the overload also chooses the endpoint.
     */
    @GET("/api/service628/v2/healthCheck/{userId}/healthInfos")
    Observable<BaseResponse<DataBean>> getHealthData(@Path("userId") int userId,
                                                     @Query("typeCode") String typeCode);

    //smart massage
    @POST("/api/service628/v2/program/smartMassage")
    Observable<BaseResponse> newIntelligent(@Body EvaluationEvent evaluationEvent);

    //commit timrs
    @POST("/api/service628/v2/version/programs/records")
    Observable<BaseResponse> commitTime(@Body CommitTimeBean commitTimeBean);

    //get massage time records
    @GET("/api/service628/v2/version/programs/records")
    Observable<BaseResponse<TotalTimeBean>> getMassateTime(@Query("userId") int userId
            , @Query("typeCode") String typeCode
            , @Query("size") int size
            , @Query("startTime") String startTime
            , @Query("endTime") String endTime);


    /************************************************************************************************
     ** health
     ************************************************************************************************/


    @POST("/api/healthService/v1/postureDetection")
    Observable<BaseResponse<BodyStateBean>> commitBodyPic(@Body BodyEvent body);

    @Multipart
    @POST("/api/service628/v2/user/avatar")
    Observable<BaseResponse<UserAvatar>> editUserAvatar(@Part MultipartBody.Part avatar);

    /**
     * userId is an int here, while other calls take it as a String or a long. The caller converts
     * to each method's declared type, and Retrofit writes its string form into the path.
     */
    @GET("/api/service628/v2/user/{userId}")
    Observable<BaseResponse<UserBean>> getUserInfo(@Path("userId") int userId);

    /**
     * No userId is sent in the path or the query; only typeCode narrows the request.
     */
    @GET("/api/service628/v2/healthCheck/healthInfos")
    Observable<BaseResponse<DataBean>> getHealthData(@Query("typeCode") String typeCode);

    /**
     * Only typeCode is sent; the two-argument overload below queries the same path with a userId
     * as well.
     */
    @GET("/api/service628/v2/healthCheck/getPainCheck")
    Observable<BaseResponse<List<PainCheck>>> getPainCheck(@Query("typeCode") String typeCode);

    /**
     * Query-only counterpart for health-check records; the overload below adds userId.
     */
    @GET("/api/service628/v2/healthCheck/getHealthCheck")
    Observable<BaseResponse<List<HealthCheck>>> getHealthCheck(@Query("typeCode") String typeCode);

    @GET("/api/service628/v2/healthCheck/getPainCheck")
    Observable<BaseResponse<List<PainCheck>>> getPainCheck(@Query("typeCode") String typeCode, @Query("userId") long userId);

    /**
     * Same rule as the getPainCheck overload above: passing 0 sends userId=0 rather than leaving
     * the parameter out.
     */
    @GET("/api/service628/v2/healthCheck/getHealthCheck")
    Observable<BaseResponse<List<HealthCheck>>> getHealthCheck(@Query("typeCode") String typeCode, @Query("userId") long userId);

    /**
     * Takes no parameters, and the reply is not bound to a payload type, so any value must be read
     * from the raw wrapper.
     */
    @GET("/api/service628/v2/healthCheck/heartRate")
    Observable<BaseResponse> getHeartRate();

    /**
     * Posts the HealthAndPainEvent body to the fatigue path and parses the reply into a
     * HealthAndPain bean.
     */
    @POST("/api/service628/v2/healthCheck/fatigue")
    Observable<BaseResponse<HealthAndPain>> putCheckData(@Body HealthAndPainEvent body);

    /************************************************************************************************
     ** userInfo
     ************************************************************************************************/
    //edit userinfo
    @POST("/api/service628/v2/user/edit/{userId}")
    Observable<BaseResponse> editSpecialUserInfo(@Path("userId") String userId, @Body EditUserInfoEvent userInfo);

    //upload face
    @POST("/api/service628/v2/face/add")
    Observable<BaseResponse> uploadFace(@Body FaceEvent faceEvent);

    /************************************************************************************************
     ** family
     ************************************************************************************************/
    //get family info
    @GET("/api/service628/v2/homeCircle/list")
    Observable<BaseResponse<FamilyCircleBean>> getFamily();

    //exit family
    @POST("/api/service628/v2/homeCircle/exit/{userId}")
    Observable<BaseResponse> deleteCirUser(@Path("userId") int userId);


    //invite family
    @POST("/api/service628/v2/homeCircle/invite")
    Observable<BaseResponse> inviteFamilyCir(@Body InviteFamilyEvent inviteFamily);

    //create family
    @POST("/api/service628/v2/homeCircle/create")
    Observable<BaseResponse> creatFamilyCir(@Body CreatFamilyEvent creatFamilyEvent);

}
