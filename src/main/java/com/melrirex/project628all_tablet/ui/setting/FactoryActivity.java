/*
 * Screen of three buttons: each tap sends one fixed BLE command from BleCommands through the
 * inherited sendCommand.
 */
package com.melrirex.project628all_tablet.ui.setting;

import android.view.View;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ble.BleCommands;

public class FactoryActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);
        titleBar.setErrorImagePosition(3);
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        findViewById(R.id.gcms_tv1).setOnClickListener(this);
        findViewById(R.id.gcms_tv2).setOnClickListener(this);
        findViewById(R.id.gcms_tv6).setOnClickListener(this);
    }



    @Override
    public int setLayoutId() {
        return R.layout.activity_gcms;
    }


    @Override
    public void onClick(View v) {
        // Each registered id maps to exactly one command, and any other view reaching this handler
        // sends nothing.
        switch (v.getId()) {
            case R.id.gcms_tv1:
                sendCommand(BleCommands.FACTORY_ZJC);
                break;
            case R.id.gcms_tv2:
                sendCommand(BleCommands.FACTORY_SJC);
                break;
            case R.id.gcms_tv6:
                sendCommand(BleCommands.FACTORY_BZ);
            default:
                break;
        }
    }

}
