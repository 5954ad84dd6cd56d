/*
 * Base fragment that inflates a subclass layout, offers toasts and listens to the shared BleHelper
 * for armchair state changes. It registers in onCreate and unregisters in onDestroy, so the
 * callback spans the fragment's whole life rather than only its view. Subclasses supply
 * setLayoutId and initView(View) and may override armchairStateChange, which does nothing here.
 */
package com.melrirex.project628all_tablet.ui.base;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.melrirex.project628all_tablet.bean.MessageEvent;
import com.melrirex.project628all_tablet.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment implements IBaseView , BleArmchairCallback{
    private static final String TAG = "BaseFragment";
    private BleHelper bleHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host activity to be an AppCompatActivity; the fragment is already
        // attached when onCreate runs.
        bleHelper = BleHelper.getInstance((AppCompatActivity) getActivity());
        bleHelper.registerBleDataCallback(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(setLayoutId(), container, false);
        // initView runs on every onCreateView, so views are looked up again each time the
        // fragment's view is recreated.
        initView(view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        bleHelper.unRegisterBleDataCallback(this);
    }

    @Override
    public void showToast(String hint) {
        Toast.makeText(getActivity(), hint, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(@StringRes int resId) {
        Toast.makeText(getActivity(), resId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void armchairStateChange() {

    }

    /**
     * 通过EventBus发送Command
     * @param command
     */
    protected void postCommandMessageEvent(String command) {
        Log.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        // The event carries the command string and type 1 and goes out on the default EventBus to
        // every registered subscriber.
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }

    public abstract int setLayoutId();

    public abstract void initView(View view);
}
