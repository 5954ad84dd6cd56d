/*
 * Registers a device's Bluetooth binding details with the server. Both bindBluetooth overloads
 * send the same three UUIDs from Constants.ZXUUIDS. The two-argument form also sends the Android
 * id and, after a successful bind, chains updateBindBluetooth. Results reach IBluetoothView as
 * success or failure. A deviceId of -1 makes each method return at once with no callback.
 */
package com.melrirex.project628all_tablet.ui.setting.device.bluetooth;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.event.BindBluetoothEvent;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.network.RetrofitManager;

import rx.Subscriber;

public class BluetoothPresenterImpl {

    private static final String TAG = "BluetoothPresenter";

    private IBluetoothView iView;
    private RetrofitManager mRetrofitManager;

    public BluetoothPresenterImpl(Context context,IBluetoothView iView){
        this.iView = iView;
        this.mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * -1 marks an unknown device, so the method returns without a request or any view callback.
     */
    public void bindBluetooth(final int deviceId, final String androidId){
        if (-1 == deviceId){
            return;
        }
        BindBluetoothEvent bindBluetoothEvent = new BindBluetoothEvent();
        // Index 2 is sent as the read UUID, 1 as the write UUID and 0 as the peripheral UUID, so
        // this mapping depends on the order of ZXUUIDS.
        bindBluetoothEvent.setReadUuid(Constants.ZXUUIDS[2]);
        bindBluetoothEvent.setWriterUuid(Constants.ZXUUIDS[1]);
        bindBluetoothEvent.setPeripheralUuid(Constants.ZXUUIDS[0]);
        bindBluetoothEvent.setAndroidUuid(androidId);
        mRetrofitManager.doBindBluetooth(deviceId, bindBluetoothEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG,"onCompleted --- bindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG,"onError --- bindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG,"onNext --- bindBluetooth");
                if (baseResponse != null){
                    if ("0".equals(baseResponse.getErrCode())){
                        iView.bindBluetoothSuccess();
                        // The update runs only after the bind returns errCode "0". If that update
                        // then fails, the view gets bindBluetoothFailure after it has already
                        // received bindBluetoothSuccess.
                        updateBindBluetooth(deviceId);
                    }else {
                        iView.bindBluetoothFailure();
                    }
                }else {
                    iView.bindBluetoothFailure();
                }
            }
        });
    }

    /**
     * The response body is never examined, so only a transport error reaches the view, and it
     * arrives as a bind failure.
     */
    public void updateBindBluetooth(final int deviceId){
        if (-1 == deviceId){
            return;
        }
        mRetrofitManager.doUpdataBindBle(deviceId, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG,"onCompleted --- updateBindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG,"onError --- updateBindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG,"onNext --- updateBindBluetooth");
            }
        });
    }

    /**
     * Works like the two-argument form but sends no Android id and makes no follow-up update call
     * after success.
     */
    public void bindBluetooth(final int deviceId){
        if (-1 == deviceId){
            return;
        }
        BindBluetoothEvent bindBluetoothEvent = new BindBluetoothEvent();
        bindBluetoothEvent.setReadUuid(Constants.ZXUUIDS[2]);
        bindBluetoothEvent.setWriterUuid(Constants.ZXUUIDS[1]);
        bindBluetoothEvent.setPeripheralUuid(Constants.ZXUUIDS[0]);
        mRetrofitManager.doBindBluetooth(deviceId, bindBluetoothEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG,"onCompleted --- bindBluetooth");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG,"onError --- bindBluetooth");
                iView.bindBluetoothFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG,"onNext --- bindBluetooth");
                if (baseResponse != null){
                    if ("0".equals(baseResponse.getErrCode())){
                        iView.bindBluetoothSuccess();
                    }else {
                        iView.bindBluetoothFailure();
                    }
                }else {
                    iView.bindBluetoothFailure();
                }
            }
        });
    }

}
