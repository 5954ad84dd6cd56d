/*
 * Drives the advanced-massage screen: the user's taps, holds and gear changes go out as command
 * strings through sendCommand, and the chair's reported state comes back through
 * armchairStateChange. armchairStateChange reads the MassageArmchair snapshot and posts one
 * message per widget group to BleHandler, which applies the values on the thread that created it.
 * A skill tab swaps one of three fragments in a shared container, and a two-page ViewPager holds
 * the massage-point pages. When the chair reports a body or shoulder condition, the screen opens
 * the matching check activity, at most once per condition for each instance.
 */
package com.melrirex.project628all_tablet.ui.home.advanced;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.adapter.MassageAdapter;
import com.melrirex.project628all_tablet.app.AppManager;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.constants.Constants;
import com.melrirex.project628all_tablet.ui.base.BaseFragment;
import com.melrirex.project628all_tablet.ui.base.BaseMassageActivity;
import com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity;
import com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckPrepareActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckRadarActivity;
import com.melrirex.project628all_tablet.ui.home.intelligent.PainCheckResultActivity;
import com.melrirex.project628all_tablet.ui.home.massage.MassagePageOneFragment;
import com.melrirex.project628all_tablet.ui.home.massage.MassagePageTwoFragment;
import com.melrirex.project628all_tablet.util.AppUtil;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;
import com.melrirex.project628all_tablet.widget.MassageTimeView;
import com.melrirex.project628all_tablet.widget.PopupDialogFragment;
import com.melrirex.project628all_tablet.widget.StrengthView;
import com.melrirex.project628all_tablet.ble.BleCommands;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Besides its own clicks, the activity is the touch listener for the two position arrows, so
 * pressing and releasing them drives continuous movement outside full-back mode.
 */
public class AdvancedActivity extends BaseMassageActivity implements View.OnClickListener, View.OnTouchListener{

    private static final String TAG = "AdvancedActivity";

    /**
     * Values for Message.what, read by BleHandler.handleMessage to choose which widget group a
     * posted message updates.
     */
    private static final int MASSAGE_TIME = 1;
    private static final int FOUR_D_ADJUST = 2;
    private static final int INFLATION_INTENSITY = 3;
    private static final int KNEADING_TAP = 4;
    private static final int WIDTH = 5;
    private static final int SPOT = 6;
    private static final int RANGE = 7;
    private static final int FULLBACK = 8;

    /**
     * Set as the ViewPager tag when a page is selected, so the current page can be read back from
     * the view.
     */
    private static final String PAGE_ONE = "PAGE_ONE";
    private static final String PAGE_TWO = "PAGE_TWO";

    /**
     * Set once in initView from the stored type code; when any of the three is true, the 4D, tap
     * and kneading gear commands use a second set of prefixes.
     */
    private boolean is628X_7598C = false;
    private boolean is628X_8598 = false;
    private boolean is628XForeign = false;

    /**
     * Copied from the armchair on each state change; it decides whether the position arrows act on
     * a tap (full-back) or on press-and-hold (otherwise).
     */
    private boolean fullbackState; // 全背状态
    /**
     * Static, so it is shared by every instance and readable through isIsLongClick without a
     * reference to the activity; true only between ACTION_DOWN and ACTION_UP or CANCEL on an arrow
     * outside full-back mode.
     */
    private static boolean isLongClick; // 是否长按
    /**
     * Set when the body check is launched and reset nowhere in this class, so a later report of
     * the same condition does not open a second check from this instance.
     */
    private boolean isBodyCheck; // 是否身材检查
    private boolean isShoulderCheck; // 是否肩颈检查

    private BasicSkillFragment basicSkillFragment;
    private SpecialSkillFragment specialSkillFragment;
    private PressureMassageFragment pressureMassageFragment;
    private FragmentManager fragmentManager;
    /**
     * Created in initView, so armchairStateChange skips its UI updates if it runs before then.
     */
    private BleHandler bleHandler;

