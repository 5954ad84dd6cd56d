/*
 * Hosts one bottom-anchored dialog that shows one of two panels chosen by the "popupType"
 * argument: 1 for seat and leg positioning, 2 for ambient light effects. Taps do not reach the
 * chair directly; each tap becomes a command string posted on the default EventBus. Chair state
 * flows the other way: BleHelper calls armchairStateChange, which turns each MassageArmchair flag
 * into a message for BleHandler, and the handler updates the selected state of whichever panel is
 * shown. The fragment registers as a BLE callback in onCreate and unregisters in onDestroy, and
 * the two dismiss buttons notify optional listeners before closing.
 */
package com.melrirex.project628all_tablet.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.bean.MessageEvent;
import com.melrirex.project628all_tablet.ble.BleArmchairCallback;
import com.melrirex.project628all_tablet.ble.BleHelper;
import com.melrirex.project628all_tablet.ble.MassageArmchair;
import com.melrirex.project628all_tablet.util.DensityUtil;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as its own click listener for both panels and as the BLE state callback, so both paths
 * share the same view fields and popupType.
 */
public class PopupDialogFragment extends DialogFragment implements View.OnClickListener, BleArmchairCallback {
    private static final String TAG = "PopupDialogFragment";
    /**
     * Message codes for BleHandler, one per chair flag; ZERO_GRAVITY, STORAGE and EXPAND also
     * serve as the keys passed to setSittingState.
     */
    private static final int SMALL_LEG_UP2 = 1;
    private static final int SMALL_LEG_DOWN2 = 2;
    private static final int SMALL_LEG_UP1 = 3;
    private static final int SMALL_LEG_DOWN1 = 4;
    private static final int LEG_DOWN = 5;
    private static final int LEG_UP = 6;
    private static final int BACK_DOWN = 7;
    private static final int BACK_UP = 8;
    private static final int ZERO_GRAVITY = 9;
    private static final int STORAGE = 10;
    private static final int EXPAND = 11;
    private static final int SWITCH_LIGHT = 12;
    private static final int SHOW_LIGHT = 13;

    /**
     * Minimum gap in milliseconds between two accepted light-effect taps.
     */
    private static final int MIN_CLICK_DELAY_TIME_LIGHT = 2000;
    /**
     * Static, so the throttle is shared by every instance of this dialog in the process; it starts
     * at 0, so the first tap always passes.
     */
    private static long lastClickTime;

    private Context mContext;
    private Resources mResources;

    private OnSittingListener onSittingListener;
    private OnLightListener onLightListener;
    private BleHandler bleHandler;

    /**
     * Read from the arguments in onCreateView; onStart and BleHandler both branch on it.
     */
    private int popupType;
    /**
     * Written only in the isFirst branch of the handler's rotation message.
     */
    private float mCurrentRotation;
    /**
     * Holds the last raw LED index passed to showLightAnimation, before remapping; -1 means none,
     * so any first index is accepted.
     */
    private int mPosition = -1;
    /**
     * Mirrors the device LED switch as last reported; light-effect taps are refused while it is
     * false.
     */
    private boolean ledState;
    private boolean isFirst;

    public PopupDialogFragment() {
    }

    /**
     * Stores the panel type in the arguments so it is read back in onCreateView; values other than
     * 1 or 2 inflate no layout.
     */
    public static PopupDialogFragment newInstance(int popupType) {
        PopupDialogFragment fragment = new PopupDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("popupType", popupType);
        fragment.setArguments(bundle);
        return fragment;
    }

