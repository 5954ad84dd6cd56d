/*
 * Lets the user choose the voice-broadcast voice from a two-row list (woman, man), sends the
 * matching BleCommands command when the screen is left, and returns the chosen row to the caller.
 * initView builds the list and preselects a row from the "defaultVoice" extra. Taps only update
 * voicePosition and the highlight, and onBack is where the command is sent, the result is set and
 * the activity finishes. Armchair state changes are posted through BleHandler, which applies the
 * power and pause states to the title bar.
 */
package com.melrirex.project628all_tablet.ui.setting.voice;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.ListAdapter;
import com.melrirex.project628all_tablet.bean.ListBean;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.TitleBar;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class VoiceBroadcastActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "VoiceBroadcastActivity";
    private BleHandler bleHandler;
    private ListAdapter adapter;

    /**
     * Row tapped by the user, or -1 until a tap. The row preselected from "defaultVoice" is never
     * copied here, so leaving without a tap returns -1.
     */
    private int voicePosition = -1;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Back icon clicks arrive in onClick, which routes them to onBack.
        titleBar.setBackOnListener(this);
        titleBar.setPauseListener();
        titleBar.setRightText(ProjectSPUtils.getNickname(), true);
        titleBar.setRightTextListener();
        titleBar.setPowerListener();
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);

        bleHandler = new BleHandler(this);

        // The caller's encoding is the reverse of the row order: 1 maps to row 0 (woman) and 0
        // maps to row 1 (man). Any other value, such as the -1 default, reaches setSelectItem
        // unchanged.
        int defaultVoice = getIntent().getIntExtra("defaultVoice", -1);
        if (defaultVoice == 1){
            defaultVoice = 0;
        }else if (defaultVoice == 0){
            defaultVoice = 1;
        }
        List<ListBean> listBeans = new ArrayList<>();
        ListBean listBean;
        listBean = new ListBean(R.string.voice_woman, false);
        listBeans.add(listBean);
        listBean = new ListBean(R.string.voice_man, false);
        listBeans.add(listBean);

        // 列表数据
        adapter = new ListAdapter(this);
        adapter.setData(listBeans);
        adapter.setSelectItem(defaultVoice);

        RecyclerView rv = findViewById(R.id.recycle_view_voice);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);

        adapter.setListener(new ListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only the highlight changes here; the command waits until onBack.
                voicePosition = position;
                adapter.setSelectItem(voicePosition);
            }
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.activity_voice;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onBack();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it goes through onBack instead of the default back
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onBack(){
        Log.i(TAG, "onBack --- voicePosition = " + voicePosition);
        // Only a tapped row sends a command. The result extra carries the row index (0 woman,
        // 1 man) or -1, not the encoding received in "defaultVoice".
        switch (voicePosition) {
            case 0:
                sendCommand(BleCommands.VOICE_STANDARD_WOMAN);
                break;
            case 1:
                sendCommand(BleCommands.VOICE_STANDARD_MAN);
                break;
        }

        Intent intent = new Intent();
        intent.putExtra("voiceBroadcast", voicePosition);
        // setResult comes before finish so the result is in place when the activity closes.
        setResult(2, intent);
        finish();
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        super.bleDisConnect(isDisconnect);
        Log.i(TAG, "bleDisConnect --- isDisconnect = " + isDisconnect);
        // On disconnect the title bar's power and pause indicators are turned off and the stored
        // BLE device is cleared.
        if (isDisconnect) {
            titleBar.setPauseState(false);
            titleBar.setPowerState(false);
            BleHelper.setBleDevice(null);
        }
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();

        // Once the activity is closing, no more messages are queued for its title bar.
        if (isFinishing()){
            return;
        }
        if (bleHandler != null) {
            // POWER and PAUSE are message codes inherited from the base class. powerState and
            // pauseState are autoboxed into msg.obj, and BleHandler casts them back to Boolean.
            bleHandler.obtainMessage(POWER, powerState)
                    .sendToTarget();
            bleHandler.obtainMessage(PAUSE, pauseState)
                    .sendToTarget();
        }
        // When the power is off, the cached program in BleHelper is dropped.
        if (!powerState) {
            BleHelper.setCacheProgram(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBack();
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity through a weak reference so a queued message does not keep a closed
     * activity alive. If the activity has already been collected, the message is dropped. It is
     * created with no Looper argument, so it handles messages on the thread that built it in
     * initView.
     */
    private static class BleHandler extends Handler {
        private WeakReference<VoiceBroadcastActivity> activity;

        private BleHandler(VoiceBroadcastActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            VoiceBroadcastActivity activity = this.activity.get();
            if (activity != null) {
                TitleBar titleBar = activity.titleBar;
                switch (msg.what) {
                    case POWER:
                        titleBar.setPowerState((Boolean) msg.obj);
                        break;
                    case PAUSE:
                        titleBar.setPauseState((Boolean) msg.obj);
                        break;
                }
            }
        }
    }
}