    private TextView tvSitting, tvLight;
    private MassageTimeView massageTime; // 按摩时间
    private StrengthView strengthFourD; // 4D幅度调整
    private StrengthView strengthInflation; // 充气调整
    private StrengthView strengthTap; // 敲打强度
    private StrengthView strengthKneading; // 揉捏速度
    private ImageView ivSpecialSkill;
    private ImageView ivBasicSkill;
    private ImageView ivPressureMassage;
    private RadioButton rbSpecialSkill;
    private RadioButton rbBasicSkill;
    private RadioButton rbPressureMassage;

    private ImageView ivPageOne, ivPageTwo; // 第一页和第二页
    private ViewPager viewPager;

    private TextView tvSpot, tvRange, tvFullback; // 文字
    private ImageView ivSpot, ivRange, ivFullback; // 局部按摩、范围按摩、全背按摩
    private ImageView ivPositionUp, ivPositionDown; // 整体按摩位置调整，上升、下降
    private ImageView ivSitting, ivLight; // 座高，灯光调整

    /**
     * Created with the activity and handed to the ViewPager adapter in initView as page 0 and page
     * 1.
     */
    private MassagePageOneFragment massagePageOneFragment = new MassagePageOneFragment();
    private MassagePageTwoFragment massagePageTwoFragment = new MassagePageTwoFragment();

    /**
     * set layout
     */
    @Override
    public int setLayoutId() {
        return R.layout.activity_advanced;
    }

    /**
     * init title bar
     */
    @Override
    public void initTitleBar() {
        super.initTitleBar();
        // Closes the pain-check flow screens, so that returning from this screen does not land
        // back in them.
        AppManager manager = AppManager.getInstance();
        manager.finishActivity(PainCheckPrepareActivity.class);
        manager.finishActivity(PainCheckActivity.class);
        manager.finishActivity(PainCheckResultActivity.class);
        manager.finishActivity(PainCheckRadarActivity.class);

        // Condition 1 opens the body check and condition 3 opens the shoulder check;
        // armchairStateChange repeats this test whenever the chair state changes.
        int bodyState = MassageArmchair.getInstance().getHumanCondition();
        // The class name of the activity on top is compared so that a check screen already showing
        // is not started again; for example, with condition 1 and the body check on top, nothing
        // is launched.
        String activityName = AppUtil.getTopActivity(this);
        Log.i(TAG, "initTitleBar --- bodyState = " + bodyState);
        Log.i(TAG, "initTitleBar --- topActivity = " + activityName);

        // bodyState 1: body check, 3: shoulder check
        if (!isBodyCheck && bodyState == 1
                && !activityName.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity")){
            isBodyCheck = true;
            AppUtil.toActivity(this, BodyCheckActivity.class);
        }else if (!isShoulderCheck && bodyState == 3
                && !activityName.equals("com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity")){
            isShoulderCheck = true;
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
        }
        titleBar.setLeftText(getString(R.string.advanced_massage),
                true);
        // Passes 4 as the position for the title bar's error image on this screen.
        titleBar.setErrorImagePosition(4);
    }

    /**
     * init view
     */
    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        // Prepares the preference helper before ProjectSPUtils reads the type code on the next
        // line.
        PreferenceUtil.newInstance(this);
        String typeCode = ProjectSPUtils.getTypeCode();
        is628X_7598C = typeCode.equals("628X");
        is628X_8598 = typeCode.equals("OG-8598");
        is628XForeign = typeCode.equals("EC-628X-04");

        fragmentManager = getSupportFragmentManager();
        bleHandler = new BleHandler(this);

        massageTime = findViewById(R.id.massage_time);
        // Shows the default session time until the first state change replaces it with the chair's
        // minute and second.
        massageTime.setMassageTime(BleHelper.getInstance(this).getDefaultTime());

        strengthFourD = findViewById(R.id.strength_view_four_d);
        strengthFourD.setTextContent(R.string.four_d);

        // Builds the command from a prefix, a literal "0" and the gear; for example, gear 3 gives
        // "4303", or "1D03" when one of the three type-code flags is set.
        strengthFourD.setOnGearListener(gear -> {
            String dataPrefix = "43";
            if (is628X_7598C || is628X_8598 || is628XForeign) {
                dataPrefix = "1D";
            }
            sendCommand(dataPrefix + "0" + gear);
        });