    //透明背景，底部显示，并设置宽高
    @Override
    public void onStart() {
        super.onStart();
        // The window can be null, so the layout changes are skipped in that case.
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.gravity = Gravity.BOTTOM;
            // Only the two known panel types get full width and a 500 dp height converted to
            // pixels; any other type keeps the default size.
            if (popupType == 1 || popupType == 2) {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = DensityUtil.dip2px(mContext, 500);
            }
            window.setAttributes(layoutParams);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, so state callbacks can arrive before onCreateView;
        // armchairStateChange guards against that.
        BleHelper.getInstance(getActivity()).registerBleDataCallback(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate so the helper stops calling this fragment once it
        // is destroyed.
        BleHelper.getInstance(getActivity()).unRegisterBleDataCallback(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //不显示标题栏
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = getActivity();
        mResources = mContext.getResources();
        View view = null;
        // The handler is created here, on the thread running onCreateView, so its messages are
        // delivered on that thread and may touch views.
        bleHandler = new BleHandler(this);
        Bundle bundle = getArguments();
        if (null != bundle) {
            // Without arguments popupType stays 0 and the method returns a null view.
            popupType = bundle.getInt("popupType");
            switch (popupType) {
                case 1:
                    view = inflater.inflate(R.layout.popup_fragment_sitting, container, false);
                    initSittingView(view);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.popup_fragment_light, container, false);
                    initLightView(view);
                    break;
                default:
                    break;
            }
        }
        return view;
    }

    private TextView tvSittingZeroGravity;
    private TextView tvSittingStorage;
    private TextView tvSittingExpand;

    private ImageView ivSittingZeroGravity;
    private ImageView ivSittingStorage;
    private ImageView ivSittingExpand;

    private ImageView ivSmallLegShrink2;
    private ImageView ivSmallLegStretch2;
    private ImageView ivSmallLegShrink1;
    private ImageView ivSmallLegStretch1;
    private ImageView ivLegDown;
    private ImageView ivLegUp;
    private ImageView ivBackDown;
    private ImageView ivBackUp;

    /**
     * Only runs for type 1, so the light-panel fields stay null while this panel is shown; the
     * sitting fields are likewise null for type 2.
     */
    private void initSittingView(View view) {
        view.findViewById(R.id.iv_sitting_dismiss).setOnClickListener(this);

        view.findViewById(R.id.rl_sitting_zero_gravity).setOnClickListener(this);
        ivSittingZeroGravity = view.findViewById(R.id.iv_sitting_zero_gravity);
        tvSittingZeroGravity = view.findViewById(R.id.tv_sitting_zero_gravity);

        view.findViewById(R.id.rl_sitting_storage).setOnClickListener(this);
        ivSittingStorage = view.findViewById(R.id.iv_sitting_storage);
        tvSittingStorage = view.findViewById(R.id.tv_sitting_storage);

        view.findViewById(R.id.rl_sitting_expand).setOnClickListener(this);
        ivSittingExpand = view.findViewById(R.id.iv_sitting_expand);
        tvSittingExpand = view.findViewById(R.id.tv_sitting_expand);

        ivSmallLegShrink2 = view.findViewById(R.id.iv_small_leg_shrink2);
        ivSmallLegShrink2.setOnClickListener(this);

        ivSmallLegStretch2 = view.findViewById(R.id.iv_small_leg_stretch2);
        ivSmallLegStretch2.setOnClickListener(this);

        ivSmallLegShrink1 = view.findViewById(R.id.iv_small_leg_shrink1);
        ivSmallLegShrink1.setOnClickListener(this);

        ivSmallLegStretch1 = view.findViewById(R.id.iv_small_leg_stretch1);
        ivSmallLegStretch1.setOnClickListener(this);

        ivLegUp = view.findViewById(R.id.iv_sitting_leg_up);
        ivLegUp.setOnClickListener(this);

        ivLegDown = view.findViewById(R.id.iv_sitting_leg_down);
        ivLegDown.setOnClickListener(this);

        ivBackUp = view.findViewById(R.id.iv_back_up);
        ivBackUp.setOnClickListener(this);

        ivBackDown = view.findViewById(R.id.iv_back_down);
        ivBackDown.setOnClickListener(this);
    }

    private ImageView ivLightSwitch;
    private ImageView ivLightWave;
    private ImageView ivLightVitality;
    private ImageView ivLightRelaxation;
    private ImageView ivLightRainbow;
    private ImageView ivLightHazy;
    private ImageView ivLightBreathe;
    private ImageView ivLightWake;

    private ImageView ivLightChoice;
    private TextView tvLightChoice;
    private LightAnimation lightAnimation;

    /**
     * The light effect images and the switch get this fragment as click listener; the choice image
     * and text are only updated from code.
     */
    private void initLightView(View view) {
        view.findViewById(R.id.iv_light_dismiss).setOnClickListener(this);

        ivLightWave = view.findViewById(R.id.iv_light_wave);
        ivLightWave.setOnClickListener(this);
        ivLightVitality = view.findViewById(R.id.iv_light_vitality);
        ivLightVitality.setOnClickListener(this);
        ivLightRelaxation = view.findViewById(R.id.iv_light_relaxation);
        ivLightRelaxation.setOnClickListener(this);
        ivLightRainbow = view.findViewById(R.id.iv_light_rainbow);
        ivLightRainbow.setOnClickListener(this);
        ivLightHazy = view.findViewById(R.id.iv_light_hazy);
        ivLightHazy.setOnClickListener(this);
        ivLightBreathe = view.findViewById(R.id.iv_light_breathe);
        ivLightBreathe.setOnClickListener(this);
        ivLightWake = view.findViewById(R.id.iv_light_wake);
        ivLightWake.setOnClickListener(this);

        ivLightSwitch = view.findViewById(R.id.iv_light_switch);
        ivLightSwitch.setOnClickListener(this);
        lightAnimation = view.findViewById(R.id.light_animation);

        ivLightChoice = view.findViewById(R.id.iv_light_choice);
        tvLightChoice = view.findViewById(R.id.tv_light_choice);
    }

    @Override
    public void armchairStateChange() {
        // Callbacks may come after the fragment is detached, when views and handler are not
        // usable.
        if (!isAdded()) return;
        int what;
        MassageArmchair massageArmchair = MassageArmchair.getInstance();
        // bleHandler is null until onCreateView runs, which can be later than the onCreate
        // registration.
        if (null != bleHandler) {
            what = SMALL_LEG_UP2;
            bleHandler.obtainMessage(what, massageArmchair.isSmallLegUp2State()).sendToTarget();
            what = SMALL_LEG_DOWN2;
            bleHandler.obtainMessage(what, massageArmchair.isSmallLegDown2State()).sendToTarget();
            what = SMALL_LEG_UP1;
            bleHandler.obtainMessage(what, massageArmchair.isSmallLegUp1State()).sendToTarget();
            what = SMALL_LEG_DOWN1;
            bleHandler.obtainMessage(what, massageArmchair.isSmallLegDown1State()).sendToTarget();
            what = LEG_UP;
            bleHandler.obtainMessage(what, massageArmchair.isLegUpState()).sendToTarget();
            what = LEG_DOWN;
            bleHandler.obtainMessage(what, massageArmchair.isLegDownState()).sendToTarget();
            what = BACK_UP;
            bleHandler.obtainMessage(what, massageArmchair.isBackUpState()).sendToTarget();
            what = BACK_DOWN;
            bleHandler.obtainMessage(what, massageArmchair.isBackDownState()).sendToTarget();
            what = ZERO_GRAVITY;
            bleHandler.obtainMessage(what, massageArmchair.isZeroGravityState()).sendToTarget();
            what = STORAGE;
            bleHandler.obtainMessage(what, massageArmchair.isStorageState()).sendToTarget();
            what = EXPAND;
            bleHandler.obtainMessage(what, massageArmchair.isExpandState()).sendToTarget();
            // SWITCH_LIGHT is queued before SHOW_LIGHT, and one handler delivers them in order, so
            // the handler's switchState is current when the LED index is handled.
            what = SWITCH_LIGHT;
            bleHandler.obtainMessage(what, massageArmchair.isLedState()).sendToTarget();
            what = SHOW_LIGHT;
            bleHandler.obtainMessage(what, massageArmchair.getLedIndex()).sendToTarget();
        }
    }

    /**
     * Selects exactly one of the three preset icons and labels; any other key, such as -1, clears
     * all three.
     */
    private void setSittingState(int position) {
        ivSittingZeroGravity.setSelected(position == ZERO_GRAVITY);
        tvSittingZeroGravity.setSelected(position == ZERO_GRAVITY);
        ivSittingStorage.setSelected(position == STORAGE);
        tvSittingStorage.setSelected(position == STORAGE);
        ivSittingExpand.setSelected(position == EXPAND);
        tvSittingExpand.setSelected(position == EXPAND);
    }
    public void setOnSittingListener(OnSittingListener sittingListener) {
        onSittingListener = sittingListener;
    }

    /**
     * Turning off also clears the effect icons and resets mPosition to -1, so when the LED comes
     * back on the next reported index is not skipped as a repeat.
     */
    private void switchLedState(boolean state) {
        Log.i(TAG, "switchLedState --- state = " + state);
        ledState = state;
        if (ledState) {
            ivLightSwitch.setImageResource(R.mipmap.ic_light_switch_on);
            lightAnimation.setVisibility(View.VISIBLE);
        } else {
            ivLightSwitch.setImageResource(R.mipmap.ic_light_switch_off);
            lightAnimation.setVisibility(View.GONE);
            setLightState(-1);
            mPosition = -1;
        }
    }

    /**
     * Maps a device LED index to a panel position, a rotation for the choice image and a label,
     * then updates icons, label and animation view.
     */
    private void showLightAnimation(int position, boolean isClick) {
        Log.i(TAG, "showLightAnimation ---前--- position = " + position);
        Log.i(TAG, "showLightAnimation --- isClick = " + isClick);
        // Compared against the raw index, so repeated state callbacks with the same index do
        // nothing.
        if (mPosition == position) return;
        float rotation = 0;
        mPosition = position;
        String light = "";
        // Device indices and panel positions differ; for example index 2 becomes position 3
        // (rainbow) with rotation 90, and index 7 becomes position 1 (vitality) with rotation 225.
        if (!isClick) {
            switch (position) {
                case 1:
                    position = 0;
                    rotation = -45;
                    light = mResources.getString(R.string.wave);
                    break;
                case 2:
                    position = 3;
                    rotation = 90;
                    light = mResources.getString(R.string.rainbow);
                    break;
                case 3:
                    position = 5;
                    rotation = 180;
                    light = mResources.getString(R.string.breathe);
                    break;
                case 4:
                    rotation = 135;
                    light = mResources.getString(R.string.hazy);
                    position = 4;
                    break;
                // Rotation is left at its initial 0 for this index.
                case 5:
                    position = 6;
                    light = mResources.getString(R.string.wake);
                    break;
                case 6:
                    position = 2;
                    rotation = 45;
                    light = mResources.getString(R.string.relaxation);
                    break;
                case 7:
                    position = 1;
                    rotation = 225;
                    light = mResources.getString(R.string.vitality);
                    break;
                // An index outside 1 to 7 keeps its value as position, rotation 0 and an empty
                // label, so setLightState selects no icon unless the value happens to be 0 to 6.
                default:
                    break;
            }
        }
        Log.i(TAG, "showLightAnimation ---后--- position = " + position);
        setLightState(position);
        // The rotation goes through the handler as message 100; the float is boxed and cast back
        // to float in handleMessage.
        bleHandler.obtainMessage(100, rotation).sendToTarget();
        tvLightChoice.setText(light);
        lightAnimation.setLightType(position);
        lightAnimation.setVisibility(View.VISIBLE);
    }

    /**
     * Positions 0 to 6 select one effect icon each; -1 or any other value clears all seven.
     */
    private void setLightState(int position) {
        ivLightWave.setSelected(position == 0);
        ivLightVitality.setSelected(position == 1);
        ivLightRelaxation.setSelected(position == 2);
        ivLightRainbow.setSelected(position == 3);
        ivLightHazy.setSelected(position == 4);
        ivLightBreathe.setSelected(position == 5);
        ivLightWake.setSelected(position == 6);
    }

    public void setOnLightListener(OnLightListener lightListener) {
        onLightListener = lightListener;
    }

    /**
     * Every command is wrapped in a MessageEvent of type 1 on the default EventBus; this class
     * never writes to BLE itself.
     */
    private void postCommandMessageEvent(String command) {
        Log.i(TAG, "postCommandMessageEvent --- command = " + command);
        MessageEvent messageEvent = new MessageEvent(command);
        messageEvent.setType(1);
        EventBus.getDefault().post(messageEvent);
    }

    /**
     * One switch serves both panels, because each panel's view ids only exist in its own layout.
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.iv_sitting_dismiss:
                if (null != onSittingListener) {
                    onSittingListener.onDismissClick();
                }
                dismiss();
                break;

            // The three presets select their icon at once; the next state callback then sets the
            // selection from the chair's reported flags.
            case R.id.rl_sitting_zero_gravity:
                setSittingState(ZERO_GRAVITY);
                postCommandMessageEvent("3C");
                break;
            case R.id.rl_sitting_storage:
                setSittingState(STORAGE);
                postCommandMessageEvent("3B");
                break;

            case R.id.rl_sitting_expand:
                setSittingState(EXPAND);
                postCommandMessageEvent("3D");
                break;

            // Leg and back buttons only send commands; their selected state comes solely from the
            // chair state messages.
            case R.id.iv_small_leg_shrink2:
                postCommandMessageEvent("3A");
                break;

            case R.id.iv_small_leg_stretch2:
                postCommandMessageEvent("39");
                break;

            case R.id.iv_small_leg_shrink1:
                postCommandMessageEvent("38");
                break;

            case R.id.iv_small_leg_stretch1:
                postCommandMessageEvent("37");
                break;

            case R.id.iv_sitting_leg_up:
                postCommandMessageEvent("35");
                break;

            case R.id.iv_sitting_leg_down:
                postCommandMessageEvent("36");
                break;

            case R.id.iv_back_up:
                postCommandMessageEvent("34");
                break;

            case R.id.iv_back_down:
                postCommandMessageEvent("33");
                break;

            case R.id.iv_light_dismiss:
                if (null != onLightListener) {
                    onLightListener.onDismissClick();
                }
                dismiss();
                break;

            // The switch only sends a command; the icon changes when the chair reports the new LED
            // state through SWITCH_LIGHT.
            case R.id.iv_light_switch:
                postCommandMessageEvent("5D");
                break;

            case R.id.iv_light_hazy:
            case R.id.iv_light_rainbow:
            case R.id.iv_light_relaxation:
            case R.id.iv_light_vitality:
            case R.id.iv_light_wake:
            case R.id.iv_light_breathe:
            case R.id.iv_light_wave:
                // With the LED off, a toast asks the user to turn it on and no command is sent.
                if (!ledState) {
                    Toast.makeText(mContext, mResources.getString(R.string.open_ambient_light), Toast.LENGTH_SHORT).show();
                    break;
                }
                long currentTime = System.currentTimeMillis();
                // For example a tap at 10000 ms after an accepted tap at 9000 ms gives a gap of
                // 1000, below 2000, so a toast is shown and the tap is dropped.
                boolean isClick = currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME_LIGHT;
                if (!isClick) {
                    Resources resources = mContext.getResources();
                    Toast.makeText(mContext, resources.getString(R.string.light_click), Toast.LENGTH_SHORT).show();
                    return;
                }
                String command = "";
                switch (view.getId()) {
                    case R.id.iv_light_wave:
                        command = "58";
                        break;
                    case R.id.iv_light_vitality:
                        command = "5F";
                        break;
                    case R.id.iv_light_relaxation:
                        command = "60";
                        break;
                    case R.id.iv_light_rainbow:
                        command = "61";
                        break;
                    case R.id.iv_light_hazy:
                        command = "5E";
                        break;
                    case R.id.iv_light_breathe:
                        command = "59";
                        break;
                    case R.id.iv_light_wake:
                        command = "5A";
                        break;
                    default:
                        break;
                }
                // The throttle time is stamped only after a command is actually posted, so a tap
                // that yields no command does not block the next one.
                if (!TextUtils.isEmpty(command)) {
                    postCommandMessageEvent(command);
                    lastClickTime = currentTime;
                }
                break;

            default:
                break;
        }
    }


    /**
     * Static with a weak reference so queued messages do not keep a dismissed fragment alive; if
     * the fragment has been collected, messages are dropped.
     */
    private static class BleHandler extends Handler {
        /**
         * Last LED switch state received; SHOW_LIGHT messages are ignored while it is false.
         */
        private boolean switchState;
        private WeakReference<PopupDialogFragment> dialogFragment;

        private BleHandler(PopupDialogFragment fragment) {
            super();
            this.dialogFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            PopupDialogFragment fragment = dialogFragment.get();
            if (null != fragment) {
                ImageView view;
                boolean state;
                // Only codes belonging to the shown panel are acted on, so fields of the other
                // panel, which are null, are never touched.
                switch (fragment.popupType) {
                    case 1:
                        switch (msg.what) {
                            // Each leg or back flag sets the selected state of its button, for
                            // example SMALL_LEG_UP2 drives the shrink2 image.
                            case SMALL_LEG_UP2:
                                view = fragment.ivSmallLegShrink2;
                                view.setSelected((boolean) msg.obj);
                                break;
                            case SMALL_LEG_DOWN2:
                                view = fragment.ivSmallLegStretch2;
                                view.setSelected((boolean) msg.obj);
                                break;
                            case SMALL_LEG_UP1:
                                view = fragment.ivSmallLegShrink1;
                                view.setSelected((boolean) msg.obj);
                                break;
                            case SMALL_LEG_DOWN1:
                                view = fragment.ivSmallLegStretch1;
                                view.setSelected((boolean) msg.obj);
                                break;
                            case LEG_UP:
                                view = fragment.ivLegUp;
                                view.setSelected((boolean) msg.obj);
                                break;
                            case LEG_DOWN:
                                view = fragment.ivLegDown;
                                view.setSelected((boolean) msg.obj);
                                break;
                            case BACK_UP:
                                view = fragment.ivBackUp;
                                view.setSelected((boolean) msg.obj);
                                break;
                            case BACK_DOWN:
                                view = fragment.ivBackDown;
                                view.setSelected((boolean) msg.obj);
                                break;
                            // The three presets update icon and label together, matching what
                            // setSittingState does for a tap.
                            case ZERO_GRAVITY:
                                state = (boolean) msg.obj;
                                fragment.ivSittingZeroGravity.setSelected(state);
                                fragment.tvSittingZeroGravity.setSelected(state);
                                break;
                            case STORAGE:
                                state = (boolean) msg.obj;
                                fragment.ivSittingStorage.setSelected(state);
                                fragment.tvSittingStorage.setSelected(state);
                                break;
                            case EXPAND:
                                state = (boolean) msg.obj;
                                fragment.ivSittingExpand.setSelected(state);
                                fragment.tvSittingExpand.setSelected(state);
                                break;
                            default:
                                break;
                        }
                        break;
                    case 2:
                        switch (msg.what) {
                            // Stores the switch state before updating the views, so the SHOW_LIGHT
                            // message queued right after it sees the new value.
                            case SWITCH_LIGHT:
                                state = (boolean) msg.obj;
                                switchState = state;
                                fragment.switchLedState(switchState);
                                break;
                            case SHOW_LIGHT:
                                // The index is passed with isClick false, so showLightAnimation
                                // remaps it to a panel position.
                                if (switchState) {
                                    fragment.showLightAnimation((int) msg.obj, false);
                                }
                                break;
                            // Rotation of the choice image: set directly when isFirst is true,
                            // otherwise animated to the new angle over 100 ms.
                            case 100:
                                float currentRotation = (float) msg.obj;
                                if (fragment.isFirst) {
                                    fragment.isFirst = false;
                                    fragment.ivLightChoice.setRotation(currentRotation);
                                    fragment.mCurrentRotation = currentRotation;
                                } else {
                                    // ofFloat with a single value animates from the view's current
                                    // rotation to the target angle.
                                    ObjectAnimator rotation = ObjectAnimator.ofFloat(fragment.ivLightChoice, "rotation", currentRotation);
                                    rotation.setDuration(100);
                                    rotation.start();
                                }
                                break;
                            default:
                                break;
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Both listeners are told only about the dismiss button, before dismiss is called; they are
     * optional and checked for null.
     */
    public interface OnSittingListener {
        void onDismissClick();
    }

    public interface OnLightListener {
        void onDismissClick();
    }
}
