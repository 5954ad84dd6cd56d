/*
 * Turns collect requests into asynchronous calls on the RetrofitManager singleton and reports each
 * outcome to the IMassageView given at construction. There are three operations, each with two
 * overloads chosen by event type: the isCollect lookup, collect, and deleteCollect. Each request
 * supplies an rx Subscriber, and its onNext or onError picks the view's success or failure
 * callback, while onCompleted only logs. The lookups succeed on any non-null data payload. Collect
 * and delete succeed only when the response error code equals the string "0".
 */
package com.melrirex.project628all_tablet.ui.home.massage;

import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.IsCollect;
import com.melrirex.project628all_tablet.bean.event.CollectEvent;
import com.melrirex.project628all_tablet.bean.event.CollectProgramEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteCollectEvent;
import com.melrirex.project628all_tablet.bean.event.DeleteProgramEvent;
import com.melrirex.project628all_tablet.bean.event.IsCollectEvent;
import com.melrirex.project628all_tablet.bean.event.IsProgramCollectEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;

import rx.Subscriber;

public class MassagePresenterImpl {
    private static final String TAG = "MassagePresenterImpl";
    /**
     * Receives every result; this presenter sets it once in the constructor and never replaces or
     * clears it.
     */
    private IMassageView iView;
    /**
     * Obtained from the activity passed to the constructor and used by all six request methods.
     */
    private RetrofitManager mRetrofitManager;

    public MassagePresenterImpl(BaseActivity activity, IMassageView iView) {
        this.iView = iView;
        mRetrofitManager = RetrofitManager.getInstance(activity);
    }