        strengthInflation = findViewById(R.id.strength_view_inflation);
        strengthInflation.setTextContent(R.string.inflation_intensity);

        // The inflation command has one prefix for all type codes, so gear 2 always sends "4602".
        strengthInflation.setOnGearListener(gear -> sendCommand("460" + gear));

        strengthTap = findViewById(R.id.strength_view_tap);
        strengthTap.setTextContent(R.string.strike_strength);

        // Same pattern as the 4D gear: gear 4 sends "4504", or "3204" under the matching type
        // codes.
        strengthTap.setOnGearListener(gear -> {
            String dataPrefix = "45";
            if (is628X_7598C || is628X_8598 || is628XForeign) {
                dataPrefix = "32";
            }
            sendCommand(dataPrefix + "0" + gear);
        });

        strengthKneading = findViewById(R.id.strength_view_kneading);
        strengthKneading.setTextContent(R.string.kneading_speed);

        // Gear 1 sends "4401", or "1E01" under the matching type codes.
        strengthKneading.setOnGearListener(gear -> {
            String dataPrefix = "44";
            if (is628X_7598C || is628X_8598 || is628XForeign) {
                dataPrefix = "1E";
            }
            sendCommand(dataPrefix + "0" + gear);
        });

        ivSpecialSkill = findViewById(R.id.iv_special_skill);
        rbSpecialSkill = findViewById(R.id.rb_special_skill);
        rbSpecialSkill.setOnClickListener(this);

        ivBasicSkill = findViewById(R.id.iv_basic_skill);
        rbBasicSkill = findViewById(R.id.rb_basic_skill);
        rbBasicSkill.setOnClickListener(this);

        ivPressureMassage = findViewById(R.id.iv_pressure_massage);
        rbPressureMassage = findViewById(R.id.rb_pressure_massage);
        rbPressureMassage.setOnClickListener(this);

        // Shows the special-skill fragment at start; index 1 of initSkillFragment is the special
        // skill, while updateData numbers the same tab 0.
        initSkillFragment(1);

        ivPageOne = findViewById(R.id.iv_body_one);
        ivPageTwo = findViewById(R.id.iv_body_two);

        List<BaseFragment> pageList = new ArrayList<>();
        pageList.add(massagePageOneFragment);
        pageList.add(massagePageTwoFragment);

        viewPager = findViewById(R.id.view_pager_massage);
        // Both pages are held by the adapter from the start, and page 0 is selected without a
        // callback, so the page-indicator images keep whatever the layout sets until the user
        // swipes.
        viewPager.setAdapter(new MassageAdapter(getSupportFragmentManager(), pageList));
        viewPager.setCurrentItem(0);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Switches the indicator dot and the tag together; positions other than 0 and 1 change
            // nothing, since the adapter holds just two pages.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        viewPager.setTag(PAGE_ONE);
                        ivPageOne.setImageResource(R.mipmap.ic_massage_point_selected);
                        ivPageTwo.setImageResource(R.mipmap.ic_massage_point_normal);
                        break;
                    case 1:
                        viewPager.setTag(PAGE_TWO);
                        ivPageOne.setImageResource(R.mipmap.ic_massage_point_normal);
                        ivPageTwo.setImageResource(R.mipmap.ic_massage_point_selected);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tvSpot = findViewById(R.id.tv_advanced_spot);
        ivSpot = findViewById(R.id.iv_advanced_spot);
        ivSpot.setOnClickListener(this);

        tvRange = findViewById(R.id.tv_advanced_range);
        ivRange = findViewById(R.id.iv_advanced_range);
        ivRange.setOnClickListener(this);

        tvFullback = findViewById(R.id.tv_advanced_fullback);
        ivFullback = findViewById(R.id.iv_advanced_fullback);
        ivFullback.setOnClickListener(this);

