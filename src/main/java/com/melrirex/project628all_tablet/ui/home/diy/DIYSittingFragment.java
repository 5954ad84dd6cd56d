/*
 * Chair-position controls. Each button sends a fixed two-character hex command through
 * postCommandMessageEvent, and the button highlights follow the chair's reported state. The
 * fragment registers itself as a BLE data callback in initView and unregisters in onDestroyView.
 * Between those two calls, every armchairStateChange reads the shared MassageArmchair singleton
 * and sets the selected flag on each matching icon and label. The highlight therefore reflects
 * what the chair reports rather than what was last tapped. An activity-scoped DIYViewModel is also
 * obtained, shared with other fragments of the same activity.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;

public class DIYSittingFragment extends BaseFragment implements View.OnClickListener, BleArmchairCallback {

    private ImageView ivSittingStorage;
    private ImageView ivSittingExpand;
    private ImageView ivSittingZeroGravity;

    private TextView tvSittingStorage;
    private TextView tvSittingZeroGravity;
    private TextView tvSittingExpand;

    private ImageView ivSmallLegShrink1;
    private ImageView ivSmallLegStretch1;

    private ImageView ivSmallLegShrink2;
    private ImageView ivSmallLegStretch2;

    private ImageView ivLegUp;
    private ImageView ivLegDown;

    private ImageView ivBackUp;
    private ImageView ivBackDown;
    private DIYViewModel mDIYViewModel;

    /**
     * Attaches an empty arguments bundle; the fragment takes no parameters.
     */
    public static DIYSittingFragment newInstance() {
        DIYSittingFragment fragment = new DIYSittingFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initView(View root) {
        // Paired with the unregister in onDestroyView, so state callbacks arrive only while the
        // views are bound.
        BleHelper.getInstance(getActivity()).registerBleDataCallback(this);
        initSettingView(root);
    }

    /**
     * The three seat-mode rows take clicks on their container, and both icon and label are
     * highlighted. Leg and back buttons take clicks on the icon itself.
     */
    private void initSettingView(View root) {
        root.findViewById(R.id.rl_sitting_zero_gravity).setOnClickListener(this);
        ivSittingZeroGravity = root.findViewById(R.id.iv_sitting_zero_gravity);
        tvSittingZeroGravity = root.findViewById(R.id.tv_sitting_zero_gravity);

        root.findViewById(R.id.rl_sitting_storage).setOnClickListener(this);
        ivSittingStorage = root.findViewById(R.id.iv_sitting_storage);
        tvSittingStorage = root.findViewById(R.id.tv_sitting_storage);

        root.findViewById(R.id.rl_sitting_expand).setOnClickListener(this);
        ivSittingExpand = root.findViewById(R.id.iv_sitting_expand);
        tvSittingExpand = root.findViewById(R.id.tv_sitting_expand);

        ivSmallLegShrink2 = root.findViewById(R.id.iv_small_leg_shrink2);
        ivSmallLegShrink2.setOnClickListener(this);
        ivSmallLegStretch2 = root.findViewById(R.id.iv_small_leg_stretch2);
        ivSmallLegStretch2.setOnClickListener(this);
        ivSmallLegShrink1 = root.findViewById(R.id.iv_small_leg_shrink1);
        ivSmallLegShrink1.setOnClickListener(this);
        ivSmallLegStretch1 = root.findViewById(R.id.iv_small_leg_stretch1);
        ivSmallLegStretch1.setOnClickListener(this);
        ivLegUp = root.findViewById(R.id.iv_sitting_leg_up);
        ivLegUp.setOnClickListener(this);
        ivLegDown = root.findViewById(R.id.iv_sitting_leg_down);
        ivLegDown.setOnClickListener(this);
        ivBackUp = root.findViewById(R.id.iv_back_up);
        ivBackUp.setOnClickListener(this);
        ivBackDown = root.findViewById(R.id.iv_back_down);
        ivBackDown.setOnClickListener(this);

        // Scoping to the activity returns the same instance to every fragment of that activity.
        mDIYViewModel = new ViewModelProvider(getActivity()).get(DIYViewModel.class);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, later state callbacks would touch views that no longer exist.
        BleHelper.getInstance(getActivity()).unRegisterBleDataCallback(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    @Override
    public void armchairStateChange() {
        // Callbacks that arrive while the fragment is detached are dropped.
        if (!this.isAdded()) {
            return;
        }
        // Every call repaints all buttons from the whole chair state, not only the field that
        // changed.
        MassageArmchair msg = MassageArmchair.getInstance();
        //设置对称按钮
        ivSmallLegShrink2.setSelected(msg.isSmallLegUp2State());
        ivSmallLegStretch2.setSelected(msg.isSmallLegDown2State());

        ivSmallLegShrink1.setSelected(msg.isSmallLegUp1State());
        ivSmallLegStretch1.setSelected(msg.isSmallLegDown1State());

        //腿升
        ivLegUp.setSelected(msg.isLegUpState());
        ivLegDown.setSelected(msg.isLegDownState());

        //背降
        ivBackDown.setSelected(msg.isBackDownState());
        ivBackUp.setSelected(msg.isBackUpState());

        ivSmallLegShrink2.setSelected(msg.isSmallLegUp2State());

        //坐区
        //零重
        ivSittingZeroGravity.setSelected(msg.isZeroGravityState());
        tvSittingZeroGravity.setSelected(msg.isZeroGravityState());
        //躺收
        ivSittingStorage.setSelected(msg.isStorageState());
        tvSittingStorage.setSelected(msg.isStorageState());
        //躺平
        ivSittingExpand.setSelected(msg.isExpandState());
        tvSittingExpand.setSelected(msg.isExpandState());
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one fixed hex code. For example, tapping leg up sends "35" and leg down
        // sends "36". Ids not listed send nothing.
        switch (v.getId()) {
            //萤火虫-->躺平
            case R.id.rl_sitting_expand:
                postCommandMessageEvent("3D");
                break;
            //萤火虫-->躺收
            case R.id.rl_sitting_storage:
                postCommandMessageEvent("3B");
                break;
            //萤火虫-->零重
            case R.id.rl_sitting_zero_gravity:
                postCommandMessageEvent("3C");
                break;
            //开灯
            case R.id.iv_light_switch:
                postCommandMessageEvent("5D");
                break;
            //小腿升1
            case R.id.iv_small_leg_shrink1:
                postCommandMessageEvent("38");
                break;
            //小腿降1
            case R.id.iv_small_leg_stretch1:
                postCommandMessageEvent("37");
                break;
            //小腿升2
            case R.id.iv_small_leg_shrink2:
                postCommandMessageEvent("3A");
                break;
            //小腿降2
            case R.id.iv_small_leg_stretch2:
                postCommandMessageEvent("39");
                break;
            //腿升
            case R.id.iv_sitting_leg_up:
                postCommandMessageEvent("35");
                break;
            //腿降
            case R.id.iv_sitting_leg_down:
                postCommandMessageEvent("36");
                break;
            case R.id.iv_back_up:
                postCommandMessageEvent("34");
                break;
            case R.id.iv_back_down:
                postCommandMessageEvent("33");
                break;
        }
    }


    /**
     * Supplies the layout resource for this screen.
     */
    @Override
    public int setLayoutId() {
        return R.layout.fragment_d_i_y_sitting;
    }

}
