/*
 * Shows four special massage functions as tiles and marks each as selected or not from the on/off
 * flags of the MassageArmchair singleton. armchairStateChange reads the four flags and posts them
 * as Boolean messages. BleHandler handles them on the looper of the thread that ran initView and
 * forwards each flag to setSkillState for the matching icon and label. A tap only sends a command
 * code through the base class; the tile's selection follows the next state update, not the tap.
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

public class SpecialSkillFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "SpecialSkillFragment";

    //特殊功能
    private ImageView ivFootRoller;
    private TextView tvFootRoller;
    private ImageView ivKneeCare;
    private TextView tvKneeCare;
    private ImageView ivWaistRolling;
    private TextView tvWaistRolling;
    private ImageView ivShouldNeck4d;
    private TextView tvShouldNeck4d;

    /**
     * Stays null until initView, so updates before the view is bound are skipped.
     */
    private BleHandler bleHandler;

    /**
     * Message what codes for BleHandler, distinct within this class only.
     */
    private static final int SHOULD_NECK_4D = 1;
    private static final int WAIST_ROLLING = 2;
    private static final int KNEE_CARE = 3;
    private static final int FOOT_ROLLER = 4;

    @Override
    public void initView(View view) {
        // The handler takes the current thread's looper here, so the view updates it performs run
        // on the thread that bound the views.
        bleHandler = new BleHandler(this);
        //特殊模式
        ivFootRoller = view.findViewById(R.id.iv_skill_foot_roller);
        tvFootRoller = view.findViewById(R.id.tv_skill_foot_roller);
        view.findViewById(R.id.rl_skill_foot_roller).setOnClickListener(this);

        ivKneeCare = view.findViewById(R.id.iv_skill_knee_care);
        tvKneeCare = view.findViewById(R.id.tv_skill_knee_care);
        view.findViewById(R.id.rl_skill_knee_care).setOnClickListener(this);

        ivWaistRolling = view.findViewById(R.id.iv_skill_waist_rolling);
        tvWaistRolling = view.findViewById(R.id.tv_skill_waist_rolling);
        view.findViewById(R.id.rl_skill_waist_rolling).setOnClickListener(this);

        ivShouldNeck4d = view.findViewById(R.id.iv_skill_should_neck_4d);
        tvShouldNeck4d = view.findViewById(R.id.tv_skill_should_neck_4d);
        view.findViewById(R.id.rl_skill_should_neck_4d).setOnClickListener(this);
    }

    /**
     * Icon and label share one selected flag, so they can never disagree.
     */
    private void setSkillState(ImageView iv, TextView tv, boolean state) {
        iv.setSelected(state);
        tv.setSelected(state);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // Detached fragments read no state.
        if (!isAdded()) return;
        MassageArmchair mChair = MassageArmchair.getInstance();

        //更新按摩椅状态
        if (null != bleHandler) {
            // The boolean flag is boxed into msg.obj and must come back out through the Boolean
            // cast in handleMessage.
            bleHandler.obtainMessage(SHOULD_NECK_4D, mChair.isShouldNeck4DState()).sendToTarget();
            bleHandler.obtainMessage(WAIST_ROLLING, mChair.isWaistRollingState()).sendToTarget();
            bleHandler.obtainMessage(KNEE_CARE, mChair.isKneeCareState()).sendToTarget();
            bleHandler.obtainMessage(FOOT_ROLLER, mChair.isFootRollerState()).sendToTarget();
        }
    }

    /**
     * The weak reference keeps queued messages from holding a destroyed fragment; when it has been
     * collected, handleMessage does nothing.
     */
    private static class BleHandler extends Handler {
        private WeakReference<SpecialSkillFragment> fragment;

        private BleHandler(SpecialSkillFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            SpecialSkillFragment fragment = this.fragment.get();
            if (null != fragment) {
                switch (msg.what) {
                    case SHOULD_NECK_4D:  //肩颈4D
                        // The fragment may have been detached after the message was posted, so
                        // this is checked again at handling time.
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivShouldNeck4d, fragment.tvShouldNeck4d, (Boolean) msg.obj);
                        break;
                    case WAIST_ROLLING: //腰部滚压
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivWaistRolling, fragment.tvWaistRolling, (Boolean) msg.obj);
                        break;
                    case KNEE_CARE:  //膝部护理
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivKneeCare, fragment.tvKneeCare, (Boolean) msg.obj);
                        break;
                    case FOOT_ROLLER:  //脚底滚捏
                        if (!fragment.isAdded()) return;
                        fragment.setSkillState(fragment.ivFootRoller, fragment.tvFootRoller, (Boolean) msg.obj);
                        break;
                }
            }

        }
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_skill_special;
    }

    @Override
    public void onClick(View v) {
        // Each tile sends a fixed two-character code through postCommandMessageEvent and leaves
        // the views unchanged.
        switch (v.getId()) {
            case R.id.rl_skill_foot_roller:  //脚底滚捏 4E
                postCommandMessageEvent("4E");
                break;
            case R.id.rl_skill_knee_care:   //膝部护理 62
                postCommandMessageEvent("62");
                break;
            case R.id.rl_skill_waist_rolling:   //腰部滚压 57
                postCommandMessageEvent("57");
                break;
            case R.id.rl_skill_should_neck_4d:   //肩颈4D 56
                postCommandMessageEvent("56");
                break;
        }
    }
}