        ivPositionUp = findViewById(R.id.iv_position_up);
        ivPositionUp.setOnClickListener(this);
        // The arrows have both listeners: onTouch handles press-and-hold outside full-back mode
        // and consumes the events, so onClick reaches them only in full-back mode.
        ivPositionUp.setOnTouchListener(this);

        ivPositionDown = findViewById(R.id.iv_position_down);
        ivPositionDown.setOnClickListener(this);
        ivPositionDown.setOnTouchListener(this);

        // The width buttons are kept as locals, since the widget state never changes them after
        // setup.
        ImageView ivWidthReduce = findViewById(R.id.iv_width_reduce);
        ivWidthReduce.setOnClickListener(this);
        ImageView ivWidthAdd = findViewById(R.id.iv_width_add);
        ivWidthAdd.setOnClickListener(this);

        findViewById(R.id.rl_massage_sitting).setOnClickListener(this);
        ivSitting = findViewById(R.id.iv_massage_sitting);
        tvSitting = findViewById(R.id.tv_massage_sitting);
        findViewById(R.id.rl_massage_light).setOnClickListener(this);
        ivLight = findViewById(R.id.iv_massage_light);
        tvLight = findViewById(R.id.tv_massage_light);
    }

    /**
     * Index 0 is basic, 1 special and 2 pressure, matching the order of
     * Constants.TAG_ARRAY_ADVANCED; any other index commits a transaction with nothing in it.
     */
    private void initSkillFragment(int position) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        switch (position) {
            case 0:
                Log.i(TAG, "initSkillFragment ---基本手法--- ");
                String basicSkillTag = Constants.TAG_ARRAY_ADVANCED[0];
                // The fragment is looked up first in the field, then by tag in the
                // FragmentManager, which finds an instance restored after the activity is
                // recreated; only when both miss is a new one added to the container.
                if (basicSkillFragment == null) {
                    basicSkillFragment = (BasicSkillFragment) fragmentManager.findFragmentByTag(basicSkillTag);
                    if (basicSkillFragment == null) {
                        basicSkillFragment = new BasicSkillFragment();
                        fragmentTransaction.add(R.id.frame_layout_skill, basicSkillFragment, basicSkillTag);
                    }
                }
                // Hiding the others in the same transaction as show means a single commit switches
                // tabs with no moment where two fragments are visible.
                hideOtherFragment(fragmentManager, fragmentTransaction, basicSkillTag);
                fragmentTransaction.show(basicSkillFragment);
                break;

            case 1:
                Log.i(TAG, "initSkillFragment ---特殊手法--- ");
                String specialSkillTag = Constants.TAG_ARRAY_ADVANCED[1];
                if (specialSkillFragment == null) {
                    specialSkillFragment = (SpecialSkillFragment) fragmentManager.findFragmentByTag(specialSkillTag);
                    if (specialSkillFragment == null) {
                        specialSkillFragment = new SpecialSkillFragment();
                        fragmentTransaction.add(R.id.frame_layout_skill, specialSkillFragment, specialSkillTag);
                    }
                }
                hideOtherFragment(fragmentManager, fragmentTransaction, specialSkillTag);
                fragmentTransaction.show(specialSkillFragment);
                break;

            case 2:
                Log.i(TAG, "initSkillFragment ---气压按摩--- ");
                String pressureMassageTag = Constants.TAG_ARRAY_ADVANCED[2];
                if (pressureMassageFragment == null) {
                    pressureMassageFragment = (PressureMassageFragment) fragmentManager.findFragmentByTag(pressureMassageTag);
                    if (pressureMassageFragment == null) {
                        pressureMassageFragment = new PressureMassageFragment();
                        fragmentTransaction.add(R.id.frame_layout_skill, pressureMassageFragment, pressureMassageTag);
                    }
                }
                hideOtherFragment(fragmentManager, fragmentTransaction, pressureMassageTag);
                fragmentTransaction.show(pressureMassageFragment);
                break;
        }

        // One commit covers the add, the hides and the show built above.
        fragmentTransaction.commit();
    }

    /**
     * Hides every tagged fragment except currentTag; a fragment added but not yet committed in
     * this transaction is not found by tag, which only matters for the current one, and that one
     * is being shown.
     */
    private void hideOtherFragment(FragmentManager fragmentManager,
                                   FragmentTransaction fragmentTransaction, String currentTag) {
        for (String tag : Constants.TAG_ARRAY_ADVANCED) {
            if (!tag.equals(currentTag)) {
                Fragment otherFragment = fragmentManager.findFragmentByTag(tag);
                if (otherFragment != null) {
                    fragmentTransaction.hide(otherFragment);
                }
            }
        }

    }

    /**
     * Index 0 highlights the special tab, 1 the basic tab and 2 the pressure tab: the chosen radio
     * button is drawn at full alpha and the other two at half, and only its indicator image is
     * visible.
     */
    private void updateData(int index) {
        switch (index) {
            case 0:
                rbSpecialSkill.setAlpha(1.0f);
                rbBasicSkill.setAlpha(0.5f);
                rbPressureMassage.setAlpha(0.5f);

                ivSpecialSkill.setVisibility(View.VISIBLE);
                ivBasicSkill.setVisibility(View.GONE);
                ivPressureMassage.setVisibility(View.GONE);
                break;

            case 1:
                rbSpecialSkill.setAlpha(0.5f);
                rbBasicSkill.setAlpha(1.0f);
                rbPressureMassage.setAlpha(0.5f);

                ivSpecialSkill.setVisibility(View.GONE);
                ivBasicSkill.setVisibility(View.VISIBLE);
                ivPressureMassage.setVisibility(View.GONE);
                break;

            case 2:
                rbSpecialSkill.setAlpha(0.5f);
                rbBasicSkill.setAlpha(0.5f);
                rbPressureMassage.setAlpha(1.0f);

                ivBasicSkill.setVisibility(View.GONE);
                ivSpecialSkill.setVisibility(View.GONE);
                ivPressureMassage.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The sitting and light controls are exclusive: the chosen pair is selected and the other pair
     * cleared before the popup opens.
     */
    private void positionAndLightAdjust(boolean isSitting) {
        ivSitting.setSelected(isSitting);
        tvSitting.setSelected(isSitting);
        ivLight.setSelected(!isSitting);
        tvLight.setSelected(!isSitting);
        if (isSitting){
            // popup type 1: sitting
            PopupDialogFragment sittingPopup = PopupDialogFragment.newInstance(1);
            // Not cancelable, so the dialog closes only through its own dismiss action, which
            // fires the listener that clears the selection.
            sittingPopup.setCancelable(false);
            sittingPopup.show(fragmentManager, TAG);
            // The listener is set after show; show commits its transaction later, so it is in
            // place before the user can press dismiss.
            sittingPopup.setOnSittingListener(new PopupDialogFragment.OnSittingListener() {
                @Override
                public void onDismissClick() {
                    ivSitting.setSelected(false);
                    tvSitting.setSelected(false);
                }
            });
        }else {
            // popup type 2: light
            PopupDialogFragment lightPopup = PopupDialogFragment.newInstance(2);
            lightPopup.setCancelable(false);
            lightPopup.show(fragmentManager, TAG);
            lightPopup.setOnLightListener(new PopupDialogFragment.OnLightListener() {
                @Override
                public void onDismissClick() {
                    ivLight.setSelected(false);
                    tvLight.setSelected(false);
                }
            });
        }
    }

    /**
     * Lets other classes check whether an arrow is being held on this screen.
     */
    public static boolean isIsLongClick() {
        return isLongClick;
    }

    /**
     * be used to refresh UI when armchair state to change
     */
    @Override
    public void armchairStateChange() {
        super.armchairStateChange();
        // State reports can arrive after finish() has been called; the screen then stops here
        // instead of updating views or launching checks.
        if (isFinishing()) return;

        dismissErrorDialog();

        MassageArmchair armchair = MassageArmchair.getInstance();
        // Read directly rather than through the handler, so the next arrow touch or click sees the
        // new mode at once.
        fullbackState = armchair.isFullbackState();

        // The values are posted rather than applied here, so the views are changed on the
        // handler's thread, the one that ran initView, whatever thread reports the state.
        if (bleHandler != null) {
            // Minute and second go in arg1 and arg2, and the handler formats them with
            // AppUtil.getCurrentTime.
            bleHandler.obtainMessage(MASSAGE_TIME,
                    armchair.getMinute(),
                    armchair.getSecond()).sendToTarget();
            // The width index is posted as the message object, but the handler has no WIDTH case,
            // so this message changes nothing on screen.
            bleHandler.obtainMessage(WIDTH, armchair.getWidthIndex()).sendToTarget();

            // Booleans and ints passed as obj are boxed here and unboxed by casts in
            // handleMessage.
            bleHandler.obtainMessage(SPOT, armchair.isSpotState()).sendToTarget();
            bleHandler.obtainMessage(RANGE, armchair.isRangeState()).sendToTarget();
            bleHandler.obtainMessage(FULLBACK, armchair.isFullbackState()).sendToTarget();

            bleHandler.obtainMessage(FOUR_D_ADJUST, armchair.getFourDAdjustIndex()).sendToTarget();
            bleHandler.obtainMessage(INFLATION_INTENSITY, armchair.getInflationIntensity()).sendToTarget();
            // Kneading speed goes in arg1 and tap speed in arg2, so both gear bars are updated by
            // one message.
            bleHandler.obtainMessage(KNEADING_TAP,
                    armchair.getKneadingSpeed(),
                    armchair.getTapSpeed()).sendToTarget();
        }

        int bodyState = armchair.getHumanCondition();
        String activityName = AppUtil.getTopActivity(this);
        Log.i(TAG, "armchairStateChange --- bodyState = " + bodyState);
        Log.i(TAG, "armchairStateChange --- topActivity = " + activityName);

        // bodyState 1: body check, 3: shoulder check
        if (!isBodyCheck && bodyState == 1
                && !activityName.equals("com.melrirex.project628all_tablet.ui.home.check.BodyCheckActivity")){
            // The same launch rule as initTitleBar, run on every state change, so a condition that
            // appears while this screen is open also opens its check.
            isBodyCheck = true;
            AppUtil.toActivity(this, BodyCheckActivity.class);
        }else if (!isShoulderCheck && bodyState == 3
                && !activityName.equals("com.melrirex.project628all_tablet.ui.home.check.ShoulderCheckActivity")){
            isShoulderCheck = true;
            AppUtil.toActivity(this, ShoulderCheckActivity.class);
            Log.i(TAG, "armchairStateChange --- ShoulderCheckActivity --- AdvancedActivity");
        }
    }

    /**
     * onClick event
     *
     * @param v view
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_special_skill:
                // The two switches number the tabs differently: updateData(0) and
                // initSkillFragment(1) both mean the special skill.
                updateData(0);
                initSkillFragment(1);
                break;
            case R.id.rb_basic_skill:
                updateData(1);
                initSkillFragment(0);
                break;

            case R.id.rb_pressure_massage:
                updateData(2);
                initSkillFragment(2);
                break;

            case R.id.iv_advanced_spot:
                // Spot, range and full-back only send a command; their selected state is changed
                // later by SPOT, RANGE and FULLBACK messages once the chair reports back.
                sendCommand(BleCommands.POINT);
                break;

            case R.id.iv_advanced_range:
                sendCommand(BleCommands.RANGE);
                break;

            case R.id.iv_advanced_fullback:
                sendCommand(BleCommands.FULL_BACK_SKILL);
                break;

            case R.id.iv_width_reduce:
                sendCommand(BleCommands.WIDTH_REDUCE);
                break;

            case R.id.iv_width_add:
                sendCommand(BleCommands.WIDTH_ADD);
                break;

            case R.id.iv_position_up:
                // In full-back mode one tap sends one movement step; outside it onTouch has taken
                // the events and this branch does not run.
                if (fullbackState) {
                    sendCommand(BleCommands.MOVEMENT_UP);
                }
                break;

            case R.id.iv_position_down:
                if (fullbackState) {
                    sendCommand(BleCommands.MOVEMENT_DOWN);
                }
                break;

            // Opens the sitting popup and marks the sitting control selected.
            case R.id.rl_massage_sitting:
                positionAndLightAdjust(true);
                break;

            case R.id.rl_massage_light:
                positionAndLightAdjust(false);
                break;

        }
    }

    /**
     * onTouch event
     *
     * @param v view
     * @param event MotionEvent
     * @return the boolean value which is consumed or not
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the press and release actions are handled; moves and any other action fall through
        // and just return the value below.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Outside full-back mode, pressing sends one movement command that keeps running
                // until the release sends the clear command.
                if(!fullbackState) {
                    isLongClick = true;

                    switch (v.getId()) {
                        case R.id.iv_position_up:
                            sendCommand(BleCommands.MOVEMENT_UP);
                            // The pressed image is set only on the arrow touched, while the
                            // release resets both.
                            ivPositionUp.setImageResource(R.mipmap.ic_advanced_up_selected);
                          break;
                        case R.id.iv_position_down:
                            sendCommand(BleCommands.MOVEMENT_DOWN);
                            ivPositionDown.setImageResource(R.mipmap.ic_advanced_down_selected);
                            break;
                    }
                }
                break;

            // CANCEL is treated like UP, so a gesture taken over by a parent still resets both
            // images and sends the clear command.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(!fullbackState) {
                    isLongClick = false;
                    ivPositionUp.setImageResource(R.mipmap.ic_advanced_up_normal);
                    ivPositionDown.setImageResource(R.mipmap.ic_advanced_down_normal);
                    // Stops the movement started on ACTION_DOWN; if full-back mode switched on
                    // while the arrow was held, this branch is skipped.
                    sendClearCommand();
                }
                break;

        }
        // Outside full-back mode every event on these two views is consumed, so the down/up pair
        // always reaches this listener and the press-and-hold sequence stays intact. In full-back
        // mode the events pass on to the view, so onClick fires on a tap.
        return !fullbackState;
    }

    /**
     * Static nested class with a weak reference, so queued messages do not keep a closed activity
     * in memory.
     */
    private static class BleHandler extends Handler {

        private WeakReference<AdvancedActivity> activity;

        private BleHandler(AdvancedActivity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the activity has been collected, or is finishing, a late message is dropped
            // before it can touch views.
            AdvancedActivity tempActivity = activity.get();
            if (tempActivity == null) return;
            if (tempActivity.isFinishing()) return;

            switch (msg.what) {
                case MASSAGE_TIME:
                    // arg1 and arg2 carry the minute and second posted by armchairStateChange.
                    tempActivity.massageTime.setMassageTime(AppUtil.getCurrentTime(msg.arg1, msg.arg2));
                    break;

                case FOUR_D_ADJUST:
                    // The casts expect the boxed types posted in armchairStateChange: Integer for
                    // the two gear messages and Boolean for spot, range and full-back.
                    tempActivity.strengthFourD.setGearPosition((int) msg.obj);
                    break;

                case INFLATION_INTENSITY:
                    tempActivity.strengthInflation.setGearPosition((int) msg.obj);
                    break;

                case KNEADING_TAP:
                    // arg1 is the kneading speed and arg2 the tap speed, in the order
                    // armchairStateChange packs them.
                    tempActivity.strengthKneading.setGearPosition(msg.arg1);
                    tempActivity.strengthTap.setGearPosition(msg.arg2);
                    break;

                case SPOT:
                    // Icon and label share one selected state, so both show the mode as on or off
                    // together.
                    boolean spot = (boolean) msg.obj;
                    tempActivity.ivSpot.setSelected(spot);
                    tempActivity.tvSpot.setSelected(spot);
                    break;

                case RANGE:
                    boolean range = (boolean) msg.obj;
                    tempActivity.ivRange.setSelected(range);
                    tempActivity.tvRange.setSelected(range);
                    break;

                case FULLBACK:
                    boolean fullback = (boolean) msg.obj;
                    tempActivity.ivFullback.setSelected(fullback);
                    tempActivity.tvFullback.setSelected(fullback);
                    break;
            }
        }

    }

}
