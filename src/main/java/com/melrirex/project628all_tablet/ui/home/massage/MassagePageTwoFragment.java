/*
 * Reflects the shared MassageArmchair state on the second massage page. Six gas image views are
 * shown or hidden bit by bit from getGasIndex(), and at most one of ten movement-point labels is
 * shown for getAcupointIndex(). initView binds every view from fragment_massage_two.
 * armchairStateChange overrides the BaseFragment hook: it reads the singleton and redraws, and it
 * relies on initView having run first. setAcupointByY clears all labels through hideAll before
 * showing one, so no more than one label stays visible after each update.
 */
package com.melrirex.project628all_tablet.ui.home.massage;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;

public class MassagePageTwoFragment extends BaseFragment {
    private static final String TAG = "MassagePageTwoFragment";

    /**
     * Gas indicators, one per bit of the gas index, from bit 0 (shoulder) up to bit 5 (foot).
     */
    private ImageView ivShoulderGas;
    private ImageView ivArmGas;
    private ImageView ivSitGas;
    private ImageView ivKneeGas;
    private ImageView ivCalfGas;
    private ImageView ivFootGas;

    /**
     * Movement-point labels. tvMovement1 answers to the highest acupoint index (13) and
     * tvMovement10 to index 0, so the label numbering runs opposite to the index.
     */
    private TextView tvMovement1;
    private TextView tvMovement2;
    private TextView tvMovement3;
    private TextView tvMovement4;
    private TextView tvMovement5;
    private TextView tvMovement6;
    private TextView tvMovement7;
    private TextView tvMovement8;
    private TextView tvMovement9;
    private TextView tvMovement10;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_massage_two;
    }

    @Override
    public void initView(View containerView) {
        ivShoulderGas = containerView.findViewById(R.id.iv_shoulder_gas);
        ivArmGas = containerView.findViewById(R.id.iv_arm_gas);
        ivSitGas = containerView.findViewById(R.id.iv_sit_gas);
        ivKneeGas = containerView.findViewById(R.id.iv_knee_gas);
        ivCalfGas = containerView.findViewById(R.id.iv_calf_gas);
        ivFootGas = containerView.findViewById(R.id.iv_foot_gas);
        tvMovement1 = containerView.findViewById(R.id.movement_point_1);
        tvMovement2 = containerView.findViewById(R.id.movement_point_2);
        tvMovement3 = containerView.findViewById(R.id.movement_point_3);
        tvMovement4 = containerView.findViewById(R.id.movement_point_4);
        tvMovement5 = containerView.findViewById(R.id.movement_point_5);
        tvMovement6 = containerView.findViewById(R.id.movement_point_6);
        tvMovement7 = containerView.findViewById(R.id.movement_point_7);
        tvMovement8 = containerView.findViewById(R.id.movement_point_8);
        tvMovement9 = containerView.findViewById(R.id.movement_point_9);
        tvMovement10 = containerView.findViewById(R.id.movement_point_10);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Skips the redraw while the fragment is not added to an activity, so a state change
        // arriving in that window does not touch the views.
        if (!isAdded()) return;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        int gasIndex = massageArmchair.getGasIndex();
        // Each of the low six bits toggles one indicator independently; for example, gasIndex 0x05
        // (bits 0 and 2) shows the shoulder and sit views and hides the other four. Bits above
        // 0x20 are ignored.
        ivShoulderGas.setVisibility((gasIndex & 0x01) == 0x01 ? View.VISIBLE : View.GONE);
        ivArmGas.setVisibility((gasIndex & 0x02) == 0x02 ? View.VISIBLE : View.GONE);
        ivSitGas.setVisibility((gasIndex & 0x04) == 0x04 ? View.VISIBLE : View.GONE);
        ivKneeGas.setVisibility((gasIndex & 0x08) == 0x08 ? View.VISIBLE : View.GONE);
        ivCalfGas.setVisibility((gasIndex & 0x10) == 0x10 ? View.VISIBLE : View.GONE);
        ivFootGas.setVisibility((gasIndex & 0x20) == 0x20 ? View.VISIBLE : View.GONE);
        setAcupointByY(massageArmchair.getAcupointIndex());
    }

    /**
     * Maps acupoint index 0..13 to one label, with the pairs 11–12, 8–9, 6–7 and 3–4 each sharing
     * a label; for example, index 9 shows tvMovement4. An index outside 0..13 matches no case, so
     * every label stays hidden after hideAll.
     */
    private void setAcupointByY(int index) {
        Log.i(TAG, "setAcupointByY --- byte14 = " + index);
        // Clearing first is what leaves a single label on screen when the index moves, for example
        // from 9 (tvMovement4) to 5 (tvMovement6).
        hideAll();
        switch (index) {
            case 13:
                // The null checks let the switch run even when a label was not bound.
                if (tvMovement1 != null) {
                    tvMovement1.setVisibility(View.VISIBLE);
                }
                break;
            case 11:
            case 12:
                if (tvMovement2 != null) {
                    tvMovement2.setVisibility(View.VISIBLE);
                }
                break;
            case 10:
                if (tvMovement3 != null) {
                    tvMovement3.setVisibility(View.VISIBLE);
                }
                break;
            case 8:
            case 9:
                if (tvMovement4 != null) {
                    tvMovement4.setVisibility(View.VISIBLE);
                }
                break;
            case 6:
            case 7:
                if (tvMovement5 != null) {
                    tvMovement5.setVisibility(View.VISIBLE);
                }
                break;
            case 5:
                if (tvMovement6 != null) {
                    tvMovement6.setVisibility(View.VISIBLE);
                }
                break;
            case 3:
            case 4:
                if (tvMovement7 != null) {
                    tvMovement7.setVisibility(View.VISIBLE);
                }
                break;
            case 2:
                if (tvMovement8 != null) {
                    tvMovement8.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                if (tvMovement9 != null) {
                    tvMovement9.setVisibility(View.VISIBLE);
                }
                break;
            case 0:
                if (tvMovement10 != null) {
                    tvMovement10.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void hideAll() {
        hide(tvMovement1);
        hide(tvMovement2);
        hide(tvMovement3);
        hide(tvMovement4);
        hide(tvMovement5);
        hide(tvMovement6);
        hide(tvMovement7);
        hide(tvMovement8);
        hide(tvMovement9);
        hide(tvMovement10);
    }

    private void hide(TextView view) {
        // Only a VISIBLE label is set to GONE; a label that is already GONE or INVISIBLE keeps its
        // state.
        if (view != null && view.getVisibility() == View.VISIBLE) {
            view.setVisibility(View.GONE);
        }
    }
}
