/*
 * Edits the LED, heat, air-zone, air-strength and foot-roller settings of a DIY massage program on
 * a private copy, and writes them back to the activity-scoped DIYViewModel only when the save
 * event arrives. initView binds every control to this one click listener, copies ten fields out of
 * the view model's current program, registers the save observer and paints the initial selections.
 * Each click goes through onClick to a helper that changes curDiyProgramResponse and then redraws
 * the affected group, so the views mirror the copy. Without the save event, changes never reach
 * the view model.
 */
package com.melrirex.project628all_tablet.ui.home.diy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.blankj.utilcode.util.LogUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.ui.home.diy.bean.DiyProgramResponse;

public class DIYMassageAboutFragment extends BaseFragment implements View.OnClickListener {


    private TextView ledWaveBt;
    private TextView ledRainBowBt;
    private TextView ledbreatheBt;
    private TextView ledhazyBt;
    private TextView ledvitalityBt;
    private TextView ledrelaxationBt;
    private TextView ledwakeBt;
    private TextView hotBack;
    private TextView hotKnee;
    private TextView hotKneeLvTv;
    private TextView gasFullBody;
    private TextView gasShouldNeck;
    private TextView gasGrm;
    private TextView gasWaist;
    private TextView gasLeg;
    private TextView gasStrength1;
    private TextView gasStrength2;
    private TextView gasStrength3;
    private TextView gasStrength4;
    private TextView gasStrength5;
    private ImageView iv_foot_switch;
    private TextView massageTime1;
    private TextView massageTime2;
    private TextView massageTime3;
    private TextView massageTime4;
    private TextView massageTime5;
    /**
     * Working copy of the program being edited. It is separate from the view model's object so
     * that taps change nothing shared until the save event copies the fields back.
     */
    public DiyProgramResponse curDiyProgramResponse;
    private DIYViewModel mDIYViewModel;


