/*
 * Declares the app's HTTP endpoints as Retrofit suspend functions, so callers must invoke them
 * from a coroutine and Retrofit builds the implementation. Every call returns a BaseResponseBean
 * whose data field carries the typed payload and whose errCode and errMsg carry the server status.
 * Paths are absolute, so they resolve against the host of the Retrofit base URL. Query, path and
 * body values are passed as strings or request objects exactly as the caller gives them.
 */
package com.melrirex.project628all_tablet.api

import com.melrirex.project628all_tablet.bean.BaseResponseBean
import com.melrirex.project628all_tablet.bean.HealthKnowledgeResponse
import com.melrirex.project628all_tablet.bean.HealthServiceReportListResponse
import com.melrirex.project628all_tablet.bean.HealthServiceReportResponse
import com.melrirex.project628all_tablet.bean.ProgramDiyEditRequest
import com.melrirex.project628all_tablet.bean.ProgramDiyEditResponse
import com.melrirex.project628all_tablet.bean.ProgramDiyResponse
import com.melrirex.project628all_tablet.bean.ServicePushResponse
import com.melrirex.project628all_tablet.bean.healthKnowledgeInfoResponse
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Endpoints that change server state (DELETE, PUT, POST) return a String payload, except
 * programDiyEdit, which returns a ProgramDiyEditResponse.
 */
interface KtApiService {

    /**
     * Takes no arguments, so it removes all faces for whichever user the request is made as.
     */
    @DELETE("/api/uac/v1/user/faces/all")
    suspend fun delFacesAll():BaseResponseBean<String>

    @GET("/api/servicePush/v1/push")
    suspend fun getServicePush(
        @Query("userId") userId: String,
        @Query("page") page: String,
        @Query("rows") rows: String
    ): BaseResponseBean<ServicePushResponse>

    /**
     * This overload sends no userId query, unlike the one above, so the server applies its own
     * default for the user.
     */
    @GET("/api/servicePush/v1/push")
    suspend fun getServicePush(
        @Query("page") page: String,
        @Query("rows") rows: String
    ): BaseResponseBean<ServicePushResponse>

    /**
     * Marks one push as read; the id is placed in the URL path.
     */
    @PUT("/api/servicePush/v1/push/read/{id}")
    suspend fun putPushRead(@Path("id") id: String): BaseResponseBean<String>

    @GET("/api/healthService/v1/report/{id}")
    suspend fun getHealthServiceReport(@Path("id") id: String): BaseResponseBean<HealthServiceReportResponse>

    @PUT("/api/deviceService/v1/userDevices/maintain/{id}")
    suspend fun userDevicesMaintain(@Path("id") id: String): BaseResponseBean<String>

    /**
     * Returns a list, so an empty list rather than null is the usual no-result case for typeCode.
     */
    @GET("/api/service628/v2/program/diy")
    suspend fun programDiy(
        @Query("platform") platform: String,
        @Query("userId") userId: String,
        @Query("typeCode") typeCode: String
    ): BaseResponseBean<List<ProgramDiyResponse>>

    /**
     * Reports are filtered by user, platform code and year, passed as a string such as "2023".
     */
    @GET("/api/healthService/v1/report")
    suspend fun getHealthServiceReports(
        @Query("userId") userId: String,
        @Query("platCode") platCode: String,
        @Query("year") year: String
    ): BaseResponseBean<List<HealthServiceReportListResponse>>

    @GET("/api/commonApp/v1/article/healthKnowledge")
    suspend fun healthKnowledge(
        @Query("rows") rows: String,
        @Query("page") page: String,
        @Query("platCode") platCode: String
    ): BaseResponseBean<HealthKnowledgeResponse>

    @GET("/api/commonApp/v1/article/{id}")
    suspend fun healthKnowledgeInfo(@Path("id") id: String): BaseResponseBean<healthKnowledgeInfoResponse>


    /**
     * Deletes the DIY program whose id is placed in the path, using the same base path as
     * programDiy.
     */
    @DELETE("/api/service628/v2/program/diy/{id}")
    suspend fun programDiyDel(@Path("id") id: String): BaseResponseBean<String>

    /**
     * Sends the whole request object as the JSON body. The same path is used for both create and
     * edit.
     */
    @POST("/api/service628/v2/program/diy")
    suspend fun programDiyEdit(@Body programDiyEditRequest: ProgramDiyEditRequest): BaseResponseBean<ProgramDiyEditResponse>

}
