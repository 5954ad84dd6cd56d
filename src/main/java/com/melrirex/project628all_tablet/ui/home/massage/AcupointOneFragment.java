/*
 * Shows the remaining massage time and the current acupoint name. The time starts at BleHelper's
 * default, and the setters do nothing while the fragment is not added.
 */
package com.melrirex.project628all_tablet.ui.home.massage;

import android.view.View;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.widget.MassageTimeView;

public class AcupointOneFragment extends BaseFragment {
    private MassageTimeView massageTime;
    private TextView tvAcupoint;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_acupoint_one;
    }

    @Override
    public void initView(View view) {
        BleHelper bleHelper = BleHelper.getInstance((BaseActivity) getActivity());

        massageTime = view.findViewById(R.id.massage_time);
        massageTime.setMassageTime(bleHelper.getDefaultTime());
        tvAcupoint = view.findViewById(R.id.tv_massage_acupoint);
    }


    /**
     * The raw time and state go through AppUtil.getCurrentTime before display. The null check
     * covers calls that arrive before initView.
     */
    public void setMassageTime(int massageTime, int state) {
        if (!isAdded()) return;

        if (this.massageTime != null)
            this.massageTime.setMassageTime(AppUtil.getCurrentTime(massageTime, state));
    }

    /**
     * id is a string resource id. tvAcupoint is not null-checked, so this relies on isAdded
     * meaning initView has run.
     */
    public void setAcupoint(int id) {
        if (!isAdded()) return;

        tvAcupoint.setText(getResources().getString(id));
    }
}