    /**
     * Passes the event's program id, type code and type unchanged to RetrofitManager.isCollect,
     * then waits for the subscriber below to deliver the answer to the view.
     */
    public void isCollect(IsCollectEvent isCollectEvent) {
        Log.i(TAG, "isCollect --- isCollectEvent = " + isCollectEvent);
        int programId = isCollectEvent.getProgramId();
        String typeCode = isCollectEvent.getTypeCode();
        mRetrofitManager.isCollect(
                programId,
                typeCode,
                isCollectEvent.getType(),
                new Subscriber<BaseResponse<IsCollect>>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- isCollect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- isCollect");
                        // Any error delivered to the subscriber maps to the same isCollectFailure
                        // callback as an empty response, so the view cannot tell the two cases
                        // apart.
                        iView.isCollectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<IsCollect> baseResponse) {
                        Log.i(TAG, "onNext --- isCollect");
                        // Success depends only on the data payload being present; the error code
                        // is not read here. Null response → failure, response with null data →
                        // failure, response with data → isCollectSuccess(data).
                        if (baseResponse != null && baseResponse.getData() != null) {
                            iView.isCollectSuccess(baseResponse.getData());
                        } else {
                            iView.isCollectFailure();
                        }
                    }
                }
        );
    }

    /**
     * Variant keyed by a command string instead of a numeric id. It calls the two-argument
     * RetrofitManager.isCollect and applies the same success and failure rules as the id-based
     * overload.
     */
    public void isCollect(IsProgramCollectEvent isProgramCollectEvent) {
        Log.i(TAG, "isCollect --- isProgramCollectEvent = " + isProgramCollectEvent);
        String command = isProgramCollectEvent.getCommand();
        String typeCode = isProgramCollectEvent.getTypeCode();
        mRetrofitManager.isCollect(
                command,
                typeCode,
                new Subscriber<BaseResponse<IsCollect>>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- isCollect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- isCollect");
                        iView.isCollectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<IsCollect> baseResponse) {
                        Log.i(TAG, "onNext --- isCollect");
                        if (baseResponse != null && baseResponse.getData() != null) {
                            iView.isCollectSuccess(baseResponse.getData());
                        } else {
                            iView.isCollectFailure();
                        }
                    }
                }
        );
    }

    /**
     * Sends the whole CollectProgramEvent to RetrofitManager.collect. On success the view gets the
     * program name read from that same event, which the anonymous subscriber captures, not any
     * value from the response.
     */
    public void collect(CollectProgramEvent collectProgramEvent) {
        Log.i(TAG, "collect --- collectProgramEvent = " + collectProgramEvent);
        mRetrofitManager.collect(
                collectProgramEvent,
                new Subscriber<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- collect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- collect");
                        // Any error ends in collectFailure, the same callback as a rejected or
                        // missing response.
                        iView.collectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Log.i(TAG, "onNext --- collect");
                        if (baseResponse != null) {
                            // The constant is compared first, so a null error code counts as
                            // failure instead of throwing; for example, "0" → collectSuccess,
                            // while "1" or null → collectFailure.
                            if ("0".equals(baseResponse.getErrCode())) {
                                iView.collectSuccess(collectProgramEvent.getProgramName());
                            } else {
                                iView.collectFailure();
                            }
                        } else {
                            // A null response is treated like a rejected one.
                            iView.collectFailure();
                        }
                    }
                }
        );
    }

    /**
     * Same flow as the CollectProgramEvent overload, but for a CollectEvent; the success callback
     * again carries the program name taken from the event.
     */
    public void collect(CollectEvent collectEvent) {
        Log.i(TAG, "collect --- collectEvent = " + collectEvent);
        mRetrofitManager.collect(
                collectEvent,
                new Subscriber<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- collect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- collect");
                        iView.collectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Log.i(TAG, "onNext --- collect");
                        if (baseResponse != null) {
                            // The same string check: only an error code of exactly "0" reports
                            // success.
                            if ("0".equals(baseResponse.getErrCode())) {
                                iView.collectSuccess(collectEvent.getProgramName());
                            } else {
                                iView.collectFailure();
                            }
                        } else {
                            iView.collectFailure();
                        }
                    }
                }
        );
    }

    /**
     * Sends the DeleteCollectEvent to RetrofitManager.deleteCollect. Unlike collect, the success
     * callback takes no arguments, so the view gets no detail about what was removed.
     */
    public void deleteCollect(DeleteCollectEvent deleteCollectEvent) {
        Log.i(TAG, "deleteCollect --- deleteCollect = " + deleteCollectEvent);
        mRetrofitManager.deleteCollect(
                deleteCollectEvent,
                new Subscriber<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- deleteCollect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- deleteCollect");
                        // Any error ends in deleteCollectFailure.
                        iView.deleteCollectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Log.i(TAG, "onNext --- deleteCollect");
                        if (baseResponse != null) {
                            // Success requires a non-null response whose error code is exactly
                            // "0"; any other code, or a null code, goes to deleteCollectFailure.
                            if ("0".equals(baseResponse.getErrCode())) {
                                iView.deleteCollectSuccess();
                            } else {
                                iView.deleteCollectFailure();
                            }
                        } else {
                            iView.deleteCollectFailure();
                        }
                    }
                }
        );
    }

    /**
     * Overload for DeleteProgramEvent. Apart from the event type passed to
     * RetrofitManager.deleteCollect, it is the same as the DeleteCollectEvent variant and uses the
     * same view callbacks.
     */
    public void deleteCollect(DeleteProgramEvent deleteProgramEvent) {
        Log.i(TAG, "deleteCollect --- deleteProgramEvent = " + deleteProgramEvent);
        mRetrofitManager.deleteCollect(
                deleteProgramEvent,
                new Subscriber<BaseResponse>() {

                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- deleteCollect");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- deleteCollect");
                        iView.deleteCollectFailure();
                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        Log.i(TAG, "onNext --- deleteCollect");
                        if (baseResponse != null) {
                            // As in the other overload, only the string "0" counts as success.
                            if ("0".equals(baseResponse.getErrCode())) {
                                iView.deleteCollectSuccess();
                            } else {
                                iView.deleteCollectFailure();
                            }
                        } else {
                            iView.deleteCollectFailure();
                        }
                    }
                }
        );
    }
}