    /**
     * Builds the fragment with an empty argument bundle; no parameters are passed in.
     */
    public static DIYMassageAboutFragment newInstance() {
        DIYMassageAboutFragment fragment = new DIYMassageAboutFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Looks up and wires all controls, then loads state. The view model must be fetched before the
     * copy is made, and the copy must exist before the switches and show helpers below read it.
     */
    @Override
    public void initView(View view) {
        ledWaveBt = view.findViewById(R.id.ledWaveBt);
        ledRainBowBt = view.findViewById(R.id.ledRainBowBt);
        ledbreatheBt = view.findViewById(R.id.ledbreatheBt);
        ledhazyBt = view.findViewById(R.id.ledhazyBt);
        ledvitalityBt = view.findViewById(R.id.ledvitalityBt);
        ledrelaxationBt = view.findViewById(R.id.ledrelaxationBt);
        ledwakeBt = view.findViewById(R.id.ledwakeBt);
        hotBack = view.findViewById(R.id.hotBack);
        hotKnee = view.findViewById(R.id.hotKnee);
        // Label that shows the knee heat level as a number; it is hidden while the level is 0 or
        // below.
        hotKneeLvTv = view.findViewById(R.id.hotKneeLvTv);
        gasFullBody = view.findViewById(R.id.gasFullBody);
        gasShouldNeck = view.findViewById(R.id.gasShouldNeck);
        gasGrm = view.findViewById(R.id.gasGrm);
        gasWaist = view.findViewById(R.id.gasWaist);
        gasLeg = view.findViewById(R.id.gasLeg);
        gasStrength1 = view.findViewById(R.id.gasStrength1);
        gasStrength2 = view.findViewById(R.id.gasStrength2);
        gasStrength3 = view.findViewById(R.id.gasStrength3);
        gasStrength4 = view.findViewById(R.id.gasStrength4);
        gasStrength5 = view.findViewById(R.id.gasStrength5);
        iv_foot_switch = view.findViewById(R.id.iv_foot_switch);
        massageTime1 = view.findViewById(R.id.massageTime1);
        massageTime2 = view.findViewById(R.id.massageTime2);
        massageTime3 = view.findViewById(R.id.massageTime3);
        massageTime4 = view.findViewById(R.id.massageTime4);
        massageTime5 = view.findViewById(R.id.massageTime5);

        ledWaveBt.setOnClickListener(this);
        ledRainBowBt.setOnClickListener(this);
        ledbreatheBt.setOnClickListener(this);
        ledhazyBt.setOnClickListener(this);
        ledvitalityBt.setOnClickListener(this);
        ledrelaxationBt.setOnClickListener(this);
        ledwakeBt.setOnClickListener(this);
        hotBack.setOnClickListener(this);
        hotKnee.setOnClickListener(this);
        gasFullBody.setOnClickListener(this);
        gasShouldNeck.setOnClickListener(this);
        gasGrm.setOnClickListener(this);
        gasWaist.setOnClickListener(this);
        gasLeg.setOnClickListener(this);
        gasStrength1.setOnClickListener(this);
        gasStrength2.setOnClickListener(this);
        gasStrength3.setOnClickListener(this);
        gasStrength4.setOnClickListener(this);
        gasStrength5.setOnClickListener(this);
        iv_foot_switch.setOnClickListener(this);
        massageTime1.setOnClickListener(this);
        massageTime2.setOnClickListener(this);
        massageTime3.setOnClickListener(this);
        massageTime4.setOnClickListener(this);
        massageTime5.setOnClickListener(this);



        // Scoped to the activity, so this fragment and any other fragment of the same activity
        // that asks for DIYViewModel get the same instance and the same current program.
        mDIYViewModel = new ViewModelProvider(getActivity()).get(DIYViewModel.class);

        // A new object instead of the shared one. Only the ten fields listed are copied, so the
        // save handler below writes back exactly those ten and leaves the rest of the shared
        // program as it was.
        curDiyProgramResponse = new DiyProgramResponse();
        curDiyProgramResponse.ledSelect = mDIYViewModel.getCurDiyProgramResponse().ledSelect;
        curDiyProgramResponse.hotBack = mDIYViewModel.getCurDiyProgramResponse().hotBack;
        curDiyProgramResponse.hotKnee = mDIYViewModel.getCurDiyProgramResponse().hotKnee;
        curDiyProgramResponse.gasFullBody = mDIYViewModel.getCurDiyProgramResponse().gasFullBody;
        curDiyProgramResponse.gasShouldNeck = mDIYViewModel.getCurDiyProgramResponse().gasShouldNeck;
        curDiyProgramResponse.gasGrm = mDIYViewModel.getCurDiyProgramResponse().gasGrm;
        curDiyProgramResponse.gasWaist = mDIYViewModel.getCurDiyProgramResponse().gasWaist;
        curDiyProgramResponse.gasLeg = mDIYViewModel.getCurDiyProgramResponse().gasLeg;
        curDiyProgramResponse.gasStrength = mDIYViewModel.getCurDiyProgramResponse().gasStrength;
        curDiyProgramResponse.footRoll = mDIYViewModel.getCurDiyProgramResponse().footRoll;


        // Posted by the save button in DIYMoreSettingDialog. It is observed with this fragment as
        // lifecycle owner. Each event overwrites the same ten fields in the view model's program
        // with the local values; the posted string is not read.
        LiveEventBus.get("SAVE_DIY_MASSAGE_ABOUT", String.class).observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                LogUtils.e("保存数据");
                mDIYViewModel.getCurDiyProgramResponse().ledSelect = curDiyProgramResponse.ledSelect;
                mDIYViewModel.getCurDiyProgramResponse().hotBack = curDiyProgramResponse.hotBack;
                mDIYViewModel.getCurDiyProgramResponse().hotKnee = curDiyProgramResponse.hotKnee;
                mDIYViewModel.getCurDiyProgramResponse().gasFullBody = curDiyProgramResponse.gasFullBody;
                mDIYViewModel.getCurDiyProgramResponse().gasShouldNeck = curDiyProgramResponse.gasShouldNeck;
                mDIYViewModel.getCurDiyProgramResponse().gasGrm = curDiyProgramResponse.gasGrm;
                mDIYViewModel.getCurDiyProgramResponse().gasWaist = curDiyProgramResponse.gasWaist;
                mDIYViewModel.getCurDiyProgramResponse().gasLeg = curDiyProgramResponse.gasLeg;
                mDIYViewModel.getCurDiyProgramResponse().gasStrength = curDiyProgramResponse.gasStrength;
                mDIYViewModel.getCurDiyProgramResponse().footRoll = curDiyProgramResponse.footRoll;
            }
        });

        // Values 1 to 7 map to the LED buttons in the order wave, rainbow, breathe, hazy,
        // vitality, relaxation, wake, which matches the numbers selectLed stores. Any other value,
        // for example 0, leaves every LED button unselected.
        switch (curDiyProgramResponse.ledSelect) {
            case 1:
                ledWaveBt.setSelected(true);
                break;
            case 2:
                ledRainBowBt.setSelected(true);
                break;
            case 3:
                ledbreatheBt.setSelected(true);
                break;
            case 4:
                ledhazyBt.setSelected(true);
                break;
            case 5:
                ledvitalityBt.setSelected(true);
                break;
            case 6:
                ledrelaxationBt.setSelected(true);
                break;
            case 7:
                ledwakeBt.setSelected(true);
                break;
        }

        // Heat and air-zone views use the same rule as the click handlers: a value of 1 means on.
        // Knee heat is the exception and counts as on for any value above 0.
        showhotKnee();
        showhotBack();

        gasFullBody.setSelected(curDiyProgramResponse.getGasFullBody()==1);
        gasShouldNeck.setSelected(curDiyProgramResponse.getGasShouldNeck()==1);
        gasGrm.setSelected(curDiyProgramResponse.getGasGrm()==1);
        gasWaist.setSelected(curDiyProgramResponse.getGasWaist()==1);
        gasLeg.setSelected(curDiyProgramResponse.getGasLeg()==1);
        // A strength of 1 to 5 highlights one of the five buttons; any other stored value
        // highlights none.
        switch (curDiyProgramResponse.gasStrength) {
            case 1:
                gasStrength1.setSelected(true);
                break;
            case 2:
                gasStrength2.setSelected(true);
                break;
            case 3:
                gasStrength3.setSelected(true);
                break;
            case 4:
                gasStrength4.setSelected(true);
                break;
            case 5:
                gasStrength5.setSelected(true);
                break;
        }
        // Any foot-roll value other than 1 shows the off image.
        iv_foot_switch.setImageResource(curDiyProgramResponse.getFootRoll() == 1 ?
                R.mipmap.ic_light_switch_on :
                R.mipmap.ic_light_switch_off);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_d_i_y_massage_about;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }


    /**
     * Single dispatcher for every control registered in initView. Groups of ids fall through to
     * one helper per group, and the foot switch is handled inline.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ledWaveBt:
            case R.id.ledbreatheBt:
            case R.id.ledhazyBt:
            case R.id.ledvitalityBt:
            case R.id.ledrelaxationBt:
            case R.id.ledwakeBt:
            case R.id.ledRainBowBt:
                selectLed(v);
                break;
            case R.id.massageTime1:
            case R.id.massageTime2:
            case R.id.massageTime3:
            case R.id.massageTime4:
            case R.id.massageTime5:
                massageTime(v);
                break;

            case R.id.hotBack:
            case R.id.hotKnee:
                selectHot(v);
                break;

            case R.id.gasFullBody:
            case R.id.gasShouldNeck:
            case R.id.gasGrm:
            case R.id.gasWaist:
            case R.id.gasLeg:
              selectGas(v);
                break;

            case R.id.gasStrength1:
            case R.id.gasStrength2:
            case R.id.gasStrength3:
            case R.id.gasStrength4:
            case R.id.gasStrength5:
                gasStrength(v);
                break;
            case R.id.iv_foot_switch:
                // Flips between 1 and 0. A stored value other than 1, such as 2, becomes 1. The
                // image is then redrawn from the new value.
                curDiyProgramResponse.setFootRoll(curDiyProgramResponse.getFootRoll()==1 ? 0 : 1);
                iv_foot_switch.setImageResource(curDiyProgramResponse.getFootRoll()==1 ?
                        R.mipmap.ic_light_switch_on:
                        R.mipmap.ic_light_switch_off);
                break;
        }
    }

    /**
     * Keeps exactly one LED button selected. All seven are cleared first, then the tapped one is
     * set and its number (1 to 7) is stored as ledSelect. Tapping the already selected button
     * selects it again and stores the same number.
     */
    private void selectLed(View v) {
        ledWaveBt.setSelected(false);
        ledRainBowBt.setSelected(false);
        ledbreatheBt.setSelected(false);
        ledhazyBt.setSelected(false);
        ledvitalityBt.setSelected(false);
        ledrelaxationBt.setSelected(false);
        ledwakeBt.setSelected(false);
        switch (v.getId()) {
            case R.id.ledRainBowBt:
                ledRainBowBt.setSelected(true);
                curDiyProgramResponse.setLedSelect(2);
                break;
            case R.id.ledWaveBt:
                ledWaveBt.setSelected(true);
                curDiyProgramResponse.setLedSelect(1);
                break;
            case R.id.ledbreatheBt:
                ledbreatheBt.setSelected(true);
                curDiyProgramResponse.setLedSelect(3);
                break;
            case R.id.ledhazyBt:
                ledhazyBt.setSelected(true);
                curDiyProgramResponse.setLedSelect(4);
                break;
            case R.id.ledrelaxationBt:
                ledrelaxationBt.setSelected(true);
                curDiyProgramResponse.setLedSelect(6);
                break;
            case R.id.ledvitalityBt:
                ledvitalityBt.setSelected(true);
                curDiyProgramResponse.setLedSelect(5);
                break;
            case R.id.ledwakeBt:
                ledwakeBt.setSelected(true);
                curDiyProgramResponse.setLedSelect(7);
                break;
            default:
                break;
        }

    }

    /**
     * Back heat is shown as on only when the value is exactly 1.
     */
    private void showhotBack() {
        hotBack.setSelected(curDiyProgramResponse.getHotBack() == 1);
    }

    /**
     * Knee heat is a level. Above 0, the button is selected and the number is shown in
     * hotKneeLvTv; otherwise the label is hidden with GONE and the button is unselected.
     */
    private void showhotKnee() {
        if (curDiyProgramResponse.getHotKnee()  > 0) {
            hotKnee.setSelected(true);
            hotKneeLvTv.setText(curDiyProgramResponse.getHotKnee()+"");
            hotKneeLvTv.setVisibility(View.VISIBLE);
        } else {
            hotKneeLvTv.setVisibility(View.GONE);
            hotKnee.setSelected(false);
        }
    }


    private void selectHot(View v) {
        switch (v.getId()) {
            case R.id.hotBack:
                // Toggle: 0 becomes 1, and any other value becomes 0.
                curDiyProgramResponse.setHotBack(curDiyProgramResponse.getHotBack()==0 ? 1:0);
                showhotBack();
                break;
            case R.id.hotKnee:
                // Cycles the knee level 0, 1, 2, 3, 0. From 3 the increment gives 4, which is
                // above 3 and resets to 0. A larger loaded value such as 5 also resets to 0 on the
                // next tap.
                curDiyProgramResponse.setHotKnee(curDiyProgramResponse.getHotKnee() + 1);
                if (curDiyProgramResponse.getHotKnee() > 3) {
                    curDiyProgramResponse.setHotKnee(0);
                }
                showhotKnee();
                break;
        }
    }

    /**
     * Redraws all five zone buttons from the copy, because selectGas may change more than the zone
     * that was tapped.
     */
    private void  showGas() {
        gasFullBody.setSelected(curDiyProgramResponse.getGasFullBody()==1);
        gasShouldNeck.setSelected(curDiyProgramResponse.getGasShouldNeck()==1);
        gasGrm.setSelected(curDiyProgramResponse.getGasGrm()==1);
        gasWaist.setSelected(curDiyProgramResponse.getGasWaist()==1);
        gasLeg.setSelected(curDiyProgramResponse.getGasLeg()==1);
    }

    /**
     * Keeps full body and the four single zones mutually exclusive, then redraws all five.
     */
    private void selectGas(View v) {

        switch (v.getId()) {
            case R.id.gasFullBody:
                curDiyProgramResponse.setGasFullBody(curDiyProgramResponse.getGasFullBody()==1 ? 0 : 1);

                // Turning full body on clears the four zones before the check below runs. Because
                // of this order, the check finds no zone on and full body stays 1.
                if (curDiyProgramResponse.getGasFullBody()==1){
                    curDiyProgramResponse.setGasShouldNeck(0);
                    curDiyProgramResponse.setGasGrm(0);
                    curDiyProgramResponse.setGasWaist(0);
                    curDiyProgramResponse.setGasLeg(0);
                }
                break;
            case R.id.gasShouldNeck:
                curDiyProgramResponse.setGasShouldNeck(curDiyProgramResponse.getGasShouldNeck()==1 ? 0 : 1);
                break;
            case R.id.gasGrm:
                curDiyProgramResponse.setGasGrm(curDiyProgramResponse.getGasGrm()==1 ? 0 : 1);
                break;
            case R.id.gasWaist:
                curDiyProgramResponse.setGasWaist(curDiyProgramResponse.getGasWaist()==1 ? 0 : 1);
                break;
            case R.id.gasLeg:
                curDiyProgramResponse.setGasLeg(curDiyProgramResponse.getGasLeg()==1 ? 0 : 1);
                break;
        }

        // Any single zone being on forces full body off. Example: full body is 1 and the user taps
        // waist. Waist becomes 1, this test passes, full body becomes 0, and showGas unselects it.
        if (curDiyProgramResponse.getGasShouldNeck() == 1
                || curDiyProgramResponse.getGasGrm() == 1
                || curDiyProgramResponse.getGasWaist() == 1
                || curDiyProgramResponse.getGasLeg() == 1) {
            curDiyProgramResponse.setGasFullBody(0);
        }
        showGas();
    }

    /**
     * Same single-choice pattern as selectLed. The five buttons are cleared, then the tapped one
     * is selected and its number 1 to 5 is stored directly in the gasStrength field.
     */
    private void gasStrength(View v) {
        gasStrength1.setSelected(false);
        gasStrength2.setSelected(false);
        gasStrength3.setSelected(false);
        gasStrength4.setSelected(false);
        gasStrength5.setSelected(false);
        switch (v.getId()) {
            case R.id.gasStrength1:
                curDiyProgramResponse.gasStrength = 1;
                gasStrength1.setSelected(true);
                break;
            case R.id.gasStrength2:
                curDiyProgramResponse.gasStrength = 2;
                gasStrength2.setSelected(true);
                break;
            case R.id.gasStrength3:
                curDiyProgramResponse.gasStrength = 3;
                gasStrength3.setSelected(true);
                break;
            case R.id.gasStrength4:
                curDiyProgramResponse.gasStrength = 4;
                gasStrength4.setSelected(true);
                break;
            case R.id.gasStrength5:
                curDiyProgramResponse.gasStrength = 5;
                gasStrength5.setSelected(true);
                break;
            default:
                break;
        }
    }


    /**
     * Single-choice highlight for the five time buttons. It changes only their selected state and
     * writes nothing to curDiyProgramResponse.
     */
    private void massageTime(View view) {
        massageTime1.setSelected(false);
        massageTime2.setSelected(false);
        massageTime3.setSelected(false);
        massageTime4.setSelected(false);
        massageTime5.setSelected(false);
        switch (view.getId()) {

            case R.id.massageTime1:
                massageTime1.setSelected(true);
                break;
            case R.id.massageTime2:
                massageTime2.setSelected(true);
                break;
            case R.id.massageTime3:
                massageTime3.setSelected(true);
                break;
            case R.id.massageTime4:
                massageTime4.setSelected(true);
                break;
            case R.id.massageTime5:
                massageTime5.setSelected(true);
                break;
            default:
                break;
        }
    }
}
