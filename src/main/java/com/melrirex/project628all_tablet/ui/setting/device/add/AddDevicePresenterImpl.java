/*
 * Drives the add-device settings screen: each public method sends one request through
 * RetrofitManager and reports the outcome to the IAddDeviceView as a success or failure callback,
 * sometimes with a toast. A scanned QR code is parsed into a serial number, which is sent to look
 * up the device type. The view receives that pair through addDeviceSuccess, and doBindDevice takes
 * the same kind of pair to register the device. Listing, renaming and deleting are separate
 * requests. The presenter holds no state beyond the view, resources and network manager set in the
 * constructor.
 */
package com.melrirex.project628all_tablet.ui.setting.device.add;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import com.clj.fastble.data.BleDevice;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.app.ProjectApplication;
import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.Device;
import com.melrirex.project628all_tablet.bean.DeviceType;
import com.melrirex.project628all_tablet.bean.event.DeviceEvent;
import com.melrirex.project628all_tablet.bean.event.EditDeviceNameEvent;
import com.melrirex.project628all_tablet.network.RetrofitManager;
import com.melrirex.project628all_tablet.util.AppUtil;

import java.util.List;

import rx.Subscriber;

public class AddDevicePresenterImpl {
    private static final String TAG = "AddDevicePresenterImpl";

    /**
     * Every request callback below reports its result to this view.
     */
    private IAddDeviceView iView;
    /**
     * Used only to look up the localized toast strings.
     */
    private Resources mResources;
    private RetrofitManager mRetrofitManager;

    public AddDevicePresenterImpl(Context context, IAddDeviceView iView) {
        this.iView = iView;
        this.mResources = context.getResources();
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * A null response or null data is reported through getDeviceListFailure, the same way as a
     * transport error in onError.
     */
    public void getDeviceList() {
        mRetrofitManager.getDeviceList(new Subscriber<BaseResponse<List<Device>>>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- getDeviceList");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- getDeviceList");
                iView.getDeviceListFailure();
            }

            @Override
            public void onNext(BaseResponse<List<Device>> baseResponse) {
                Log.i(TAG, "onNext --- getDeviceList");
                if (baseResponse != null && baseResponse.getData() != null) {
                    iView.getDeviceListSuccess(baseResponse.getData());
                } else {
                    iView.getDeviceListFailure();
                }
            }
        });
    }

    public void doQRCode(String url) {
        // Null or empty input is dropped with no view callback and no toast.
        if (TextUtils.isEmpty(url))
            return;
        Log.i(TAG, "doQRCode --- url = " + url);
        // Text without "sn=" shows the invalid-QR toast but does not call addDeviceFailure.
        if (url.contains("sn=")) {
            // The serial number is taken from the first query parameter ("sn=...")
            url = url.replace("?", "&");
            String[] qrCode = url.split("&");
            // If the text has neither "?" nor "&", the split yields one piece and the method
            // returns with no callback and no toast.
            if (qrCode.length > 1) {
                // substring(3) drops the three characters "sn=", assuming the second piece starts
                // with them; "sn=AB12" gives "AB12".
                String sn = qrCode[1].substring(3);
                Log.i(TAG, "doQRCode --- sn = " + sn);
                mRetrofitManager.getDeviceType(sn, new Subscriber<BaseResponse<DeviceType>>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- doQRCode");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- doQRCode");
                        iView.addDeviceFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<DeviceType> baseResponse) {
                        Log.i(TAG, "onNext --- doQRCode");
                        if (baseResponse != null) {
                            // Null data means the server found no device type for this serial, so
                            // the user gets the invalid-QR toast and the view also gets
                            // addDeviceFailure.
                            if (baseResponse.getData() != null) {
                                iView.addDeviceSuccess(sn, baseResponse.getData());
                            } else {
                                Log.i(TAG, "onNext --- 无效二维码");
                                iView.showToast(mResources.getString(R.string.invalid_qr_code));
                                iView.addDeviceFailure();
                            }
                        } else {
                            iView.addDeviceFailure();
                        }
                    }
                });
            }
        } else {
            Log.i(TAG, "doQRCode --- 无效二维码");
            iView.showToast(mResources.getString(R.string.invalid_qr_code));
        }
    }

    /**
     * Builds the bind request from the serial and the type's name, image URL, id and code.
     * deviceType must be non-null, because its getters run before any request is sent.
     */
    public void doBindDevice(String sn, DeviceType deviceType) {
        DeviceEvent deviceEvent = new DeviceEvent();
        deviceEvent.setName(deviceType.getName());
        deviceEvent.setImageSrc(deviceType.getImgUrl());
        deviceEvent.setSn(sn);
        deviceEvent.setTypeId(deviceType.getId());
        deviceEvent.setTypeCode(deviceType.getCode());
        mRetrofitManager.doBindDevice(deviceEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- doBindDevice");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- doBindDevice");
                iView.bindDeviceFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- doBindDevice");
                if (baseResponse != null) {
                    // An errCode of "0" means success. Any other code is turned into a readable
                    // message by AppUtil.getNetErrStr and shown as a toast after the failure
                    // callback.
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.bindDeviceSuccess();
                    } else {
                        iView.bindDeviceFailure();
                        iView.showToast(AppUtil.getNetErrStr(ProjectApplication.mApplication,baseResponse.getErrCode(),baseResponse.getErrMsg()));
                    }
                } else {
                    iView.bindDeviceFailure();
                }
            }
        });
    }

    /**
     * Renames the device by its id. On success, position, bleDevice and name go back unchanged so
     * the view can update that row. Unlike bind and delete, a rename failure shows no toast.
     */
    public void editDeviceName(final int position, final BleDevice bleDevice, final String name) {
        Log.i(TAG, "editDeviceName --- name = " + name);
        EditDeviceNameEvent editDeviceNameEvent = new EditDeviceNameEvent();
        editDeviceNameEvent.setName(name);
        mRetrofitManager.editDeviceName(bleDevice.getId(), editDeviceNameEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- editDeviceName");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- editDeviceName");
                iView.editDeviceNameFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- editDeviceName");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.editDeviceNameSuccess(position, bleDevice, name);
                    } else {
                        iView.editDeviceNameFailure();
                    }
                } else {
                    iView.editDeviceNameFailure();
                }
            }
        });
    }

    /**
     * Deletes by id. Unlike rename, each outcome also shows a toast: the success string, the
     * server's error text for a non-"0" code, or the generic failure string.
     */
    public void deleteDevice(final int position, int id) {
        mRetrofitManager.deleteDevice(id, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                Log.i(TAG, "onCompleted --- editDeviceName");
            }

            @Override
            public void onError(Throwable e) {
                Log.i(TAG, "onError --- editDeviceName");
                iView.deleteDeviceFailure();
                iView.showToast(mResources.getString(R.string.delete_failure));
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                Log.i(TAG, "onNext --- editDeviceName");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.deleteDeviceSuccess(position);
                        iView.showToast(mResources.getString(R.string.delete_success));
                    } else {
                        iView.deleteDeviceFailure();
                        iView.showToast(AppUtil.getNetErrStr(ProjectApplication.mApplication,baseResponse.getErrCode(),baseResponse.getErrMsg()));
                    }
                } else {
                    iView.deleteDeviceFailure();
                    iView.showToast(mResources.getString(R.string.delete_failure));
                }
            }
        });
    }

}
