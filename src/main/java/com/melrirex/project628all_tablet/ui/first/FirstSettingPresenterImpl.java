/*
 * Loads the country list through RetrofitManager and passes it to an IFirstSettingView. Each
 * subscriber callback logs under TAG. A transport error, a null reply or a reply without data
 * calls getCountryListFailure, which carries no reason. Any reply with non-null data goes to
 * getCountryListSuccess, because the error code is not checked. onCompleted only logs.
 */
package com.melrirex.project628all_tablet.ui.first;

import android.content.Context;
import android.util.Log;

import com.melrirex.project628all_tablet.bean.BaseResponse;
import com.melrirex.project628all_tablet.bean.Country;
import com.melrirex.project628all_tablet.network.RetrofitManager;

import java.util.List;

import rx.Subscriber;

/**
 * 第一次启动APP展示--国家/地区设置------Presenter。
 */
public class FirstSettingPresenterImpl {
    private final static String TAG = "FirstSettingPresenter";
    private IFirstSettingView iView;
    private Context mContext;

    /**
     * Both arguments are kept for the presenter's life, and each getCountry call uses the context
     * to obtain the RetrofitManager instance.
     */
    public FirstSettingPresenterImpl(Context context, IFirstSettingView iView) {
        this.mContext = context;
        this.iView = iView;
    }

    public void getCountry() {
        RetrofitManager.getInstance(mContext).getCountry(
                new Subscriber<BaseResponse<List<Country>>>() {
                    @Override
                    public void onCompleted() {
                        Log.i(TAG, "onCompleted --- getCountry");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.i(TAG, "onError --- getCountry");
                        iView.getCountryListFailure();
                    }

                    @Override
                    public void onNext(BaseResponse<List<Country>> response) {
                        Log.i(TAG, "onNext --- getCountry");
                        if (response == null || response.getData() == null) {
                            iView.getCountryListFailure();
                        } else {
                            iView.getCountryListSuccess(response.getData());
                        }
                    }
                });
    }

}
