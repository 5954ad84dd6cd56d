/*
 * Shows five pressure massage zones as tiles and marks each as selected or not from the on/off
 * flags of the MassageArmchair singleton. armchairStateChange posts one message per zone with its
 * flag boxed as a Boolean. BleHandler, on the looper of the thread that ran initView, passes each
 * flag to setSkillState for the matching image and label. Tapping a tile only sends a fixed
 * command code through the base class, and selection changes only when the next state update
 * arrives.
 */
package com.melrirex.project628all_tablet.ui.home.advanced;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class PressureMassageFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "PressureMassageFragment";

    //指压功能
    private ImageView ivFullBody;
    private TextView tvFullBody;
    private ImageView ivShouldNeck;
    private TextView tvShouldNeck;
    private ImageView ivWaistArm;
    private TextView tvWaistArm;
    private ImageView ivSmallLeg;
    private TextView tvSmallLeg;
    private ImageView ivArm;
    private TextView tvArm;

    /**
     * Null until initView runs, and armchairStateChange drops updates until then.
     */
    private BleHandler bleHandler;

    /**
     * Message what codes for BleHandler; their order need not match the tiles' order in the
     * layout, they only have to be distinct.
     */
    private static final int FULL_BODY = 1;
    private static final int SHOULD_NECK = 2;
    private static final int ARM = 3;
    private static final int WAIST_ARM = 4;
    private static final int SMALL_LEG = 5;

    @Override
    public void initView(View view) {
        // The no-argument Handler constructor binds to the looper of the calling thread, so the
        // view changes in handleMessage run there.
        bleHandler = new BleHandler(this);
        //指压模式
        ivFullBody = view.findViewById(R.id.iv_skill_full_body);
        tvFullBody = view.findViewById(R.id.tv_skill_full_body);
        // Clicks go to the container, so the whole tile is the tap target.
        view.findViewById(R.id.rl_skill_full_body).setOnClickListener(this);

        ivShouldNeck = view.findViewById(R.id.iv_skill_should_neck);
        tvShouldNeck = view.findViewById(R.id.tv_skill_should_neck);
        view.findViewById(R.id.rl_skill_should_neck).setOnClickListener(this);

        ivWaistArm = view.findViewById(R.id.iv_skill_waist_arm);
        tvWaistArm = view.findViewById(R.id.tv_skill_waist_arm);
        view.findViewById(R.id.rl_skill_waist_arm).setOnClickListener(this);

        ivSmallLeg = view.findViewById(R.id.iv_skill_small_leg);
        tvSmallLeg = view.findViewById(R.id.tv_skill_small_leg);
        view.findViewById(R.id.rl_skill_small_leg).setOnClickListener(this);

        ivArm = view.findViewById(R.id.iv_skill_arm);
        tvArm = view.findViewById(R.id.tv_skill_arm);
        view.findViewById(R.id.rl_skill_arm).setOnClickListener(this);
    }

    /**
     * Sets the same selected flag on icon and label so both switch together; how a selected view
     * looks is left to the layout's resources.
     */
    private void setSkillState(ImageView iv, TextView tv, boolean state) {
        iv.setSelected(state);
        tv.setSelected(state);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // No state is read while the fragment is detached.
        if (!isAdded()) return;
        MassageArmchair mChair = MassageArmchair.getInstance();

        //更新按摩椅状态
        if (null != bleHandler) {
            // Each boolean is boxed into msg.obj and unboxed by the Boolean cast in handleMessage.
            bleHandler.obtainMessage(FULL_BODY, mChair.isFullBodyState()).sendToTarget();
            bleHandler.obtainMessage(SHOULD_NECK, mChair.isShouldNeckState()).sendToTarget();
            bleHandler.obtainMessage(ARM, mChair.isArmState()).sendToTarget();
            bleHandler.obtainMessage(WAIST_ARM, mChair.isWaistArmState()).sendToTarget();
            bleHandler.obtainMessage(SMALL_LEG, mChair.isSmallLegState()).sendToTarget();
        }
    }

    /**
     * Static with a weak reference, so pending messages do not hold a destroyed fragment; a
     * collected fragment turns every message into a no-op.
     */
    private static class BleHandler extends Handler {
        private WeakReference<PressureMassageFragment> fragment;

        private BleHandler(PressureMassageFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PressureMassageFragment fragment = this.fragment.get();
            if (null != fragment) {
                switch (msg.what) {
                    case FULL_BODY:  //全身指压
                        // Rechecked because the fragment can be detached between posting and
                        // handling.
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivFullBody, fragment.tvFullBody, (Boolean) msg.obj);
                        break;
                    case SHOULD_NECK: //肩颈
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivShouldNeck, fragment.tvShouldNeck, (Boolean) msg.obj);
                        break;
                    case ARM:  //臂指压
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivArm, fragment.tvArm, (Boolean) msg.obj);
                        break;
                    case WAIST_ARM:  //腰臂
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivWaistArm, fragment.tvWaistArm, (Boolean) msg.obj);
                        break;
                    case SMALL_LEG:  //小腿
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivSmallLeg, fragment.tvSmallLeg, (Boolean) msg.obj);
                        break;
                }
            }

        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_skill_pressure;
    }

    @Override
    public void onClick(View v) {
        // Each tile sends its fixed two-character code through postCommandMessageEvent; nothing
        // here touches the views.
        switch (v.getId()) {
            case R.id.rl_skill_full_body:  //全身指压 4F
                postCommandMessageEvent("4F");
                break;
            case R.id.rl_skill_should_neck:   //肩颈指压 48
                postCommandMessageEvent("48");
                break;
            case R.id.rl_skill_waist_arm:   //腰臂指压 49
                postCommandMessageEvent("49");
                break;
            case R.id.rl_skill_small_leg:   //小腿指压 4B
                postCommandMessageEvent("4B");
                break;
            case R.id.rl_skill_arm:   //臂指压 4A
                postCommandMessageEvent("4A");
                break;
        }
    }
}
