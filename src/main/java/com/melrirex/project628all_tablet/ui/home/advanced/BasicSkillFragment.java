/*
 * Shows six basic massage techniques as tiles and keeps each tile's icon and label color in step
 * with the chair state held by the MassageArmchair singleton. initView binds each tile's image,
 * label and clickable container. armchairStateChange reads every technique's state and posts one
 * message per technique to BleHandler. BleHandler then passes each state to the matching
 * per-technique method, which picks an icon and calls setSkillText. Tapping a tile only hands a
 * fixed command code to the base class; the tile's look changes only when a later state update
 * arrives.
 */
package com.melrirex.project628all_tablet.ui.home.advanced;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;

import java.lang.ref.WeakReference;

public class BasicSkillFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "BasicSkillFragment";

    //基础功能
    private ImageView ivKnead;
    private TextView tvKnead;
    private ImageView ivShiatsu;
    private TextView tvShiatsu;
    private ImageView ivSwedish;
    private TextView tvSwedish;
    private ImageView ivTap;
    private TextView tvTap;
    private ImageView ivClap;
    private TextView tvClap;
    private ImageView ivRoll;
    private TextView tvRoll;

    /**
     * Created in initView, so it stays null until the view is bound; armchairStateChange checks
     * for that before posting.
     */
    private BleHandler bleHandler;
    /**
     * Taken from the host activity in initView and used by setSkillText to resolve the two label
     * colors.
     */
    private Resources mResources;

    /**
     * Message what codes for BleHandler, one per technique; they only need to be distinct within
     * this class.
     */
    private static final int KNEAD = 1;
    private static final int SHIATSU = 2;
    private static final int SWEDISH = 3;
    private static final int TAP = 4;
    private static final int CLAP = 5;
    private static final int ROLL = 6;

    @Override
    public void initView(View view) {
        // The cast requires the host activity to be a BaseActivity; any other host throws
        // ClassCastException here.
        mResources = ((BaseActivity)getActivity()).getResources();
        // The no-argument Handler constructor binds to the looper of the thread running initView,
        // so every later icon and color change runs on that thread whichever thread calls
        // armchairStateChange.
        bleHandler = new BleHandler(this);
        //基础功能
        ivKnead = view.findViewById(R.id.iv_skill_knead);
        tvKnead = view.findViewById(R.id.tv_skill_knead);
        // The listener sits on the container, not the image or label, so the whole tile responds
        // to a tap.
        view.findViewById(R.id.rl_skill_knead).setOnClickListener(this);

        ivShiatsu = view.findViewById(R.id.iv_skill_shiatsu);
        tvShiatsu = view.findViewById(R.id.tv_skill_shiatsu);
        view.findViewById(R.id.rl_skill_shiatsu).setOnClickListener(this);

        ivSwedish = view.findViewById(R.id.iv_skill_swedish);
        tvSwedish = view.findViewById(R.id.tv_skill_swedish);
        view.findViewById(R.id.rl_skill_swedish).setOnClickListener(this);

        ivTap = view.findViewById(R.id.iv_skill_tap);
        tvTap = view.findViewById(R.id.tv_skill_tap);
        view.findViewById(R.id.rl_skill_tap).setOnClickListener(this);

        ivClap = view.findViewById(R.id.iv_skill_clap);
        tvClap = view.findViewById(R.id.tv_skill_clap);
        view.findViewById(R.id.rl_skill_clap).setOnClickListener(this);

        ivRoll = view.findViewById(R.id.iv_skill_roll);
        tvRoll = view.findViewById(R.id.tv_skill_roll);
        view.findViewById(R.id.rl_skill_roll).setOnClickListener(this);
    }

    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // No state is read while the fragment is detached from its activity.
        if (!isAdded()) return;
        MassageArmchair mChair = MassageArmchair.getInstance();

        //更新按摩椅状态
        if (null != bleHandler) {
            // Each state value is boxed into msg.obj and unboxed again by the Integer cast in
            // handleMessage, so the getter's value reaches kneadSkill unchanged.
            bleHandler.obtainMessage(KNEAD, mChair.getKneadState()).sendToTarget();
            bleHandler.obtainMessage(SHIATSU, mChair.getShiatsuState()).sendToTarget();
            bleHandler.obtainMessage(SWEDISH, mChair.getSwedishState()).sendToTarget();
            bleHandler.obtainMessage(TAP, mChair.getTapState()).sendToTarget();
            // Clap state comes as two separate values carried in arg1 and arg2 instead of obj;
            // handleMessage folds them into one state from 0 to 2.
            bleHandler.obtainMessage(CLAP, mChair.getClapState1(), mChair.getClapState2()).sendToTarget();
            bleHandler.obtainMessage(ROLL, mChair.getRollState()).sendToTarget();
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a destroyed
     * fragment in memory; once the fragment is collected, messages are ignored.
     */
    private static class BleHandler extends Handler {
        private WeakReference<BasicSkillFragment> fragment;

        private BleHandler(BasicSkillFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            BasicSkillFragment fragment = this.fragment.get();
            if (null != fragment) {
                switch (msg.what) {
                    case KNEAD:  //揉捏
                        // Checked again because the fragment may have been detached between
                        // posting the message and handling it.
                        if (!fragment.isAdded()) return;
                        fragment.kneadSkill((Integer) msg.obj);
                        break;
                    case SHIATSU:  //指压
                        if (!fragment.isAdded()) return;
                        fragment.shiatsuSkill((Integer) msg.obj);
                        break;
                    case SWEDISH:  //拍打
                        if (!fragment.isAdded()) return;
                        fragment.swedishSkill((Integer) msg.obj);
                        break;
                    case TAP:  //拨叩
                        if (!fragment.isAdded()) return;
                        fragment.tapSkill((Integer) msg.obj);
                        break;
                    case CLAP:  //鼓掌
                        if (!fragment.isAdded()) return;
                        // Example: arg1 of 1 gives state 1 whatever arg2 is; arg1 of 0 with arg2
                        // of 1 gives 2; any other pair gives 0, the idle icon.
                        int clapState = 0;
                        if (1 == msg.arg1) {
                            clapState = 1;
                        } else if (1 == msg.arg2) {
                            clapState = 2;
                        }
                        fragment.clapSkill(clapState);
                        break;
                    case ROLL:
                        if (!fragment.isAdded()) return;
                        fragment.rollSkill((Integer) msg.obj);
                        break;
                }
            }

        }
    }

    /**
     * Maps state 0, 1 and 2 to the idle, first and second icons; any other value leaves res at -1,
     * so the current icon is kept while the label still turns orange.
     */
    private void kneadSkill(int state) {
        int res = -1;
        switch (state) {  //揉捏
            case 0:
                res = R.mipmap.ic_advanced_knead_normal;
                break;
            case 1:
                res = R.mipmap.ic_advanced_knead_one;
                break;
            case 2:
                res = R.mipmap.ic_advanced_knead_two;
                break;
        }
        setSkillText(ivKnead, tvKnead, state, res);
    }

    private void shiatsuSkill(int state) {
        int res = -1;
        switch (state) {  //指压
            case 0:
                res = R.mipmap.ic_advanced_shiatsu_normal;
                break;
            case 1:
                res = R.mipmap.ic_advanced_shiatsu_one;
                break;
            case 2:
                res = R.mipmap.ic_advanced_shiatsu_two;
                break;
        }
        setSkillText(ivShiatsu, tvShiatsu, state, res);
    }

    private void swedishSkill(int state) {
        int res = -1;
        switch (state) {  //拍打
            case 0:
                res = R.mipmap.ic_advanced_swedish_normal;
                break;
            case 1:
                res = R.mipmap.ic_advanced_swedish_one;
                break;
            case 2:
                res = R.mipmap.ic_advanced_swedish_two;
                break;
        }
        setSkillText(ivSwedish, tvSwedish, state, res);
    }

    private void tapSkill(int state) {
        int res = -1;
        switch (state) {  //拨叩
            case 0:
                res = R.mipmap.ic_advanced_tap_normal;
                break;
            case 1:
                res = R.mipmap.ic_advanced_tap_one;
                break;
            case 2:
                res = R.mipmap.ic_advanced_tap_two;
                break;
        }
        setSkillText(ivTap, tvTap, state, res);
    }

    /**
     * Receives the state already folded by handleMessage, so only 0, 1 or 2 reach this switch.
     */
    private void clapSkill(int state) {
        int res = -1;
        switch (state) {  //鼓掌
            case 0:
                res = R.mipmap.ic_advanced_clap_normal;
                break;
            case 1:
                res = R.mipmap.ic_advanced_clap_one;
                break;
            case 2:
                res = R.mipmap.ic_advanced_clap_two;
                break;
        }
        setSkillText(ivClap, tvClap, state, res);
    }

    /**
     * Only two states are mapped here, 0 and 1; a state of 2 keeps the current icon but still
     * colors the label orange.
     */
    private void rollSkill(int state) {
        int res = -1;
        switch (state) {  //滚压
            case 0:
                res = R.mipmap.ic_advanced_roll_normal;
                break;
            case 1:
                res = R.mipmap.ic_advanced_roll_selected;
                break;
        }
        setSkillText(ivRoll, tvRoll, state, res);
    }

    /**
     * A res of -1 marks an unmapped state and leaves the icon untouched. The label color depends
     * on state alone: 0 gives the transparent white color, any other value the orange one, so
     * state 3 on kneading keeps the old icon with an orange label.
     */
    private void setSkillText(ImageView iv, TextView tv, int state, int res) {
        if(-1 != res){
            iv.setImageResource(res);
        }
        tv.setTextColor(0 == state ? mResources.getColor(R.color.color_transparent_white) : mResources.getColor(R.color.orange_home));
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_skill_basic;
    }

    @Override
    public void onClick(View v) {
        // Each tile sends a fixed two-character code through postCommandMessageEvent from
        // BaseFragment; no view is changed here.
        switch (v.getId()) {
            case R.id.rl_skill_knead:  //揉捏 2B
                postCommandMessageEvent("2B");
                break;
            case R.id.rl_skill_shiatsu:  //指压 2D
                postCommandMessageEvent("2D");
                break;
            case R.id.rl_skill_swedish:  //拍打 2F
                postCommandMessageEvent("2F");
                break;
            case R.id.rl_skill_tap:  //拨叩 2E
                postCommandMessageEvent("2E");
                break;
            case R.id.rl_skill_clap:  //鼓掌 2C
                postCommandMessageEvent("2C");
                break;
            case R.id.rl_skill_roll:  //滚压 2A
                postCommandMessageEvent("2A");
                break;
        }
    }
}
