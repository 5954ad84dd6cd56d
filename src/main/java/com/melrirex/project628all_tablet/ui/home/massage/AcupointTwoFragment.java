/*
 * Holds a RadarResultView drawn without its background. setRadarData ignores data that arrives
 * before initView has found the view.
 */
package com.melrirex.project628all_tablet.ui.home.massage;

import android.util.Log;
import android.view.View;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.widget.RadarResultView;

public class AcupointTwoFragment extends BaseFragment {
    private static final String TAG = "AcupointTwoFragment";

    private RadarResultView radarResultView;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_acupoint_two;
    }

    @Override
    public void initView(View view) {
        Log.i(TAG, "setRadarData --- initView");
        radarResultView = view.findViewById(R.id.radar_result_view);
        radarResultView.setNeedBg(false);
    }

    public void setRadarData(int[] data) {
        if (radarResultView == null) return;
        radarResultView.setData(data);
    }
}
